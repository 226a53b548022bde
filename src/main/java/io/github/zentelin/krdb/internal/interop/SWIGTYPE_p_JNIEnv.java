/*
 * Holds a raw native address as an opaque typed handle; the static accessors return that address
 * unchanged, mapping a null handle to zero.
 */
package io.github.zentelin.krdb.internal.interop;

public class SWIGTYPE_p_JNIEnv {
  private transient long swigCPtr;

  /**
   * The boolean is ignored, so only cPtr is stored.
   */
  protected SWIGTYPE_p_JNIEnv(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_JNIEnv() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_JNIEnv obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(SWIGTYPE_p_JNIEnv obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
