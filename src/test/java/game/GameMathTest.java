/*
 * Checks GameMath geometry helpers against values worked out by hand: projecting a point onto a
 * segment with clamping, the contact time of two moving circles, and the signed area, centroid and
 * inside test of a polygon. The helpers p and square build the inputs, and Point2D.Double equality
 * lets the point results be asserted exactly.
 */
package game;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GameMathTest
{
	private static java.awt.geom.Point2D.Double p(double x, double y)
	{
		return new java.awt.geom.Point2D.Double(x, y);
	}

	/**
	 * The square (0,0)-(10,10), counter-clockwise.
	 */
	private static ArrayList<java.awt.geom.Point2D.Double> square()
	{
		return new ArrayList<java.awt.geom.Point2D.Double>(Arrays.asList(p(0, 0), p(10, 0), p(10, 10), p(0, 10)));
	}

	@Test
	public void closestPointOnSegmentIsClampedToItsEnds()
	{
		// The point (3,5) projects straight down to (3,0), while (-4,2) and (14,-2) fall beyond
		// the segment's ends and clamp to (0,0) and (10,0).
		assertEquals(p(3, 0), GameMath.closestPointOnLine(p(3, 5), p(0, 0), p(10, 0)));
		assertEquals(p(0, 0), GameMath.closestPointOnLine(p(-4, 2), p(0, 0), p(10, 0)));
		assertEquals(p(10, 0), GameMath.closestPointOnLine(p(14, -2), p(0, 0), p(10, 0)));
	}

	@Test
	public void circleContactTimeForOverlappingMeetingAndSeparatingCircles()
	{
		java.awt.geom.Point2D.Double normal=new java.awt.geom.Point2D.Double();
		java.awt.geom.Point2D.Double still=p(0, 0);
		// Centres 1.5 apart with radii 1 and 1 already overlap, so the contact time is 0.
		assertEquals(0.0, GameMath.findCollisionBetweenCircles(p(0, 0), still, 1, p(1.5, 0), still, 1, 10, normal), 0);
		// 5 apart, radii 1 and 0, closing at 2 per unit of time: contact at 2.
		assertEquals(2.0, GameMath.findCollisionBetweenCircles(p(0, 0), p(2, 0), 1, p(5, 0), still, 0, 10, normal), 1e-9);
		// The normal is written into the point passed in, and here it points from the first circle
		// toward the second.
		assertEquals(p(1, 0), normal);
		// With a limit of 1, below the contact time of 2, or with the first circle moving away,
		// the result is the no-contact value -99.9.
		assertEquals(-99.9, GameMath.findCollisionBetweenCircles(p(0, 0), p(2, 0), 1, p(5, 0), still, 0, 1, normal), 1e-5);
		assertEquals(-99.9, GameMath.findCollisionBetweenCircles(p(0, 0), p(-2, 0), 1, p(5, 0), still, 0, 10, normal), 1e-5);
	}

	@Test
	public void polygonAreaSignCentroidAndInside()
	{
		ArrayList<java.awt.geom.Point2D.Double> square=square();
		// Counter-clockwise order gives +100 for the 10 by 10 square; reversing the order below
		// flips the sign but leaves the centroid at (5,5).
		assertEquals(100.0, GameMath.polygonAreaSigned(square), 1e-9);
		assertEquals(p(5, 5), GameMath.polygonCentroid(square));
		assertTrue(GameMath.pointInsidePolygon(p(5, 5), square));
		assertFalse(GameMath.pointInsidePolygon(p(15, 5), square));
		// The point (5,-1) lies just below the bottom edge, so it must test as outside.
		assertFalse(GameMath.pointInsidePolygon(p(5, -1), square));

		java.util.Collections.reverse(square);
		assertEquals(-100.0, GameMath.polygonAreaSigned(square), 1e-9);
		assertEquals(p(5, 5), GameMath.polygonCentroid(square));
	}
}
