/*
 * Builds a chain of rigid segments between two pixel points: each segment is a body with an edge
 * fixture, joined to its neighbour by a revolute joint at their overlap. There are always eight
 * segments. relinkStart pins the first segment to another body, moveTo lays all segments out along
 * a new line without changing joints, and setEnabled toggles every body's active state. Slot 0 of
 * joints holds the start link made by relinkStart, slots 1 to 7 link body i-1 to body i, and the
 * last slot stays null.
 */
package com.brarotra.framework.physics;

import com.talravo.Body;
import com.talravo.Joint;
import com.talravo.RevoluteJoint;
import com.talravo.RevoluteJointDef;
import com.talravo.Vec2;
import com.brarotra.framework.geometry.Vector2;

public final class Rope 
{
    private RevoluteJointDef jointDef;
    private RevoluteJoint[] joints;
    private Body[] bodies;
    private int[] bodyIds;
    private float totalLength;
    private float width;
    private int segmentCount;
    private boolean enabled;
    
    public Rope(Vector2 start, Vector2 target, float ropeLength, float ropeWidth, int segments, float friction, float restitution, float density)
    {
		this.jointDef = new RevoluteJointDef();
    	this.totalLength = ropeLength;
    	this.width = ropeWidth;
    	int helperSegments = 8;
    	this.segmentCount = helperSegments;
    	Vector2 dir = Vector2.subtract(target, start);
    	float dist = dir.normalize();
    	float angle = dir.angle();
    	// Each segment is totalLength long, and consecutive centres are (dist - L)/7 apart, so the
    	// first segment starts at start and the last ends at target. For example, L = 10 and dist
    	// = 50 give elementLength 30/7 ≈ 4.29 and centres from 5 to 45. When dist exceeds 8·L,
    	// elementLength is negative and gaps open between segments.
    	float adjustedLength = totalLength * helperSegments - dist;
    	float elementLength = adjustedLength / (segmentCount - 1);
    	
    	joints = new RevoluteJoint[helperSegments + 1];
        bodies = new Body[helperSegments];
        Body lastBody = null;
        for (int i = 0; i < helperSegments; i++)
    	{
    		float x0 = start.x + (totalLength * 0.5f + (totalLength - elementLength) * i) * dir.x;
    		float y0 = start.y + (totalLength * 0.5f + (totalLength - elementLength) * i) * dir.y;
    		Body body = PhysicsBody.createBody(x0, y0, angle);
    		PhysicsWorld.instance.createEdgeFixture(body, totalLength, ropeWidth, 0, 0, angle, friction, 0, 0);
    		
    		if (lastBody != null)
    		{
    			// length0 is half the centre spacing, so the anchor sits midway between the two
    			// segment centres.
    			float length0 = 0.5f * (totalLength - elementLength);
    			Vector2 anchor = new Vector2(x0 - length0 * dir.x, y0 - length0 * dir.y);
    			joints[i] = createJoint(lastBody, body, anchor);
    		}
    		bodies[i] = body;
    		lastBody = body;
    	}
        
        bodyIds = new int[bodies.length];
        for (int i = 0; i < bodyIds.length; i++)
        {
        	bodyIds[i] = Body.getCPtr(bodies[i]);
        }
        
        enabled = true;
    }

	/**
	 * The limit is disabled so segments rotate freely. The anchor is converted from pixels to
	 * meters. jointDef is shared by every call.
	 */
	private RevoluteJoint createJoint(Body body1, Body body2, Vector2 anchor) 
	{
		jointDef.setEnableLimit(false);
        Vec2 anchorVector = new Vec2();
        PhysicsBody.toPhysicsVector(anchor, anchorVector);
		jointDef.initialize(body1, body2, anchorVector);
		return new RevoluteJoint(Joint.getCPtr(PhysicsWorld.instance.getWorld().createJoint(jointDef)), false);
	}
    
    public final void relinkStart(Body startBody, Vector2 startPosition)
    {
    	// The new link is created before the old one is destroyed; startPosition is in pixels.
    	RevoluteJoint startJoint = createJoint(startBody, bodies[0], startPosition);
    	if (joints[0] != null)
    	{
    		PhysicsBody.removeJoint(joints[0]);
    	}
    	joints[0] = startJoint;
    }
    
    public final void setEnabled(boolean flag)
    {
    	boolean changed = true;
    	// Bodies are only touched when the state actually changes.
    	if (enabled != flag)
    	{
    		for (Body body : bodies)
    		{
    			body.setActive(flag);
    		}
    	}
    	else
    	{
    		changed = false;
    	}
    	
    	if (changed)
    	{
    		enabled = flag;
    	}
    }
 
    /**
     * Uses the same layout formula as the constructor and places each body directly. Joints and
     * velocities are left as they are.
     */
    public final void moveTo(Vector2 start, Vector2 end)
    {
    	Vector2 dir = Vector2.subtract(end, start);
		float dist = dir.normalize();
		float angle = dir.angle();
		float elementLength = (totalLength * segmentCount - dist) / (segmentCount - 1);
		for (int i = 0; i < segmentCount; i++)
		{
			float x0 = start.x + (totalLength * 0.5f + (totalLength - elementLength) * i) * dir.x;
    		float y0 = start.y + (totalLength * 0.5f + (totalLength - elementLength) * i) * dir.y;
			PhysicsBody.setBodyPosition(bodies[i], x0, y0);		
			PhysicsBody.setBodyRotation(bodies[i], angle);
		}
    }
    
    public final Body[] getBodies() 
    {
        return bodies;
    }
    
    public final Joint[] getJoints()
    {
    	return joints;
    }

	/**
	 * Needs at least one body; the constructor always creates eight.
	 */
	public final float getTotalMass() 
	{
		// Multiplies the body count by bodies[0].getMass(); this is not the ropeLength given to the
		// constructor.
		return bodies.length * bodies[0].getMass();
	}
}
