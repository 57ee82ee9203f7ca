package com.ibm.media.engine;

/**
 * Window capture stream configuration.
 * It's used to configure the window capture stream.
 */
public class WindowCapStreamConfig extends CaptureStreamConfig {
  private long cppPtrStreamConfig;

  /**
   * Creates a <code>WindowCapStreamConfig</code> object.
   */
  public WindowCapStreamConfig(long cppPtrInputModule) {
    super(cppPtrInputModule);
    this.cppPtrStreamConfig = cppPtrInputModule;
  }

  /**
   * Call this method if you don't want to capture any window.
   */
  public void noWindowCapture() {
    nativeNoWindowCapture(cppPtrStreamConfig);
  }

  /**
   * Select a window for capture.
   * @param capDesk whether to capture the desktop.
   * @return true if the window to be captured was successfully selected.
   */
  public boolean doWindowCapture(boolean capDesk) {
    return nativeDoWindowCapture(cppPtrStreamConfig, capDesk);
  }

  /**
   * Call this to have the window resize to a new resolution on the fly.
   */
  public void SetFrameSize(int wid, int hgt) {
    nativeSetFrameSize(cppPtrStreamConfig, wid, hgt);
  }

  /**
   * Call this to have the window change its framerate on-the-fly.
   */
  public void SetFrameRate(double frmRat) {
    nativeSetFrameRate(cppPtrStreamConfig, frmRat);
  }

  //Native Methods
  private native void nativeNoWindowCapture(long cppPtrStreamConfig);
  private native boolean nativeDoWindowCapture(long cppPtrStreamConfig, boolean capDesk);
  private native void nativeSetFrameSize(long cppPtrStreamConfig, int wid, int hgt); 
  private native void nativeSetFrameRate(long cppPtrStreamConfig, double frmRat); 
}
