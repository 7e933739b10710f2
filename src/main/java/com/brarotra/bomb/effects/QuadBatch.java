/*
 * Draws a textured triangle strip along a polyline. Shared texture coordinates cover 16 points,
 * with two vertices per point and u equal to the point index. Each instance owns a buffer of count
 * × 4 floats. update rebuilds the strip through TrailGeometry and uploads it, and draw binds the
 * rope texture and draws count × 2 vertices. count must not exceed 16, because only 16 points have
 * texture coordinates.
 */
package com.brarotra.bomb.effects;

import com.brarotra.bomb.R;
import com.brarotra.framework.geometry.TrailGeometry;
import com.brarotra.framework.util.BufferUtil;
import com.brarotra.ndk.graphics.Texture;
import com.brarotra.ndk.graphics.TextureManager;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class QuadBatch
{
	private static FloatBuffer texCoordBuffer;
	private static int segments = 16;
	public final static Texture texture = TextureManager.instance.getTexture(R.drawable.rope);
	
	static
	{
		// Two texture coordinates (top and bottom) per trail segment
		float[] texCoords = new float[segments * 2 * 2];
		for (int i = 0; i < segments; ++i)
		{
			// u grows by 1 per point, and with REPEAT on S the texture tiles once per segment. v
			// runs from 1 on one edge to 0 on the other and is clamped.
			texCoords[i * 4 + 0] = i;
			texCoords[i * 4 + 1] = 1;
			texCoords[i * 4 + 2] = i;
			texCoords[i * 4 + 3] = 0;
		}
		texCoordBuffer = BufferUtil.makeFloatBuffer(texCoords);
		texture.setGLPara(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_CLAMP_TO_EDGE);
	}
	
	private FloatBuffer vertexBuffer;
	private float[] vertices;

	private float size;
	private int count;
	
	public QuadBatch(int count, float pixelSize)
	{
		this.size = pixelSize;
		this.count = count;
		vertices = new float[count * 4];
		
		vertexBuffer = BufferUtil.makeFloatBuffer(vertices);
	}
	
	public final void draw(GL10 gl)
	{
		texture.bindTexture();
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, count * 2);
	}
	
	public final void update(float[] points)
	{
		TrailGeometry.buildTrail(vertices, points, 0, 0, count, size, true);
		// The buffer is rewound before the write and again after it, so GL reads from the start.
		vertexBuffer.position(0);
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);            
	}
}
