/*
 * Runs a small ball game on an LWJGL window, with a FengGUI widget layer for menus and the in-game
 * labels. main creates the display, applies saved settings, loads high scores, builds the main
 * menu, then hands control to run, which calls handleControls, logic and updateGraphics once per
 * elapsed millisecond. The static flag menu switches every stage between two modes: in menu mode,
 * input goes to guiDisplay and only widgets are drawn; in game mode, keys and mouse drive
 * world.ball and the level is drawn around it. Each menu screen clears and refills the shared
 * guiDisplay, goToGame swaps in the two labels and starts the timer, and buildGUI must run before
 * any of them because they use its display, labels and mainMenu.
 */
package gui;

import game.GameShape;
import game.GameWorld;
import game.HighScores;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.fenggui.Button;
import org.fenggui.ComboBox;
import org.fenggui.Container;
import org.fenggui.Display;
import org.fenggui.Label;
import org.fenggui.MultiLineLabel;
import org.fenggui.background.PlainBackground;
import org.fenggui.border.PlainBorder;
import org.fenggui.composites.TextArea;
import org.fenggui.composites.Window;
import org.fenggui.event.ButtonPressedEvent;
import org.fenggui.event.IButtonPressedListener;
import org.fenggui.event.ITextChangedListener;
import org.fenggui.event.IWindowClosedListener;
import org.fenggui.event.TextChangedEvent;
import org.fenggui.event.WindowClosedEvent;
import org.fenggui.event.mouse.IMousePressedListener;
import org.fenggui.event.mouse.MousePressedEvent;
import org.fenggui.layout.BorderLayout;
import org.fenggui.layout.BorderLayoutData;
import org.fenggui.layout.RowLayout;
import org.fenggui.render.DirectTextRenderer;
import org.fenggui.render.lwjgl.EventHelper;
import org.fenggui.render.lwjgl.LWJGLBinding;
import org.fenggui.util.Alphabet;
import org.fenggui.util.Color;
import org.fenggui.util.Spacing;
import org.fenggui.util.fonttoolkit.FontFactory;
import org.lwjgl.LWJGLException;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Main {
	/**
	 * Three-line text file: the display mode text, the fullscreen flag, then the player name.
	 * writeSettingsFile writes it and loadSettingsFromFile reads it back in the same order.
	 */
	private static final String SETTINGS_FILE="settings.cfg";

	/**
	 * Holds the widgets of the current screen; every menu method and goToGame removes the old
	 * widgets and adds its own.
	 */
	private static Display guiDisplay=null;
	private static Label statusLabel; // golf num shots, speedrun timer
	/**
	 * Heart status as a percentage, written in updateGraphics only on frames drawn at scale 300.
	 */
	private static Label heartLabel;
	/**
	 * Null until the first game starts; goToGameMenu then preselects its level and type, and Play
	 * again reuses its levelFilename and gameType.
	 */
	private static GameWorld world;

	/**
	 * Passed to GraphicsStuff.setOrtho2D; during play handleControls sets it to 1500 while space
	 * is held and 300 otherwise.
	 */
	private static float scale=1000;
	/**
	 * Last scale handed to setOrtho2D, so the projection is only rebuilt on frames where the zoom
	 * changes.
	 */
	private static double scaleOld=scale;
	/**
	 * True on all menu screens: logic does nothing and only the GUI is drawn. Only goToGame sets
	 * it false.
	 */
	private static boolean menu=true;
	/**
	 * Set when the player name box is clicked; while true, queued key events are forwarded to the
	 * GUI. Starting a game and showInfo clear it.
	 */
	private static boolean readKeyboard=false;
	/**
	 * Golf aim point in game coordinates, updated only while the ball is stopped.
	 */
	private static Point2D.Double mousePos=new Point2D.Double();
	/**
	 * Mouse position in window pixels; readBufferedMouse refreshes it for GUI events, and the
	 * retry error window is placed at it.
	 */
	private static Point mousePosReal=new Point();

	/**
	 * Millisecond value from getTime, taken in goToGame.
	 */
	private static long timerStart; // for Speedrun mode timer
	private static String playerName="Unnamed"; // Player name for high scores
	/**
	 * Remembers what Apply last set, so the options screen can preselect the v-sync choice.
	 */
	private static boolean vSyncEnabled=false; // the Display has no getter for it
	/**
	 * Replaced by a fresh load in showHighScores, after which logic saves into the new object.
	 */
	private static HighScores highScores;
	/**
	 * Window size in pixels. It must exist before loadSettingsFromFile resizes it, and it places
	 * the main menu, the heart label and the centred windows.
	 */
	private static Dimension screenSize;

	public static void main(String[] args){
		try{

			screenSize=new Dimension(800, 600);
			// A failure here is only printed; startup continues with the settings load.
			GraphicsStuff.createDisplay("Love Ball", screenSize.width, screenSize.height, false, scale);

		}catch(Exception e){System.err.println(e.getMessage()); }

		// May switch the display mode and turn on fullscreen from the saved file, which also
		// updates screenSize.
		loadSettingsFromFile();
		highScores=new HighScores("highscores.hs", true);

		// Runs after the settings are applied, so the menu and heart label are placed for the
		// final screen size.
		buildGUI();
		// Does not return: run exits the process when the window is closed.
		run();

	}

	/**
	 * Builds a fresh world for the type (false for golf, true for speedrun), loads the level from
	 * the lev folder, and switches to game mode only if the load succeeds. On failure it returns
	 * false and stays in menu mode, with world holding the unloaded world and its levelFilename
	 * for the caller's error text.
	 */
	private static boolean initGame(String levelFilename, boolean gameType){
		world=null;
		world=new GameWorld(gameType);
		// Kept as the key for restarting and for high score lookups, and named when loading fails.
		world.levelFilename=levelFilename; // Used when restarting
		if(!world.loadFromFile("lev/"+levelFilename, 1.0)) return false;

		// Draw a number of strokes in gui
		if(gameType==false) statusLabel.setText(Integer.toString(world.ball.numShots));

		// goToGame also resets timerStart, so the speedrun time counts from here.
		goToGame();
		return true;
	} // end initGame

	/**
	 * Get the time in milliseconds
	 * @return The system time in milliseconds
	 */
	public static long getTime() {
		// Multiplying before dividing keeps precision: 5,000,000 ticks at 1,000,000 ticks per
		// second give 5000 ms.
		return (Sys.getTime() * 1000) / Sys.getTimerResolution();
	}

	/**
	 * Loops until the window close is requested, passing each stage the milliseconds since the
	 * last processed frame. Input is read first, then the world steps, then the frame is drawn.
	 */
	private static void run() {
		long time0=getTime();
		while (!org.lwjgl.opengl.Display.isCloseRequested()){

			// Swaps buffers and processes window messages, so the Keyboard and Mouse state read
			// later this pass is current.
			org.lwjgl.opengl.Display.update();
			long time=getTime();
			// When less than a millisecond has passed, dt is 0 and the whole pass is skipped.
			// time0 is kept as it was, so no time is lost.
			double dt=(time-time0);
			if(dt>0){
				time0=time;
				handleControls();
				logic(dt);
				updateGraphics();
			}

			// While the window is unfocused, each pass sleeps 100 ms; the next world.update then
			// receives the whole gap as one dt.
			if(!org.lwjgl.opengl.Display.isActive()){
				try { Thread.sleep(100L);
				} catch (InterruptedException e) { System.err.println(e.getMessage()); }
			}

		}
		// Reached only through the close request; unlike the Quit button, this path does not call
		// writeSettingsFile.
		org.lwjgl.opengl.Display.destroy();
		System.exit(0);
	} // end run


	/**
	 * Steps the world by dt milliseconds, then checks whether the round ended. Two finish messages
	 * are treated as failures and shown with retry; any other finish counts as reaching the goal,
	 * and the score is saved under the level's file name.
	 */
	private static void logic(double dt){
		if(menu) return;
		
		world.update(dt);

		// A finish message ends the round; showInfo sets menu, so later passes return before
		// update.
		if(world.finished!=""){
			if(world.finished=="You ran out of level bounds!"){
				showInfo(world.finished, true, true);
				return;
			}
			else if(world.finished=="You broke your heart!"){
				showInfo(world.finished, true, true);
				return;
			}
			else{
				if(world.gameType==true){ // Speedrun
					// The speedrun score is milliseconds since goToGame: 83456 ms is saved as is
					// and shown as "83.46 seconds".
					long time=getTime()-timerStart;
					highScores.saveToHighScores(true, playerName, time, world.levelFilename);
					showInfo("Well done "+playerName+"!\n\nYour time was "+
							String.format("%.2f seconds", 0.001f*time), true, true);
				}
				else if(world.gameType==false){ // Golf
					// The golf score is the shot count of the ball that finished.
					highScores.saveToHighScores(false, playerName, world.ball.numShots, world.levelFilename);
					showInfo("Well done "+playerName+"!\n\nNumber of shots: "+world.ball.numShots+".", true, true);
				}
				return;
			}
		}

	} // end logic


	/**
	 * On menu screens, only queued mouse events (and keys once the name box was clicked) go to the
	 * GUI. In play, speedrun steers with the arrow keys and golf brakes with left Ctrl and shoots
	 * with the mouse; in both modes space zooms out and Escape opens the game menu.
	 */
	private static void handleControls(){
		if(menu){
			if(readKeyboard) readBufferedKeyboard();
			readBufferedMouse();
			return;
		}

		if(world.gameType==true){ // Speedrun
			// Up adds a fixed upward push on every frame it is held; because of the else-if, left
			// wins when left and right are both down.
			if(Keyboard.isKeyDown(Keyboard.KEY_UP))
				world.ball.accelerateY(0.000135);
			if(Keyboard.isKeyDown(Keyboard.KEY_LEFT))
				world.ball.accelerateX(-GameWorld.MOVEMENT_ACCELERATION);
			else if(Keyboard.isKeyDown(Keyboard.KEY_RIGHT))
				world.ball.accelerateX(GameWorld.MOVEMENT_ACCELERATION);
		} // end if gameType Speedrun
		else if(world.gameType==false){ // Golf
			// Braking lasts only while the key is down, since it is set again on every frame.
			if(Keyboard.isKeyDown(Keyboard.KEY_LCONTROL))
				world.ball.isBraking=true;
			else
				world.ball.isBraking=false;
		} // end else if gameType Golf

		// Holding space gives the wide 1500 view; updateGraphics draws the heart and the labels
		// only at 300.
		if(Keyboard.isKeyDown(Keyboard.KEY_SPACE)) // map
			scale=1500;
		else
			scale=300;

		if(Keyboard.isKeyDown(Keyboard.KEY_ESCAPE))
			goToGameMenu();

		// Speedrun handling ends here; the rest is golf aiming and shooting.
		if(world.gameType==true) return; // No shooting in Speedrun mode

		/*  From here to the end - Golf controls */

		if(world.ball.isStopped){
			mousePosReal.setLocation( Mouse.getX(), Mouse.getY());
			mousePos.setLocation(GraphicsStuff.screenToGameCoords(mousePosReal.x, mousePosReal.y));
		}

		// A left click while space is held does not shoot, so clicking in the zoomed view starts
		// no shot.
		if(Mouse.isButtonDown(0) && !Keyboard.isKeyDown(Keyboard.KEY_SPACE)){
			// A press on a stopped ball counts one shot and starts thrusting. While the button
			// stays down, each frame pushes the ball toward the aim point.
			if(world.ball.isStopped){
				world.ball.startThrusting();
				world.ball.numShots++;
				statusLabel.setText(Integer.toString(world.ball.numShots));
			}

			if(world.ball.isThrusting){
				// Unit vector from the ball to the aim point, scaled to 0.0005 per frame: an aim 3
				// right and 4 up gives dist 5, n = (0.6, 0.8) and a push of (0.0003, 0.0004).
				Point2D.Double n=new Point2D.Double(mousePos.x-world.ball.center.x, mousePos.y-world.ball.center.y);
				double dist=n.distance(0.0, 0.0);
				n.x/=dist;
				n.y/=dist;
				world.ball.accelerateX(0.0005f*n.x);
				world.ball.accelerateY(0.0005f*n.y);
			} // end if(thrusting)
		} // end if button is pressed
		else{ // Button unpressed
			// Releasing the button ends the push; the ball then moves on its own until it stops.
			if(world.ball.isThrusting) world.ball.isThrusting=false; // End shot
		}
	} // end handleControls


	/**
	 * In menu mode, clears the screen and draws only the widgets. In play, centres the view on the
	 * ball, then draws the level triangles, the ball outline, the heart display at normal zoom,
	 * the pulsing goal, then the timer or aim line, and the labels last.
	 */
	private static void updateGraphics(){
		if(menu){
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
			guiDisplay.display();
			return;
		}

		// The matrix is reset each frame, so the camera translation below does not pile up.
		GL11.glLoadIdentity();
		if(scale!=scaleOld) GraphicsStuff.setOrtho2D(scale);
		scaleOld=scale;
		// Shifting by the negative ball centre keeps the ball in the middle of the view.
		GL11.glTranslated(-world.ball.center.x, -world.ball.center.y, 0);

		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

		// Draw polygons
		for(GameShape c: world.polygons){
			GL11.glColor3f(0.99f, 0.5f, 0.6f);
			GraphicsStuff.drawTriangles(c.points, c.indices);
		}

		// One timestamp per frame drives both heart pulses and the goal colour.
		long time1=getTime();
		// Draw ball
		GL11.glColor3f(0.0f, 1.0f, 0.0f);
		GraphicsStuff.drawLinesLoop(world.ball.points_);

		if(scale==300){
			// Draw heart
			GL11.glColor3f(1.0f, 0.0f, 0.0f);
			// The pulse rate is 1/heartStatus truncated to an int: 0.25 gives 4 and 0.6 gives 1.
			// The drawn size swings between 0.04 and 0.06.
			double frequency=(int)(1.0/world.ball.heartStatus);
			// A fixed pixel spot near the window corner, converted to game coordinates so the
			// heart stays put on screen while the camera moves.
			Point2D.Double p=GraphicsStuff.screenToGameCoords(screenSize.width-30, 20f);
			GraphicsStuff.drawHeart(p.x, p.y,
					0.04+Math.abs(0.02*Math.sin(0.001*frequency*time1))); // heart beat
			// Shown as a rounded percentage: heartStatus 0.734 shows 73.
			heartLabel.setText(Long.toString(Math.round(100.0*world.ball.heartStatus)));
		}

		// Draw endpoint
		GL11.glColor3d(1.0,0.2*Math.abs(Math.cos(0.001*time1)),0.3*Math.abs(Math.cos(0.001*time1)));
		// The goal heart pulses with the clock alone, its size swinging between 0.01 and 0.03.
		GraphicsStuff.drawHeart(world.endPoint.x, world.endPoint.y,
				0.01+Math.abs(0.02*Math.sin(0.001*time1))); // heart beat

		if(world.gameType==true){
			// Example: 83456 ms gives minutes 1, seconds 23 and hundredths 45. The label is only
			// rewritten on frames where the elapsed ms divides by 3.
			long time=getTime()-timerStart;
			long ss=(time/10)%100;
			if(time%3==0)
				statusLabel.setText(String.format("%02d:%02d:%02d",
						time/60000, (time/1000)%60, ss));
		}
		else if(world.ball.isStopped || world.ball.isThrusting){
			if(!Keyboard.isKeyDown(Keyboard.KEY_SPACE)){
				// Draw a yellow line showing strength and direction of kick
				GL11.glColor3f(.9f, .9f, .2f);
				GL11.glBegin(GL11.GL_LINES);
				GL11.glVertex2d(world.ball.center.x, world.ball.center.y);
				GL11.glVertex2d(mousePos.x, mousePos.y);
				GL11.glEnd();
			}
		}

		// Widgets are drawn only at normal zoom, so the zoomed-out view hides the labels.
		if(scale==300) guiDisplay.display();

	} // end updateGraphics

	/**
	 * Writes the three lines in the order loadSettingsFromFile reads them. The mode is stored as
	 * DisplayMode.toString, which must match an available mode's text exactly to be restored.
	 * Write errors are only printed.
	 */
	private static void writeSettingsFile(){
		try {
			BufferedWriter out=new BufferedWriter(new FileWriter(SETTINGS_FILE));
			out.write(org.lwjgl.opengl.Display.getDisplayMode().toString()); out.newLine();
			out.write(Boolean.toString(org.lwjgl.opengl.Display.isFullscreen())); out.newLine();
			out.write(playerName); out.newLine();
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	} // end writeSettingsFile

	/**
	 * Without the file, the reader throws and every default stays. A saved mode is applied only if
	 * an available mode has the same text. This path can turn fullscreen on but never off, and the
	 * third line becomes playerName.
	 */
	private static void loadSettingsFromFile(){
		try {
			BufferedReader in=new BufferedReader(new FileReader(SETTINGS_FILE));
			String dmString=in.readLine();
			try {
				for(DisplayMode dm : org.lwjgl.opengl.Display.getAvailableDisplayModes())
					if(dm.toString().equals(dmString)){
						DisplayMode old=org.lwjgl.opengl.Display.getDisplayMode();
						GraphicsStuff.setDisplayMode(dm, old);
						// Keeps screenSize in step with the mode, so buildGUI places widgets for
						// it.
						screenSize.setSize(dm.getWidth(), dm.getHeight());
						break;
					}
				if(in.readLine().equals("true")) org.lwjgl.opengl.Display.setFullscreen(true);
				playerName=in.readLine();

				in.close();
			} catch (LWJGLException ex) {
				ex.printStackTrace();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Mouse button that readBufferedMouse saw pressed and has not yet reported as released, or -1
	 * for none. Screen changes reset it, so a button held across a switch sends no release to the
	 * new widgets.
	 */
	private static int lastButtonDown = -1;
	/**
	 * Shared across screens: each menu screen adds it back and places its own panel to its right.
	 */
	public static final Container mainMenu=new Container(new RowLayout(false));
	/**
	 * Creates the GUI display, the two in-game labels and the main menu with its four buttons. The
	 * labels are not added here; goToGame adds them when play starts.
	 */
	public static void buildGUI(){
		guiDisplay=new Display(new LWJGLBinding());

		// golf num shots, speedrun timer
		statusLabel=new Label("99:99:99 ");
		statusLabel.getAppearance().setTextRenderer(new DirectTextRenderer());
		statusLabel.getAppearance().setFont(FontFactory.renderStandardFont
				(new Font("SansSerif", Font.BOLD, 36), true, Alphabet.getDefaultAlphabet()));
		statusLabel.getAppearance().setTextColor( Color.WHITE);
		statusLabel.setXY(10, 10);
		statusLabel.setSizeToMinSize();

		// The placeholder sizes the label for two-digit readings.
		heartLabel=new Label("99");
		heartLabel.getAppearance().setTextRenderer(new DirectTextRenderer());
		heartLabel.getAppearance().setFont(FontFactory.renderStandardFont
				(new Font("SansSerif", Font.PLAIN, 12), true, Alphabet.getDefaultAlphabet()));
		heartLabel.getAppearance().setTextColor( Color.BLACK_HALF_OPAQUE);
		// 37 px in from the right edge, over the heart drawn at width minus 30; Apply moves it
		// with the same formula when the resolution changes.
		heartLabel.setXY(screenSize.width-37, 15);
		heartLabel.setSizeToMinSize();

		Button gameButton=new Button("Game");
		Button optionsButton=new Button("Options");
		Button infoButton=new Button("Info");
		Button quitButton=new Button("Quit");

		mainMenu.setSize(100, 100);
		// Placed from the screen height, and Apply places it again with the same formula.
		mainMenu.setXY(25, screenSize.height-150);
		mainMenu.getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));
		mainMenu.getAppearance().add(new PlainBorder(Color.WHITE, 2));
		mainMenu.addWidget(gameButton);
		mainMenu.addWidget(optionsButton);
		mainMenu.addWidget(infoButton);
		mainMenu.addWidget(quitButton);
		mainMenu.layout();
		guiDisplay.addWidget(mainMenu);

		gameButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) { goToGameMenu(); }
		});

		optionsButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) { goToOptionsMenu();}
		});

		infoButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) {goToInfoMenu(); }
		});

		quitButton.addButtonPressedListener(new IButtonPressedListener() {
			// Saves settings, then destroys the display and exits without going back to the run
			// loop.
			public void buttonPressed(ButtonPressedEvent e) { writeSettingsFile(); org.lwjgl.opengl.Display.destroy(); System.exit(0);}
		});

	} // end buildGUI

	/**
	 * Rebuilds the game menu panel on every call: a level list from the lev folder, the game type,
	 * the player name box, Start and Best players. Widgets are stacked down from the panel's top,
	 * each y taken from the previous widget's y minus its own height and a gap. Start launches the
	 * chosen level through initGame.
	 */
	private static void goToGameMenu(){
		menu=true;
		lastButtonDown = -1;
		guiDisplay.removeAllWidgets();
		guiDisplay.addWidget(mainMenu);
		Mouse.setGrabbed(false);

		final Container gameMenu=new Container();
		gameMenu.getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));
		gameMenu.getAppearance().add(new PlainBorder(Color.WHITE, 2));
		gameMenu.setSize(300, 175);

		Label selectLevLabel=new Label("Select level: ");
		selectLevLabel.setSizeToMinSize();
		selectLevLabel.setXY(4, gameMenu.getHeight()-selectLevLabel.getHeight()-4);
		gameMenu.addWidget(selectLevLabel);

		final ComboBox<String> levelList=new ComboBox<String>();
		File dir=new File("lev/");
		if(dir.exists()){
			String[] fileList=dir.list();
			if(fileList!=null)
				for(String s: fileList)
					if(s.charAt(s.length()-1)=='v' && s.charAt(s.length()-2)=='e' &&
							s.charAt(s.length()-3)=='l' && s.charAt(s.length()-4)=='.')
						levelList.addItem(s);
		}
		// Preselects the level of the previous game.
		if(world!=null) levelList.setSelected(world.levelFilename);
		// Placeholder entry; Start and Best players check for this exact text and do nothing
		// further.
		if(levelList.getList().size()==0) levelList.addItem("No levels!");
		levelList.getAppearance().add(new PlainBackground(Color.WHITE));
		levelList.setSize(280, levelList.getMinHeight());
		levelList.layout();
		levelList.setXY(12, selectLevLabel.getY()-levelList.getHeight()-2);
		gameMenu.addWidget(levelList);

		Label selectGameTypeLabel=new Label("Select game type: ");
		selectGameTypeLabel.setSizeToMinSize();
		selectGameTypeLabel.setXY(4, levelList.getY()-selectGameTypeLabel.getHeight()-10);
		gameMenu.addWidget(selectGameTypeLabel);

		final ComboBox<String> gameTypeList=new ComboBox<String>(); // false - golf, true - top speed
		gameTypeList.addItem("Golf");
		gameTypeList.addItem("Speedrun");
		gameTypeList.getAppearance().add(new PlainBackground(Color.WHITE));
		gameTypeList.setSize(280, gameTypeList.getMinHeight());
		gameTypeList.layout();
		gameTypeList.setXY(12, selectGameTypeLabel.getY()-gameTypeList.getHeight()-2);
		// The else binds to the inner if: with no world nothing is preselected, a golf world
		// selects Golf and a speedrun world selects Speedrun.
		if(world!=null) if(world.gameType==false) gameTypeList.setSelected("Golf");
		else gameTypeList.setSelected("Speedrun");
		gameMenu.addWidget(gameTypeList);

		Label playerNameLabel=new Label("Player name: ");
		playerNameLabel.setSizeToMinSize();
		playerNameLabel.setXY(4, gameTypeList.getY()-playerNameLabel.getHeight()-10);
		gameMenu.addWidget(playerNameLabel);

		// Starts with the current playerName; typed keys reach it only after it is clicked, which
		// sets readKeyboard.
		final TextArea playerNameBox=new TextArea(false);
		playerNameBox.setText(playerName);
		playerNameBox.getTextEditor().addTextChangedListener(new ITextChangedListener() {
			public void textChanged(TextChangedEvent e) {
				// Player names are capped at the length the high-score file keeps.
				if(playerNameBox.getText().length()>HighScores.PLAYER_NAME_LENGTH) playerNameBox.setText(playerNameBox.getText().substring(0, HighScores.PLAYER_NAME_LENGTH));
			}
		});
		playerNameBox.getTextEditor().addMousePressedListener(new IMousePressedListener() {
			public void mousePressed(MousePressedEvent e) {
				readKeyboard=true; // pass keyboard input to the gui
			}
		});
		playerNameBox.getAppearance().add(new PlainBackground(Color.WHITE));
		playerNameBox.setSize(280, gameTypeList.getMinHeight());
		playerNameBox.layout();
		playerNameBox.setXY(12, playerNameLabel.getY()-playerNameBox.getHeight()-2);
		gameMenu.addWidget(playerNameBox);

		final Button startButton=new Button("Start");
		startButton.setSizeToMinSize();
		// Right-aligned: panel width minus button width minus both border widths, minus a 5 px
		// margin.
		startButton.setXY(gameMenu.getWidth()-startButton.getWidth()-gameMenu.getAppearance().getBorder().getLeft()-gameMenu.getAppearance().getBorder().getRight()-5,
				playerNameBox.getY()-startButton.getHeight()-20);
		gameMenu.addWidget(startButton);

		Button highScoresButton=new Button("Best players");
		highScoresButton.setSizeToMinSize();
		highScoresButton.setXY(2, playerNameBox.getY()-highScoresButton.getHeight()-20);
		gameMenu.addWidget(highScoresButton);

		// Sits right of mainMenu, moved by the height difference: with heights 175 and 100, y is
		// mainMenu's y minus 75.
		gameMenu.setXY(mainMenu.getX()+mainMenu.getWidth(), mainMenu.getY()-(gameMenu.getHeight()-mainMenu.getHeight()));
		guiDisplay.addWidget(gameMenu);

		startButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) {
				// The choices are read from the combo box labels, which show the current
				// selection.
				gameMenu.removeWidget(startButton);
				gameMenu.removeWidget(levelList);

				readKeyboard=false;
				guiDisplay.removeWidget(gameMenu);
				String levelFilename=levelList.getLabel().getText();
				// With no levels, it returns with the panel already removed.
				if(levelFilename.equals("No levels!")) return;

				boolean gameType=false;

				if(gameTypeList.getLabel().getText().equals("Golf")) gameType=false;
				else gameType=true;

				// The name is saved to the settings file before the level loads.
				playerName=playerNameBox.getText();
				writeSettingsFile();

				// On failure, a plain message is shown with neither retry nor scores.
				if(!initGame(levelFilename, gameType))
					showInfo("Can't open: "+levelFilename, false, false);

			}
		});

		highScoresButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) {
				// Reads the same two selections as Start, but opens the score window over this
				// screen.
				String levelFilename=levelList.getLabel().getText();
				if(levelFilename.equals("No levels!")) return;

				boolean gameType=false;
				if(gameTypeList.getLabel().getText().equals("Golf")) gameType=false;
				else gameType=true;
				showHighScores(levelFilename, gameType);
			}
		});

	} // end goToGameMenu

	/**
	 * Rebuilds the options panel: every available display mode sorted as text, fullscreen and
	 * v-sync. Apply works only when the chosen text matches an available mode; it then sets
	 * everything, saves the settings and rebuilds this screen to show the new state.
	 */
	private static void goToOptionsMenu(){
		menu=true;
		lastButtonDown = -1;
		guiDisplay.removeAllWidgets();
		guiDisplay.addWidget(mainMenu);
		Mouse.setGrabbed(false);
		
		final Container optionsMenu=new Container();
		optionsMenu.getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));
		optionsMenu.getAppearance().add(new PlainBorder(Color.WHITE, 2));
		optionsMenu.setSize(300, 175);

		Label selectVideoModeLabel=new Label("Video mode: ");
		selectVideoModeLabel.setSizeToMinSize();
		selectVideoModeLabel.setXY(4, optionsMenu.getHeight()-selectVideoModeLabel.getHeight()-4);
		optionsMenu.addWidget(selectVideoModeLabel);

		final ComboBox<String> videoModeList=new ComboBox<String>();
		try {
			ArrayList<String> dms = new ArrayList<String>();
			for(DisplayMode dm : org.lwjgl.opengl.Display.getAvailableDisplayModes()) dms.add(dm.toString());
			// Sorted as text, not by number, so modes are ordered character by character.
			Collections.sort(dms);
			
			for(String s : dms) videoModeList.addItem(s);
		}
		catch (LWJGLException e) { e.printStackTrace(); }
		// Preselects the mode in use.
		videoModeList.setSelected(org.lwjgl.opengl.Display.getDisplayMode().toString());
		videoModeList.getAppearance().add(new PlainBackground(Color.WHITE));
		videoModeList.setSize(280, videoModeList.getMinHeight());
		videoModeList.layout();
		videoModeList.setXY(12, selectVideoModeLabel.getY()-videoModeList.getHeight()-2);
		optionsMenu.addWidget(videoModeList);

		Label selectFullScreenLabel=new Label("Fullscreen: ");
		selectFullScreenLabel.setSizeToMinSize();
		selectFullScreenLabel.setXY(4, videoModeList.getY()-selectFullScreenLabel.getHeight()-4);
		optionsMenu.addWidget(selectFullScreenLabel);

		final ComboBox<String> fullScreenList=new ComboBox<String>();
		fullScreenList.addItem("No");
		fullScreenList.addItem("Yes");
		if(org.lwjgl.opengl.Display.isFullscreen()) fullScreenList.setSelected("Yes");
		fullScreenList.getAppearance().add(new PlainBackground(Color.WHITE));
		fullScreenList.setSize(280, fullScreenList.getMinHeight());
		fullScreenList.layout();
		fullScreenList.setXY(12, selectFullScreenLabel.getY()-fullScreenList.getHeight()-2);
		optionsMenu.addWidget(fullScreenList);

		Label vSyncLabel=new Label("Set v-sync: ");
		vSyncLabel.setSizeToMinSize();
		vSyncLabel.setXY(4, fullScreenList.getY()-vSyncLabel.getHeight()-4);
		optionsMenu.addWidget(vSyncLabel);

		final ComboBox<String> vSyncList=new ComboBox<String>();
		vSyncList.addItem("Disabled (recommended)");
		vSyncList.addItem("Enabled");
		if(vSyncEnabled) vSyncList.setSelected("Enabled");
		vSyncList.getAppearance().add(new PlainBackground(Color.WHITE));
		vSyncList.setSize(280, vSyncList.getMinHeight());
		vSyncList.layout();
		vSyncList.setXY(12, vSyncLabel.getY()-vSyncList.getHeight()-2);
		optionsMenu.addWidget(vSyncList);

		MultiLineLabel antiAliasLabel=new MultiLineLabel();
		antiAliasLabel.setText("To enable antialiasing, please use the drivers of your graphics card. (recommended) ");
		antiAliasLabel.setSizeToMinSize();
		antiAliasLabel.setXY(4, vSyncList.getY()-antiAliasLabel.getHeight()-4);
		optionsMenu.addWidget(antiAliasLabel);

		Button applyButton=new Button("Apply");
		applyButton.setSizeToMinSize();
		applyButton.setXY(optionsMenu.getWidth()-optionsMenu.getAppearance().getBorder().getLeft()-optionsMenu.getAppearance().getBorder().getRight()-applyButton.getWidth()-5, 2);
		optionsMenu.addWidget(applyButton);
		
		applyButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) {
				try {
					// Only the first mode whose text matches is applied. Fullscreen and v-sync are
					// set only inside this match, so with no match nothing changes.
					for(DisplayMode dm : org.lwjgl.opengl.Display.getAvailableDisplayModes())
						if(videoModeList.getLabel().getText().equals(dm.toString())){
							DisplayMode old=org.lwjgl.opengl.Display.getDisplayMode();
							GraphicsStuff.setDisplayMode(dm, old);
							screenSize.setSize(dm.getWidth(), dm.getHeight());
							// Moves mainMenu and heartLabel to the new screen size.
							mainMenu.setXY(25, screenSize.height-150);
							heartLabel.setXY(screenSize.width-37, 15);

							if(fullScreenList.getLabel().getText().equals("No")) org.lwjgl.opengl.Display.setFullscreen(false);
							else org.lwjgl.opengl.Display.setFullscreen(true);

							vSyncEnabled=vSyncList.getLabel().getText().equals("Enabled");
							org.lwjgl.opengl.Display.setVSyncEnabled(vSyncEnabled);
							
							writeSettingsFile();
							
							// Rebuilding places the panel next to the moved mainMenu and reselects
							// the new values.
							goToOptionsMenu();
							return;							
						}
				} catch (LWJGLException ex) {
					ex.printStackTrace();
				}

			}
		});

		optionsMenu.setXY(mainMenu.getX()+mainMenu.getWidth(), mainMenu.getY()-(optionsMenu.getHeight()-mainMenu.getHeight()));
		guiDisplay.addWidget(optionsMenu);
		
	} // end goToOptions
	
	/**
	 * Shows info.txt line by line in a read-only text area beside the main menu; without the file
	 * the area stays empty and the error is printed.
	 */
	private static void goToInfoMenu(){
		menu=true;
		lastButtonDown = -1;
		guiDisplay.removeAllWidgets();
		guiDisplay.addWidget(mainMenu);
		Mouse.setGrabbed(false);
		
		TextArea infoTextArea=new TextArea(true);
		infoTextArea.getTextEditor().getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));            
        infoTextArea.getAppearance().add(new PlainBorder(Color.WHITE, 2));
        try {
			BufferedReader in=new BufferedReader(new FileReader("info.txt"));
	        String line=in.readLine();
	        while(line!=null){
        		infoTextArea.appendText(line);
        		infoTextArea.appendText("\n");
	        	line=in.readLine();
	        }
	        in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		infoTextArea.getTextEditor().setEnabled(false);
		infoTextArea.scrollVertical(1);
		infoTextArea.setSize(500, 375);
		infoTextArea.layout();
		infoTextArea.setXY(mainMenu.getX()+mainMenu.getWidth(), mainMenu.getY()-(infoTextArea.getHeight()-mainMenu.getHeight()));
		guiDisplay.addWidget(infoTextArea);
	}
		
	/**
	 * Loads the score file again, so scores saved this session appear, and lists names with shot
	 * counts (golf) or times (speedrun) for the level. The i-th name pairs with the i-th value
	 * under the same key. Other widgets stay; the window opens over the current screen.
	 */
	private static void showHighScores(String levName, boolean gameType){
		menu=true;
		lastButtonDown = -1;
		Keyboard.poll();
		
		final Window window = new Window(true, false, false);
		window.setLayoutManager(new BorderLayout());
		window.setTitle("Best players");
        window.setShrinkable(false);
    
        TextArea resultsText=new TextArea(true);
        resultsText.appendText("Level: "+levName+"\n");
        
        // Replaces the shared highScores field; logic's later saves go to this new object.
        highScores=null; // Load highScores file
        highScores=new HighScores("highscores.hs", true); 
        levName=HighScores.levelKey(levName); // the key the file keeps the level under
        
        if(gameType==false){ // Golf
        	resultsText.appendText("Game type: Golf\n\n");
        	if(highScores.playerNamesGolf!=null && highScores.playerNamesGolf.containsKey(levName)){
        		for(int i=0; i<highScores.playerNamesGolf.get(levName).size(); i++){
        			resultsText.appendText(highScores.playerNamesGolf.get(levName).get(i));
        			resultsText.appendText("  "+Long.toString( highScores.numShots.get(levName).get(i))+"\n");
        		}
        	}
		}
		else{ // Speedrun
    		resultsText.appendText("Game type: Speedrun\n\n");
        	if(highScores.playerNamesSpeedrun!=null && highScores.playerNamesSpeedrun.containsKey(levName)){
        		for(int i=0; i<highScores.playerNamesSpeedrun.get(levName).size(); i++){
        			resultsText.appendText(highScores.playerNamesSpeedrun.get(levName).get(i));
        			long time= highScores.times.get(levName).get(i);
        			// Times are stored in milliseconds and shown as seconds with two decimals.
        			resultsText.appendText("  "+String.format("%.2f seconds", 0.001f*time)+"\n");
        		}
        	}
		}
        
        resultsText.getTextEditor().setEnabled(false);
        resultsText.getTextEditor().getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));
        resultsText.setLayoutData(BorderLayoutData.CENTER);
		window.addWidget(resultsText);

        /* Size and place the window */        
        window.setWidth(320);
        window.setHeight(240);        
        window.layout();
        // Centred: 160 and 120 are half of the 320 by 240 window.
        window.setXY(screenSize.width/2-160, screenSize.height/2-120);
		
		guiDisplay.addWidget(window);
		Mouse.setGrabbed(false);
		
	}
	
	/**
	 * Clears every widget and shows a message window. "To menu" is always added, "Play again" only
	 * when tryAgain is true, and "Best players" only when both flags are true, because of the
	 * early returns. Setting menu stops logic and game input, and closing the window opens the
	 * game menu. The highScores parameter hides the field of the same name here.
	 */
	private static void showInfo(String text, boolean tryAgain, boolean highScores){
		readKeyboard=false;
		menu=true;
		guiDisplay.removeAllWidgets();

		final Window infoWindow = new Window(true, false, false);
		infoWindow.setLayoutManager(new BorderLayout());
		infoWindow.setTitle("Info");
		infoWindow.setShrinkable(false);
		infoWindow.getAppearance().setBorder(new Spacing(0, 0, 0, 0));   
		infoWindow.addWindowClosedListener(new IWindowClosedListener() {
			public void windowClosed(WindowClosedEvent windowClosedEvent) {
				readKeyboard=false;
				goToGameMenu();
			}
		});

		TextArea infoText=new TextArea(true);
		infoText.appendText(text);
		infoText.getTextEditor().setEnabled(false);
		infoText.getTextEditor().getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));
		infoText.setLayoutData(BorderLayoutData.CENTER);
		infoWindow.addWidget(infoText);

		/* Size and place the window */        
		infoWindow.setWidth(320);
		infoWindow.setHeight(240);        
		infoWindow.layout();
		infoWindow.setXY(screenSize.width/2-160, screenSize.height/2-120);

		guiDisplay.addWidget(infoWindow);
		Mouse.setGrabbed(false);

		Button backToGameMenuButton=new Button("To menu");
		backToGameMenuButton.setSizeToMinSize();
		// Bottom-left corner of the window.
		backToGameMenuButton.setXY(0, 0);
		infoWindow.addWidget(backToGameMenuButton);

		backToGameMenuButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) {
				readKeyboard=false;
				goToGameMenu();
			}
		});

		if(tryAgain==false) return;

		Button tryAgainButton=new Button("Play again");
		tryAgainButton.setSizeToMinSize();
		// Right-aligned inside the window's borders.
		tryAgainButton.setXY(infoWindow.getWidth()-tryAgainButton.getWidth()-infoWindow.getAppearance().getBorder().getRight()-
				infoWindow.getAppearance().getBorder().getLeft(), 0);
		infoWindow.addWidget(tryAgainButton);

		tryAgainButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) {
				readKeyboard=false;
				// Reloads the same level and type. On failure, a small error window opens at the
				// last mouse pixel position, over the info window.
				if(!initGame(world.levelFilename, world.gameType)){

					Window messageWindow = new Window(true, false, false);
					messageWindow.setLayoutManager(new RowLayout(false));
					messageWindow.setTitle("Error");
					Label errorLabel=new Label("   Can't open: "+world.levelFilename+"   ");
					errorLabel.setSizeToMinSize();
					errorLabel.getAppearance().add(new PlainBackground(Color.LIGHT_GRAY));
					messageWindow.addWidget(errorLabel);
					messageWindow.pack();
					messageWindow.setXY(mousePosReal.x, mousePosReal.y);
					guiDisplay.addWidget(messageWindow);
				}
			}
		});
		
		if(highScores==false) return;
		
		Button highScoresButton=new Button("Best players");
		highScoresButton.setSizeToMinSize();
		// Directly left of "Play again".
		highScoresButton.setXY(tryAgainButton.getX()-highScoresButton.getWidth(), 0);
		infoWindow.addWidget(highScoresButton);

		highScoresButton.addButtonPressedListener(new IButtonPressedListener() {
			public void buttonPressed(ButtonPressedEvent e) {				
				showHighScores(world.levelFilename, world.gameType);
			}
		});
		
	} // end showInfo

	private static void goToGame(){
		// Leaves menu mode: only the two labels remain, and the mouse is grabbed for play.
		menu=false;
		guiDisplay.removeAllWidgets();
		guiDisplay.addWidget(statusLabel);
		guiDisplay.addWidget(heartLabel);
		Mouse.setGrabbed(true);
		timerStart=getTime(); // same time base as the speedrun timer
	}

	/**
	 * Read all keyboard events from LWJGL and propagate them into the gui
	 */
	private static void readBufferedKeyboard()
	{
		// Drains every queued key event; each is sent as a press or a release according to its key
		// state.
		Keyboard.poll();
		while (Keyboard.next()){
			if (Keyboard.getEventKeyState())
				guiDisplay.fireKeyPressedEvent(EventHelper.mapKeyChar(), EventHelper.mapEventKey());
			else
				guiDisplay.fireKeyReleasedEvent(EventHelper.mapKeyChar(), EventHelper.mapEventKey());
		}
	}


	/**
	 * Read all mouse events from LWJGL and propagate them into the gui
	 */
	private static void readBufferedMouse()
	{
		mousePosReal.x=Mouse.getX();
		mousePosReal.y=Mouse.getY();

		boolean hitGUI=false;

		// While the recorded button is still held, only drag events are sent. Otherwise the method
		// reports movement, sends one release for a button that was recorded and is now up, then
		// reads queued events for presses and wheel turns. Release events in the queue are not
		// forwarded; a release is sent only once the held state shows the button up on a later
		// pass.
		if (lastButtonDown == -1 || !Mouse.isButtonDown(lastButtonDown))
		{
			if (Mouse.getDX() != 0 || Mouse.getDY() != 0)
				hitGUI|=guiDisplay.fireMouseMovedEvent(mousePosReal.x, mousePosReal.y);
			
			if( lastButtonDown != -1)
			{
				hitGUI|=guiDisplay.fireMouseReleasedEvent(mousePosReal.x, mousePosReal.y,
						EventHelper.getMouseButton(lastButtonDown), 1);
				lastButtonDown = -1;
			}
			while (Mouse.next())
			{
				if( Mouse.getEventButton() != -1)
				{
					if(Mouse.getEventButtonState())
					{
						lastButtonDown = Mouse.getEventButton();
						hitGUI|=guiDisplay.fireMousePressedEvent(mousePosReal.x, mousePosReal.y,
								EventHelper.getMouseButton(lastButtonDown), 1);
					}
				}

				int wheel = Mouse.getEventDWheel();
				if(wheel != 0)
					hitGUI|=guiDisplay.fireMouseWheel(mousePosReal.x, mousePosReal.y, wheel > 0);
			}
		}
		else
			hitGUI|=guiDisplay.fireMouseDraggedEvent(mousePosReal.x, mousePosReal.y,
					EventHelper.getMouseButton(lastButtonDown));
	}



} // end Main
