/*
 * Checks GameWorld.loadFromFile on files that LevelFiles writes into a temporary folder for each
 * test. The first test checks that the ball, goal and curve points are multiplied by the scale,
 * that the bounds are not, and that consecutive curves are joined end to start under one polygon.
 * The second checks that a missing or truncated file makes the load return false.
 */
package game;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameWorldTest
{
	@Rule
	public TemporaryFolder dir=new TemporaryFolder();

	@Test
	public void loadReadsScaledCoordinatesUnscaledSizeAndJoinsCurves() throws Exception
	{
		File f=new File(dir.getRoot(), "two.lev");
		// The second curve starts away from the first one's end, and the last ends away from the start.
		LevelFiles.write(f, new int[] {-30, 5, 40, -6, 500, 300},
				new int[][] {{0, 0, 10, 0, 10, 10}, {11, 11, 0, 10, 1, 1}}, new int[] {0, 1, 2, 0, 2, 4});
		GameWorld w=new GameWorld(GameWorld.GAME_SPEEDRUN);
		assertTrue(w.loadFromFile(f.getPath(), 2.0));

		// At scale 2 the ball centre (-30,5) becomes (-60,10), and its first point lies one ray
		// (20) to the right, at (-40,10).
		assertEquals(20.0, w.ball.ray, 0);
		assertEquals(new java.awt.geom.Point2D.Double(-40, 10), w.ball.points_.get(0));
		assertEquals(new java.awt.geom.Point2D.Double(80, -12), w.endPoint);
		// The 500 by 300 size is not scaled and is centred on the origin.
		assertEquals(new java.awt.geom.Rectangle2D.Double(-250, -150, 500, 300), w.levelBounds);
		assertEquals(1, w.polygons.size());
		assertEquals(6, w.polygons.get(0).points.size());
		assertEquals(java.util.Arrays.asList(0, 1, 2, 0, 2, 4), w.polygons.get(0).indices);
		assertEquals(2, w.curves.size());
		assertEquals(0, w.curves.get(1).relatedToPolygon);
		// Joining moved the second curve's start (11,11) onto the first curve's end (10,10),
		// scaled to (20,20). It also moved the first curve's start onto the last curve's end
		// (1,1), giving (2,2).
		assertEquals(new java.awt.geom.Point2D.Double(20, 20), w.curves.get(1).points.get(0));
		assertEquals(new java.awt.geom.Point2D.Double(2, 2), w.curves.get(0).points.get(0));
	}

	@Test
	public void missingOrCutShortFileGivesFalse() throws Exception
	{
		GameWorld w=new GameWorld(GameWorld.GAME_GOLF);
		assertFalse(w.loadFromFile(new File(dir.getRoot(), "none.lev").getPath(), 1.0));

		File f=new File(dir.getRoot(), "flat.lev");
		LevelFiles.writeFlat(f);
		byte[] all=Files.readAllBytes(f.toPath());
		FileOutputStream out=new FileOutputStream(f);
		// Dropping the last three bytes cuts the index list short, so the read fails partway
		// through.
		out.write(all, 0, all.length-3);
		out.close();
		assertFalse(w.loadFromFile(f.getPath(), 1.0));
	}
}
