/*
 * Simulates a soft round body as a ring of GameSimplePoint masses, each pulled toward its own slot
 * on a circle around the body's center. Each update first moves every point against the world's
 * wall curves. It then takes the center from the polygon the points form, derives the center
 * velocity from the previous center, and lays out the circle slots around the new center for the
 * next step. In golf mode it also averages speed over fixed windows to mark the body stopped and
 * damp it, and turns gravity off while thrusting; speedrun mode returns before that part.
 */
package game;

import java.util.ArrayList;

public class GameBody
{
	/**
	 * Length of the speed-averaging window, in the same time units as dt; checkIfStopped divides
	 * by this fixed value rather than by the time actually elapsed.
	 */
	private static final double TIMEOFAVARAGEVELCOUNTER=1000;
    //Physics variables
    public java.awt.geom.Point2D.Double center,centerVelocity;
    public java.awt.geom.Point2D.Double centerOld;
    public double distanceTraveled=0.0;
    private double averageVelTimer=TIMEOFAVARAGEVELCOUNTER;
    public ArrayList<GameSimplePoint> points;
    /**
     * Holds the very Point2D objects that serve as each point's position, so the centroid and
     * inside tests always read current positions without copying.
     */
    public ArrayList<java.awt.geom.Point2D.Double>points_;
    public double ray;//has to be the distance between "center" and all of the points else bad
    public double gravityAcceleration,gravityAccelerationFirst,translationDamping,velocityDamping;
    public double elasticity,groundFriction,heartDamageFactor;

    public double heartStatus=0.99;
    public boolean isStopped=false;
    public boolean isThrusting=false;public boolean isBraking=false;
    public int numShots=0;

    public GameWorld world;

    public GameBody(GameWorld w,ArrayList<java.awt.geom.Point2D.Double> p,double r,double gr,double tranD,double velD,double elast,double gFrition,double heartDamF)
    {
    	// Golf rounds begin stopped, so update halves point velocities every step until
    	// startThrusting clears the flag.
    	if (w.gameType==GameWorld.GAME_GOLF) isStopped=true;
        points=new ArrayList<GameSimplePoint>();
        center				= new java.awt.geom.Point2D.Double();
        centerVelocity		= new java.awt.geom.Point2D.Double();
        centerOld			= new java.awt.geom.Point2D.Double();

        points_				= new ArrayList<java.awt.geom.Point2D.Double>();

        world=w;
        for (int i=0;i<p.size();i++)
        {
            points.add(new GameSimplePoint(p.get(i),this));
            points_.add(points.get(i).position);
        }
        ray 					= r;
        gravityAcceleration 	= gr;
        gravityAccelerationFirst= gr;
        translationDamping		= tranD;
        velocityDamping 		= velD;
        elasticity				= elast;
        groundFriction			= gFrition;
        heartDamageFactor=heartDamF;
    }

    public void integrate(double dt,ArrayList<GameShape> curves)
    {
        for (GameSimplePoint p : points) p.update(dt, curves);
    }

    public void update(double dt,ArrayList<GameShape> curves)
    {
        this.integrate(dt,curves);

        java.awt.geom.Point2D.Double newCenter=GameMath.polygonCentroid(points_);
        // The centroid is adopted only if it lies inside the point ring; otherwise center keeps
        // its previous value for this step.
        if (GameMath.pointInsidePolygon(newCenter, points_)) center.setLocation(newCenter);

        // centerOld still holds the previous update's center here, because calculateCenterPoint
        // overwrites it only afterwards.
        centerVelocity.setLocation((center.x-centerOld.x)/dt,(center.y-centerOld.y)/dt);

        if (averageVelTimer>=0.0) averageVelTimer-=dt;
        distanceTraveled+=dt*centerVelocity.distance(0,0);
        
        this.calculateCenterPoint();
        
        //golf stuff
        if (world.gameType==GameWorld.GAME_SPEEDRUN) return;
        // A body counts as stopped when it covered at most 0.02 per time unit on average over the
        // last window; once stopped, point velocities are halved each update.
        checkIfStopped(0.02f);
        if (isStopped)
        {
        	this.slowDown(0.5);
        }
        
        if (this.isThrusting)
        {
        	gravityAcceleration=0;
        } else
        {
        	gravityAcceleration=gravityAccelerationFirst;
        }
        
        
    }

    public void calculateCenterPoint()
    {
    	// The step 360/points.size() uses integer division, so the point count must divide 360;
    	// with 15 points the step is 24 degrees, and i/24 gives indices 0 to 14, matching the
    	// angles at which the ball points were created.
    	for (int i=0;i<360;i+=360/points.size())
    	{
    		points.get(i/(360/points.size())).positionBalanced.setLocation(center.x+ray*Math.cos(Math.toRadians(i)),
                    center.y+ray*Math.sin(Math.toRadians(i)));
    	}
    	centerOld.setLocation(center);
    }
    

    /**
     * Returns the first point, in list order, whose 1x1 box at its position meets the square of
     * half-width toleranceRay around p, or null if none does.
     */
    public GameSimplePoint pointAt(java.awt.geom.Point2D.Double p,double toleranceRay)
    {
        java.awt.geom.Rectangle2D.Double r=new java.awt.geom.Rectangle2D.Double(p.x-toleranceRay,p.y-toleranceRay,2*toleranceRay,2*toleranceRay);
        for (GameSimplePoint s : points)
        {
            if (r.intersects(new java.awt.geom.Rectangle2D.Double(s.position.x,s.position.y,1.0,1.0)))
            {
                return s;
            }
        }
        return null;
    }

    public void accelerateX(double amount)
    {
        for (GameSimplePoint s : points)
        {
            s.acceleration.x+=amount;
        }
    }
    public void accelerateY(double amount)
    {
        for (GameSimplePoint s : points) s.acceleration.y+=amount;
    }

    private void checkIfStopped(double epsilon)
    {
    	if (averageVelTimer<=0)
    	{
    		// Example: 15 units travelled in the 1000-long window gives 0.015, which is within an
    		// epsilon of 0.02 and marks the body stopped.
    		double averageSpeed=distanceTraveled/TIMEOFAVARAGEVELCOUNTER;
    		averageVelTimer=TIMEOFAVARAGEVELCOUNTER;
    		distanceTraveled=0;
    		
    		if (averageSpeed<=epsilon)
    		{
    			isStopped=true;
    		}
    	}
    }
    
    public void slowDown(double factor)
    {
    	for (GameSimplePoint s : points)
    	{
    		s.velocity.x*=factor;
    		s.velocity.y*=factor;
    	}
    }
    
    public void startThrusting()
    {
    	isStopped=false;
    	averageVelTimer=TIMEOFAVARAGEVELCOUNTER;
    	isThrusting=true;
    }
}
