/*
 * Stand-in for libpodcini_alignment.so, the native recogniser behind lyrics/NativeAlignment.kt,
 * which can't be had here. It keeps the JNI contract (cancellation flags, recognize) and hears
 * nothing: recognize returns an empty token list, so the alignment leaves every line for review.
 * The Maven build does not compile it, since no job reaches it: the timing analysis stops earlier
 * while its model is not installed. Build: see README.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

JNIEXPORT jlong JNICALL Java_ac_mdiq_podcini_lyrics_NativeAlignment_newFlag(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(int));
}

JNIEXPORT void JNICALL Java_ac_mdiq_podcini_lyrics_NativeAlignment_freeFlag(JNIEnv *env, jobject self, jlong flag) {
    free((void *) (intptr_t) flag);
}

JNIEXPORT void JNICALL Java_ac_mdiq_podcini_lyrics_NativeAlignment_cancel(JNIEnv *env, jobject self, jlong flag) {
    if (flag) *(volatile int *) (intptr_t) flag = 1;
}

JNIEXPORT jbyteArray JNICALL Java_ac_mdiq_podcini_lyrics_NativeAlignment_recognize(JNIEnv *env, jobject self,
        jstring model, jstring pcm, jstring language, jlong flag) {
    return (*env)->NewByteArray(env, 0);
}
