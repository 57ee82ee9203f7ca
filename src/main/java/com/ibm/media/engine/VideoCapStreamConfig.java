package com.ibm.media.engine;

/**
 * Video capture stream configuration.
 * It's used to configure the video capture stream.
 */
public class VideoCapStreamConfig extends CaptureStreamConfig {
  private long cppPtrStreamConfig;
  private VideoCaptureDevice capDevice;


  /**
   * Creates a <code>VideoCapStreamConfig</code> object.
   */
  public VideoCapStreamConfig(long cppPtrInputModule) {
    super(cppPtrInputModule);
    // The input module handle given to the superclass is also the handle used for every native
    // call in this class.
    this.cppPtrStreamConfig = cppPtrInputModule;
  }

  /**
   * List the available video capturing devices.
   * @return an array of strings containing each device name.
   */
  public String[] listVideoCaptureDevices() {
    return nativeListVideoCaptureDevices(cppPtrStreamConfig);
  }

    /**
   * Initializes a video capturing device.
   * @param deviceName The name of one of the video capturing devices obtained with <code>listVideoCaptureDevices</code>.
   * @return a <code>VideoCaptureDevice</code> for that device to configure it.
   */
  public VideoCaptureDevice setVideoCaptureDevice(String deviceName) {
    long ptr;

    // A null name returns null without calling native code or changing the cached device.
    if(deviceName == null)
        return null;
    ptr = nativeSetVideoCaptureDevice(cppPtrStreamConfig, deviceName);
    // On failure the cached device is cleared, so getVideoCaptureDevice queries the native side
    // again.
    if(ptr == 0) {
        capDevice = null;
        return null;
    }
    else {
        capDevice = new VideoCaptureDevice(ptr);
        return capDevice;
    }
  }

  public VideoCaptureDevice getVideoCaptureDevice() {
    // Returns the device set by setVideoCaptureDevice if one is cached. Otherwise it is fetched
    // from native code, and only a non-zero handle is cached.
    if(capDevice == null) {
        long cppPtr = nativeGetVideoCaptureDevice(cppPtrStreamConfig);
        if(cppPtr == 0)
            return null;
        capDevice = new VideoCaptureDevice(cppPtr);
    }
    return capDevice;
  }
  //Native Methods
  private native String[] nativeListVideoCaptureDevices(long cppPtrStreamConfig);
  private native long nativeSetVideoCaptureDevice(long cppPtrStreamConfig, String deviceName);
  private native long nativeGetVideoCaptureDevice(long cppPtrStreamConfig);
}
