/*
 * PhysicsSprite is a physics body paired with a sprite taken from a skeleton node, and is the base
 * of each ragdoll part. The constructor registers the sprite with EntityManager on its current
 * layer. A subclass must then build the body through createBox or createCircleBody. Each physics
 * step copies the body's pose to the sprite. release turns the part loose: it hides the source
 * node, makes setVelocity, setEnabled, moveBy and spawn ignore later calls, and lets updatePhysics
 * dispose of the part once it passes the camera check.
 */
package com.brarotra.bomb.character;

import com.brarotra.bomb.control.BombController;
import com.brarotra.framework.event.Event;
import com.brarotra.framework.animation.SpriteNode;
import com.brarotra.framework.manager.EntityManager;
import com.brarotra.framework.physics.PhysicsEntity;
import com.brarotra.framework.physics.PhysicsWorld;
import com.brarotra.ndk.graphics.Sprite2D;

import javax.microedition.khronos.opengles.GL10;

public abstract class PhysicsSprite extends PhysicsEntity
{
	/**
	 * These shared values are read when a fixture is created, so a change affects only bodies
	 * built afterwards.
	 */
	public static float density = 0.02f;
	public static float friction = 0.1f;
	public static float restitution = 0.5f;
	private boolean released;
	private SpriteNode source;
	protected float width, height;
	
	private Sprite2D sprite = new Sprite2D();
	
	public PhysicsSprite(SpriteNode data)
	{
		source = data;
		sprite = data.getSprite();
		width = sprite.getWidth();
		height = sprite.getHeight();
		
		EntityManager.getInstance().add(this);
		setLayer(EntityManager.getInstance().getLayer());
	}
	
	/**
	 * Runs after initBody and the fixture are made. With sleeping turned off, the body stays awake
	 * and simulating.
	 */
	private void configureBody()
	{
		setFilter(2, 3, -3);
		setAwake(true);
		getBody().setSleepingAllowed(false);
	}
	
	/**
	 * Nothing in this class sets released back to false. A released part keeps moving but no
	 * longer takes velocity, moves or pose resets.
	 */
	public final void release()
	{
		released = true;
		source.visible = false;
	}
	
	@Override
	public final void update(float time)
	{
		if (!removed)
			updatePhysics();
	}
	
	@Override
	public final void setVelocity(float dragX, float dragY)
	{
		// Because a released part ignores this call, callers set the velocity before calling
		// release.
		if (!released) super.setVelocity(dragX, dragY);
	}
	
	protected final void createBox(float sx, float sy, float density) {
		initBody();
		PhysicsWorld.instance.createBoxFixture(getBody(), sx, sy, density, friction, restitution);
		configureBody();
	}

	@Override
	public final void onEvent(Event event) { }
	
	@Override
	public final void render(GL10 gl, float alpha)
	{
		if (!removed)
			sprite.render(alpha);
	}
	
	@Override
	public final void setEnabled(boolean enabled)
	{
		if (!released) super.setEnabled(enabled);
	}

	public final void setColor(float colorRatio) {
		sprite.setColor(colorRatio);
	}

	@Override
	public final void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		sprite.setPosition(position.x, position.y);
	}
	
	public final boolean isReleased() {
		return released;
	}
	
	@Override
	public final void moveBy(float dx, float dy) {
		if (!released) super.moveBy(dx, dy);
	}
	
	public final String getName() {
		return source.name;
	}
	
	@Override
	public final void setAngle(float angle)
	{
		super.setAngle(angle);
		sprite.setAngle(angle);
	}
	
	protected final void createCircleBody(float r)
	{
		float density = PhysicsSprite.density;
		initBody();
		PhysicsWorld.instance.createFixture(getBody(), r, density, friction, restitution);
		configureBody();
	}
	
	@Override
	public final float getWidth() {
		return width;
	}

	@Override
	public final void updatePhysics()
	{
		super.updatePhysics();
		// The sprite takes the body's position and angle on every physics step.
		sprite.setPosition(position.x, position.y, angle);
		// Released parts are disposed once they fall far enough out of view
		if (released && !BombController.camera.isBelowTop(position.y - BombController.unitSize * 4.0f))
			dispose();
	}
	
	protected final void createBody(float sx, float sy) {
		createBox(sx, sy, density);
	}

	@Override
	public final float getTop() {
		// Assumes y grows downward. For example, y 50 with height 20 gives a top of 40.
		return position.y - 0.5f * height;
	}

	@Override
	public final float getHeight() {
		return height;
	}
	
	/**
	 * Snaps the body to the skeleton node's pose. Released parts keep their own motion.
	 */
	public final void spawn()
	{
		if (!released)
			setTransform(source.position.x, source.position.y, source.angle);
	}

	public final Sprite2D copySprite()
	{
		// The copy shares size and texture only. Position and angle are not copied.
		Sprite2D sprite2d = new Sprite2D(sprite.getWidth(), sprite.getHeight());
		sprite2d.setTexture(sprite.getTexture());
		return sprite2d;
	}
	
	public final Sprite2D getSprite() {
		return sprite;
	}
}
