package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.bomb.overlay.Feedback;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.physics.PhysicsBody;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

/**
 * A lightning bar that a ragdoll can grab: attach wakes a shared physics tracer at the bar and
 * joins the ragdoll's attached part to it. After 0.7 seconds attached, updateSelf detaches the
 * ragdoll. The bar's detach then clears joints, puts the tracer to sleep and breaks the bar into
 * two LightningArc halves, which render draws instead of the whole sprite. reset must run before
 * use, since it sets size, position and life.
 */
public final class Lightning extends PhysicsItem
{
	/**
	 * A single tracer body serves every Lightning, so each attach moves it to that bar.
	 */
	private static final PhysicsBody tracer = new PhysicsBody();

	static final float thickness = GraphicsManager.toScreenX(0.05f);
	/**
	 * Gravity converted to pixels; LightningArc uses it as the downward acceleration of the
	 * falling halves.
	 */
	static final float tracerSpeed = PhysicsWorld.toPixels(PhysicsWorld.instance.getGravity());
	static final float[] leftTexCoords;
	static final float[] rightTexCoords;
	
	static 
	{
		// The tracer starts inactive, static and asleep; attach wakes it.
		tracer.createBody(0, 0, 0, 0);
		PhysicsWorld.instance.createBoxFixture(tracer.getBody(), 8 * thickness, thickness, PhysicsSprite.density * 40, 0.1f, 0);
		tracer.setActive(false);
		tracer.setStatic();
		tracer.setAwake(false);
		
		// the whole lightning texture is split in two halves, one for each broken piece
		leftTexCoords = new float[]{0, 0, 0.5f, 1};
		// The right half begins exactly where the left half ends, at the texture's horizontal
		// midpoint, and reuses the same top and bottom.
		rightTexCoords = new float[]{leftTexCoords[2], leftTexCoords[1], 1, leftTexCoords[3]};
	}
	
	/**
	 * Sends the shared tracer back to the origin and puts it to sleep.
	 */
	public static void resetTracer()
	{
		tracer.setPosition(0, 0);
		tracer.setAwake(false);
	}
	
	/**
	 * Half extents padded by HIT_RADIUS, used only by isHit.
	 */
	private float halfWidth;
	private float halfHeight;
	private Vector2 leftEnd = new Vector2();
	private Vector2 rightEnd = new Vector2();
	private PhysicsSprite attachedPart;
	private LightningArc leftArc = new LightningArc(true);
	private LightningArc rightArc = new LightningArc(false);
	private boolean exploded;
	/**
	 * Seconds left attached, from 0.7 in reset; it only counts down while a ragdoll holds the bar.
	 */
	private float lifeTimer;
	private Sprite2D sprite = new Sprite2D();
	
	public Lightning(int type)
	{
		super(type);
		sprite.setTexId(R.drawable.lightning);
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
		tracer.setAwake(true);
		tracer.setPosition(position.x, position.y);
		// This joins the shared tracer to the attached part at its own anchor, so the part hangs
		// from the tracer.
		ragdoll.createJoint(tracer.getBody(), attachedPart.getBody(), attachX, attachY);
	}
	
	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		// After detach, the bar is no longer drawn; the two halves fall instead.
		if(exploded)
		{
			leftArc.update(elapsedTime);
			rightArc.update(elapsedTime);
		}
		else
			sprite.render(elapsedTime);
	}
	
	@Override
	public boolean hitTest(float x, float y, Vector2 tmp)
	{
		// Grabbing needs the point to project onto the bar's segment and lie within SMALL_RADIUS
		// of the projected point stored in tmp.
		return MathUtil.projectOntoSegment(leftEnd.x, leftEnd.y, rightEnd.x, rightEnd.y, x, y, tmp) 
				&& MathUtil.length(x - tmp.x, y - tmp.y) < SMALL_RADIUS;
	}
	
	@Override
	protected void updateSelf(float elapsedTime)
	{
		super.updateSelf(elapsedTime);
		
		if(ragdoll == null)
			return;
		
		// This check runs again each frame the ragdoll stays attached.
		lifeTimer -= elapsedTime;
		if(lifeTimer <= 0)
		{
			// keep a local reference, detaching may clear the field
			Ragdoll ragdoll = this.ragdoll;
			ragdoll.detach();
			ragdoll.fly(0, 0, -62.831856f);
		}
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		
		// The segment runs the full width at center height, e.g. center 100 and width 40 give ends
		// 80 and 120.
		leftEnd.set(x - width * 0.5f, y);
		rightEnd.set(x + width * 0.5f, y);
	}
		
	public void reset(float x, float y, float length)
	{
		super.activate();
		exploded = false;
		lifeTimer = 0.7f;
		depth = y;
		setSize(length, thickness);
		// setSize runs first because this uses the new height; (x, y) is the lower left, e.g. x 10
		// with length 40 centers at 30.
		setPosition(x + 0.5f * length, y + 0.5f * height);
	}
	
	@Override
	public boolean isHit(float x, float y)
	{
		// A box test around the center using the padded half extents; it fails once exploded.
		return !exploded && Math.abs(x - position.x) < halfWidth && Math.abs(y - position.y) < halfHeight;
	}
	
	@Override
	public void setSize(float width, float height)
	{
		// For width 40, halfWidth is 20 + HIT_RADIUS.
		halfWidth = 0.5f * width + HIT_RADIUS;
		halfHeight = 0.5f * height + HIT_RADIUS;
		sprite.setSize(width, height);
		
		super.setSize(width, height);
	}
	
	@Override
	public void detach()
	{
		// Joints are cleared through ragdoll before super.detach runs.
		ragdoll.clearJoints();
		super.detach();
		// Setting exploded switches render to the arcs and disables isHit.
		exploded = true;
		tracer.setAwake(false);
		
		// Both halves start from the bar's center with its full width; each arc places itself a
		// quarter width to its side.
		leftArc.reset(position.x, position.y, width);
		rightArc.reset(position.x, position.y, width);
		
		Feedback.instance.playLightning();
	}
}
