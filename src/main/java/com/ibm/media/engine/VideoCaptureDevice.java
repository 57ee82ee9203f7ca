package com.ibm.media.engine;

/**
 * Video capture device configuration.
 */
public class VideoCaptureDevice {
  private long ptrVideoCapDevice;
    
   public VideoCaptureDevice(long cppPtr) {
    ptrVideoCapDevice = cppPtr;
  }

  /**
   * Get the list of supported video capture sizes.
   * @return an array with all the video capture sizes
   */
  public int[] getSupportedVideoCapSizes() {
    return nativeGetSupportedVideoCapSizes(ptrVideoCapDevice);
  }
  
  /**
   * Get supported video capture frame rates.
   */
  public int[] getSupportedVideoCapFrameRates() {
    return nativeGetSupportedVideoCapFrameRates(ptrVideoCapDevice);
  }
    
  /**
   * Get the color format of the video capture.
   * @return the color format.
   */
  public int getVideoCapColorFormat() {
    return nativeGetVideoCapColorFormat(ptrVideoCapDevice);
  }
  
  /**
   * Get the video capture width.
   * @return the video capture width.
   */
  public int getVideoCapWidth() {
    return nativeGetVideoCapWidth(ptrVideoCapDevice);
  }
  
  /**
   * Get the video capture height.
   * @return the video capture height.
   */
  public int getVideoCapHeight() {
    return nativeGetVideoCapHeight(ptrVideoCapDevice);
  }

  /**
   * Set the video capture size, using width and height in pixels.
   * @return <code>true</code> unless there is any error.
   */
  public boolean setVideoCapSize(int width, int height) {
    return nativeSetVideoCapSize(ptrVideoCapDevice,width, height);
  }
  
  /**
   * Get the video capture frame rate, in frames per second.
   * @return the video capture frame rate.
   */
  public int getVideoCapFrameRate() {
    return nativeGetVideoCapFrameRate(ptrVideoCapDevice);
  }

  /**
   * Set the target video capture frame rate.
   * @return <code>true</code> unless there is any error.
   */
  public boolean setVideoCapFrameRate(int videoCapFrameRate) {
    return nativeSetVideoCapFrameRate(ptrVideoCapDevice, videoCapFrameRate);
  }

  //Native Methods
  private native int[] nativeGetSupportedVideoCapSizes(long ptrVideoCapDevice);
 private native int[] nativeGetSupportedVideoCapFrameRates(long ptrVideoCapDevice);
 private native int nativeGetVideoCapColorFormat(long ptrVideoCapDevice);
  private native int nativeGetVideoCapWidth(long ptrVideoCapDevice);
  private native int nativeGetVideoCapHeight(long ptrVideoCapDevice);
  private native boolean nativeSetVideoCapSize(long ptrVideoCapDevice, int width, int height);
  private native int nativeGetVideoCapFrameRate(long ptrVideoCapDevice);
  private native boolean nativeSetVideoCapFrameRate(long ptrVideoCapDevice, int videoCapFrameRate);
}
