/*
 * Audio media configuration whose sample frequency and channel count are read from native code on
 * each call. It uses the same pointer that is also given to MediaConfig.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigAudio;

public class ConfigAudio extends MediaConfig implements IConfigAudio
{
	private long cppPtr_ConfigAudio;
	
	public ConfigAudio(long cppPtr)
	{
		super(cppPtr);
		cppPtr_ConfigAudio = cppPtr;
	}
	
	public int getSampFreq()
	{
		return nativeGetSampFreq(cppPtr_ConfigAudio);
	}
	
	public int getNumChans()
	{
		return nativeGetNumChans(cppPtr_ConfigAudio);
	}
	
	private native int nativeGetSampFreq(long cppPtr);
	private native int nativeGetNumChans(long cppPtr);
}
