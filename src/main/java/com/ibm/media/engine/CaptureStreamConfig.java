package com.ibm.media.engine;

public class CaptureStreamConfig
{
	private long cppPtrConfig;
	
	public CaptureStreamConfig(long cppPtr)
	{
		cppPtrConfig = cppPtr;
	}
	
	/**
	 * Checks if the media capture stream's output is enabled or not.
	 * @return
	 */
	public boolean outputIsEnabled()
	{
		return nativeOutputIsEnabled(cppPtrConfig);
	}
	
	/**
	 * Enables/disables the media capture stream's output.
	 * @param en
	 */
	public void enableOutput(boolean en)
	{
		nativeEnableOutput(cppPtrConfig, en);
	}
	
	private native boolean nativeOutputIsEnabled(long cppPtr);
	private native void nativeEnableOutput(long cppPtr, boolean en);
}
