package com.ibm.media.engine;

public class AudioCaptureDevice
{
	private long ptrAudioCapDevice;
	
	public AudioCaptureDevice(long ptr)
	{
		ptrAudioCapDevice = ptr;
	}
	
	/**
	 * Gets the supported audio sample frequencies for the audio capture device.
	 * @return
	 */
	public int[] getSupportedAudioCapSampFreqs()
	{
		return nativeGetSupportedAudioCapSampFreqs(ptrAudioCapDevice);
	}
	
	/**
	 * Gets the supported number of audio channels for the audio capture device.
	 * @return
	 */
	public int[] getSupportedAudioNumChans()
	{
		return nativeGetSupportedAudioCapNumChans(ptrAudioCapDevice);
	}
	
	/**
	 * Gets the currently set sampling frequency for the audio capture device.
	 * @return
	 */
	public int getAudioCapSampFreq()
	{
		return nativeGetAudioCapSampFreq(ptrAudioCapDevice);
	}
	
	/**
	 * Gets the currently set number of channels for the audio capture device.
	 * @return
	 */
	public int getAudioCapNumChans()
	{
		return nativeGetAudioCapNumChans(ptrAudioCapDevice);
	}
	
	/**
	 * Sets the audio capture sampling frequency and number of channels.
	 * @param frq
	 * @param nch
	 * @return
	 */
	public boolean setAudioCapFormat(int frq, int nch)
	{
		return nativeSetAudioCapFormat(ptrAudioCapDevice, frq, nch);
	}
	
	/**
	 * Gets the currently set audio capture latency.
	 * @return
	 */
	public int getAudioCapLatency()
	{
		return nativeGetAudioCapLatency(ptrAudioCapDevice);
	}
	
	/**
	 * Sets the audio capture latency.
	 * @param lat
	 * @return
	 */
	public int setAudioCapLatency(int lat)
	{
		return nativeSetAudioCapLatency(ptrAudioCapDevice, lat);
	}

	private native int[] nativeGetSupportedAudioCapSampFreqs(long ptr);
	private native int[] nativeGetSupportedAudioCapNumChans(long ptr);
	private native int nativeGetAudioCapSampFreq(long ptr);
	private native int nativeGetAudioCapNumChans(long ptr);
	private native boolean nativeSetAudioCapFormat(long ptr, int frq, int nch);
	private native int nativeGetAudioCapLatency(long ptr);
	private native int nativeSetAudioCapLatency(long ptr, int lat);
}
