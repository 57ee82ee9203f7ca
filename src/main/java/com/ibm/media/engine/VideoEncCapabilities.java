package com.ibm.media.engine;

/**
 * Video encoder capabilities.
 */
public class VideoEncCapabilities extends EncCapabilities {
  private long ptrEncCaps;

  public VideoEncCapabilities(long cppPtrOutputModule) {
    super(cppPtrOutputModule);
    ptrEncCaps = cppPtrOutputModule;
  }


  /**
   * Check whether the encoder supports B frames or not.
   */
  public boolean videoEncSupportsBframes() {
    return nativeSupportsBframes(ptrEncCaps);
  }



//-------------------------------------------------------------------

	private native boolean nativeSupportsBframes(long p);
 
}
