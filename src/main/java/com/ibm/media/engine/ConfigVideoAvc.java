/*
 * AVC video configuration that adds the sequence and picture parameter sets, each fetched from
 * native code as a byte array.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigVideoAvc;

public class ConfigVideoAvc extends ConfigVideo implements IConfigVideoAvc
{
	/**
	 * The same pointer given to ConfigVideo, kept here for the parameter-set calls.
	 */
	private long cppPtr_ConfigVideoH264;
	
	public ConfigVideoAvc(long cppPtr)
	{
		super(cppPtr);
		cppPtr_ConfigVideoH264 = cppPtr;
	}
	
	public byte[] getSeqParSet()
	{
		return nativeGetSeqParSet(cppPtr_ConfigVideoH264);
	}
	
	public byte[] getPicParSet()
	{
		return nativeGetPicParSet(cppPtr_ConfigVideoH264);
	}
	
	private native byte[] nativeGetSeqParSet(long cppPtr);
	private native byte[] nativeGetPicParSet(long cppPtr);
}
