/*
 * Loads one character skeleton scaled to a given unit size, looks up four named bones and creates
 * ten named animation players on it. It then wraps five players in ArmLimb controllers and two in
 * PendulumLimb controllers. Everything is built once in the constructor and exposed through public
 * fields, so the controllers and the rig share the same skeleton and players. Each limb receives
 * this rig before the constructor returns, so it sees the rig with every earlier field already
 * set.
 */
package com.brarotra.bomb.character;

import com.brarotra.bomb.R;
import com.brarotra.framework.animation.AnimationPlayer;
import com.brarotra.framework.animation.Bone;
import com.brarotra.framework.animation.Skeleton;
import com.brarotra.ndk.graphics.TextureManager;

/**
 * Holds one character skeleton, its named animation players and the limb controllers that move its
 * root.
 */
public final class RagdollRig
{
	/**
	 * Shared by every player and limb the constructor creates from it.
	 */
	public Skeleton skeleton;
	
	public Bone outLeg0;
	public Bone outLeg1;
	public Bone outArm0;
	public Bone outArm1;

	public AnimationPlayer armStick;
	public AnimationPlayer legStick;
	public AnimationPlayer climb;
	public AnimationPlayer onTop;
	public AnimationPlayer onTrack;
	public AnimationPlayer kill;
	public AnimationPlayer kill2;
	public AnimationPlayer kill2Loop;
	public AnimationPlayer superman1;
	public AnimationPlayer superman2;
	
	public ArmLimb climbBody;
	public ArmLimb trackBody;
	public ArmLimb killBody;
	public ArmLimb kill2Body;
	
	public ArmLimb supermanBody;
	
	public PendulumLimb armSwing;
	public PendulumLimb legSwing;
	
	public RagdollRig(float unitSize)
	{
		// The scale turns atlas pixels into game units, so a body texture as wide as its atlas
		// spans exactly unitSize.
		skeleton = Skeleton.load(R.xml.character, unitSize / TextureManager.getInstance().getTexture(R.drawable.body).getAltasWidth());
		outLeg0 = skeleton.findJoint("OutLeg0");
		outLeg1 = skeleton.findJoint("OutLeg1");
		outArm0 = skeleton.findJoint("OutArm0");
		outArm1 = skeleton.findJoint("OutArm1");
		
		// Looping players repeat until replaced; kill, kill2 and superman1 are left non-looping so
		// they play through once.
		armStick = skeleton.createPlayer("armstick");
		armStick.setLoop(true);
		
		legStick = skeleton.createPlayer("legstick");
		legStick.setLoop(true);
		
		climb = skeleton.createPlayer("climb");
		climb.setLoop(true);
		
		onTop = skeleton.createPlayer("ontop");
		onTop.setLoop(true);
		
		onTrack = skeleton.createPlayer("ontrack");
		onTrack.setLoop(true);
		
		kill = skeleton.createPlayer("kill");
		
		kill2 = skeleton.createPlayer("kill2");
		
		kill2Loop = skeleton.createPlayer("kill2loop");
		kill2Loop.setLoop(true);
		
		superman1 = skeleton.createPlayer("surperman1");
		
		superman2 = skeleton.createPlayer("surperman2");
		superman2.setLoop(true);
		
		// Built only after all players exist, since each ArmLimb is handed one of them. kill2Loop,
		// onTop and superman2 get no controller here.
		climbBody = new ArmLimb(this, climb);
		trackBody = new ArmLimb(this, onTrack);
		killBody = new ArmLimb(this, kill);
		kill2Body = new ArmLimb(this, kill2);
		supermanBody = new ArmLimb(this, superman1);
		
		// The arm and leg use opposite quarter-turn offsets. getAngle subtracts the offset again,
		// so callers see the raw swing angle.
		armSwing = new PendulumLimb(this, armStick, -(float)Math.PI / 2f);
		legSwing = new PendulumLimb(this, legStick, (float)Math.PI / 2f);
	}
}
