/*
 * Checks HighScores' file round trip, its sort order, the ten-entry limit on writing, and how
 * level names are keyed. Each test starts from a HighScores made with false and saves into
 * highscores.hs inside its own temporary folder. One made with true reads that file back, and
 * names read back are padded to 20 characters. The private encoding pair doCrypting and
 * doUnCrypting is reached through reflection.
 */
package game;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HighScoresTest
{
	@Rule
	public TemporaryFolder dir=new TemporaryFolder();

	private static String padded(String name)
	{
		return String.format("%-20s", name);
	}

	private String file()
	{
		return new File(dir.getRoot(), "highscores.hs").getPath();
	}

	@Test
	public void bothModesSurviveARoundTripWithNamesPaddedTo20() throws Exception
	{
		HighScores h=new HighScores(file(), false);
		// Both saves go to one file: the golf count under a.lev and the speedrun time under b.lev.
		assertEquals(0, h.saveToHighScores(false, "Ann", 5, "a.lev"));
		assertEquals(0, h.saveToHighScores(true, "Bob", 12345, "b.lev"));

		HighScores loaded=new HighScores(file(), true);
		assertEquals(Arrays.asList("a.lev", "b.lev"), loaded.levNames);
		assertEquals(Arrays.asList(padded("Ann")), loaded.playerNamesGolf.get("a.lev"));
		assertEquals(Arrays.asList(5L), loaded.numShots.get("a.lev"));
		assertEquals(Arrays.asList(padded("Bob")), loaded.playerNamesSpeedrun.get("b.lev"));
		assertEquals(Arrays.asList(12345L), loaded.times.get("b.lev"));
		// Every level listed gets lists for both modes, and a mode with no score there gets an
		// empty list.
		assertTrue(loaded.times.get("a.lev").isEmpty());
		assertTrue(loaded.playerNamesGolf.get("b.lev").isEmpty());

		// The lowest random draws still give a value that decodes.
		Method doCrypting=HighScores.class.getDeclaredMethod("doCrypting", Random.class, long.class, DataOutputStream.class);
		Method doUnCrypting=HighScores.class.getDeclaredMethod("doUnCrypting", long.class, long.class, long.class);
		doCrypting.setAccessible(true);
		doUnCrypting.setAccessible(true);
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		// A Random whose nextDouble always returns 0 drives the encoder's lowest draws, and the
		// three longs it writes must still decode back to 5.
		doCrypting.invoke(null, new Random()
		{
			public double nextDouble()
			{
				return 0;
			}
		}, 5L, new DataOutputStream(bytes));
		DataInputStream in=new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(5L, doUnCrypting.invoke(null, in.readLong(), in.readLong(), in.readLong()));
	}

	@Test
	public void scoresSortBestFirstAndATiedNewEntryGoesAhead()
	{
		HighScores h=new HighScores(file(), false);
		h.saveToHighScores(false, "Ann", 5, "a.lev");
		h.saveToHighScores(false, "Bob", 3, "a.lev");
		// Cid ties Ann at 5 and goes ahead of her, while Bob's 3 comes first.
		h.saveToHighScores(false, "Cid", 5, "a.lev");
		assertEquals(Arrays.asList(3L, 5L, 5L), h.numShots.get("a.lev"));
		assertEquals(Arrays.asList("Bob", "Cid", "Ann"), h.playerNamesGolf.get("a.lev"));
	}

	@Test
	public void onlyTheTenBestAreWritten()
	{
		HighScores h=new HighScores(file(), false);
		// Times from 12000 down to 1000 are added in memory, where all 12 are kept.
		for (int i=12;i>0;i--) h.saveToHighScores(true, "P"+i, i*1000, "a.lev");
		assertEquals(12, h.times.get("a.lev").size());

		HighScores loaded=new HighScores(file(), true);
		// Only the ten lowest times reach the file, so the tenth is 10000, saved by P10.
		assertEquals(10, loaded.times.get("a.lev").size());
		assertEquals(Long.valueOf(10000), loaded.times.get("a.lev").get(9));
		assertEquals(padded("P10"), loaded.playerNamesSpeedrun.get("a.lev").get(9));
	}

	@Test
	public void levelNameIsCutAt30AndTrimmedOnLoad()
	{
		String name="  level with a name much longer than thirty.lev";
		new HighScores(file(), false).saveToHighScores(false, "Ann", 2, name);
		HighScores loaded=new HighScores(file(), true);
		// The saved key is the first 30 characters, trimmed, so the two leading spaces go as well.
		String key=name.substring(0, 30).trim();
		assertEquals(Arrays.asList(key), loaded.levNames);

		// Saved again under the full name after a reload, the level keeps one entry and both scores.
		loaded.saveToHighScores(false, "Bob", 3, name);
		HighScores again=new HighScores(file(), true);
		assertEquals(Arrays.asList(key), again.levNames);
		assertEquals(Arrays.asList(2L, 3L), again.numShots.get(key));
	}
}
