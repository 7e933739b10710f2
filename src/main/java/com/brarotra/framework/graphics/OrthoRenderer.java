/*
 * Camera for a 2D orthographic view with world y growing downward. apply sets a vertically flipped
 * projection spanning the screen size times zoom, then translates the model-view by minus the
 * centre. The first apply puts the centre at half the screen, so at zoom 1 world units equal
 * pixels with the origin top-left.
 */
package com.brarotra.framework.graphics;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public final class OrthoRenderer extends Renderer {

	private float zoom = 1F;
	private float left, right, top, bottom;
	
	private float centerX, centerY;
	
	private boolean initialized;
	private boolean boundsLocked;
	
	/**
	 * Maps a screen x to world x: with width 480, zoom 1 and centre 240, x 0 gives 0 and x 480
	 * gives 480.
	 */
	private float worldX(float x) {
		return centerX + zoom * (x - 0.5F * width);
	}
	
	private float worldY(float y) {
		return centerY + zoom * (y - 0.5F * height);
	}
	
	/**
	 * Rewrites the current matrix, relying on apply having left GL_MODELVIEW selected. Bounds move
	 * only while locked; otherwise they keep the values from the last lockBounds call.
	 */
	private void setCenter(float x, float y) {
		centerX = x;
		centerY = y;
		
		applyTransform();
		
		if (boundsLocked) {
			left = worldX(0);
			right = worldX(width);
			bottom = worldY(0);
			top = worldY(height);
		}
	}
	
	private void applyTransform() {
		gl.glLoadIdentity();
		gl.glTranslatef(-centerX, -centerY, 0);
	}
	
	@Override
	public final void apply() {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		float halfWidth = 0.5F * width * zoom;
		float halfHeight = 0.5F * height * zoom;
		
		GLU.gluOrtho2D(gl, -halfWidth, halfWidth, halfHeight, -halfHeight);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		
		if (!initialized) {
			setCenter(width / 2, height / 2);
			initialized = true;
		}
		else {
			applyTransform();
		}
	}
	
	public final float getCenterX() {return centerX;}
	public final float getCenterY() {return centerY;}
	
	public final void setCenterY(final float y) {
		setCenter(centerX, y);
	}
	
	/**
	 * With true, from now on the bounds follow the center. bottom is the world y at screen row 0
	 * and top the one at row height.
	 */
	public final void lockBounds(final boolean locked) {
		boundsLocked = locked;
		left = worldX(0);
		right = worldX(width);
		bottom = worldY(0);
		top = worldY(height);
	}
	
	public final float getBottom() {return bottom;}
	public final float getTop() {return top;}
	
	public final boolean isAboveBottom(float y) {
		return y > bottom;
	}
	public final boolean isBelowTop(float y) {
		return y < top;
	}
}
