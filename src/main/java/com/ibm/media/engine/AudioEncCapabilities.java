package com.ibm.media.engine;

public class AudioEncCapabilities extends EncCapabilities
{
	private long ptrEncCap;
	
	public AudioEncCapabilities(long ptr)
	{
		super(ptr);
		ptrEncCap = ptr;
	}
	
	/**
	 * Gets the available audio encoding bitrates, in kilobits per second.
	 * @return
	 */
	public int[] getAvailEncBitRatesKbs()
	{
		return nativeGetAvailAudioEncBitRatesKbs(ptrEncCap);
	}

	private native int[] nativeGetAvailAudioEncBitRatesKbs(long ptr);
}
