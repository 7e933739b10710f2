/*
 * Stores position, angle and size for a game object and registers it in EntityManager from the
 * constructor, so a subclass's own fields are not yet set when registration happens. render
 * forwards to draw, which, like update, is empty until overridden. moveBy goes through
 * setPosition, so a subclass that overrides setPosition sees every move. dispose guards on removed
 * and then calls onRemove.
 */
package com.brarotra.framework.entity;

import com.brarotra.framework.core.BaseObject;
import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.manager.EntityManager;
import com.brarotra.framework.update.Updatable;

import javax.microedition.khronos.opengles.GL10;

/**
 * A game object with a position, angle and size. It joins the EntityManager when built, is drawn
 * while visible (setEnabled shows or hides it), and dispose takes it out for good.
 */
public abstract class Entity extends BaseObject implements Updatable
{
	/**
	 * Owned by the entity; setPosition writes into it rather than replacing it.
	 */
	protected Vector2 position = new Vector2();
	protected float angle;
	protected float width, height;
	protected boolean removed;

	public Entity()
	{
		EntityManager.getInstance().add(this);
	}

	public void update(float dt)
	{
	}

	public void render(GL10 gl, float dt)
	{
		draw(gl, dt);
	}

	public void draw(GL10 gl, float dt)
	{
	}

	public void setPosition(float x, float y)
	{
		position.set(x, y);
	}

	public void moveBy(float dx, float dy)
	{
		setPosition(position.x + dx, position.y + dy);
	}

	public float getX()
	{
		return position.x;
	}

	public float getY()
	{
		return position.y;
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
	}

	public float getAngle()
	{
		return angle;
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public void setEnabled(boolean enabled)
	{
		setVisible(enabled);
	}

	/**
	 * Runs onRemove once; later calls do nothing.
	 */
	public void dispose()
	{
		if (removed)
			return;
		removed = true;
		onRemove();
	}

	/**
	 * Overriders call super last: it leaves the EntityManager and the render list.
	 */
	protected void onRemove()
	{
		EntityManager.getInstance().remove(this);
		setVisible(false);
	}
}
