package com.ibm.media.engine;

/**
 * Reads the fields of one native error record: group and error codes, class and method names, and
 * message. Each getter fetches its value from native code on every call, with nothing cached in
 * Java.
 */
public class ErrData {
  /**
   * ErrMgr supplies this handle when it builds records from the calling thread's error trace.
   */
  private long cppPtr_ErrData;
  
  public ErrData(long cppPtr) {
    cppPtr_ErrData = cppPtr;
  }
  
  public int getGroupCode() {
    return nativeGetGroupCode(cppPtr_ErrData);
  }

  public int getErrorCode() {
    return nativeGetErrorCode(cppPtr_ErrData);
  }

  public String getErrClass() {
    return nativeGetClass(cppPtr_ErrData);
  }

  public String getErrMethod() {
    return nativeGetMethod(cppPtr_ErrData);
  }

  public String getErrMessage() {
    return nativeGetErrMessage(cppPtr_ErrData);
  }

  private native int nativeGetGroupCode(long cppPtr_ErrData);

  private native int nativeGetErrorCode(long cppPtr_ErrData);

  private native String nativeGetClass(long cppPtr_ErrData);

  private native String nativeGetMethod(long cppPtr_ErrData);

  private native String nativeGetErrMessage(long cppPtr_ErrData);
}
