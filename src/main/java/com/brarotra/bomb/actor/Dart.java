/*
 * A dart actor that reset re-arms with a static physics body, HALF_SIZE wide and as tall as given.
 * Until launched, updateSelf only polls the camera and skips the base update. Once triggered, the
 * body turns dynamic and every later frame runs super.updateSelf.
 */
package com.brarotra.bomb.actor;

import com.brarotra.bomb.R;
import com.brarotra.bomb.control.BombController;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.ndk.graphics.Sprite2D;

public final class Dart extends BodyActor
{
	public static final float HALF_SIZE = GraphicsManager.toScreenX(0.05f);
	public static final float TRIGGER_RANGE = 2 * HALF_SIZE;
	
	private boolean launched;
	
	public Dart(int type)
	{
		super(type);
		sprite = new Sprite2D();
		sprite.setTexId(R.drawable.dart);
	}

	public void reset(float x, float y, float height)
	{
		super.activate();		
		launched = false;
		setSize(HALF_SIZE, height);
		// spriteOffset is half the body's diagonal; for example, width 3 and height 4 give 2.5.
		spriteOffset = MathUtil.length(width, height) * 0.5f;
		setPosition(x + width * 0.5f, y + height * 0.5f);
		setAngle(0);
		createBody(width, height);
		// Static is the unlaunched rest state; updateSelf switches it to dynamic only once.
		setStaticBody();
		
	}
	
	@Override
	protected void updateSelf(float elapsedTime)
	{
		if(launched)
			super.updateSelf(elapsedTime);
		else
		{
			// stays fixed until the player climbs close enough
			if(BombController.camera.isAboveBottom(depth - TRIGGER_RANGE))
			{
				setDynamicBody();
				launched = true;
			}
		}
	}
}
