/*
 * Loads the character and knight skeleton resources and checks their joint tree, the images bound
 * to joints, the clips and physics constraints, and the pose an AnimationPlayer applies over time.
 * Each test loads a fresh Skeleton, creates players from it by clip name and steps them with
 * update(dt). Those players write straight into the skeleton's Bone fields, so the assertions read
 * lengths and angles from the bones.
 */
package com.brarotra.framework.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bomber.ninja.R;
import com.brarotra.framework.image.ImageCache;
import com.brarotra.framework.node.ScreenHelper;
import com.brarotra.ndk.graphics.TextureManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shipped skeleton files (res/xml), as RagdollRig and Ghost load and play them. */
@RunWith(RobolectricTestRunner.class)
public class SkeletonTest {
	/**
	 * Tolerance for lengths and angles read back from the loaded file.
	 */
	private static final float E = 1e-4f;
	/**
	 * Every clip here must load and run, or the loop below fails with the clip's name.
	 */
	private static final String[] NINJA_CLIPS = { "armstick", "legstick", "climb", "ontop", "ontrack", "kill", "kill2",
			"kill2loop", "surperman1", "surperman2" };

	@Before
	public void setUp() {
		// Every test gets a new activity for ScreenHelper and an ImageCache built over R.drawable
		// before any skeleton loads.
		ScreenHelper.init(Robolectric.buildActivity(Activity.class).setup().get());
		ImageCache.getInstance().init(R.drawable.class, 0);
	}

	@Test
	public void characterJointsFormTheHierarchyOfTheFile() {
		Skeleton s = Skeleton.load(R.xml.character, 1f);
		// The root joint comes first, and each joint's id equals its index in joints.
		assertEquals(12, s.joints.length);
		Bone root = s.findJoint("Root");
		assertSame(root, s.joints[0]);
		assertNull(root.parent);
		assertSame(root, s.findJoint("Torso").parent);
		assertSame(s.findJoint("InArm1"), s.findJoint("Sword").parent);
		assertSame(s.findJoint("OutLeg0"), s.findJoint("OutLeg1").parent);
		assertEquals(4, root.children.length);
		assertEquals(2, s.findJoint("Torso").children.length);
		// A leaf joint has a null children array, not an empty one, so code that walks children
		// must check for null.
		assertNull(s.findJoint("Sword").children);
		for (int i = 0; i < s.joints.length; i++)
			assertEquals(i, s.joints[i].id);
	}

	@Test
	public void characterImagesSitOnTheirJointsWithTheirPictures() {
		Skeleton s = Skeleton.load(R.xml.character, 1f);
		// There are 11 image bones for 12 joints, so not every joint carries an image, and
		// findBone returns null for a name the file lacks.
		assertEquals(11, s.bones.length);
		SpriteNode blade = s.findBone("Blade");
		assertSame(s.findJoint("Sword"), blade.bone);
		assertSame(TextureManager.getInstance().getTexture(R.drawable.ninja_blade), blade.getSprite().getTexture());
		assertSame(s.findJoint("Neck"), s.findBone("Head").bone);
		assertSame(TextureManager.getInstance().getTexture(R.drawable.ninja_head), s.findBone("Head").getSprite().getTexture());
		assertNull(s.findBone("Tail"));
	}

	@Test
	public void characterHasEveryClipTheRagdollPlaysAndItsPhysicsJoints() {
		Skeleton s = Skeleton.load(R.xml.character, 1f);
		for (String name : NINJA_CLIPS) {
			AnimationPlayer p = s.createPlayer(name);
			p.play();
			// Right after play, a zero step must still report the clip as running.
			assertTrue(name, p.update(0));
		}
		// Each of the ten constraints must bind two parts.
		assertEquals(10, s.getConstraints().length);
		for (SpriteBinding b : s.getConstraints()) {
			assertNotNull(b.partA);
			assertNotNull(b.partB);
		}
	}

	@Test
	public void knightHasItsJointsImagesAndBothClips() {
		Skeleton s = Skeleton.load(R.xml.knight, 1f);
		assertEquals(4, s.joints.length);
		assertEquals(3, s.bones.length);
		assertSame(s.findJoint("Body"), s.findBone("Ghost").bone);
		for (String name : new String[] { "noharm", "harm" }) {
			AnimationPlayer p = s.createPlayer(name);
			p.play();
			assertTrue(name, p.update(0));
		}
	}

	@Test
	public void loadScalesLengthsNotAnglesAndAppliesTheFirstKeyFrame() {
		// At scale 2 the claw's length doubles to 72, so the file gives 36, while its angle keeps
		// the file's value.
		Skeleton s = Skeleton.load(R.xml.knight, 2f);
		Bone claw = s.findJoint("ClawBack");
		assertEquals(72f, claw.length, E);
		assertEquals(-2.4416f, claw.baseAngle, E);
		// Worked example: Body's angle -1.5708 plus the claw's -2.4416 gives -4.0124 rad, so the
		// claw lands near (-46.4, 55.1) from the root at 72 px.
		s.moveRoot(0, 0, 0, true);
		// Body at length 0 straight up from the root, the claw 72 further along its summed angle.
		float angle = -1.5708f - 2.4416f;
		assertEquals(72f * (float) Math.cos(angle), claw.worldPosition.x, 1e-2f);
		assertEquals(72f * (float) Math.sin(angle), claw.worldPosition.y, 1e-2f);
	}

	/**
	 * The length starts at 0, reads 2 after two half-second steps, 4 at 1.25 s and 3 at 1.75 s.
	 * Splitting the first second into halves checks that time adds up across calls.
	 */
	@Test
	public void playerBlendsBetweenKeyFramesAndReachesEachAtItsTime() {
		Skeleton s = Skeleton.load(R.xml.knight, 1f);
		Bone body = s.findJoint("Body");
		AnimationPlayer p = s.createPlayer("noharm");
		p.play();
		assertEquals(0f, body.length, E);
		p.update(0.5f);
		p.update(0.5f);
		assertEquals(2f, body.length, E);
		p.update(0.25f);
		assertEquals(4f, body.length, E);
		p.update(0.5f);
		assertEquals(3f, body.length, E);
	}

	/**
	 * An unlooped player returns true while the clip runs and false once past its end. The pose
	 * stays at the final angle however many further updates come.
	 */
	@Test
	public void unloopedClipStopsAtItsEndAndThenReportsDone() {
		Skeleton s = Skeleton.load(R.xml.knight, 1f);
		Bone body = s.findJoint("Body");
		AnimationPlayer p = s.createPlayer("harm");
		p.setLoop(false);
		p.play();
		assertTrue(p.update(0.2f));
		assertTrue(p.update(0.25f));
		assertEquals(-1.6908f, body.baseAngle, E);
		assertFalse(p.update(0.25f));
		assertFalse(p.update(0.25f));
		assertEquals(-1.6908f, body.baseAngle, E);
	}

	/**
	 * The 2.5 s of updates run past the clip's end. The looped player keeps reporting true and
	 * carries the surplus time into the next pass, so the pose is not reset to the first key
	 * frame.
	 */
	@Test
	public void loopedClipWrapsKeepingTheOvershoot() {
		Skeleton s = Skeleton.load(R.xml.knight, 1f);
		Bone body = s.findJoint("Body");
		AnimationPlayer p = s.createPlayer("noharm");
		p.setLoop(true);
		p.play();
		p.update(1.5f);
		assertTrue(p.update(1.0f));
		assertTrue(p.update(0f));
		assertEquals(2f, body.length, E);
	}

	/**
	 * Before play starts, fadeTo moves the root. After one second of updates the root stands at
	 * (50, 25) and the fade has ended. The following update begins the clip at its first key
	 * frame, where Body's length is 0.
	 */
	@Test
	public void fadeMovesTheRootToTheTargetThenPlays() {
		Skeleton s = Skeleton.load(R.xml.knight, 1f);
		AnimationPlayer p = s.createPlayer("noharm");
		p.fadeTo(100f, 50f, 0f, 1f);
		assertFalse(p.isNotFading());
		p.update(0.5f);
		p.update(0.5f);
		assertEquals(50f, s.getRootPosition().x, E);
		assertEquals(25f, s.getRootPosition().y, E);
		assertTrue(p.isNotFading());
		p.update(0f);
		assertEquals(0f, s.findJoint("Body").length, E);
	}
}
