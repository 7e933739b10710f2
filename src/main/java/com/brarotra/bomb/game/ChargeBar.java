/*
 * Shows a vertical charge meter, with a fill sprite drawn over the node's own background texture.
 * Callers first size and place the node, which derives the fill width, the per-step height and the
 * fill's anchor point. Each grow() call raises the target by one of 20 equal steps, and render()
 * moves the visible fill toward that target over the frames that follow.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.node.SpriteNode;
import com.brarotra.ndk.graphics.OESSprite;

import javax.microedition.khronos.opengles.GL10;

public final class ChargeBar extends SpriteNode
{
	/**
	 * Fill speed in screen units per unit of deltaTime, scaled from the screen's horizontal size.
	 */
	private static final float speed = GraphicsManager.toScreenX(0.5f);
	/**
	 * Fill sprite drawn on top of the background, and sized and placed by hand rather than as a
	 * child node.
	 */
	private OESSprite sprite3 = new OESSprite();
	private int posX, posY;
	
	/**
	 * All are zero until setSize runs, so grow() has no visible effect before the node is sized.
	 */
	private float barWidth, stepHeight, targetHeight;
	private float currentHeight;
	private int stepCount;
	
	public ChargeBar(int width)
	{
		setTextureByWidth(R.drawable.progress_bar1, width);
		sprite3.setTexId(R.drawable.progress_bar2);
	}
	
	@Override
	public void render(GL10 gl, float deltaTime)
	{
		// Move the visible fill toward the target height at a fixed speed.
		if (currentHeight != targetHeight)
		{
			// Each branch clamps to the target so the fill never overshoots and oscillates.
			if (currentHeight < targetHeight)
			{
				currentHeight += speed * deltaTime;
				if (currentHeight >= targetHeight)
					currentHeight = targetHeight;
			}
			else if (currentHeight > targetHeight)
			{
				currentHeight -= speed * deltaTime;
				if (currentHeight < targetHeight)
					currentHeight = targetHeight;
			}
			
			// The sprite is only resized while animating, so anything that changes the height
			// outside render must resize it directly.
			sprite3.setSize((int)barWidth, (int)currentHeight);
			// Shifting by half the current height keeps one end of the fill pinned at posY as it
			// grows.
			sprite3.setPosition(posX, posY - (int)(0.5f * currentHeight));
		}
		sprite3.drawOES();
		
		super.render(gl, deltaTime);
	}
	
	public boolean grow()
	{
		// Capped at 20 steps, so repeated calls past full keep returning true without growing
		// further.
		if (stepCount < 20)
			stepCount ++;
		targetHeight = stepCount * stepHeight;
		
		return stepCount >= 20;
	}
	
	public void reset()
	{
		stepCount = 0;
		currentHeight = 0;
		targetHeight = 0;
		// render skips resizing when current equals target, so the fill must be emptied here or it
		// would stay drawn.
		sprite3.setSize((int)barWidth, 0);
	}
	
	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		
		barWidth = width * 0.3f;
		// The 20 steps fill 80% of the node height, so a height of 200 gives 8 per step and a full
		// bar of 160.
		stepHeight = height * 0.8f / 20.0f;
	}
	
	@Override
	public void setPosition(float offsetX, float offsetY)
	{
		super.setPosition(offsetX, offsetY);
		
		posX = (int)absoluteX;
		// Uses the current height, so setSize should come before setPosition.
		posY = (int)(absoluteY + height * 0.3f);
	}
}
