// Stand-in for the device's OpenGL ES 1.x: one object implementing GL10, GL11 and GL11Ext that draws nothing, returns defaults, hands out increasing names from glGen* and counts draw calls.
package com.brarotra.launcher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class StubGL implements InvocationHandler {
	/** The GL object; it is also a GL11 and a GL11Ext. */
	public final GL10 gl = (GL10) Proxy.newProxyInstance(StubGL.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, this);
	/** glDrawArrays, glDrawElements and glDrawTex* calls so far. */
	public volatile int drawCalls;
	private int nextName = 1;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class)
			return method.invoke(this, args);
		String name = method.getName();
		if (name.startsWith("glDraw"))
			drawCalls++;
		else if (name.startsWith("glGen") && args.length == 3 && args[1] instanceof int[])
			for (int i = 0; i < (Integer) args[0]; i++)
				((int[]) args[1])[(Integer) args[2] + i] = nextName++;
		else if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer)
			for (int i = 0; i < (Integer) args[0]; i++)
				((IntBuffer) args[1]).put(nextName++);
		Class<?> type = method.getReturnType();
		// Unlike real GL ES, glGetString gives an empty string rather than vendor, renderer,
		// version or extension text, and glGet* queries leave their output arrays unfilled.
		return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : type == String.class ? "" : null;
	}
}
