/*
 * Draws a Sprite as a unit quad, moved, turned and scaled on the GL fixed-function matrix stack.
 * render fills uv from the texture unless setTexCoords has supplied coordinates, then draw writes
 * uv into a shared buffer, sets colour and matrix, and issues one four-vertex triangle strip. Both
 * buffers are static and shared by all sprites, so draws must happen one at a time on the GL
 * thread.
 */
package com.brarotra.ndk.graphics;

import com.brarotra.framework.graphics.GraphicsManager;
import com.brarotra.framework.util.BufferUtil;
import com.brarotra.ndk.JNILibrary;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A quad in world pixels under the camera: centred on its position, turned by its angle in
 * radians (y grows downward).
 */
public class Sprite2D extends Sprite
{
	private static final FloatBuffer vertices = BufferUtil.makeFloatBuffer(GraphicsManager.UNIT_QUAD_VERTICES);
	/**
	 * A scratch buffer shared by every sprite and rewritten at each draw.
	 */
	private static final FloatBuffer texCoords = BufferUtil.makeFloatBuffer(new float[8]);

	/**
	 * u0, v0, u1, v1 as fractions of the whole GL texture.
	 */
	protected final float[] uv = new float[4];
	private boolean ownTexCoords;
	protected float angle, offsetX, offsetY;

	public Sprite2D()
	{
	}

	public Sprite2D(float width, float height)
	{
		setSize(width, height);
	}

	@Override
	public void setTexture(Texture texture)
	{
		super.setTexture(texture);
		// A new texture drops custom coordinates, so they must be set again after it.
		ownTexCoords = false;
	}

	public final void setPosition(float x, float y, float angle)
	{
		setPosition(x, y);
		this.angle = angle;
	}

	public final void setAngle(float angle)
	{
		this.angle = angle;
	}

	public final float getAngle()
	{
		return angle;
	}

	/**
	 * Moves the drawn quad from the position.
	 */
	public final void setOffset(float offsetX, float offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	/**
	 * Texture coordinates over the whole GL texture, in place of the texture's own; above 1 they
	 * tile under GL_REPEAT.
	 */
	public final void setTexCoords(float u0, float v0, float u1, float v1)
	{
		uv[0] = u0;
		uv[1] = v0;
		uv[2] = u1;
		uv[3] = v1;
		ownTexCoords = true;
	}

	public void render(float elapsedTime)
	{
		if (!ownTexCoords)
			texture.getTexCoords(uv, 0, 1);
		draw();
	}

	protected final void draw()
	{
		GL10 gl = JNILibrary.gl;
		texture.bindTexture();
		// Expands the two corners into strip order (u0,v0), (u0,v1), (u1,v0), (u1,v1), which must
		// match the corner order of GraphicsManager.UNIT_QUAD_VERTICES.
		texCoords.put(0, uv[0]).put(1, uv[1]).put(2, uv[0]).put(3, uv[3]).put(4, uv[2]).put(5, uv[1]).put(6, uv[2]).put(7, uv[3]);
		gl.glColor4f(red, green, blue, alpha);
		// The push and pop leave the camera matrix unchanged for the next draw.
		gl.glPushMatrix();
		gl.glTranslatef(x + offsetX, y + offsetY, 0);
		// glRotatef takes degrees, so the radian angle is converted.
		gl.glRotatef(angle * 57.29578f, 0, 0, 1);
		// The offset is applied before the rotation, so it is not turned with the sprite.
		gl.glScalef(width * scale, height * scale, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		// Restores white so that later GL drawing is not tinted by this sprite's colour.
		gl.glColor4f(1, 1, 1, 1);
	}
}
