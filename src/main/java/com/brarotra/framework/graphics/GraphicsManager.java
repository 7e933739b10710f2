/*
 * Holds the OpenGL ES state for 2D drawing in one process-wide instance. initGL stores the
 * context, sets fixed-function state and uploads a shared quad index buffer plus unit-quad vertex
 * and texture-coordinate buffers. resize records the screen size, derived scales and viewport, and
 * forwards to the lazily created renderer. Both post a graphics event through EventDispatcher.
 * Per-frame drawing is delegated to a RenderableList, or done directly by drawTexture with the
 * draw-texture extension. initGL must run before resize, which uses the context stored there.
 */
package com.brarotra.framework.graphics;

import com.brarotra.framework.event.EventDispatcher;
import com.brarotra.framework.event.EventType;
import com.brarotra.framework.buffer.BufferManager;
import com.brarotra.framework.buffer.IndexBuffer;
import com.brarotra.framework.buffer.VertexBuffer;
import com.brarotra.framework.util.BufferUtil;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class GraphicsManager 
{
	private static GraphicsManager instance;
	/**
	 * Subtracted from the screen height by getUsableHeight; 0 until setStatusBarHeight runs.
	 */
	private static int statusBarHeight = 0;
	
	private int screenWidth, screenHeight;
	private float inverseWidth, inverseHeight;
	
	/**
	 * Screen size relative to a 480 by 320 reference: an 800 by 480 screen gives 1.667 and 1.5.
	 */
	private float widthScale, heightScale;
	
	private GL10 gl;
	private GL11 gl11;
	private GL11Ext glExt;
	
	private Renderer renderer;
	
	/**
	 * Corners of a unit square centred on the origin, in the order matched by UNIT_TEX_COORDS and
	 * by the two-triangle indices built in initGL.
	 */
	public static final float[] UNIT_QUAD_VERTICES = new float[]
      {
          -0.5f, -0.5f,
          -0.5f,  0.5f,
           0.5f, -0.5f,
           0.5f,  0.5f,
      };
	
	private float texCoords[] = null;
	
	public static final float UNIT_TEX_COORDS[] = new float[]
	  {
		0.0F, 0.0F,
		0.0F, 1.0F,
		1.0F, 0.0F,
		1.0F, 1.0F
	  };
	
	private float[] rotatedTexCoords = null;
			
	private FloatBuffer texCoordBuffer, rotatedTexCoordBuffer;
     
     /**
      * x is a fraction of the screen width, truncated toward zero: 0.5 on a 480-wide screen
      * gives 240. Before resize runs the result is 0.
      */
     public static int toScreenX(float x) {
    	 return (int)(instance.screenWidth * x);
     }
                               
     
     /**
      * Same as toScreenX for the height: 0.25 on a 320-tall screen gives 80.
      */
     public static int toScreenY(float y) {    
         return (int)(instance.screenHeight * y);
     }
     
     private int[] crop, centreCrop;
     
     private VertexBuffer vertexBufferObject;
     private VertexBuffer texCoordBufferObject;
     
     /**
      * Each texCoords set lists its corners in the UNIT_QUAD_VERTICES order, and the rotated set
      * swaps the u and v extents of the plain one. The float buffers are rebuilt here, so they
      * change only when this is called.
      */
     public final void setPortraitMode(boolean portrait) {
		 if(portrait) {
			 texCoords = new float[] {
					 0, 0,
					 0, 0.9375F,
					 0.78125F, 0,
					 0.78125F, 0.9375F
			 };
			 
			 rotatedTexCoords = new float[] {
					 0, 0,
					 0, 0.78125F,
					 0.9375F, 0,
					 0.9375F, 0.78125F
			 };
			 
			 crop = new int[] {0, 480, 800, -480};
			 centreCrop = new int[] {0, 800, 480, -800};
		 } else {
			 texCoords = new float[] {
					 0, 0,
					 0, 0.666F,
					 1, 0,
					 1, 0.666F
			 };
			 
			 rotatedTexCoords = new float[] {
					 0, 0,
					 0, 1F,
					 0.666F, 0,
					 0.666F, 1F
			 };
			 
			 crop = new int[] {0, 341, 512, -341};
			 centreCrop = new int[] {0, 512, 341, -512};
		 }

		 texCoordBuffer = BufferUtil.makeFloatBuffer(texCoords);
		 rotatedTexCoordBuffer = BufferUtil.makeFloatBuffer(rotatedTexCoords);
     }
     
     /**
      * Applies the crop rectangle to the currently bound texture, then draws in window
      * coordinates, whose origin is bottom-left. y is measured from the top, so with screenHeight
      * 480, y 0 and height 100 the quad starts at 380 and touches the top edge.
      */
     public final void drawTexture(int[] crop, int x, int y, int width, int height) {
    	 gl11.glTexParameteriv(GL11.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
         glExt.glDrawTexiOES(x, (screenHeight - (y + height)), 0, width, height);
     }
	
     public static GraphicsManager getInstance(){
    	 return instance;
     }
     
     static {
    	 // Must follow the static arrays above: the constructor and instance field initializers
    	 // wrap UNIT_QUAD_VERTICES and UNIT_TEX_COORDS, which would still be null if this ran
    	 // first.
    	 instance = new GraphicsManager();
     }
     
     private RenderableList renderables;

	private IndexBuffer indexBuffer;
     
     private GraphicsManager()
     {
         renderables = new RenderableList();
         
         // Landscape coordinates are the default, so both texture-coordinate buffers exist before
         // any call to setPortraitMode.
         this.setPortraitMode(false);
     }
     
     public static void setStatusBarHeight(int height) {
    	 // The given height is ignored; a fixed value is used.
    	 statusBarHeight = 60;
     }
     
     public static float getAspectRatio() {
    	 // Width over usable height: 800 by 480 with a 60-pixel status bar gives 800 / 420, about
    	 // 1.905.
    	 return (float)getScreenWidth() / getUsableHeight();
     }
     
     public static int getScreenWidth() {
    	 return instance.screenWidth;
     }
     
     public static int getUsableHeight() {
    	 return instance.screenHeight - statusBarHeight;
     }
     
     public static int getMaxDimension() {
    	 return Math.max(getScreenWidth(), getUsableHeight());
     }
     
     /**
      * Needs initGL to have run, since the context stored there is passed to the renderer and used
      * for the viewport.
      */
     public final void resize(int width, int height) 
     {
    	 // Sizes are clamped to at least 1 so the inverses stay finite; the renderer still
    	 // receives the unclamped width and height.
    	 int screenWidth;
    	 if (width > 0) 
    		 screenWidth = width;
    	 else 
    		 screenWidth = 1;
    	 
         this.screenWidth = screenWidth;
         this.inverseWidth = 1.0f / this.screenWidth;
         widthScale =  this.screenWidth / 480F;
         
         int screenHeight;
         if (height > 0) 
     		screenHeight = height;
     	 else 
     		screenHeight = 1;
     	 
         this.screenHeight = screenHeight;
         this.inverseHeight = 1.0f / this.screenHeight;
         heightScale =  screenHeight / 320F;

         this.getRenderer().resize(width, height, this.gl);
         this.gl.glViewport(0, 0, this.screenWidth, screenHeight);
         
         // Listeners see GraphicsResized only when EventDispatcher.update next runs.
         EventDispatcher.getInstance().post(EventType.GraphicsResized);
     }
     
     public void addRenderable(Renderable r)
     {
         this.renderables.add(r);
     } 
     
     public final void setClearColor(GL10 gl) 
     {
    	 float[] c = this.clearColor;
    	 gl.glClearColor(c[0], c[1], c[2], c[3]);
     }
     
     public final void initGL(GL10 gl)
     {
         this.gl = gl;
         // The context must also implement GL11 and GL11Ext, or these casts throw
         // ClassCastException.
         this.gl11 = (GL11)gl;
         glExt = (GL11Ext)gl;
         
         // Set our shade model to smooth.
         this.gl.glShadeModel(GL10.GL_SMOOTH);
         
         // Disable alpha testing
         this.gl.glDisable(GL10.GL_ALPHA_TEST);
         
         // Disable lighting
         this.gl.glDisable(GL10.GL_LIGHTING);
         
         // Disable depth testing
         this.gl.glDisable(GL10.GL_DEPTH_TEST);
         
         // Disable dithering
         this.gl.glDisable(GL10.GL_DITHER);
         
         // Enable 2D textures.
         this.gl.glEnable(GL10.GL_TEXTURE_2D);
         
         // Enable blend.
         this.gl.glEnable(GL10.GL_BLEND);
         
         // Enable our blend function.
         this.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
         
         // Enable client states.
         this.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
         this.gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
         
         // Clear the background to black.
         this.setClearColor(this.gl);

         BufferManager.getInstance().invalidate(this.gl11);	
         BufferManager.getInstance().restore(this.gl11);
         
         // Built only once; later initGL calls keep the existing index, vertex and
         // texture-coordinate buffers and do not upload them again here.
         if (this.indexBuffer == null) {
        	 // 512 quads need 3072 indices; the highest vertex index, 4 * 511 + 3 = 2047, fits in
        	 // a short.
        	 final int numIndices = maxQuads * 6;
        	 short[] indices = new short[numIndices];

        	 // Two triangles per quad of four vertices.
        	 for (int i = 0; i < maxQuads; ++i) {
        		 // Quad i uses vertices 4i to 4i+3 as triangles (0,1,2) and (1,3,2); for i = 1
        		 // these are 4,5,6 and 5,7,6, both with the same winding over UNIT_QUAD_VERTICES.
        		 indices[i * 6 + 0] = (short)(i * 4 + 0); 
        		 indices[i * 6 + 1] = (short)(i * 4 + 1); 
        		 indices[i * 6 + 2] = (short)(i * 4 + 2); 

        		 indices[i * 6 + 3] = (short)(i * 4 + 1); 
        		 indices[i * 6 + 4] = (short)(i * 4 + 3); 
        		 indices[i * 6 + 5] = (short)(i * 4 + 2); 
        	 }

        	 if (this.indexBuffer == null)
        		 this.indexBuffer = new IndexBuffer();
        	 
        	 ShortBuffer shortBuffer = ShortBuffer.wrap(indices);
        	 
        	 this.indexBuffer.setData(this.gl11, shortBuffer, GL11.GL_STATIC_DRAW);
         }
         
         if (this.vertexBufferObject == null) {
        	 this.vertexBufferObject = new VertexBuffer();
        	 vertexBufferObject.setData(this.gl11, unitVertices, GL11.GL_STATIC_DRAW);
         }
         
         if (this.texCoordBufferObject == null) {
        	 this.texCoordBufferObject = new VertexBuffer();
        	 texCoordBufferObject.setData(this.gl11, unitTexCoords, GL11.GL_STATIC_DRAW);
         }
         
         // Like GraphicsResized, this reaches listeners on the next EventDispatcher update.
         EventDispatcher.getInstance().post(EventType.GraphicsCreated);
     }
     
     public final Renderer getRenderer()
     {
         // Created on first use, so resize finds an OrthoRenderer even if nothing set one earlier.
         if (this.renderer == null)
         {
        	 this.renderer = new OrthoRenderer();
         }
         return this.renderer;
     }
     
     public final void render(GL10 gl, float dt)
     { 
        // Pending adds and removes are applied first, then every renderable is drawn in layer
        // order.
        this.renderables.render(gl, dt);
     }
     
     public final GL10 getGL() {
    	 return this.gl;
     }
     
     public final GL11 getGL11() {
    	 return this.gl11;
     }
     
     
 	
 	public final void removeRenderable(Renderable renderable)
 	{
 		renderables.remove(renderable);
 	}
     
     /**
      * Opaque black as RGBA; setClearColor applies it to the context it is given rather than the
      * stored one.
      */
     private float[] clearColor = new float[]{0, 0, 0, 1};
     /**
      * Sizes the shared index buffer; changing it after the first initGL has no effect, because
      * that buffer is built once.
      */
     private int maxQuads = 512;
     
     private final FloatBuffer unitVertices = BufferUtil.makeFloatBuffer(UNIT_QUAD_VERTICES);
     private final FloatBuffer unitTexCoords = BufferUtil.makeFloatBuffer(UNIT_TEX_COORDS);
     
	public final float getWidthScale() {
		return widthScale;
	}
	public final float getHeightScale() {
		return heightScale;
	}
}
