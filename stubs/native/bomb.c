/*
 * Stand-in for the native library "bomb": the renderer's native half that the game loads with
 * System.loadLibrary("bomb"). It is not the original library. It keeps the state the Java side
 * hands over (screen size, animation and texture tables, line handles) and draws nothing itself;
 * the Java side draws through the GL object.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_LINES 1024

static int screen_width, screen_height;
static float elapsed;
static jint *animation_data, *texture_data;
static int bound_texture;

typedef struct { int used, segments, texture, points; float width, unit, alpha; } line_t;
static line_t lines[MAX_LINES];

static jint *copy_ints(JNIEnv *env, jintArray data, jint *old) {
	free(old);
	if (data == NULL) return NULL;
	jsize n = (*env)->GetArrayLength(env, data);
	jint *copy = malloc(sizeof(jint) * (n + 1));
	(*env)->GetIntArrayRegion(env, data, 0, n, copy);
	copy[n] = 0;
	return copy;
}

static line_t *line(jint handle) {
	return handle > 0 && handle <= MAX_LINES && lines[handle - 1].used ? &lines[handle - 1] : NULL;
}

JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_appStart(JNIEnv *env, jclass c) { elapsed = 0; }
JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_appEnd(JNIEnv *env, jclass c) {
	free(animation_data); free(texture_data); animation_data = texture_data = NULL;
}
JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_deviceReset(JNIEnv *env, jclass c, jint w, jint h) {
	screen_width = w; screen_height = h;
}
JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_passNativeFileInfo(JNIEnv *env, jclass c, jint id, jobject fd, jint off, jint len) {}
JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_setAnimationData(JNIEnv *env, jclass c, jintArray data) {
	animation_data = copy_ints(env, data, animation_data);
}
JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_setTextureData(JNIEnv *env, jclass c, jintArray data) {
	texture_data = copy_ints(env, data, texture_data);
}
JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_step(JNIEnv *env, jclass c, jfloat seconds) { elapsed += seconds; }
JNIEXPORT void JNICALL Java_com_brarotra_ndk_JNILibrary_bindTexture(JNIEnv *env, jclass c, jint id) { bound_texture = id; }

JNIEXPORT jint JNICALL Java_com_brarotra_ndkbomb_NDK_1BombJNI_new_1Line(JNIEnv *env, jclass c) {
	for (int i = 0; i < MAX_LINES; i++)
		if (!lines[i].used) { memset(&lines[i], 0, sizeof(line_t)); lines[i].used = 1; lines[i].alpha = 1; return i + 1; }
	return 0;
}
JNIEXPORT void JNICALL Java_com_brarotra_ndkbomb_NDK_1BombJNI_delete_1Line(JNIEnv *env, jclass c, jint h) {
	line_t *l = line(h); if (l) l->used = 0;
}
JNIEXPORT void JNICALL Java_com_brarotra_ndkbomb_NDK_1BombJNI_Line_1initiate(JNIEnv *env, jclass c, jint segments, jint texture, jfloat width, jfloat unit) {
	/* a class-wide setting: the segment count and texture every line is drawn with */
	for (int i = 0; i < MAX_LINES; i++) { lines[i].segments = segments; lines[i].texture = texture; lines[i].width = width; lines[i].unit = unit; }
}
JNIEXPORT void JNICALL Java_com_brarotra_ndkbomb_NDK_1BombJNI_Line_1setAlpha(JNIEnv *env, jclass c, jint h, jfloat a) {
	line_t *l = line(h); if (l) l->alpha = a;
}
JNIEXPORT void JNICALL Java_com_brarotra_ndkbomb_NDK_1BombJNI_Line_1finishLine(JNIEnv *env, jclass c, jint h) {}
JNIEXPORT void JNICALL Java_com_brarotra_ndkbomb_NDK_1BombJNI_Line_1addPoint(JNIEnv *env, jclass c, jint h, jfloat x, jfloat y, jboolean prior, jint index) {
	line_t *l = line(h); if (l && index >= l->points) l->points = index + 1;
}
JNIEXPORT void JNICALL Java_com_brarotra_ndkbomb_NDK_1BombJNI_Line_1render(JNIEnv *env, jclass c, jint h, jfloat alpha) {}
