/*
 * Singleton list of registered buffer objects. invalidate ignores its GL argument and calls
 * invalidate on each buffer; restore passes the GL argument to each buffer in registration order.
 * A buffer registered twice is visited twice, and unregister removes one entry.
 */
package com.brarotra.framework.buffer;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

/**
 * Knows every live buffer object, so a new GL context can drop their old names and upload them
 * again.
 */
public final class BufferManager
{
    private static final BufferManager instance = new BufferManager();

    private final ArrayList<BufferObject> buffers = new ArrayList<BufferObject>();

    public static BufferManager getInstance()
    {
        return instance;
    }

    public final void register(BufferObject buffer)
    {
        buffers.add(buffer);
    }

    public final void unregister(BufferObject buffer)
    {
        buffers.remove(buffer);
    }

    public final void invalidate(GL11 gl)
    {
        for (BufferObject buffer : buffers)
            buffer.invalidate();
    }

    public final void restore(GL11 gl)
    {
        for (BufferObject buffer : buffers)
            buffer.restore(gl);
    }
}
