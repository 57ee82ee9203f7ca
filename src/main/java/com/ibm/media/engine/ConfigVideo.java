/*
 * Video media configuration that reads width and height from native code on each call. Its pointer
 * is the same one that is also passed to MediaConfig.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigVideo;

public class ConfigVideo extends MediaConfig implements IConfigVideo
{
	private long cppPtr_ConfigVideo;
	
	public ConfigVideo(long cppPtr)
	{
		super(cppPtr);
		cppPtr_ConfigVideo = cppPtr;
	}
	
	public int getWidth()
	{
		return nativeGetWidth(cppPtr_ConfigVideo);
	}
	
	public int getHeight()
	{
		return nativeGetHeight(cppPtr_ConfigVideo);
	}
	
	private native int nativeGetWidth(long cppPtr);
	private native int nativeGetHeight(long cppPtr);
}
