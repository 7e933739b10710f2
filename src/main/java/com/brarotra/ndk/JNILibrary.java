/*
 * Declares static native entry points for app start and end, device reset, per-frame stepping,
 * texture binding and resource data, plus two Java helpers that report image sizes. Both helpers
 * pack the width into the high 16 bits and the height into the low 16 bits of one int, so each
 * dimension must stay below 65536 to be read back intact.
 */
package com.brarotra.ndk;

import android.graphics.Bitmap;

import com.brarotra.framework.geometry.Vector2;
import com.brarotra.framework.image.ImageCache;
import com.brarotra.ndk.graphics.Texture;

import java.io.FileDescriptor;

import javax.microedition.khronos.opengles.GL10;

public class JNILibrary {
    /**
     * Shared GL handle; it must be set before texImage2D, which uploads through it.
     */
    public static GL10 gl;
    public static int screenWidth;
    public static int screenHeight;

    public static final native void appStart();

    public static final native void appEnd();

    public static final native void deviceReset(int width, int height);

    public static final native void passNativeFileInfo(int resId, FileDescriptor fd, int offset, int length);

    public static final native void setAnimationData(int[] data);

    public static final native void setTextureData(int[] data);

    public static final native void step(float seconds);

    public static final native void bindTexture(int resId);

    public static int getTexSize(int resId) {
        Vector2 size = ImageCache.getInstance().getSize(resId);
        int x = (int) size.x;
        int y = (int) size.y;
        // A 512 x 256 image gives (512 << 16) | 256 = 33554688.
        return (x << 16) | y;
    }

    public static int texImage2D(int resId) {
        Bitmap bitmap = ImageCache.loadBitmap(resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int result = (width << 16) | height;
        Texture.texImage2D(gl, bitmap);
        // The bitmap is recycled right after the upload; only its packed size is returned.
        bitmap.recycle();
        return result;
    }
}
