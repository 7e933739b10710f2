package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.ArmLimb;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * A tall block that a ragdoll can climb. Its static block texture uses linear filtering and repeat
 * wrapping, so setSize can tile it vertically. attach starts a climb chain at the ragdoll body's
 * anchor height. Each attached update drops the chain at FALL_SPEED until it passes groundY, then
 * snaps it to a tip point and plays a move onto the rig's onTop target. reset must run first,
 * since it sets size, position and groundY.
 */
public final class Spike extends PhysicsItem
{

	private static final float SIZE = GraphicsManager.toScreenX(0.08f);
	private static final float HALF_SIZE_OFFSET = GraphicsManager.toScreenX(0.05f);
	private static final float FALL_SPEED = - GraphicsManager.toScreenX(0.7f);
	
	static
	{
		// Repeat wrapping lets setTexCoords use values above 1 to tile the block.
		TextureManager.instance.getTexture(R.drawable.block).setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_REPEAT);
	}
	
	private boolean landed;
	private float halfWidth;
	private float halfHeight;
	private ArmLimb chain;

	/**
	 * Set in reset to 4.2 * HALF_SIZE_OFFSET below the block's bottom; the chain lands once it
	 * drops below this.
	 */
	private float groundY;
	private float chainY;
	private Vector2 leftEnd = new Vector2();
	private Vector2 rightEnd = new Vector2();
	private Sprite2D sprite;

	
	public Spike(int type)
	{
		super(type);
		
		sprite = new Sprite2D();
		sprite.setTexId(R.drawable.block);
	}

	@Override
	public void onDrag(float dx, float dy)
	{
		PhysicsSprite head = ragdoll.getHead();
		launch(DAMPING * dx, GRAVITY * 1, 125.66371f * dx);
		aim(head, dx, 1);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		sprite.render(elapsedTime);
	}
	
	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		// chainY is the chain's current y coordinate. It starts at the body's anchor Y.
		chainY = ragdoll.getBody().getAnchorY();
		// The chain starts HALF_SIZE_OFFSET left of the block's center.
		chain = ragdoll.startClimb(position.x - HALF_SIZE_OFFSET, chainY, 0);
		landed = false;
	}
	
	@Override
	public boolean hitTest(float x, float y, Vector2 tmp)
	{
		return MathUtil.projectOntoSegment(leftEnd.x, leftEnd.y, rightEnd.x, rightEnd.y, x, y, tmp) 
				&& MathUtil.length(x - tmp.x, y - tmp.y) < SMALL_RADIUS;
	}
	
	@Override
	protected void updateSelf(float elapsedTime)
	{
		super.updateSelf(elapsedTime);
		
		if(ragdoll == null)
			return;

		// the chain drops until it reaches the ground, then snaps to its rest point
		if(!landed)
		{
			// FALL_SPEED is negative, so chainY decreases each frame.
			float dy = FALL_SPEED * elapsedTime;
			chainY += dy;
			// Strictly below groundY counts as landed; until then, the chain moves by the same dy
			// as chainY.
			if(chainY < groundY)
			{
				landed = true;
				// The tip sits slightly right of center, 3 offsets above groundY, or 1.2 offsets
				// below the block's bottom.
				float chainTipX = this.position.x + 0.2f * HALF_SIZE_OFFSET;
				float chainTipY = groundY + 3 * HALF_SIZE_OFFSET;
				chain.setPosition(chainTipX, chainTipY, 0);
				chain.animateAt(ragdoll.getRig().onTop, chainTipX, chainTipY, 0, 0.4f);
			}
			else
				chain.translate(0, dy, 0);
		}
		
		// advance runs every attached frame, including the landing frame.
		chain.advance(elapsedTime);
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		
		// The grab segment is vertical, spanning the full height at the block's center x.
		leftEnd.set(x, y - height * 0.5f);
		rightEnd.set(x, y + height * 0.5f);
	}
		
	public void reset(float x, float y, float height)
	{
		super.activate();
		
		setSize(SIZE, height);
		// setSize runs first so width is SIZE here; (x, y) is the lower left.
		setPosition(x + width * 0.5f, y + 0.5f * height);
		depth = y;
		
		groundY = y - 4.2f * HALF_SIZE_OFFSET;
	}
	
	@Override
	public boolean isHit(float x, float y)
	{
		return timer <= 0 && Math.abs(x - position.x) < halfWidth && Math.abs(y - position.y) < halfHeight;
	}
	
	@Override
	public void setSize(float width, float height)
	{
		sprite.setSize(width, height);
		// repeat the texture vertically, at least once
		int heightRepeat = (int)(height / (2 * width));
		if(heightRepeat <= 0)
			heightRepeat = 1;
		sprite.setTexCoords(0, 0, 1, heightRepeat);
		
		halfWidth = 0.5f * width + HIT_RADIUS;
		// Vertical padding is half the horizontal one.
		halfHeight = 0.5f * height + HIT_RADIUS * 0.5f;
		
		super.setSize(width, height);
	}
	
	@Override
	public void detach()
	{
		super.detach();
		chain = null;
	}
}
