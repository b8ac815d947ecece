/*
 * Moves one mass point of a GameBody each step. It sums a spring pull toward the point's balanced
 * slot, damping of its velocity relative to the body center, and gravity. It then finds the
 * nearest point on any nearby wall curve and bounces off it when a circle of radius 1 around the
 * point reaches it within dt. If the point ended up inside the wall's polygon, it is stepped back
 * out before integration. Collision state is reset at the start of each update, except the last
 * polygon touched.
 */
package game;

import java.util.ArrayList;

public class GameSimplePoint
{
	public java.awt.geom.Point2D.Double position,positionOld,positionBalanced,
    velocity,acceleration,accelerationOld,collisionNormal;
	public GameBody body;
	private java.awt.geom.Point2D.Double closestPoint;//for unique polygon collisions
	private double collisionTime=-99.9;
	private GameShape collisionPolygon=null;
	
	private double ray=1;
	/**
	 * Counts the first ten updates, during which velocity damping is left out of the force sum.
	 */
	private int preventStartBounch=0;

    public GameSimplePoint()
    {

    }
    public GameSimplePoint(java.awt.geom.Point2D.Double p,GameBody b)
    {
    	// position keeps the caller's object, which the body also lists in points_, so moving it
    	// moves the body's polygon.
    	position=p;
        positionOld=(java.awt.geom.Point2D.Double) p.clone();
        positionBalanced=(java.awt.geom.Point2D.Double) p.clone();
        velocity=new java.awt.geom.Point2D.Double();
        acceleration=new java.awt.geom.Point2D.Double();
        accelerationOld=new java.awt.geom.Point2D.Double();
        body=b;
        closestPoint=new java.awt.geom.Point2D.Double(-999999,-999999);
        collisionNormal=new java.awt.geom.Point2D.Double();
    }

    public void update(double dt,ArrayList<GameShape> curves)
    {
        //accumulate forces
        java.awt.geom.Point2D.Double translation=new java.awt.geom.Point2D.Double(positionBalanced.x-position.x,positionBalanced.y-position.y);
        // centerVelocity is still the previous step's value, since the body recomputes it only
        // after all points have updated.
        java.awt.geom.Point2D.Double relativeVel=new java.awt.geom.Point2D.Double(velocity.x-body.centerVelocity.x,velocity.y-body.centerVelocity.y);

        // Reset far away so that any segment point found below is closer; if no wall is near, the
        // collision test sees a distance far beyond the radius and reports none.
        closestPoint.setLocation(-999999,-9999999);
        collisionTime=-99.9;
        if (preventStartBounch>=10)
        {
        	acceleration.x+=body.translationDamping*translation.x-body.velocityDamping*relativeVel.x;
            acceleration.y+=body.translationDamping*translation.y-body.velocityDamping*relativeVel.y+body.gravityAcceleration;
        } else
        {
        	acceleration.x+=body.translationDamping*translation.x;
            acceleration.y+=body.translationDamping*translation.y+body.gravityAcceleration;
        	preventStartBounch++;
        }
        //determine if colliding with any polygon walls
        this.getClosestPointOfAllPolygons(curves,dt);
        //resolve collision
        if (this.collideWithClosestWallPoint(dt)) this.resolveCollisionWithWall(dt);
        
        //if position is inside polygon, move it to a safe place (fix some bugs)
        if (collisionPolygon!=null)
        {
        	if (GameMath.pointInsidePolygon(position, collisionPolygon.points))		
        	{
        		java.awt.geom.Point2D.Double n=new java.awt.geom.Point2D.Double(positionOld.x-position.x,positionOld.y-position.y);
        		position.x+=1.1*n.x;
        		position.y+=1.1*n.y;
        	} else
        	{
        		positionOld.setLocation(position);
        	}
        	
        }
        
        this.integrate(dt);
    }

    private void integrate(double dt)
    {
        //first order integration
        position.x+=dt*velocity.x;
        position.y+=dt*velocity.y;
        velocity.x+=dt*acceleration.x;
        velocity.y+=dt*acceleration.y;
        acceleration.setLocation(0,0);
    }
    
    private void getClosestPointOfAllPolygons(ArrayList<GameShape> curves,double dt)
    {
    	for (GameShape c : curves)
		{
			//check if we are in distance
    		double sX=ray+Math.abs(velocity.x*dt);
    		// The polygon's bounds are widened per axis by the radius plus the distance moved this
    		// step, so any wall the point could reach now gets tested.
    		double sY=ray+Math.abs(velocity.y*dt);
			java.awt.geom.Rectangle2D.Double r=new java.awt.geom.Rectangle2D.Double(c.bounds.x-sX,c.bounds.y-sY,
					c.bounds.width+2*sX,
					c.bounds.height+2*sY);
			if (!GameMath.pointInsideRectangle(position, r)) continue;//not in distance to the polygon, check next polygon
			
			// Curves are open, so only segments between consecutive points are tested, with no
			// closing edge.
			for (int p=0;p<c.points.size()-1;p++)
			{
				java.awt.geom.Point2D.Double collisionPoint=
					GameMath.closestPointOnLine(position, c.points.get(p), c.points.get(p+1));
				if (collisionPoint.distanceSq(position)<closestPoint.distanceSq(position))
				{
					closestPoint.setLocation(collisionPoint);
					// relatedToPolygon must be a valid index into world.polygons; collisionPolygon
					// is not cleared between updates, so it keeps the last polygon found.
					collisionPolygon=body.world.polygons.get(c.relatedToPolygon);
				}
			}
		}
    }
    
    private boolean collideWithClosestWallPoint(double dt)
    {
    	// The wall point is treated as a still circle of radius 0; the result is 0 when already
    	// overlapping, a time within dt when approaching, and negative otherwise.
    	collisionTime=GameMath.findCollisionBetweenCircles(position, velocity, ray, closestPoint,
    			new java.awt.geom.Point2D.Double(), 0, dt,collisionNormal);
    	
    	if (collisionTime>=0) return true;
    	return false;
    }
    
    private void resolveCollisionWithWall(double dt)
    {
    	//separate objects
    	double dist=closestPoint.distance(position);
    	double inside=dist-ray;
    	if (inside<0)
    	{
    		// collisionNormal points from the point toward the wall, so a negative overlap moves
    		// the point away; for example, dist 0.4 with ray 1 shifts it 0.6 back.
    		position.x+=(inside)*collisionNormal.x;
    		position.y+=(inside)*collisionNormal.y;
    	}
    	
    	//apply impulse
    	double normalSpeed=-0.00001f+
    			velocity.x*collisionNormal.x+velocity.y*collisionNormal.y;
    	// A point already moving away from the wall keeps its velocity and takes no damage.
    	if (normalSpeed<0) normalSpeed=0;
    	// With elasticity 0.3, a normal speed of 1 toward the wall becomes 0.3 away from it.
    	velocity.x-=(1+body.elasticity)*collisionNormal.x*normalSpeed;
    	velocity.y-=(1+body.elasticity)*collisionNormal.y*normalSpeed;
    	
    	// With factor 0.03, a normal speed of 0.5 costs 0.015 of heartStatus, which starts at
    	// 0.99; the world ends the game below 0.005.
    	if (!(body.isStopped)) body.heartStatus-=body.heartDamageFactor*Math.abs(normalSpeed);
    	if (body.isBraking)
    	{
    		for (GameSimplePoint s : body.points)
        	{
        		// Math.signum gives 0 for a still axis, so friction never pushes a resting point;
        		// every colliding point adds this to all points again.
        		s.acceleration.x-=0.001*Math.signum(s.velocity.x)*body.groundFriction;
        		s.acceleration.y-=0.001*Math.signum(s.velocity.y)*body.groundFriction;
        	}
    	}
    }
    
}
