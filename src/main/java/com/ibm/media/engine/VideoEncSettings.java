package com.ibm.media.engine;

/**
 * Video encoder settings.
 */
public class VideoEncSettings extends EncSettings {
  private long ptrEncSettings;

  public VideoEncSettings(long cppPtrOutputModule) {
    super(cppPtrOutputModule);
    ptrEncSettings = cppPtrOutputModule;
  }

  /**
   * Get key frame interval in milliseconds.
   */
  public int getKeyFrameIntMsecs() {
    return nativeGetKeyFrameIntMsecs(ptrEncSettings);
  }

  /**
   * Set key frame interval in milliseconds.
   */
  public void setKeyFrameIntMsecs(int keyFrameIntMsecs) {
    nativeSetKeyFrameIntMsecs(ptrEncSettings, keyFrameIntMsecs);
  }

  /**
   * Get key frame interval in number of frames (alternative to setting the key frame interval in milliseconds).
   */
  public int getKeyFrameInt() {
    return nativeGetKeyFrameInt(ptrEncSettings);
  }

  /**
   * Set key frame interval in number of frames (alternative to setting the key frame interval in milliseconds).
   */
  public void setKeyFrameInt(int keyFrameInt) {
    nativeSetKeyFrameInt(ptrEncSettings, keyFrameInt);
  }

  /**
   * Get number of B frames per P frames.
   */
  public int getNumBframes() {
    return nativeGetNumBframes(ptrEncSettings);
  }

  /**
   * Set the desired number of B frames per P frames. Returns the amount actually set,
   * may not always equal what was requested.
   */
  public int setNumBframes(int numBframesPerPframe) {
    return nativeSetNumBframes(ptrEncSettings, numBframesPerPframe);
  }

  //Native Methods
  private native int nativeGetKeyFrameIntMsecs(long cppPtrEncSettings);
  private native void nativeSetKeyFrameIntMsecs(long cppPtrEncSettings, int keyFrameIntMsecs);
  private native int nativeGetKeyFrameInt(long cppPtrEncSettings);
  private native void nativeSetKeyFrameInt(long cppPtrEncSettings, int keyFrameInt);
  private native int nativeGetNumBframes(long cppPtrEncSettings);
  private native int nativeSetNumBframes(long cppPtrEncSettings, int numBframes);
}
