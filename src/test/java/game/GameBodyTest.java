package game;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class GameBodyTest
{
	private static final ArrayList<GameShape> NO_CURVES=new ArrayList<GameShape>();

	/**
	 * A golf ball at rest with nothing to hit.
	 */
	private static GameBody ballAtRest(double gravity)
	{
		ArrayList<java.awt.geom.Point2D.Double> points=new ArrayList<java.awt.geom.Point2D.Double>();
		for (int i=0;i<360;i+=24)
			points.add(new java.awt.geom.Point2D.Double(10*Math.cos(Math.toRadians(i)), 10*Math.sin(Math.toRadians(i))));
		return new GameBody(new GameWorld(GameWorld.GAME_GOLF), points, 10, gravity, 0.0005, 0.015, 0.3, 0.95, 0.03);
	}

	private static void run(GameBody b, int ms)
	{
		for (int t=0;t<ms;t+=10) b.update(10, NO_CURVES);
	}

	@Test
	public void stopIsJudgedOnlyWhenTheWindowRunsOutAndAShotRestartsIt()
	{
		GameBody b=ballAtRest(0);
		b.startThrusting();
		b.isThrusting=false;
		run(b, 900);
		assertFalse(b.isStopped);
		b.startThrusting();
		b.isThrusting=false;
		run(b, 900);
		assertFalse(b.isStopped);
		run(b, 200);
		assertTrue(b.isStopped);
	}

	@Test
	public void gravityIsOffWhileThrusting()
	{
		GameBody b=ballAtRest(GameWorld.GRAVITY_ACCELERATION);
		b.startThrusting();
		b.update(10, NO_CURVES);
		assertEquals(0.0, b.gravityAcceleration, 0);
		b.isThrusting=false;
		b.update(10, NO_CURVES);
		assertEquals(GameWorld.GRAVITY_ACCELERATION, b.gravityAcceleration, 0);
	}
}
