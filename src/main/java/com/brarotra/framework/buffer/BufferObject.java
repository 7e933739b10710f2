/*
 * Base for GL buffer objects, which register with BufferManager on construction and unregister on
 * dispose, plus static helpers that generate, fill and delete buffer names.
 */
package com.brarotra.framework.buffer;

import com.brarotra.framework.resources.DisposableObject;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL11;

public abstract class BufferObject extends DisposableObject
{
    public static int generateBuffer(GL11 gl)
    {
        // tmpName is one shared scratch slot for generating and deleting.
        gl.glGenBuffers(1, tmpName, 0);
        return tmpName[0];
    }

    public static void uploadBuffer(GL11 gl, int bufferName, Buffer buffer, int capacity, int drawFlag)
    {
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferName);
        // capacity is a byte count; the binding returns to 0 afterwards.
        gl.glBufferData(GL11.GL_ARRAY_BUFFER, capacity, buffer, drawFlag);
        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
    }

    public static void deleteBuffer(GL11 gl, int bufferName)
    {
        // Names of 0 or below are skipped, so a zeroed name is a no-op.
        if (bufferName > 0)
        {
            tmpName[0] = bufferName;
            gl.glDeleteBuffers(1, tmpName, 0);
        }
    }

    private static int[] tmpName = new int[1];

    public BufferObject()
    {
        BufferManager.getInstance().register(this);
    }

    @Override
    protected void dispose()
    {
        BufferManager.getInstance().unregister(this);
    }

    public abstract void restore(GL11 gl);

    public abstract void invalidate();
}
