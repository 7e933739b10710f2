/*
 * Builds an animated skeleton from an XML resource and then drives it at run time. `load` reads
 * the Joints, Images, Animations and Physics sections into parallel arrays, and then calls
 * `updateAll`, which scales everything and poses the joints from the first key frame. Joints must
 * be read before Images, and Images before Physics, because each later section looks up entries
 * from the earlier ones by index or by name. At run time, `moveRoot` and `placeRoot` move joint 0,
 * which is treated as the root. `updateTransforms` and `render` walk the images. `capturePose`
 * writes a length and a base angle for each joint into a key frame.
 */
package com.brarotra.framework.animation;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.brarotra.framework.geometry.MathUtil;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.geometry.Vector3;
import com.brarotra.framework.image.ImageCache;
import com.brarotra.framework.node.ScreenHelper;
import com.brarotra.framework.xml.XmlReader;

public final class Skeleton
{
	/**
	 * Indexed by each joint's Id attribute. A joint's parent is looked up while the joint is read,
	 * so a parent must appear earlier in the file, or it resolves to null.
	 */
	Bone[] joints;
	SpriteNode[] bones;
	
	private AnimationClip[] animations;
	private SpriteBinding[] constraints;
	private Vector3[] bodyPoses;
	
	private static Vector2 scratch = new Vector2();
	
	public static Skeleton load(int resourceId, float scale)
	{
		Skeleton result = new Skeleton();

		XmlResourceParser parser = ScreenHelper.getActivity().getResources().getXml(resourceId);
		try
		{
			while (XmlReader.seekStartTag(parser))
			{
				String tag = parser.getName();
				if (tag.equals("Joints"))
				{
					// Count sizes the array, so any Id outside 0 to Count-1 throws
					// ArrayIndexOutOfBoundsException.
					int jointCount = XmlReader.getIntAttribute(parser, "Count", 0);
					result.joints = new Bone [jointCount];
					while (parser.nextTag() == XmlPullParser.START_TAG)
					// Load a single joint.
					{
						Bone joint = new Bone();
						joint.id = XmlReader.getIntAttribute(parser, "Id", 0);
						joint.name = XmlReader.getStringAttribute(parser, "Name");
						joint.fixedInAnimation = XmlReader.getBooleanAttribute(parser, "FixedInAni");
						// A missing ParentId defaults to 0, which parents the joint to joint 0.
						// Only a negative value marks a joint with no parent.
						int parentId = XmlReader.getIntAttribute(parser, "ParentId", 0);
						if (parentId >= 0)
							joint.parent = result.joints[parentId];
						result.joints[joint.id] = joint;
						// Moves the parser from this joint's start tag to its end tag, so the
						// loop's next nextTag lands on the following joint or on the end of
						// Joints.
						parser.nextTag();
					}
					
					// Build joint child list
					List<Bone> children = new ArrayList<Bone>();
					for (int i = 0; i < jointCount; i++)
					{
						Bone joint = result.joints[i];
 						children.clear();

						// Only later indices are searched, so a child is found only if its index
						// is higher than its parent's. Leaves keep a null children array.
						for (int j = i+1; j < jointCount; j++)
						{
							Bone child = result.joints[j];
							if (child.parent == joint)
								children.add(child);
						}
						if (children.size() > 0)
						{
							joint.children = new Bone[children.size()];
							children.toArray(joint.children);
						}
					}
				}
				else if (tag.equals("Images"))
				{
					result.loadImages(parser);
				}
				else if (tag.equals("Animations"))
				{
					result.loadAnimations(parser);
				}
				else if (tag.equals("Physics"))
				{
					result.loadPhysics(parser);
				}
			}
			parser.close();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		result.updateAll(scale);
		
		return result;
	}
	
	private void loadImages(XmlResourceParser parser) throws IOException, XmlPullParserException
	{
		// If there are more image elements than Count, writing bones[i] runs past the array.
		int imageCount = XmlReader.getIntAttribute(parser, "Count", 0);
		bones = new SpriteNode [imageCount];
		int i = 0;
		while (parser.nextTag() == XmlPullParser.START_TAG)
		// Load a single image.
		{
			SpriteNode image = new SpriteNode();
			image.name = XmlReader.getStringAttribute(parser, "Name");
			float nodeLength = XmlReader.getFloatAttribute(parser, "Length", 0);
			image.setTransform(nodeLength, 
					XmlReader.getFloatAttribute(parser, "Angle", 0), 
					XmlReader.getFloatAttribute(parser, "SAngle", 0));
			// A missing Joint attribute binds the image to joint 0.
			int jointIndex = XmlReader.getIntAttribute(parser, "Joint", 0);
			image.bone = joints[jointIndex];
			String picName = XmlReader.getStringAttribute(parser, "Pic");
			image.setTexture(ImageCache.getInstance().getImageIndex(picName));
			bones[i] = image;
			parser.nextTag();
			i++;
		}
	}
	
	private void updateAll(float scale)
	{
		// Needs both the Animations and Images sections to have been read, because both arrays
		// stay null until their loaders run.
		for (int i = 0; i < animations.length; i++)
			animations[i].scale(scale);
		for (int i = 0; i < bones.length; i++)
			bones[i].setScale(scale);
		// Set bone lengths and angles from the first key frame of the first animation, once its
		// lengths are scaled.
		animations[0].getKeyFrames()[0].apply(joints);
	}
	
	private void loadAnimations(XmlResourceParser parser) throws IOException, XmlPullParserException
	{
		int aniCount = XmlReader.getIntAttribute(parser, "Count", 0);
		animations = new AnimationClip [aniCount];
		int i = 0;
		while (parser.nextTag() == XmlPullParser.START_TAG)
		// Load a single animation.
		{
			// No nextTag follows here, unlike the other loaders, so parse is what must move the
			// parser off this animation's element.
			AnimationClip animation = new AnimationClip(this);
			animation.parse(parser);
			animations[i] = animation;
			i++;
		}
	}
	
	private void loadPhysics(XmlResourceParser parser) throws IOException, XmlPullParserException
	{
		int constraintCount = XmlReader.getIntAttribute(parser, "Count", 0);
		constraints = new SpriteBinding [constraintCount];
		int i = 0;
		while (parser.nextTag() == XmlPullParser.START_TAG)
		// Load a single constraint.
		{
			SpriteBinding constraint = new SpriteBinding();
			String body0 = XmlReader.getStringAttribute(parser, "Body0");
			String body1 = XmlReader.getStringAttribute(parser, "Body1");
			// Looks up images by name, so Physics must follow Images. A name with no match stores
			// null.
			constraint.partA = findBone(body0);
			constraint.partB = findBone(body1);
			constraint.lowerAngle = XmlReader.getFloatAttribute(parser, "Lower", 0);
			constraint.upperAngle = XmlReader.getFloatAttribute(parser, "Upper", 0);
			constraint.anchorAX = XmlReader.getFloatAttribute(parser, "X0", 0);
			constraint.anchorAY = XmlReader.getFloatAttribute(parser, "Y0", 0);
			constraint.anchorBX = XmlReader.getFloatAttribute(parser, "X1", 0);
			constraint.anchorBY = XmlReader.getFloatAttribute(parser, "Y1", 0);
			constraints[i] = constraint;
			parser.nextTag();
			i++;
		}
	}
	
	/**
	 * Linear search that returns the first clip with a matching name, or null. `createPlayer`
	 * passes that null straight to `AnimationPlayer`.
	 */
	private AnimationClip findAnimation(String name)
	{
		for (AnimationClip animation : animations)
		{
			if (animation.getName().equals(name))
				return animation;
		}
		return null;
	}

	/**
	 * Returns the first image with an equal name, or null. It is used by `loadPhysics` to bind
	 * constraint bodies.
	 */
	public final SpriteNode findBone(String name) {
		for (SpriteNode image : bones)
		{
			if (image.name.equals(name))
				return image;
		}
		return null;
	}
	
	final void updateTransforms() {
		for (SpriteNode image : bones) {
			image.updateTransform();
		}
	}

	public final void render(float dt) {
		// Draws in the order the images were listed in the Images section.
		for (SpriteNode image : bones) {
			image.render(dt);
		}
	}
	
	
	public final void setTint(float r, float g, float b)
	{
		for (SpriteNode image : bones)
		{
			image.getSprite().setColor(r, g, b);
		}
	}
	
	/**
	 * Places the root joint at an absolute position and rotation. When <tt>update</tt> is set, all
	 * joints and bones are updated as well.
	 */
	public final void moveRoot(float x, float y, float angle, boolean update) {
		joints[0].origin.set(x, y);
		joints[0].setLocalAngle(angle);
		if (update) {
			// Updates joints in index order, which visits a parent before its children, since
			// parents must have lower indices.
			for (Bone joint : joints) {
				joint.update();
			}
			updateTransforms();
		}
	}
	
	public final void placeRoot(SpriteNode body, float x, float y, float angle, boolean update)
	{
		// Keeps the root's offset from the given body, rotates that offset by the change in body
		// angle, and re-anchors it at (x, y). With no angle change, a root at (10, 0) and a body
		// at (2, 0) moved to (7, 3) put the root at (15, 3). The update flag is not read.
		Bone b = joints[0];
		
		// `scratch` is static, so every skeleton shares this one working vector.
		scratch.x = b.origin.x - body.position.x;
		scratch.y = b.origin.y - body.position.y;
		scratch.rotate(angle - body.angle);
		
		b.origin.x = scratch.x + x;
		b.origin.y = scratch.y + y;
		b.setLocalAngle(b.localAngle + angle - body.angle);
	}
		
	public final void capturePose(KeyFrame frame, Vector3[] bodyPoses)
	{
		// Each joint i fills frame.positions[2i] with its length and [2i+1] with its base angle. A
		// null bodyPoses copies the current values unchanged.
		if (bodyPoses != null)
		{
			// Clears laidOut before poses are applied. The else-branch below only runs for joints
			// that the sprite poses lay out after this reset.
			for (Bone j : joints)
				j.laidOut = false;
			
			// Set bone poses
			for (int i = 0; i < bones.length; i++)
			{
				// bodyPoses is read by image index, so it needs at least one entry per image, such
				// as the array from `getBodyPoses`.
				Vector3 pose = bodyPoses[i];
				bones[i].alignToBone(pose.x, pose.y, pose.z);
			}
			
			// Set joint relative angles
			for (int i = 0; i < joints.length; i++)
			{
				Bone j = joints[i];
				if (j.physical)
				{
					if (!j.laidOut)
					// If the joint has not been programatically rotated, join the bones.
					{
						if (j.children != null)
						{
							// Set joint's absolute angle from first child bone
							Bone pb1 = j.children[0];
							// A child with worldAngle 1.0 and baseAngle 0.25 gives the joint 0.75.
							// The next lines then step back from the child's worldPosition by the
							// child's length along the child's angle.
							j.worldAngle = pb1.worldAngle - pb1.baseAngle;
							
							// Find first end point using first bone's absolute angle 
							float j1x = pb1.worldPosition.x - pb1.length * (float)Math.cos(pb1.worldAngle);
							float j1y = pb1.worldPosition.y - pb1.length * (float)Math.sin(pb1.worldAngle);
							
							// Position the joint at that end point
							j.layout(j1x, j1y, j.worldAngle);
							
							// Find joint's 2nd end point using joint's absolute angle
							j.origin.x = j.worldPosition.x - j.length * (float)Math.cos(j.worldAngle);
							// A joint at world position (6, 0) with length 3 and world angle 0
							// gets its origin at (3, 0).
							j.origin.y = j.worldPosition.y - j.length * (float)Math.sin(j.worldAngle);
							
							// Update the root joint's local angle
							if (j.parent == null)
								j.localAngle = j.worldAngle - j.baseAngle;
						}
					}
					else if (!j.fixedInAnimation)
					// The joint has been programatically rotated.
					{
						// Update joint's relative angle from the orientation of its parent.
						if (j.parent != null)
							j.baseAngle = MathUtil.normalizeAngle(j.worldAngle - j.parent.worldAngle);
						else
							j.baseAngle = MathUtil.normalizeAngle(j.worldAngle - j.localAngle);
						
						// Calculate joint's length based on its stored end point.
						float dx = j.worldPosition.x - j.origin.x;
						float dy = j.worldPosition.y - j.origin.y;
						// A joint at (7, 6) whose stored origin is (4, 2) gets dx 3 and dy 4, so
						// its length becomes 5.
						j.length = (float)Math.sqrt(dx * dx + dy * dy);
					}						
				}
				// Written for every joint, including non-physical ones, which keep their current
				// length and base angle.
				frame.positions[i * 2] = j.length;
				frame.positions[i * 2 + 1] = j.baseAngle;
			}
		}
		else
		{
			for (int i = 0; i < joints.length; i++)
			{
				Bone j = joints[i];
				frame.positions[i * 2] = j.length;
				frame.positions[i * 2 + 1] = j.baseAngle;
			}
		}
	}

	public final Bone findJoint(String name) {
		for (Bone joint : joints)
		{
			if (joint.name.equals(name))
				return joint;
		}
		return null;
	}

	public final Vector2 getRootPosition() {
		// Returns the root's own origin vector, so a caller that changes it moves the root.
		return joints[0].origin;
	}

	public final float getRootAngle() {
		return joints[0].localAngle;
	}
	
	public final AnimationPlayer createPlayer(String aniName) {
		return new AnimationPlayer(findAnimation(aniName));
	}

	public final SpriteBinding[] getConstraints() {
		return constraints;
	}

	public final Vector3[] getBodyPoses() {
		if (bodyPoses == null)
		{
			// Allocated once, on the first call. Later calls refill and return the same array, so
			// an earlier result is overwritten.
			bodyPoses = new Vector3[bones.length];
			for (int i = 0; i < bodyPoses.length; i++)
				bodyPoses[i] = new Vector3();
		}
		
		for (int i = 0; i < bones.length; i++)
			bones[i].readSpritePose(bodyPoses[i]);
		return bodyPoses;
	}
	
	public final KeyFrame createPose()
	{
		KeyFrame result = new KeyFrame();
		// Two slots per joint, matching the layout that capturePose writes.
		result.positions = new float [joints.length * 2];
		return result;
	}
}
