package com.ibm.media.engine;

import com.ibm.media.types.IMediaConfig;

public class AppInputModuleConfig extends InputModuleConfig
{
	private long cppPtr_InputModuleConfig;
	
	public AppInputModuleConfig(long cppPtr)
	{
		super(cppPtr);
		cppPtr_InputModuleConfig = cppPtr;
	}
	
	/**
	 * Adds a stream to the application input module.
	 * @param medType
	 * @param medConf
	 */
	public AppInputModuleStream addStream(int medType, IMediaConfig medConf)
	{
		long cppPtr_Stream = nativeAddStream(cppPtr_InputModuleConfig, medType, medConf);
		if (cppPtr_Stream == 0)
			return null;
		return new AppInputModuleStream(cppPtr_Stream);
	}
	
	/**
	 * Enables or disables a maximum frame capture interval.
	 * <p>
	 * If the maximum frame capture interval is enabled, the latest video frame received is
	 * buffered and provided to the next stage in the pipeline regardless of whether a new
	 * frame has been received since the last frame was provided. 
	 * @param en
	 * @see #setMaxImageFrameDist(double)
	 * @see #getMaxImageFrameDist()
	 */
	public void enableMaxImageFrameDist(boolean en)
	{
		nativeEnableMaxImageFrameDist(cppPtr_InputModuleConfig, en);
	}
	
	/**
	 * Sets the maximum frame capture interval in seconds.
	 * <p>
	 * If the maximum frame capture interval is enabled, the latest video frame received is
	 * buffered and provided to the next stage in the pipeline regardless of whether a new
	 * frame has been received since the last frame was provided. 
	 * @param secs
	 * @see #enableMaxImageFrameDist(boolean)
	 * @see #getMaxImageFrameDist()
	 */
	public void setMaxImageFrameDist(double secs)
	{
		nativeSetMaxImageFrameDist(cppPtr_InputModuleConfig, secs);
	}
	
	/**
	 * Gets the maximum frame capture interval in seconds.
	 * @return the interval
	 * @see #enableMaxImageFrameDist(boolean)
	 * @see #setMaxImageFrameDist(double)
	 */
	public double getMaxImageFrameDist()
	{
		return nativeGetMaxImageFrameDist(cppPtr_InputModuleConfig);
	}
	
	private native long nativeAddStream(long cppPtr, int medType, IMediaConfig medConf);
	private native void nativeEnableMaxImageFrameDist(long cppPtr, boolean en);
	private native void nativeSetMaxImageFrameDist(long cppPtr, double secs);
	private native double nativeGetMaxImageFrameDist(long cppPtr);
}
