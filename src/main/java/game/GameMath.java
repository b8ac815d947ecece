package game;

import java.util.ArrayList;

//this is a collection of mathematical operations
public class GameMath
{
	
	/**
	 * Projects p onto segment ab, clamped to the endpoints, and always returns a new object. For
	 * example, a=(0,0), b=(10,0), p=(3,5) gives A=30 and B=70, so the result is a plus 30/100 of
	 * ab, which is (3,0).
	 */
	public static java.awt.geom.Point2D.Double closestPointOnLine(java.awt.geom.Point2D.Double p, java.awt.geom.Point2D.Double a, java.awt.geom.Point2D.Double b)
	{
		double paX=p.x-a.x, paY=p.y-a.y, baX=b.x-a.x, baY=b.y-a.y;
		
		double A=paX*baX+paY*baY;
		if (A<=0) return (java.awt.geom.Point2D.Double) a.clone();
		
		double pbX=p.x-b.x,pbY=p.y-b.y;
		double B=-(pbX*baX+pbY*baY);
		if (B<=0) return (java.awt.geom.Point2D.Double) b.clone();
		
		return new java.awt.geom.Point2D.Double(a.x+(b.x-a.x)*A/(A+B), a.y+(b.y-a.y)*A/(A+B));
		
	}
	
	public static GameSimplePoint closestGivenPointOnLine(java.awt.geom.Point2D.Double closestPoint,ArrayList<GameSimplePoint> points)
	{
		GameSimplePoint result=points.get(0);
		// Starts at a squared distance of 999, so points farther than about 31.6 are never chosen
		// and points.get(0) is returned. An empty list throws.
		double dsqr=999.0;
		for (GameSimplePoint p : points)
		{
			if (p.position.distanceSq(closestPoint)<dsqr)
			{
				dsqr=p.position.distanceSq(closestPoint);
				result=p;
			}
		}
		return result;
	}
	/**
	 * Returns 0 if the circles already overlap, a contact time in (0, dt] if they meet this step,
	 * and -99.9 otherwise. Always writes the unit normal from p1 to p2. Coincident centers give a
	 * NaN normal.
	 */
	public static double findCollisionBetweenCircles(java.awt.geom.Point2D.Double p1, java.awt.geom.Point2D.Double v1, double r1
			, java.awt.geom.Point2D.Double p2, java.awt.geom.Point2D.Double v2, double r2, double dt,java.awt.geom.Point2D.Double normal)
	{
		double dvX, dvY;
		double dpX, dpY;
		double r;
		double dvDOTdp, dp_;
		double dpDOTdp;
		double distance;

		//Determine overlap of bounding circles.  If no overlap,
		//collision will not occur.

		dvX = v2.x - v1.x;
		dvY = v2.y - v1.y;

		dpX = p2.x - p1.x;
		dpY = p2.y - p1.y;

		r = r1 + r2;

		dpDOTdp = dpX*dpX + dpY*dpY;

		distance=Math.sqrt(dpDOTdp);
		
		normal.x=dpX/distance;
		normal.y=dpY/distance;
		
		if (dpDOTdp - r*r < 0.0)
		{
			//If objects are overlapping before even moving, return zero
			//for the collision time.

			return 0.0f;
		}

		//If object are not already overlapping, calculate the time
		//of collision between the two.

		dvDOTdp = normal.x*dvX + normal.y*dvY;

		dp_=distance;

		// Gap divided by closing speed along the normal. For example, a distance of 5 with r=1 and
		// dv·n=-2 gives (1-5)/-2 = 2.
		double t = (r-dp_)/dvDOTdp;
		
		// A positive relative speed along the normal means separation, so there is no contact.
		if (dvDOTdp > 0.0) return -99.9f;
		
		if (t > 0.0 && t <= dt ) return t;
		
		return -99.9f;
	}
	public static boolean circlesCollide(java.awt.geom.Point2D.Double p1,double r1,
			java.awt.geom.Point2D.Double p2,double r2)
	{
		double r=r1+r2;
		double dpX=p2.x-p1.x;
		double dpY=p2.y-p1.y;
		double dpDOTdp=dpX*dpX+dpY*dpY;
		if (dpDOTdp-r*r<0.0)
		{
			return true;
		}
		return false;
	}
	
	public static boolean pointInsideRectangle(java.awt.geom.Point2D.Double p,java.awt.geom.Rectangle2D.Double r)
	{
		if (p.x>=r.getMinX() && p.x<=r.getMaxX() && p.y>=r.getMinY() && p.y<=r.getMaxY()) return true;
		return false;
	}
	
	public static java.awt.geom.Point2D.Double reflectVector(java.awt.geom.Point2D.Double v,java.awt.geom.Point2D.Double n)
	{
		//v = input vector
		//n = unit normal to reflection surface
		//returns reflected vector v-2n(n.v), where (n.v) is the dot product
		double temp=2*(v.x*n.x+v.y*n.y);
		return new java.awt.geom.Point2D.Double(v.x-n.x*temp,v.y-n.y*temp);
	}
	public static double polygonAreaSigned(ArrayList<java.awt.geom.Point2D.Double> points)
	{
		double A = 0.0f;
		//Since the actual area is the absolute value of "A" (see below),
		//areas are generally given as absolute values.
		int n=points.size();
		// p trails q, wrapping from the last point to the first (shoelace formula). The sign
		// follows the winding order.
		for (int p = n - 1, q = 0; q < n; p = q++)
		{
			A += points.get(p).x * points.get(q).y - points.get(q).x * points.get(p).y;
		}
		return A * 0.5f;
	}
	public static double polygonArea(ArrayList<java.awt.geom.Point2D.Double> points)
	{
		return Math.abs(polygonAreaSigned(points));
	}
	public static java.awt.geom.Point2D.Double polygonCentroid(ArrayList<java.awt.geom.Point2D.Double> points)
	{
		double cx = 0;
		double cy = 0;
		double temp;
		int n=points.size();
		for (int p = n - 1, q = 0; q < n; p = q++)
		{
			temp = points.get(p).y * points.get(q).x - points.get(p).x * points.get(q).y;
			cx -= (points.get(p).x + points.get(q).x) * temp;
			cy -= (points.get(p).y + points.get(q).y) * temp;
		}
		// A zero-area polygon gives infinite or NaN coordinates.
		double area=6*polygonAreaSigned(points);
		cx /= area; cy /= area;
		return new java.awt.geom.Point2D.Double(cx,cy);
	}
	
	public static boolean pointInsidePolygon(java.awt.geom.Point2D.Double p,ArrayList<java.awt.geom.Point2D.Double> points)
	{
		//even-odd ray crossing test
		int i, j, n=points.size();
		boolean c = false;
		j=n-1;
		for (i = 0; i < n; i++)
		{
			// The half-open y test counts a vertex on the ray only once and skips horizontal
			// edges, so the division below never divides by zero.
			if ( ((points.get(i).y<=p.y) && (p.y<points.get(j).y)) ||
				 ((points.get(j).y<=p.y) && (p.y<points.get(i).y)) )
				if (p.x < (points.get(j).x - points.get(i).x) * (p.y - points.get(i).y) / (points.get(j).y - points.get(i).y) + points.get(i).x)
					c = !c;
			j=i;
		}
		return c;
	}
	
}
