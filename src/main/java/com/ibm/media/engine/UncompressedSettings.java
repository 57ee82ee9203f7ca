/*
 * Wraps a native pointer and asks native code, through that pointer, for the uncompressed media
 * type.
 */
package com.ibm.media.engine;

/**
 * Uncompressed media settings.
 */
public class UncompressedSettings {
  private long ptrUncSettings;
    
   public UncompressedSettings(long cppPtr) {
    ptrUncSettings = cppPtr;
  }

   public int getUncompressedMediaType() {
     // The stored pointer is passed on unchecked.
     return nativeGetUncompressedMediaType(ptrUncSettings);
   }

  //Native Methods
  private native int nativeGetUncompressedMediaType(long ptrUncSettings);
}
