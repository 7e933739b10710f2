/*
 * Wraps a GL buffer of short indices: setData creates a name when none is held and uploads,
 * restore uploads the kept data and usage again, and dispose deletes the name and unregisters.
 */
package com.brarotra.framework.buffer;

import com.brarotra.framework.graphics.GraphicsManager;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Keeps its ShortBuffer so restore can upload it again after invalidate drops the GL name.
 */
public final class IndexBuffer extends BufferObject
{
    private int bufferName;
    private int usage = GL11.GL_STATIC_DRAW;

    private ShortBuffer data;

    @Override
    protected final void dispose()
    {
        deleteBuffer(GraphicsManager.getInstance().getGL11(), bufferName);
        bufferName = 0;
        data = null;
        super.dispose();
    }

    @Override
    public final void restore(GL11 gl)
    {
        setData(gl, data, usage);
    }

    public final void setData(GL11 gl, ShortBuffer data, int drawFlag)
    {
        if (data != null)
        {
            if (bufferName <= 0)
            {
                bufferName = generateBuffer(gl);
            }

            this.data = data;
            this.usage = drawFlag;
            // Shorts are 2 bytes, so a capacity of 6 uploads 12 bytes.
            uploadBuffer(gl, bufferName, data, data.capacity() * 2, drawFlag);
        }
    }

    @Override
    public final void invalidate()
    {
        // Forgets the name without deleting it, so the next setData or restore generates a new
        // one.
        bufferName = 0;
    }
}
