/*
 * Holds a level's state: it loads a binary level file into wall polygons, open wall curves, a
 * finish point, level bounds and a ball body, then advances the ball each step and records an
 * outcome message. loadFromFile must succeed before update is called, since update uses the ball,
 * curves, endPoint and levelBounds it creates. The game type flag picks the ball's damage constant
 * and, inside GameBody, whether golf rules apply.
 */
package game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

//game related part
public class GameWorld
{
	public static final int NUM_BALL_POINTS=15;//make sure it divides 360
    public static final double GRAVITY_ACCELERATION=-0.00015;
    public static final double MOVEMENT_ACCELERATION=0.00021f;
    public static final double TRANSLATION_DAMPING=0.0005;
    public static final double VELOCITY_DAMPING=0.015;
    public static final double ELASTICITY=0.3;
    public static final double GROUND_FRICTION=0.95;
    public static final double ENDPOINT_RAY=10.0;
    public static final double HEART_DAMAGE_FACTOR_GOLF=0.03;//multiplied with the speed of the ball when hitting stuff
    public static final double HEART_DAMAGE_FACTOR_SPEEDRUN=0.03;
    
    /**
     * The game type is a boolean in which golf is false, so createBall tests !gameType to pick
     * golf.
     */
    public static final boolean GAME_GOLF=false;
    public static final boolean GAME_SPEEDRUN=true;

    public GameBody ball;
    public java.awt.geom.Rectangle2D.Double levelBounds;
    public ArrayList<GameShape> polygons,curves;
    
    public java.awt.geom.Point2D.Double endPoint;
    public boolean gameType=GameWorld.GAME_GOLF;
    public double timeElapsed=0;
    public String finished="";//outcome message, empty while the game is running
    
    public String levelFilename;

    public GameWorld(boolean g)
    {
    	gameType=g;
    }
    private void createBall(java.awt.geom.Point2D.Double pos,double ray)
    {
    	java.util.ArrayList<java.awt.geom.Point2D.Double> ballPoints;
    	ballPoints=new java.util.ArrayList<java.awt.geom.Point2D.Double>();
        // With 15 points the loop makes angles 0, 24, ..., 336, which is the same order in which
        // GameBody.calculateCenterPoint assigns balanced slots.
        for (double i=0;i<360;i+=360/GameWorld.NUM_BALL_POINTS)
        {
            ballPoints.add(new java.awt.geom.Point2D.Double(pos.x+ray*Math.cos(Math.toRadians(i)),
                    pos.y+ray*Math.sin(Math.toRadians(i))));
        }
        if (!gameType)ball=new GameBody(this,ballPoints,ray,GameWorld.GRAVITY_ACCELERATION,GameWorld.TRANSLATION_DAMPING,GameWorld.VELOCITY_DAMPING,GameWorld.ELASTICITY,GameWorld.GROUND_FRICTION,GameWorld.HEART_DAMAGE_FACTOR_GOLF);
        else ball=new GameBody(this,ballPoints,ray,GameWorld.GRAVITY_ACCELERATION,GameWorld.TRANSLATION_DAMPING,GameWorld.VELOCITY_DAMPING,GameWorld.ELASTICITY,GameWorld.GROUND_FRICTION,GameWorld.HEART_DAMAGE_FACTOR_SPEEDRUN);
    }
    
    /**
     * Reads big-endian values through DataInputStream: ball x and y and end x and y as shorts,
     * level width and height as ints, then a polygon count. Each polygon has a curve count, each
     * curve a point count followed by x,y short pairs, and then an index count followed by that
     * many shorts. Coordinate shorts and the ball radius ENDPOINT_RAY are multiplied by
     * scaleFactor; width and height are not. Returns false if the file can't be opened or ends
     * early, which can leave ball, polygons and curves partly built.
     */
    public boolean loadFromFile(String fileName,double scaleFactor)
    {
        try
        {
            java.io.DataInputStream data=
                    new java.io.DataInputStream(new java.io.FileInputStream(fileName));
            int numPolygons,numCurves,curveNumPoints,numIndices;
            ball=null;
            try
            {
            	//create ball
            	createBall(new java.awt.geom.Point2D.Double(scaleFactor*data.readShort(),scaleFactor*data.readShort()),scaleFactor*GameWorld.ENDPOINT_RAY);
            	//create end point
            	endPoint=new java.awt.geom.Point2D.Double(scaleFactor*data.readShort(),scaleFactor*data.readShort());
            	//create level bounds
            	levelBounds=new java.awt.geom.Rectangle2D.Double();
            	levelBounds.width=data.readInt();
            	levelBounds.height=data.readInt();
            	// The bounds are centered on the origin; for example, width 800 gives x from -400
            	// to 400.
            	levelBounds.x=-levelBounds.width/2.0f;
            	levelBounds.y=-levelBounds.height/2.0f;
                numPolygons=data.readShort();
                polygons=new ArrayList<GameShape>();
                this.curves=new ArrayList<GameShape>();
                double x,y;
                for (int i=0;i<numPolygons;i++)
                {
                	//plot ligns and create modifiable polygons points
                    numCurves=data.readShort();
                    ArrayList<GameShape> curvesOfThisPolygon=new ArrayList<GameShape>();
                    for (int k=0;k<numCurves;k++)
                    {
                        curveNumPoints=data.readShort();
                        java.util.ArrayList<java.awt.geom.Point2D.Double> points=
                                new java.util.ArrayList<java.awt.geom.Point2D.Double>();
                        for (int j=0;j<curveNumPoints;j++)
                        {
                            x=scaleFactor*data.readShort();
                            y=scaleFactor*data.readShort();
                            points.add(new java.awt.geom.Point2D.Double(x,y));
                        }
                        curvesOfThisPolygon.add(new GameShape(points));
                        // Each curve records its polygon's index, which GameSimplePoint uses to
                        // look up world.polygons on contact.
                        curvesOfThisPolygon.get(k).relatedToPolygon=i;
                    }
                    //all points of this polygon are read, create polygon
                    //first, create a polygon of this
                    polygons.add(this.createPolygonFromCurves(curvesOfThisPolygon));
                    //fix connection between two curves
                    for (int k=0;k<numCurves;k++)
                    {
                    	// A curve whose first point differs from the previous curve's last point
                    	// gets a copy of that last point. The copies go into the curve lists only,
                    	// so the polygon built above keeps the points as read. Each polygon needs
                    	// at least one curve, since the wrap step below reads curve 0.
                    	if (k>0) if (!(curvesOfThisPolygon.get(k).points.get(0).equals(
                                curvesOfThisPolygon.get(k-1).points.get(curvesOfThisPolygon.get(k-1).points.size()-1))))
                    		curvesOfThisPolygon.get(k).points.set(0, (java.awt.geom.Point2D.Double) curvesOfThisPolygon.get(k-1).points.get(curvesOfThisPolygon.get(k-1).points.size()-1).clone());
                    }
                    //and also the last to the first
                    curvesOfThisPolygon.get(0).points.set(0, (java.awt.geom.Point2D.Double) curvesOfThisPolygon.get(curvesOfThisPolygon.size()-1).points.get(curvesOfThisPolygon.get(curvesOfThisPolygon.size()-1).points.size()-1).clone());
                    //all curves are set
                    //collect the curves of this polygon
                    this.curves.addAll(curvesOfThisPolygon);
                    
                    //then, read the end points that will build the triangles the final polygons
                    numIndices=data.readShort();
                    polygons.get(i).indices=new ArrayList<Integer>();
                    for (int j=0;j<numIndices;j++)
                    {
                    	polygons.get(i).indices.add((int) data.readShort());
                    }
                }
                data.close();
            } catch (IOException e)
            {
                e.printStackTrace();
                data.close();
                return false;
            }

        } catch (IOException e)
        {
            System.err.println(e.getMessage());
            return false;
        }
        return true;
    }

    public void update(double dt)
    {
        ball.update(dt,curves);
        
        // The end radius is ENDPOINT_RAY scaled like the ball's, which was made from it.
        if (GameMath.circlesCollide(ball.center, ball.ray, endPoint, ball.ray)) finished="You made it.";
        
        // Later checks overwrite an earlier message in the same step, so a broken heart wins over
        // leaving the bounds, which wins over reaching the end.
        if (!GameMath.pointInsideRectangle(ball.center, levelBounds)) finished="You ran out of level bounds!";
        
        // update keeps moving the ball and adding time after a message is set; only the message
        // changes.
        if (ball.heartStatus<0.005) finished="You broke your heart!";
        
        timeElapsed+=dt;
    }
    
    
    /**
     * Joins the curves' points in order into one polygon whose last point wraps to the first;
     * these are the same objects as in the curves, not copies, and a joint stored in two curves
     * appears twice.
     */
    private GameShape createPolygonFromCurves(ArrayList<GameShape> curves)
    {
    	Stack<java.awt.geom.Point2D.Double> polygonPoints=new Stack<java.awt.geom.Point2D.Double>();
        
        for (GameShape c : curves)
        {
        	for (java.awt.geom.Point2D.Double p : c.points)
            {
            		polygonPoints.add(p);
            }
        }
        
        return new GameShape(new ArrayList<java.awt.geom.Point2D.Double>(polygonPoints));
    }

}
