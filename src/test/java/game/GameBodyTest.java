/*
 * Checks three parts of GameBody: when a shot's ball is judged stopped, how a point starting near
 * a wall moves away from it, and when gravity is switched off. Each test builds a fresh
 * ring-shaped body with ballAtRest and steps it in 10 ms updates through run, so no state carries
 * between tests.
 */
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
		// Steps of 24 degrees from 0 to 336 give 15 points on a circle of radius 10 around the
		// origin.
		for (int i=0;i<360;i+=24)
			points.add(new java.awt.geom.Point2D.Double(10*Math.cos(Math.toRadians(i)), 10*Math.sin(Math.toRadians(i))));
		return new GameBody(new GameWorld(GameWorld.GAME_GOLF), points, 10, gravity, 0.0005, 0.015, 0.3, 0.95, 0.03);
	}

	private static void run(GameBody b, int ms)
	{
		// Makes ms/10 updates of 10 each, rounded up; for example, run(b, 900) makes 90 calls.
		for (int t=0;t<ms;t+=10) b.update(10, NO_CURVES);
	}

	@Test
	public void stopIsJudgedOnlyWhenTheWindowRunsOutAndAShotRestartsIt()
	{
		GameBody b=ballAtRest(0);
		// Starting a thrust and clearing the flag at once gives a shot with no push, and 900 ms
		// later the ball must not yet count as stopped.
		b.startThrusting();
		b.isThrusting=false;
		run(b, 900);
		assertFalse(b.isStopped);
		// A second shot before the first window ends must restart it: 900 ms later the ball is
		// still moving, and only 200 ms more, 1100 ms after that shot, make it stopped.
		b.startThrusting();
		b.isThrusting=false;
		run(b, 900);
		assertFalse(b.isStopped);
		run(b, 200);
		assertTrue(b.isStopped);
	}

	@Test
	public void aPointLeavingAWallItOverlapsKeepsGoingAndTakesNoDamage()
	{
		ArrayList<java.awt.geom.Point2D.Double> ground=new ArrayList<java.awt.geom.Point2D.Double>();
		for (int[] p : new int[][] {{-50, -10}, {50, -10}, {50, 0}, {-50, 0}, {-50, -10}})
			ground.add(new java.awt.geom.Point2D.Double(p[0], p[1]));
		GameWorld w=new GameWorld(GameWorld.GAME_SPEEDRUN);
		GameShape shape=new GameShape(ground);
		// The wall belongs to polygon 0, and the world's curve list is the very same list object
		// as its polygons.
		shape.relatedToPolygon=0;
		w.polygons=new ArrayList<GameShape>(java.util.Arrays.asList(shape));
		w.curves=w.polygons;
		GameBody b=ballAtRest(0);
		b.world=w;
		GameSimplePoint p=b.points.get(0);
		// The point starts 0.5 above the top edge y=0 of the ground block and moves up at 0.1. The
		// test expects its velocity unchanged after a step of 1, and heartStatus to be exactly
		// 0.99.
		p.position.setLocation(0, 0.5);
		p.positionBalanced.setLocation(p.position);
		p.velocity.setLocation(0, 0.1);
		p.update(1, w.curves);
		assertEquals(0.1, p.velocity.y, 1e-9);
		assertEquals(0.99, b.heartStatus, 0);
	}

	@Test
	public void gravityIsOffWhileThrusting()
	{
		GameBody b=ballAtRest(GameWorld.GRAVITY_ACCELERATION);
		b.startThrusting();
		b.update(10, NO_CURVES);
		// One update while thrusting must set the body's gravity to zero, and one update after the
		// flag clears must bring back the value given to the constructor.
		assertEquals(0.0, b.gravityAcceleration, 0);
		b.isThrusting=false;
		b.update(10, NO_CURVES);
		assertEquals(GameWorld.GRAVITY_ACCELERATION, b.gravityAcceleration, 0);
	}
}
