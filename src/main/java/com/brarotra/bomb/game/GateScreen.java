/*
 * Plays the gate between rounds as a chain of node actions, where each callback starts the next
 * step. closeGate starts both door paths. When the right door's first segment ends, the bomb
 * counter is added and dropped, its drop ends by adding the latch, and the latch's scale ends by
 * marking the gate ReadyToOpen. Opening reaches finishOpening either when the right door's hold
 * ends or on a tap through tryOpen. The right door's final callback then removes the gate. setup
 * must run before closeGate, and closeGate before tryOpen, since state starts null.
 */
package com.brarotra.bomb.game;

import com.brarotra.bomb.R;
import com.brarotra.bomb.effects.BackgroundLayer;
import com.brarotra.bomb.effects.ParticleEffect;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.node.SizedNode;
import com.brarotra.framework.node.SpriteNode;
import com.brarotra.framework.node.action.MoveAction;
import com.brarotra.framework.node.action.PathAction;
import com.brarotra.framework.node.action.ScaleAction;
import com.brarotra.ndk.graphics.OESSprite;

public final class GateScreen extends SizedNode
{
	private SpriteNode leftDoor = new SpriteNode();
	private SpriteNode rightDoor = new SpriteNode();
	private PathAction leftDoorAnim;
	private PathAction rightDoorAnim;
	
	SpriteNode latch = new SpriteNode();
	
	BombCounter bombCounter = new BombCounter();
	
	ChestState state;
	
	/**
	 * Shared end of opening for both the automatic and the tapped path; putting RoundController
	 * back in Playing sends taps to the pause menu again.
	 */
	final void finishOpening()
	{
    	ParticleEffect.instance.stopEmitting();
    	BackgroundLayer.nextFrame();
    	new BackgroundLayer();
    	state = ChestState.Open;
    	RoundController.INSTANCE.resumePlaying();
	}
	
	public void setup()
	{
		final float centerX = GraphicsManager.toScreenX(0.5f);
		final float centerY = GraphicsManager.toScreenY(0.5f);

		leftDoor.setTextureWithSize(R.drawable.chest,
				GraphicsManager.toScreenX(0.5f),
				GraphicsManager.getUsableHeight());
		rightDoor.setTextureWithSize(R.drawable.chest,
				GraphicsManager.toScreenX(0.5f),
				GraphicsManager.getUsableHeight());
		// Both doors use the chest texture; the right one takes the InverseX mapping instead of a
		// second image.
		rightDoor.getSprite().setMappingType(OESSprite.InverseX);
		
		// Each door slides in, holds, then slides back out along its path.
		float x1 = -leftDoor.getWidth() * 0.5f;
		float x2 = leftDoor.getWidth() * 0.5f;
		leftDoorAnim = new PathAction();
		// Four points give three segments: 0.3 s in, 5.0 s held, because the middle points match,
		// then 0.3 s out. With a door width of 540, the left door moves from -270 to 270.
		leftDoorAnim.setPath(new float[] {x1, centerY, x2, centerY, x2, centerY, x1, centerY},
				new float[] {0.3f, 5.0f, 0.3f}, null);
		leftDoor.setAction(leftDoorAnim);
		
		float x3 = GraphicsManager.getScreenWidth() + rightDoor.getWidth() * 0.5f;
		float x4 = GraphicsManager.getScreenWidth() - rightDoor.getWidth() * 0.5f;
		
		rightDoorAnim = new PathAction();
		// Only the right door carries listeners, so the counter, the automatic opening and the
		// teardown all follow its timing.
		rightDoorAnim.setPath(new float[] {x3, centerY, x4, centerY, x4, centerY, x3, centerY},
				new float[] {0.3f, 5.0f, 0.3f}, new GateAnimListener(this));
		rightDoorAnim.setCallback(new GateOpenListener(this));
		rightDoor.setAction(rightDoorAnim);
		
		bombCounter.setTextureByWidth(R.array.altas0_gate_bombs, GraphicsManager.toScreenX(0.4f));
		MoveAction counterAnim = new MoveAction();
		// The bomb counter drops from just above the top edge to 35% of half the height in 0.2 s.
		counterAnim.setStart(centerX, -0.5f * bombCounter.getHeight());
		counterAnim.setEnd(centerX, 0.35f * centerY);
		counterAnim.setDuration(0.2f);
		counterAnim.setCallback(new GateSwingListener(this));
		bombCounter.setAction(counterAnim);
		
		latch.setTextureByWidth(R.drawable.chest_latch, GraphicsManager.toScreenX(0.25f));
		latch.setOffset(centerX, centerY * 1.0f);
		ScaleAction latchAnim = new ScaleAction();
		latchAnim.setRange(1.0f, 1.3f);
		latchAnim.setDuration(0.2f);
		latchAnim.setCallback(new GateReadyListener(this));
		latch.setAction(latchAnim);
	}
	
	public void closeGate()
	{
		this.removeAllChildren();

		this.addChild(leftDoor);
		this.addChild(rightDoor);
		leftDoor.startAction();
		rightDoor.startAction();
		bombCounter.setValue(RoundController.INSTANCE.getBombsLeft());
		state = ChestState.Close;
	}
	
	public void tryOpen()
	{
		// Taps before the latch animation finishes do nothing.
		if (state.equals(ChestState.ReadyToOpen))
		{
			// Jumping to segment 2 cuts the 5 s hold short and slides both doors out at once.
			leftDoorAnim.startSegment(2);
			rightDoorAnim.startSegment(2);
			finishOpening();
		}
	}
}
