package com.brarotra.framework.physics;

import com.talravo.a;
import com.talravo.f;
import com.talravo.h;
import com.talravo.i;
import com.talravo.o;

/**
 * Pulls a body toward a target point through a joint anchored on the ground body. At most one
 * joint is held at a time.
 */
public final class MouseDrag 
{
    protected a targetBody;
    protected h joint;
    private i jointDef;

    public MouseDrag()
    {
        jointDef = new i();
    }

    public final void release()
    {
        if (joint != null)
        {
        	PhysicsBody.removeJoint(joint);
            joint = null;
        }
    }

    public final void attach(a body, float x, float y, float maxForce, float frequency, float damping)
    {
        // The old joint is removed first, so attaching again never leaves two joints.
        release();

        targetBody = body;
        jointDef.a(PhysicsWorld.instance.getGroundBody());
        jointDef.b(body);
        jointDef.a(maxForce);
        jointDef.b(4.0f);
        jointDef.c(0.5f);
        // The target is given in pixels and converted to meters.
        o target = new o(PhysicsWorld.toMeters(x), PhysicsWorld.toMeters(y));
        jointDef.a(target);

        joint = new h(f.a(PhysicsWorld.instance.getWorld().a(jointDef)), false);
    }
}
