package com.ibm.media.engine;

public class AudioCapStreamConfig extends CaptureStreamConfig
{
	/**
	 * Native handle passed to every native call made by this class.
	 */
	private long cppPtrStreamConfig;
	private AudioCaptureDevice capDevice;
	
	public AudioCapStreamConfig(long cppPtr)
	{
		super(cppPtr);
		cppPtrStreamConfig = cppPtr;
	}
	
	/**
	 * Lists the names of the available audio capture devices for the audio capture stream.
	 * @return
	 */
	public String[] listAudioCaptureDevices()
	{
		return nativeListAudioCaptureDevices(cppPtrStreamConfig);
	}
	
	/**
	 * Sets the audio capture device to use by specifying its name.
	 * @param name
	 * @return
	 */
	public AudioCaptureDevice setAudioCaptureDevice(String name)
	{
		// A null name returns null without calling the native side and keeps any cached device.
		if (name == null)
			return null;
		
		long cppPtr = nativeSetAudioCaptureDevice(cppPtrStreamConfig, name);
		// A zero handle means no device was set. The cache is cleared so getAudioCaptureDevice
		// asks the native side again.
		if (cppPtr == 0)
		{
			capDevice = null;
			return null;
		}
		capDevice = new AudioCaptureDevice(cppPtr);
		return capDevice;
	}
	
	/**
	 * Gets the currently configured audio capture device.
	 * @return
	 */
	public AudioCaptureDevice getAudioCaptureDevice()
	{
		// The device is wrapped once and then reused until setAudioCaptureDevice replaces it. A
		// zero handle is not cached, so the next call retries.
		if (capDevice == null)
		{
			long cppPtr = nativeGetAudioCaptureDevice(cppPtrStreamConfig);
			if (cppPtr == 0)
				return null;
			capDevice = new AudioCaptureDevice(cppPtr);
		}
		
		return capDevice;
	}
	
	/**
	 * Mutes/unmutes the audio capture stream 
	 * @param mut A <code>true</code> value mutes the capture stream, and a <code>false</code> value unmutes it.
	 */
	public void muteAudioCapture(boolean mut)
	{
		nativeMuteAudioCapture(cppPtrStreamConfig, mut);
	}
	
	public boolean audioCaptureIsMuted()
	{
		return nativeAudioCaptureIsMuted(cppPtrStreamConfig);
	}
	
	public void setAudioCapVolume(float vol)
	{
		nativeSetAudioCapVolume(cppPtrStreamConfig, vol);
	}
	
	public float getAudioCapVolume()
	{
		return nativeGetAudioCapVolume(cppPtrStreamConfig);
	}
	
	private native String[] nativeListAudioCaptureDevices(long cppPtr);
	private native long nativeSetAudioCaptureDevice(long cppPtr, String name);
	private native long nativeGetAudioCaptureDevice(long cppPtr);
	private native void nativeMuteAudioCapture(long cppPtr, boolean mut);
	private native boolean nativeAudioCaptureIsMuted(long cppPtr);
	private native void nativeSetAudioCapVolume(long cppPtr, float vol);
	private native float nativeGetAudioCapVolume(long cppPtr);
}
