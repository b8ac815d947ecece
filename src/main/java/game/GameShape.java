/*
 * Holds an ordered point list, used either as one wall curve or as a whole polygon, together with
 * an axis-aligned bounding box found from its extreme coordinates.
 */
package game;

import java.util.ArrayList;

public class GameShape
{
	public ArrayList<java.awt.geom.Point2D.Double> points;
	
	public ArrayList<Integer> indices;//this is only for polygons
	
	public java.awt.geom.Rectangle2D.Double bounds;
	
	public int relatedToPolygon;
	
	public GameShape(ArrayList<java.awt.geom.Point2D.Double> p)
	{
		points=p;
		relatedToPolygon=-1;
		
		int minX=0,maxX=0,minY=0,maxY=0;
		for (java.awt.geom.Point2D.Double p2 : points)
		{
			if (p2.x<points.get(minX).x) minX=points.indexOf(p2);
			if (p2.x>points.get(maxX).x)	maxX=points.indexOf(p2);
			if (p2.y<points.get(minY).y) minY=points.indexOf(p2);
			if (p2.y>points.get(maxY).y)	maxY=points.indexOf(p2);
		}
		// The bounds are computed only here, so later edits to points leave them unchanged; an
		// empty list leaves bounds null.
		if (points.size()>0) bounds=new java.awt.geom.Rectangle2D.Double(points.get(minX).x,points.get(minY).y,
				points.get(maxX).x-points.get(minX).x,points.get(maxY).y-points.get(minY).y);
	}
	
	
}
