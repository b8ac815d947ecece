/*
 * Drives Main's private static fields and methods by reflection. The helpers get, set and call
 * reach them by name, and frame runs one loop pass: Display.update, then handleControls, logic and
 * updateGraphics. startGame writes settings, one high score, three levels and info.txt into the
 * working directory, then builds the display and GUI once for all tests. Every test therefore
 * shares one game and its GUI, and each begins from goToGameMenu or startLevel. GUI lookups walk
 * FengGUI containers through their private widgets and parent fields, visiting the last-added
 * widget first.
 */
package gui;

import static org.junit.Assert.*;

import game.GameWorld;
import game.HighScores;
import game.LevelFiles;

import java.awt.Dimension;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.fenggui.ComboBox;
import org.fenggui.Container;
import org.fenggui.Display;
import org.fenggui.Label;
import org.fenggui.Widget;
import org.fenggui.composites.TextArea;
import org.fenggui.composites.Window;
import org.fenggui.event.mouse.MouseButton;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Mouse;

/**
 * The game's jobs through Main's own methods on a real display (run under Xvfb), one pass of
 * Main.run's loop at a time with a 16 ms step. The keys and mouse button that the game polls come
 * from xdotool; GUI clicks go to the GUI display as readBufferedMouse sends them. Works in its own
 * directory, target/test-run.
 */
public class MainTest {
	/**
	 * Written to info.txt, and expected back on the Info screen joined by newlines with a trailing
	 * newline.
	 */
	private static final List<String> INFO=Arrays.asList("Golf: mouse and left button.", "Speedrun: arrows.");
	/**
	 * Captured right after start, before any test changes the name, the scores or the shown menu.
	 */
	private static List<String> startTexts;
	private static String startName;
	private static HighScores startScores;

	@BeforeClass
	public static void startGame() throws Exception {
		// Deleting the file first makes the single score saved below the only one.
		new File("highscores.hs").delete();
		// The first line is not a display mode, yet the name on the third line is still expected
		// to be read.
		Files.write(new File("settings.cfg").toPath(), Arrays.asList("no such mode", "false", "Starter"));
		new HighScores("highscores.hs", false).saveToHighScores(false, "Starter", 4, "flat.lev");
		LevelFiles.writeFlat(new File("lev/flat.lev"));
		LevelFiles.writeFlat(new File("lev/best.lev"));
		// Three bytes are too few to make a level, so loading this file gives the can't-open
		// message.
		Files.write(new File("lev/broken.lev").toPath(), new byte[]{0, 1, 0});
		Files.write(new File("info.txt").toPath(), INFO);
		start();
		startTexts=texts();
		startName=(String)get("playerName");
		startScores=(HighScores)get("highScores");
		// xdotool keys and buttons go to the focused window, so the game's window must hold focus
		// before any test sends input.
		xdotool("search", "--maxdepth", "1", "--onlyvisible", "--name", ".", "windowfocus"); // the game's window
	}

	/**
	 * What Main.main does before its loop.
	 */
	private static void start() throws Exception {
		set("screenSize", new Dimension(800, 600));
		// The view is 1000 game units across 800 pixels, so each pixel is 1.25 units in both
		// directions.
		GraphicsStuff.createDisplay("Love Ball", 800, 600, false, 1000);
		call("loadSettingsFromFile");
		set("highScores", new HighScores("highscores.hs", true));
		call("buildGUI");
	}

	/**
	 * The child JVM of the Quit test.
	 */
	public static void main(String[] args) throws Exception {
		// Run by quitWritesTheSettingsAndEnds in a fresh JVM and directory. That test expects exit
		// code 0, so the exit(1) must never be reached once Quit is clicked.
		start();
		click(text("Quit"));
		System.exit(1);
	}

	@Test
	public void startReadsSettingsAndBestPlayersAndShowsTheMainMenu() {
		assertEquals("Starter", startName);
		assertEquals(Arrays.asList(String.format("%-20s", "Starter")), startScores.playerNamesGolf.get("flat.lev"));
		// Label texts come back top to bottom, so this is the main menu's order.
		assertEquals(Arrays.asList("Game", "Options", "Info", "Quit"), startTexts);
	}

	@Test
	public void gameMenuStartsThePickedLevelWithTheNameCutAt20() throws Exception {
		call("goToGameMenu");
		click(text("Game"));
		pick("flat.lev");
		pick("Speedrun");
		click(find(w -> w instanceof TextArea));
		frames(5); // drains keys left from other tests
		// Twenty-five backspaces clear a name of up to 25 characters before 25 letters are typed;
		// only the first 20 are expected to remain after Start.
		xdotool("key", "--repeat", "25", "BackSpace");
		xdotool("type", "abcdefghijklmnopqrstuvwxy");
		frames(5);
		click(text("Start"));
		assertFalse((Boolean)get("menu"));
		assertEquals("flat.lev", world().levelFilename);
		assertEquals(GameWorld.GAME_SPEEDRUN, world().gameType);
		assertEquals("abcdefghijklmnopqrst", get("playerName"));

		call("goToGameMenu");
		// The menu keeps the last game type picked, so only the level changes; broken.lev's three
		// bytes fail to load.
		pick("broken.lev");
		click(text("Start"));
		assertEquals("Can't open: broken.lev", infoText());
	}

	@Test
	public void golfShotCountsOnceAndReachingTheGoalSavesTheShots() throws Exception {
		startLevel("flat.lev", "Golf");
		frames(5);
		// The pixel at the drawn ball's centre aims at the ball's centre.
		Mouse.setCursorPosition(org.lwjgl.opengl.Display.getWidth()/2, org.lwjgl.opengl.Display.getHeight()/2);
		frame();
		// mousePos must lie within one game unit of the ball's centre.
		assertEquals(0, world().ball.center.distance((java.awt.geom.Point2D.Double)get("mousePos")), 1);
		double x0=world().ball.center.x;
		shoot();
		assertEquals(1, world().ball.numShots);
		// One held press must count as a single shot and move the ball more than 5 units toward
		// the goal, which lies to the right at x 300 from a start at -300.
		assertTrue(world().ball.center.x>x0+5);

		// More shots, each once the ball has stopped, until the goal.
		for(int shot=0; shot<10 && !(Boolean)get("menu"); shot++){
			for(int i=0; i<1000 && !world().ball.isStopped && !(Boolean)get("menu"); i++) frame();
			if(!(Boolean)get("menu")) shoot();
		}
		String name=(String)get("playerName");
		int shots=world().ball.numShots;
		// The message shows the shot count, and the saved file holds the name padded to 20 at that
		// count's position.
		assertEquals("Well done "+name+"!\n\nNumber of shots: "+shots+".", infoText());
		HighScores saved=new HighScores("highscores.hs", true);
		assertEquals(String.format("%-20s", name),
				saved.playerNamesGolf.get("flat.lev").get(saved.numShots.get("flat.lev").indexOf((long)shots)));
	}

	@Test
	public void speedrunReachingTheGoalShowsAndSavesTheTime() throws Exception {
		startLevel("flat.lev", "Speedrun");
		// Holding Right for up to 3000 frames carries the ball to the goal.
		xdotool("keydown", "Right");
		playUntilFinished();
		xdotool("keyup", "Right");
		String name=(String)get("playerName");
		HighScores saved=new HighScores("highscores.hs", true);
		int i=saved.playerNamesSpeedrun.get("flat.lev").indexOf(String.format("%-20s", name));
		long time=saved.times.get("flat.lev").get(i);
		assertTrue(time>0);
		// The shown time is 0.001f times the saved milliseconds, formatted to two decimals; for
		// example, 15500 shows as 15.50.
		assertEquals("Well done "+name+"!\n\nYour time was "+String.format("%.2f seconds", 0.001f*time), infoText());
	}

	@Test
	public void leavingTheBoundsOrABrokenHeartEndsTheGameAndPlayAgainReloads() throws Exception {
		File level=new File("lev/gone.lev");
		LevelFiles.writeFlat(level);
		startLevel("gone.lev", "Speedrun");
		// Holding Left moves the ball away from the goal until it leaves the 1000 by 600 bounds
		// centred on the origin.
		xdotool("keydown", "Left");
		playUntilFinished();
		xdotool("keyup", "Left");
		assertEquals("You ran out of level bounds!", infoText());

		GameWorld lost=world();
		// Play again must build a new world from the same file and game type.
		click(text("Play again"));
		assertFalse((Boolean)get("menu"));
		assertNotSame(lost, world());
		assertEquals("gone.lev", world().levelFilename);
		assertEquals(GameWorld.GAME_SPEEDRUN, world().gameType);

		// With heartStatus set just above zero, one frame is expected to end the game with a
		// broken heart.
		world().ball.heartStatus=0.001;
		frame();
		assertEquals("You broke your heart!", infoText());

		// With the file gone, Play again cannot load the level, and a label holding the
		// space-padded can't-open text must appear.
		level.delete();
		click(text("Play again"));
		assertNotNull(text("   Can't open: gone.lev   "));
	}

	@Test
	public void bestPlayersListsTheLevelsModeBestFirstAndClosesToTheGameMenu() throws Exception {
		// This instance is loaded with true, so these saves add to the existing scores and rewrite
		// the file the menu is expected to show.
		HighScores scores=new HighScores("highscores.hs", true);
		scores.saveToHighScores(false, "Ann", 7, "best.lev");
		scores.saveToHighScores(false, "Bob", 3, "best.lev");
		scores.saveToHighScores(true, "Cid", 20000, "best.lev");
		scores.saveToHighScores(true, "Dan", 15500, "best.lev");
		call("goToGameMenu");
		pick("best.lev");
		pick("Golf");
		click(text("Best players"));
		// Golf lists the lower count first: Bob's 3 above Ann's 7, each name padded to 20 and
		// followed by two spaces.
		assertEquals("Level: best.lev\nGame type: Golf\n\n"+String.format("%-20s  3\n%-20s  7\n", "Bob", "Ann"), infoText());

		Widget window=find(w -> w instanceof Window);
		// Coordinates are relative to the window, so this click lands 3 pixels in from its far
		// corner.
		clickAt(window, window.getWidth()-3, window.getHeight()-3); // the close box
		assertNull(find(w -> w instanceof Window));
		assertNotNull(text("Start"));

		pick("Speedrun");
		click(text("Best players"));
		// Speedrun lists 15500 ms as 15.50 seconds, ahead of 20000 ms.
		assertEquals("Level: best.lev\nGame type: Speedrun\n\n"+
				String.format("%-20s  15.50 seconds\n%-20s  20.00 seconds\n", "Dan", "Cid"), infoText());

		// A level name longer than the file keeps still finds its players.
		String longName="a level with a rather long file name.lev";
		// longName is longer than 30 characters, so its saved key is cut short; showHighScores
		// given the full name must still find Eve.
		scores.saveToHighScores(false, "Eve", 2, longName);
		call("showHighScores", longName, false);
		assertEquals("Level: "+longName+"\nGame type: Golf\n\n"+String.format("%-20s  2\n", "Eve"), infoText());
	}

	@Test
	public void optionsApplyWritesTheSettingsThatStartReadsBack() throws Exception {
		call("goToGameMenu");
		click(text("Options"));
		click(text("Apply"));
		String name=(String)get("playerName");
		// Apply writes three lines: the display mode's text, false, and the player name.
		assertEquals(Arrays.asList(org.lwjgl.opengl.Display.getDisplayMode().toString(), "false", name),
				Files.readAllLines(new File("settings.cfg").toPath()));

		set("playerName", "Other");
		// Reloading replaces the changed name with the saved one.
		call("loadSettingsFromFile");
		assertEquals(name, get("playerName"));

		// An emptied name reads back empty, and the game menu draws it.
		set("playerName", "");
		call("writeSettingsFile");
		call("loadSettingsFromFile");
		assertEquals("", get("playerName"));
		call("goToGameMenu");
		click(text("Game"));
		frame();
		assertEquals("", ((TextArea)find(w -> w instanceof TextArea)).getText());
		set("playerName", name);
	}

	@Test
	public void infoShowsInfoTxt() throws Exception {
		call("goToGameMenu");
		click(text("Info"));
		assertEquals(String.join("\n", INFO)+"\n", infoText());
	}

	@Test
	public void quitWritesTheSettingsAndEnds() throws Exception {
		// A separate directory keeps the child's settings.cfg apart; deleting it first means only
		// the child's Quit can create it.
		File dir=new File("quit");
		dir.mkdirs();
		new File(dir, "settings.cfg").delete();
		// The child runs MainTest.main with this JVM's classpath and LWJGL library path, and
		// shares this process's console.
		Process game=new ProcessBuilder(System.getProperty("java.home")+"/bin/java",
				"-Dorg.lwjgl.librarypath="+System.getProperty("org.lwjgl.librarypath"),
				"-cp", System.getProperty("java.class.path"), "gui.MainTest").directory(dir).inheritIO().start();
		assertTrue(game.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, game.exitValue());
		// With no settings to read, Quit is expected to write the 800x600 mode, false and the name
		// Unnamed.
		assertEquals(Arrays.asList("800 x 600 x 0 @0Hz", "false", "Unnamed"),
				Files.readAllLines(new File(dir, "settings.cfg").toPath()));
	}

	// Helpers

	private static void startLevel(String level, String gameType) throws Exception {
		call("goToGameMenu");
		pick(level);
		pick(gameType);
		click(text("Start"));
		assertFalse((Boolean)get("menu"));
	}

	/**
	 * Points the mouse from the ball toward the goal and holds the left button for ten frames.
	 */
	private static void shoot() throws Exception {
		GameWorld w=world();
		double dx=w.endPoint.x-w.ball.center.x, dy=w.endPoint.y-w.ball.center.y, r=Math.hypot(dx, dy);
		int x=org.lwjgl.opengl.Display.getWidth()/2, y=org.lwjgl.opengl.Display.getHeight()/2;
		// The cursor goes y-1 pixels (299 here) from the centre along the ball-to-goal direction,
		// which stays inside the 800 by 600 window at any angle. Game units per pixel are equal on
		// both axes, so the game direction carries over to pixels.
		Mouse.setCursorPosition(x+(int)((y-1)*dx/r), y+(int)((y-1)*dy/r));
		frame();
		int shots=w.ball.numShots;
		xdotool("mousedown", "1");
		// Waits up to 100 frames for the shot to register, then holds the button 10 frames more
		// before releasing it.
		for(int i=0; i<100 && w.ball.numShots==shots; i++) frame();
		frames(10);
		xdotool("mouseup", "1");
		frame();
	}

	/**
	 * One pass of Main.run's loop.
	 */
	private static void frame() throws Exception {
		// Display.update comes first so that the polled keys and mouse are current when
		// handleControls reads them.
		org.lwjgl.opengl.Display.update();
		call("handleControls");
		call("logic", 16.0);
		call("updateGraphics");
	}

	private static void frames(int n) throws Exception {
		for(int i=0; i<n; i++) frame();
	}

	private static void playUntilFinished() throws Exception {
		// Allows up to 3000 frames of 16 ms, 48 s of game time, before the test fails.
		for(int i=0; i<3000 && !(Boolean)get("menu"); i++) frame();
		assertTrue("the game did not end", (Boolean)get("menu"));
	}

	private static GameWorld world() throws Exception {
		return (GameWorld)get("world");
	}

	private static void xdotool(String... args) throws Exception {
		ArrayList<String> command=new ArrayList<String>(Arrays.asList(args));
		command.add(0, "xdotool");
		// Each xdotool run must exit with 0.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	/**
	 * Clicks the combo box holding item until it shows it.
	 */
	private static void pick(String item) throws Exception {
		ComboBox<?> box=(ComboBox<?>)find(w -> w instanceof ComboBox && ((ComboBox<?>)w).getList().contains(item));
		// Each click moves the selection on by one item, wrapping around; at most one full cycle
		// is tried.
		for(int i=0; i<box.getList().size() && !box.getLabel().getText().equals(item); i++) click(box);
		assertEquals(item, box.getLabel().getText());
	}

	private static String infoText() throws Exception {
		return ((TextArea)find(w -> w instanceof TextArea)).getText();
	}

	private static Widget text(String text) throws Exception {
		return find(w -> w instanceof Label && ((Label)w).getText().equals(text));
	}

	private static void click(Widget w) throws Exception {
		// Clicks 3 pixels in from the widget's corner.
		clickAt(w, 3, 3);
	}

	/**
	 * x,y are relative to the widget.
	 */
	private static void clickAt(Widget w, int x, int y) throws Exception {
		Display gui=(Display)get("guiDisplay");
		// Adds each ancestor's offset, up to the GUI display, to turn coordinates relative to the
		// widget into display coordinates.
		for(Widget p=w; p!=gui; p=(Widget)field(Widget.class, "parent").get(p)){
			x+=p.getX();
			y+=p.getY();
		}
		// Some widget must take the press before the release is sent.
		assertTrue(gui.fireMousePressedEvent(x, y, MouseButton.LEFT, 1));
		gui.fireMouseReleasedEvent(x, y, MouseButton.LEFT, 1);
	}

	/**
	 * The topmost shown widget that passes the test, or null.
	 */
	private static Widget find(Predicate<Widget> test) throws Exception {
		return find(get("guiDisplay"), test);
	}

	@SuppressWarnings("unchecked")
	private static Widget find(Object container, Predicate<Widget> test) throws Exception {
		List<Widget> widgets=(List<Widget>)field(Container.class, "widgets").get(container);
		// Visits the last-added widget first and looks inside a container before testing the
		// container itself, so the topmost nested match wins.
		for(int i=widgets.size()-1; i>=0; i--){
			Widget w=widgets.get(i), found=w instanceof Container ? find(w, test) : null;
			if(found!=null) return found;
			if(test.test(w)) return w;
		}
		return null;
	}

	/**
	 * The texts of the shown labels and buttons, top to bottom.
	 */
	private static List<String> texts() throws Exception {
		ArrayList<String> texts=new ArrayList<String>();
		find(w -> {
			// find visits the last-added widget first, so inserting at the front restores the
			// order the labels were added.
			if(w instanceof Label) texts.add(0, ((Label)w).getText());
			// Returning false keeps find going over every widget.
			return false;
		});
		return texts;
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f=c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object get(String name) throws Exception {
		// Main's fields are static, so the target object is null.
		return field(Main.class, name).get(null);
	}

	private static void set(String name, Object value) throws Exception {
		field(Main.class, name).set(null, value);
	}

	private static Object call(String name, Object... args) throws Exception {
		// The first method with the given name is taken whatever its parameters, so these names
		// must not be overloaded in Main.
		for(Method m: Main.class.getDeclaredMethods())
			if(m.getName().equals(name)){
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		throw new NoSuchMethodException(name);
	}
} // end MainTest
