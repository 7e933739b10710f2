/*
 * Pulls a body toward a pixel point with the physics engine's mouse joint, whose other end is
 * PhysicsWorld's shared ground body. Each instance holds at most one joint: attach releases the
 * previous joint before creating a new one, and release destroys it through
 * PhysicsBody.removeJoint.
 */
package com.brarotra.framework.physics;

import com.talravo.Body;
import com.talravo.Joint;
import com.talravo.MouseJoint;
import com.talravo.MouseJointDef;
import com.talravo.Vec2;

public final class MouseDrag 
{
    protected Body targetBody;
    protected MouseJoint joint;
    /**
     * One definition is reused for every attach and reconfigured each time.
     */
    private MouseJointDef jointDef;

    public MouseDrag()
    {
        jointDef = new MouseJointDef();
    }

    public final void release()
    {
        if (joint != null)
        {
        	PhysicsBody.removeJoint(joint);
            joint = null;
        }
    }

    public final void attach(Body body, float x, float y, float maxForce, float frequency, float damping)
    {
        release();

        targetBody = body;
        jointDef.setBodyA(PhysicsWorld.instance.getGroundBody());
        jointDef.setBodyB(body);
        jointDef.setMaxForce(maxForce);
        jointDef.setFrequencyHz(frequency);
        jointDef.setDampingRatio(damping);
        // The target is given in pixels and converted to meters like every other position.
        Vec2 target = new Vec2(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
        jointDef.setTarget(target);

        joint = new MouseJoint(Joint.getCPtr(PhysicsWorld.instance.getWorld().createJoint(jointDef)), false);
    }
}
