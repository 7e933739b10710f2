package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsBody;
import com.brarotra.framework.physics.PivotJoint;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

/**
 * A saw bar that a ragdoll can grab. attach wakes a shared tracer body, pins it to the ground with
 * a shared PivotJoint at one end of the bar, and joins the ragdoll's attached part to it. While
 * attached, updateSelf copies the tracer's physics position and angle onto the sprite. After
 * detach, the sprite swings back to rest around the same end, and the angle decays toward zero.
 * reset must set size before position.
 */
public final class Saw extends PhysicsItem
{
	/**
	 * The tracer and the spin joint are static, so every Saw reuses them; attach repositions them
	 * each time.
	 */
	private static final PhysicsBody tracer = new PhysicsBody();
	private static final float RADIUS = GraphicsManager.toScreenX(0.04f);
	
	private static final PivotJoint spin;
	static
	{
		// Unlike Lightning's tracer, this one is not set static, so it can swing around the pivot.
		tracer.createBody(0, 0, 0, 0);
		PhysicsWorld.instance.createBoxFixture(tracer.getBody(), 8 * RADIUS, RADIUS, PhysicsSprite.density * 40, 0.1f, 0);
		tracer.setActive(false);
		tracer.setAwake(false);
		
		spin = new PivotJoint();
	}
	
	/**
	 * Sends the shared tracer back to the origin and puts it to sleep.
	 */
	public static void resetTracer()
	{
		tracer.setPosition(0, 0);
		tracer.setAwake(false);
	}
	
	private PhysicsSprite attachedPart;
	private float halfWidth, halfHeight;
	/**
	 * Kept after detach so the rest swing pivots around the same end that was pinned.
	 */
	private boolean facingRight;
	private Vector2 rightAnchor = new Vector2(), leftAnchor = new Vector2();
	private Sprite2D sprite;
	
	public Saw(int type)
	{
		super(type);
		
		sprite = new Sprite2D();
		sprite.setTexId(R.drawable.saw);
	}
	
	@Override
	public void onDrag(float dx, float dy)
	{
		launch(DAMPING * dx, GRAVITY * 1, 125.66371f * dx);
		aim(attachedPart, dx, 1);
	}
	
	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		
		attachedPart = ragdoll.getAttachedPart();
		float attachX = attachedPart.getAnchorX(), attachY = attachedPart.getAnchorY();
		// The side is chosen by whether the attached part's anchor is right of the saw's center. The rope
		// then pins the tracer to the ground at that side's anchor.
		facingRight = attachX > position.x;
		Vector2 tracerAnchor;
		if(facingRight)
			tracerAnchor = rightAnchor;
		else
			tracerAnchor = leftAnchor;
		tracer.setAwake(true);
		tracer.setPosition(position.x, position.y);
		tracer.setRotation(0);
		// The ground body and the tracer are joined at the chosen end, which becomes the swing
		// pivot.
		spin.attach(PhysicsWorld.instance.getGroundBody(), tracer.getBody(), tracerAnchor.x, tracerAnchor.y, 0, 0);
		ragdoll.createJoint(tracer.getBody(), attachedPart.getBody(), attachX, attachY);
	}
	
	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		sprite.render(elapsedTime);
	}
	
	@Override
	public boolean hitTest(float x, float y, Vector2 tmp)
	{
		return MathUtil.projectOntoSegment(rightAnchor.x, rightAnchor.y, leftAnchor.x, leftAnchor.y, x, y, tmp) 
				&& MathUtil.length(x - tmp.x, y - tmp.y) < SMALL_RADIUS;
	}
	
	@Override
	protected void updateSelf(float elapsedTime)
	{
		super.updateSelf(elapsedTime);
		
		if(ragdoll != null)
		{
			// Entries 1 and 2 are the position and entry 3 is the angle, in physics units;
			// position is converted to pixels.
			float[] phyParas = tracer.syncFromNative();
			angle = MathUtil.normalizeAngle(phyParas[3]);
			sprite.setPosition(PhysicsWorld.toPixels(phyParas[1]), PhysicsWorld.toPixels(phyParas[2]), angle);
		}
		else if(angle != 0)
		{
			// swing back to rest around the pivot end
			angle *= 0.9f;
			if(Math.abs(angle) < 0.05f)
				angle = 0;
			// The sprite center stays half the width from the pivot along the current angle.
			float dx = 0.5f * width * (float)Math.cos(angle);
			float dy = 0.5f * width * (float)Math.sin(angle);
			if(facingRight)
				sprite.setPosition(rightAnchor.x + dx, rightAnchor.y + dy, angle);
			else
				sprite.setPosition(leftAnchor.x - dx, leftAnchor.y - dy, angle);
		}
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		sprite.setPosition(x, y);
		// rightAnchor lies at the lower-x end and leftAnchor at the higher-x end; the swing code
		// above depends on this.
		rightAnchor.set(x - width * 0.5f, y);
		leftAnchor.set(x + width * 0.5f, y);
	}
		
	public void reset(float x, float y, float length)
	{
		super.activate();
		setSize(length, RADIUS);
		// setSize runs first because this uses the new height; (x, y) is the lower left.
		setPosition(x + 0.5f * length, y + 0.5f * height);
		depth = y;
	}
	
	@Override
	public boolean isHit(float x, float y)
	{
		// A box test with the padded half extents; it also waits for the base timer.
		return timer <= 0 && Math.abs(x - position.x) < halfWidth && Math.abs(y - position.y) < halfHeight;
	}
	
	@Override
	public void setSize(float width, float height)
	{
		// For length 40, halfWidth is 20 + HIT_RADIUS.
		halfWidth = 0.5f * width + HIT_RADIUS;
		halfHeight = 0.5f * height + HIT_RADIUS;
		sprite.setSize(width, height);
		
		super.setSize(width, height);
	}
	
	@Override
	public void detach()
	{
		// Joints are cleared through ragdoll before super.detach runs. After that, the tracer sleeps
		// and the rope is freed.
		ragdoll.clearJoints();
		super.detach();
		// The tracer is put to sleep and the spin joint freed only after the ragdoll's joints are
		// gone.
		tracer.setAwake(false);
		spin.release();
	}
}
