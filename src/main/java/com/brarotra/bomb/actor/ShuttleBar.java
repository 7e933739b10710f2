/*
 * A horizontal bar that carries an attached ragdoll along a track toward the side the head was
 * farther from. Each update moves the slider and scrolls the repeating texture by the same amount,
 * so the surface appears to move with the ragdoll. Once the head passes the edge it is travelling
 * toward, the ragdoll is detached and flung outward with spin in that direction. Hit tests use the
 * segment between the two edges.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.character.ArmLimb;
import com.brarotra.bomb.character.PhysicsSprite;
import com.brarotra.bomb.character.Ragdoll;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.ndk.graphics.Sprite2D;
import com.brarotra.ndk.graphics.TextureManager;

import javax.microedition.khronos.opengles.GL10;

public final class ShuttleBar extends PhysicsItem
{
	private static final float thickness = GraphicsManager.toScreenX(0.05f);
	private static final float edgeOffset = GraphicsManager.toScreenX(0.08f);
	/**
	 * The texture repeats once per thickness of length, so uvWidth = length / thickness; a bar ten
	 * thicknesses long shows ten tiles.
	 */
	private static final float uvScale = 1.0f / thickness;
	
	private static final float speed = GraphicsManager.toScreenX(0.3f);
	
	private Vector2 leftEdge = new Vector2();
	private Vector2 rightEdge = new Vector2();
	private Sprite2D sprite = new Sprite2D();
	private ArmLimb slider;
	private float halfHitWidth;
	private float halfHitHeight;

	private float uvWidth;
	private float direction;
	private float uvOffset;
	private float anchorX;

	static
	{
		// The repeat wrap mode lets draw use horizontal texture coordinates beyond one, so the
		// texture tiles along the bar.
		TextureManager.instance.getTexture(R.drawable.shuttle_bar).setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
	}

	public ShuttleBar(int type)
	{
		super(type);
		sprite.setTexId(R.drawable.shuttle_bar);
	}

	@Override
	public void onDrag(float velocityX, float velocityY)
	{
		// Aims the launch at the head, not at whichever part the ragdoll attached with.
		PhysicsSprite part = ragdoll.getHead();
		launch(velocityX * DAMPING, 1.0f * GRAVITY, 125.66371f * velocityX);
		aim(part, velocityX, 1.0f);
	}

	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		// The slider starts at the head's x position, edgeOffset above the bar's centre line.
		anchorX = ragdoll.getHeadX();
		slider = ragdoll.startTrack(anchorX, position.y - edgeOffset, 0);
		// A head left of the centre travels right at speed, and a head right of it travels left.
		direction = anchorX < position.x ? speed : -speed;
	}

	@Override
	public void draw(GL10 gl, float delta)
	{
		// The coordinates shift opposite to uvOffset by the same scale used for uvWidth; an offset
		// of half a thickness shifts them by -0.5.
		float uvTran = - uvOffset * uvScale;
		sprite.setTexCoords(uvTran, 0, uvTran + uvWidth, 1);
		sprite.render(delta);
	}

	@Override
	public boolean hitTest(float screenX, float screenY, Vector2 collision)
	{
		// True only when the point projects inside the segment and lies within SMALL_RADIUS of its
		// projection, which is written to collision.
		return MathUtil.projectOntoSegment(leftEdge.x, leftEdge.y, rightEdge.x,
				rightEdge.y, screenX, screenY, collision)
				&& MathUtil.length(screenX - collision.x, screenY - collision.y) < SMALL_RADIUS;
	}

	@Override
	protected void updateSelf(float delta)
	{
		super.updateSelf(delta);

		if (ragdoll == null)
			return;

		float headX = ragdoll.getHeadX();
		// Each edge ends the ride only when the ragdoll is moving toward it, so a head that starts
		// just past the far edge still rides across.
		if (headX < leftEdge.x && direction < 0)
		{
			Ragdoll ragdoll = this.ragdoll;
			ragdoll.detach();
			// The fling keeps the direction of travel: leftward with negative spin here, and
			// rightward with positive spin in the next branch.
			ragdoll.fly(-DAMPING * 0.4f, 0, -75.39823f);
		}
		else if (headX > rightEdge.x && direction > 0)
		{
			Ragdoll ragdoll = this.ragdoll;
			ragdoll.detach();
			ragdoll.fly(DAMPING * 0.4f, 0, 75.39823f);
		}
		else
		{
			// The same step drives both the texture offset and the slider, keeping the tiles in
			// step with the ragdoll.
			float phaseShift = delta * direction;
			uvOffset += phaseShift;
			slider.translate(phaseShift, 0, 0);
			slider.advance(delta);
		}
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(x, y);
		// Edges come from the current width, so setSize must run before setPosition, as spawn
		// does.
		leftEdge.set(x - 0.5f * width, y);
		rightEdge.set(x + 0.5f * width, y);
	}

	public void spawn(float x, float y, float length)
	{
		super.activate();
		setSize(length, thickness);
		uvWidth = uvScale * length;
		float centerX = x + 0.5f * length;
		// x and y are the bar's top-left corner; the centre is half a length right and half a
		// thickness down.
		float centerY = y + 0.5f * height;
		setPosition(centerX, centerY);
		
		depth = y;
	}

	@Override
	public boolean isHit(float screenX, float screenY)
	{
		if (timer > 0)
			return false;
		return Math.abs(screenX - position.x) < halfHitWidth
				&& Math.abs(screenY - position.y) < halfHitHeight;
	}

	@Override
	public void setSize(float width, float height)
	{
		// Each half extent is padded by HIT_RADIUS, so isHit accepts touches slightly outside the
		// drawn bar.
		halfHitWidth = 0.5f * width + HIT_RADIUS;
		halfHitHeight = 0.5f * height + HIT_RADIUS;
		sprite.setSize(width, height);
		super.setSize(width, height);
	}

	@Override
	public void detach()
	{
		super.detach();
		// Drops the slider so a later attach starts a new track.
		slider = null;
	}
}
