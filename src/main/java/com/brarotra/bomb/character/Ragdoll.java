/*
 * Ragdoll builds eleven physics parts from the rig's skeleton using the builder's specs, joins
 * them with revolute joints, and drives them through the RagdollState phases. In StandTo it
 * neither updates nor draws. fly sets it moving, and attachTo hands it to an item that calls
 * startSwing or another start method. Each start method poses a rig limb and enters settling, in
 * which the parts are disabled and the body snaps to the skeleton until settle. advanceState sheds
 * the four outer limb parts, one per call, and the fifth call collapses it into loose parts.
 * restart rebuilds a finished ragdoll before enabling it again.
 */
package com.brarotra.bomb.character;

import com.brarotra.bomb.R;
import com.talravo.Body;
import com.brarotra.bomb.actor.PhysicsItem;
import com.brarotra.bomb.control.BombController;
import com.brarotra.framework.entity.Entity;
import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.graphics.RenderLayer;
import com.brarotra.framework.animation.SpriteBinding;
import com.brarotra.framework.manager.EntityManager;
import com.brarotra.framework.physics.RevoluteJoint;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public final class Ragdoll extends Entity
{
	/**
	 * launchPart divides by this width, and tryWrap shifts the parts by it.
	 */
	private static final float wrapWidth = GraphicsManager.getScreenWidth();
	private static final float wrapMargin = GraphicsManager.toScreenX(0.05f);
	/**
	 * Refilled with fresh copies on every rebuild. Each index matches the same index in parts.
	 */
	public static final Sprite2D[] partSprites = new Sprite2D[11];

	/**
	 * Counts the parts shed so far, from 0 to 4. It is also the next free slot in partsQueue, and
	 * a rebuild resets it to 0.
	 */
	private int stepIndex;
	
	private RevoluteJoint[] joints;
	private PhysicsSprite[] parts;
	private PhysicsSprite armOut0;
	private PlankBody bodyPart;
	private BallBody head;
	private PhysicsSprite legIn0;
	private PhysicsSprite legIn1;
	private PhysicsSprite armIn0;
	private PhysicsSprite armIn1;
	private PhysicsSprite legOut0;
	private PhysicsSprite legOut1;
	private PhysicsSprite armOut1;
	private PhysicsSprite blade;
	private RagdollState state = RagdollState.StandTo;
	/**
	 * Shed parts in the order they were shed. Only the first stepIndex entries are set.
	 */
	private PhysicsSprite[] partsQueue = new PhysicsSprite[4];
	
	private float unitScale;
	private float totalMass;
	private PhysicsSprite[] limbs;
	private boolean settling;
	private RevoluteJoint legJoint;
	private RevoluteJoint legJointOut;
	private RevoluteJoint armJoint;
	private RevoluteJoint armJointOut;
	private boolean finished;
	private boolean mirrored;
	private PhysicsSprite attachedPart;
	private PhysicsItem attachment;
	/**
	 * The single grip joint to an item's body. createJoint makes it, and clearJoints or onRemove
	 * destroys it.
	 */
	private RevoluteJoint jointGroup = new RevoluteJoint();
	private Vector2 bodyVelocity = new Vector2();
	private Trail glow = new Trail(this);
	
	private RagdollRig rig;
	private RagdollBuilder spec;
	
	private void refreshParts()
	{
		for (PhysicsSprite part : parts)
			part.spawn();
	}
	
	/**
	 * Breaks the outer leg joint and sheds legOut1. launchPart stores the part at the current
	 * stepIndex.
	 */
	private void shedLegOut1()
	{
		rig.outLeg1.enabled = false;
		legJointOut.destroy();
		launchPart(legOut1);
		legOut0.getSprite().setTexId(R.array.altas0_leg_broken);
	}
	
	private void shedLegOut0()
	{
		rig.outLeg0.enabled = false;
		legJoint.destroy();
		launchPart(legOut0);
	}
	
	private void shedArmOut1()
	{
		rig.outArm1.enabled = false;
		armJointOut.destroy();
		launchPart(armOut1);
		armOut0.getSprite().setTexId(R.array.altas0_arm_broken);
	}
	
	private void shedArmOut0()
	{
		rig.outArm0.enabled = false;
		armJoint.destroy();
		launchPart(armOut0);
	}

	/**
	 * The unitScale argument only sizes the rig. The field is then set to toScreenY(2) and used as
	 * the speed scale for thrown parts.
	 */
	public Ragdoll(RagdollBuilder spec, float unitScale)
	{
		this.spec = spec;
		rig = new RagdollRig(unitScale);
		
		rebuildParts();
		
		this.unitScale = GraphicsManager.toScreenY(2.0f);
		setPartsEnabled(false);
		setLayer(RenderLayer.HIGH);
		setVisible(true);
	}
	
	private void rebuildParts()
	{
		// Leftovers from an earlier build are disposed of first. onRemove nulls both arrays, so no
		// disposal happens after a removal.
		if (parts != null || joints != null)
			dispose();
		parts = new PhysicsSprite[11];
		joints = new RevoluteJoint[10];

		parts[0] = legIn0 = createPartSprite(spec.legIn0);
		parts[1] = legIn1 = createPartSprite(spec.legIn1);
		parts[2] = armIn0 = createPartSprite(spec.armIn0);
		parts[3] = armIn1 = createPartSprite(spec.armIn1);
		parts[4] = bodyPart = new PlankBody(rig.skeleton.findBone(spec.body.name), spec.body.scale, spec.body.scaleY);
		parts[5] = head = new BallBody(rig.skeleton.findBone(spec.head.name), spec.head.scale);
		parts[6] = legOut0 = createPartSprite(spec.legOut0);
		parts[7] = legOut1 = createPartSprite(spec.legOut1);
		parts[8] = armOut0 = createPartSprite(spec.armOut0);
		parts[9] = armOut1 = createPartSprite(spec.armOut1);
		parts[10] = blade = createPartSprite(spec.blade);
		
		// partSprites and parts both hold 11 entries, so every part gets a copy.
		for (int i = 0; i < partSprites.length; i++)
			partSprites[i] = parts[i].copySprite();
		
		limbs = new PhysicsSprite[] { legIn1, armIn1, legOut1, armOut1 };
		for (int i = 0; i < joints.length; i++)
			joints[i] = new RevoluteJoint();
		
		bodyPart.setPosition(0, 0);
		bodyPart.setAngle(0);

		Vector2 anchorA = new Vector2();
		Vector2 anchorB = new Vector2();
		
		// Place every part relative to its parent and join them at the shared anchor
		SpriteBinding[] skeleton = rig.skeleton.getConstraints();
		for (int i = 0; i < skeleton.length; i++)
		{
			SpriteBinding line = skeleton[i];
			anchorA.set(line.anchorAX, line.anchorAY);
			anchorB.set(line.anchorBX, line.anchorBY);
			
			PhysicsSprite bodyA = findPart(line.partA.name);
			PhysicsSprite bodyB = findPart(line.partB.name);
			RevoluteJoint joint = joints[i];
			// The limits are stored as multiples of π: 0.25 becomes π/4.
			float lowerAngle = line.lowerAngle * (float)Math.PI;
			float upperAngle = line.upperAngle * (float)Math.PI;
			
			// The anchor is scaled to A's size, rotated by A's angle and offset by A's position.
			// For example, A of width 10 at (0,0) with anchor (0.5, 0) gives (5, 0).
			anchorA.x *= bodyA.getWidth();
			anchorA.y *= bodyA.getHeight();
			anchorA.rotate(bodyA.getAngle());
			anchorA.x += bodyA.getX();
			anchorA.y += bodyA.getY();
			
			float angle = bodyA.getAngle();
			anchorB.x *= bodyB.getWidth();
			anchorB.y *= bodyB.getHeight();
			anchorB.rotate(angle);
			// B takes A's angle and is placed so that its anchor lands on A's. For example, anchor
			// (-0.5, 0) on width 4 is (-2, 0), so B sits at (7, 0). Each constraint needs its A
			// already placed, so parents must come before children, and findPart must find both
			// names.
			bodyB.setPosition(anchorA.x - anchorB.x, anchorA.y - anchorB.y);
			bodyB.setAngle(angle);
			
			joint.create(bodyA.getBody(), bodyB.getBody(), anchorA.x, anchorA.y, lowerAngle, upperAngle);
			// These four joints are kept by name so the shed methods can break each one
			// separately.
			if (line.partA.name.equals("Body"))
			{
				if (line.partB.name.equals("ArmOut0"))
					armJoint = joints[i];
				else if (line.partB.name.equals("LegOut0"))
					legJoint = joints[i];
			}
			else if (line.partA.name.equals("LegOut0") && line.partB.name.equals("LegOut1"))
				legJointOut = joints[i];
			else if (line.partA.name.equals("ArmOut0") && line.partB.name.equals("ArmOut1"))
				armJointOut = joints[i];
		}
		
		// The sum of all part masses. getTotalMass returns it, and fly uses it for spin.
		totalMass = 0;
		for (PhysicsSprite part : parts)
			totalMass += part.getBody().getMass();
		finished = false;
		stepIndex = 0;
	}
	
	private void markSettling()
	{
		setPartsEnabled(false);
		settling = true;
		bodyVelocity.setZero();
	}
	
	public final float getHeadX() {
		return bodyPart.getX();
	}
	
	private BoxBody createPartSprite(PartSpec part)
	{
		return new BoxBody(rig.skeleton.findBone(part.name), part.scale, part.scaleY);
	}
	
	private PhysicsSprite findPart(String name)
	{
		for (PhysicsSprite part : parts)
			if (part.getName().equals(name))
				return part;
		return null;
	}
	
	private PendulumLimb startLimb(PendulumLimb limb, float x, float y, float radius, float angle, float ratio)
	{
		limb.setPose(x, y, radius, angle, 0.2f);
		markSettling();
		return limb;
	}
	
	private ArmLimb startLimb(ArmLimb limb, float x, float y, float angle, float time)
	{
		limb.setPose(x, y, angle, time);
		markSettling();
		return limb;
	}
	
	/**
	 * Parts get a sideways push toward the middle. For example, x = 0 gives (0 − 0.5) × −0.3 =
	 * +0.15 × unitScale. The velocity is set before release, because release makes setVelocity a
	 * no-op.
	 */
	private void launchPart(PhysicsSprite part)
	{
		float speedX = part.getX() / wrapWidth - 0.5f;
		speedX *= -0.3f;
		
		part.setVelocity(speedX * unitScale, -unitScale);
		part.release();
		partsQueue[stepIndex] = part;
	}
	
	public final PendulumLimb startSwing(float x, float y, float radius, float angle)
	{
		// Gripping by any of the four arm parts uses armSwing. Any other part, or no part at all,
		// uses legSwing.
		return attachedPart != armOut0 && attachedPart != armOut1 && attachedPart != armIn0 && attachedPart != armIn1
				? startLimb(rig.legSwing, x, y, radius, angle, 0.2f)
				: startLimb(rig.armSwing, x, y, radius, angle, 0.2f);
	}
	
	@Override
	public final void update(float time)
	{
		if (state.equals(RagdollState.StandTo))
			return;

		// While settling, only the body snaps to its skeleton pose and shed parts keep falling.
		// Otherwise every part steps, and bodyVelocity takes the body's velocity.
		if (!settling)
		{
			for (PhysicsSprite part : parts)
				part.update(time);
			// bodyVelocity is refreshed only here. markSettling zeroes it, so it reads 0 while
			// settling.
			bodyPart.getVelocity(bodyVelocity);
		}
		else
		{
			bodyPart.spawn();
			for (int i = 0; i < stepIndex; i++)
				partsQueue[i].update(time);
		}
		
		// Wrapping happens only while free. A velocity of 0 passes the check on either side.
		if (attachment == null)
			tryWrap(bodyVelocity.x);
	}
	
	public final void fly(float dragX, float dragY, float unitDragX)
	{
		for (PhysicsSprite part : parts)
			if (!part.isReleased())
				part.setVelocity(dragX, dragY);
		// The spin scales with total mass. For example, mass 2 and unitDragX 1.5 give 3.
		bodyPart.setAngularVelocity(totalMass * unitDragX);
		state = RagdollState.Flying;
	}
	
	public final void createJoint(Body bodyA, Body bodyB, float x, float y)
	{
		jointGroup.create(bodyA, bodyB, x, y, 0, 0);
	}
	
	public final void attachTo(PhysicsSprite part, PhysicsItem item)
	{
		state = RagdollState.Attached;
		attachedPart = part;
		attachment = item;
		// The state and the gripped part are set before item.attach runs, because the attach
		// methods read getAttachedPart.
		item.attach(this);
	}
	
	@Override
	public final void render(GL10 gl, float alpha)
	{
		if (state.equals(RagdollState.StandTo))
			return;
		
		// After collapse, every part is drawn with no glow pass, including the shed ones.
		if (finished)
		{
			for (PhysicsSprite part : parts)
				part.render(gl, alpha);
			return;
		}
		
		// The trail is drawn with additive blending
		Sprite.flush(true);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		glow.update(alpha);
		
		if (!mirrored)
			Sprite.flush(false);
		
		for (PhysicsSprite part : parts)
			if (!part.isReleased()) part.render(gl, alpha);

		// Only this path restores ONE, ONE_MINUS_SRC_ALPHA blending, after the unreleased parts
		// are drawn.
		if (mirrored)
		{
			Sprite.flush(false);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// Shed parts are drawn last, so they appear over the intact ones.
		for (int i = 0; i < stepIndex; i++)
			partsQueue[i].render(gl, alpha);
	}

	/**
	 * Sets each part's physics awake flag to the given value.
	 */
	public final void setPartsVisible(boolean awake) {
		for (PhysicsSprite part : parts)
			part.setAwake(awake);
	}

	@Override
	protected final void onRemove()
	{
		jointGroup.destroy();
		for (PhysicsSprite part : parts)
			EntityManager.getInstance().remove(part);
		
		// Leaves the ragdoll in StandTo with no parts, joints or attachment.
		settling = false;
		parts = null;
		joints = null;
		attachedPart = null;
		attachment = null;
		state = RagdollState.StandTo;

		super.onRemove();
	}

	public final float getY() {
		return bodyPart.getY();
	}
	
	public final void setAlphaAll(float alpha)
	{
		for (PhysicsSprite part : parts)
			part.setColor(alpha);
	}

	public final void moveBy(float dx, float dy, float dAngle)
	{
		// Moves the skeleton root and then snaps every unreleased part back to its node.
		rig.skeleton.moveRoot(dx, dy, dAngle, true);
		refreshParts();
	}
	
	public final void setPartsEnabled(boolean enabled) {
		for (PhysicsSprite part : parts)
			part.setEnabled(enabled);
	}

	/**
	 * Moves the parts in current world coordination
	 */
	@Override
	public final void moveBy(float dx, float dy)
	{
		// Released parts ignore moveBy, so only the attached body moves.
		for (PhysicsSprite part : parts)
			part.moveBy(dx, dy);
	}
	
	public final float getVelocityX() {
		return bodyVelocity.x;
	}

	public final ArmLimb startKill(float x, float y, float angle)
	{
		return startLimb(rig.killBody, x, y, 0, 0.3f);
	}

	@Override
	public final void setAngle(float angle)
	{
		// Rotates every part about the head by the target angle minus the head angle. For
		// example, target 1.0 with the head at 0.4 turns every part by 0.6.
		float centerX = head.getX();
		float centerY = head.getY();
		float dTheta = angle - head.getAngle();
		float[] offset = { 0, 0 };
		for (PhysicsSprite part : parts)
		{
			offset[0] = part.getX() - centerX;
			offset[1] = part.getY() - centerY;
			MathUtil.rotateVector(offset, dTheta);
			part.setPosition(offset[0] + centerX, offset[1] + centerY);
			part.setAngle(part.getAngle() + dTheta);
		}
	}

	public final void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public final ArmLimb startTrack(float x, float y, float angle)
	{
		return startLimb(rig.trackBody, x, y, 0, 0.2f);
	}

	// Moves the whole ragdoll to the other side once it leaves the screen horizontally
	public final boolean tryWrap(float nextCameraX)
	{
		// If the body x passes the left margin while heading left or standing still, every part
		// jumps right by wrapWidth. For example, width 480 and margin 24 take x = −30 to 450.
		float headX = bodyPart.getX();
		if (headX < -wrapMargin)
		{
			if (nextCameraX <= 0)
			{
				for (PhysicsSprite part : parts)
					part.moveBy(wrapWidth, 0);
				return true;
			}
		}
		else if (headX > wrapWidth + wrapMargin)
		{
			if (nextCameraX >= 0)
			{
				for (PhysicsSprite part : parts)
					part.moveBy(-wrapWidth, 0);
				return true;
			}
		}
		
		return false;
	}

	public final ArmLimb startKill2(float x, float y, float angle)
	{
		return startLimb(rig.kill2Body, x, y, 0, 0.12f);
	}

	public final void updateParts()
	{
		for (PhysicsSprite part : parts)
			part.resetMotion();
	}

	public final ArmLimb startSuperman(float x, float y, float angle)
	{
		return startLimb(rig.supermanBody, x, y, 0, 0.15f);
	}

	public final ArmLimb startClimb(float x, float y, float angle)
	{
		return startLimb(rig.climbBody, x, y, 0, 0.1f);
	}

	public final void restart()
	{
		// Parts are rebuilt only after a collapse. fly(0, 0, 0) then zeroes every velocity and the
		// spin, and sets the state to Flying.
		if (finished)
			rebuildParts();
		setPartsEnabled(true);
		fly(0, 0, 0);
	}
	
	public final float getTotalMass() {
		return totalMass;
	}

	public final float getVelocityY() {
		return bodyVelocity.y;
	}

	public final void startGlow()
	{
		glow.start();
	}

	public final void pulse()
	{
		glow.capture(0.9f);
	}

	public final void detach()
	{
		if (attachment != null)
		{
			attachment.detach();
			attachment = null;
			BombController.instance.retireBomb();
		}
		attachedPart = null;
	}

	public final void advanceState()
	{
		// The first two steps shed legOut1 and armOut1 in a random order, and the next two shed
		// legOut0 and armOut0.
		switch(stepIndex)
		{
		case 0:
			if (MathUtil.randomBoolean())
				shedLegOut1();
			else
				shedArmOut1();
			break;
			
		case 1:
			// Whichever outer lower limb remains is shed, so each is shed only once.
			if (legOut1.isReleased())
				shedArmOut1();
			else
				shedLegOut1();
			break;
			
		case 2:
			if (MathUtil.randomBoolean())
				shedLegOut0();
			else
				shedArmOut0();
			break;
			
		case 3:
			if (legOut0.isReleased())
				shedArmOut0();
			else
				shedLegOut0();
			break;
			
		// The fifth call collapses without incrementing, so stepIndex stays at 4.
		default: collapse(); return;
		}
		stepIndex++;
	}

	public final void settle()
	{
		// Ends settling: the parts snap to the skeleton pose and physics is enabled again.
		if (settling)
		{
			settling = false;
			refreshParts();
			setPartsEnabled(true);
		}
	}

	public final PlankBody getBody() {
		return bodyPart;
	}

	public final PhysicsSprite getHead() {
		return head;
	}

	public final PhysicsSprite[] getParts() {
		return parts;
	}

	public final PhysicsSprite[] getLimbs() {
		return limbs;
	}

	public final boolean isFinished() {
		return finished;
	}
	
	public final PhysicsSprite getAttachedPart() {
		return attachedPart;
	}

	public final RagdollRig getRig() {
		return rig;
	}

	public final void clearJoints()
	{
		jointGroup.destroy();
	}

	/**
	 * Calls after the first do nothing, as does a call in StandTo. Every joint is destroyed, and
	 * each still-attached part is thrown.
	 */
	public final void collapse()
	{
		if (finished)
			return;
		
		switch (state)
		{
		case StandTo:
			return;
			
		// Flying falls through unchanged. Attached drops the grip reference but keeps attachment.
		case Attached:
			attachedPart = null;
			break;
		}
		
		finished = true;
		for (RevoluteJoint joint : joints)
			joint.destroy();
		
		for (PhysicsSprite part : parts)
		{
			if (part.isReleased())
				continue;
			// Each part gets a random sideways speed within ±0.2 × unitScale and a vertical speed
			// between −0.8 and −1.0 × unitScale.
			float dx = MathUtil.randomFloat(-0.2f, 0.2f);
			float dy = -MathUtil.randomFloat(0.8f, 1.0f);
			// The velocity is set before release, because a released part ignores setVelocity.
			part.setVelocity(dx * unitScale, dy * unitScale);
			part.release();
		}
	}
}
