package com.ibm.media.engine;

import com.ibm.media.types.CaptureType;

public class CaptureInputModuleConfig extends InputModuleConfig
{
	private long cppPtrConfig;
	
	public CaptureInputModuleConfig(long cppPtr)
	{
		super(cppPtr);
		cppPtrConfig = cppPtr;
	}
	
	/**
	 * Returns the stream types that can be added/configured for capture.
	 * @return
	 */
	public int[] getCaptureStreamTypes()
	{
		return nativeGetCaptureStreamTypes(cppPtrConfig);
	}
	
	/**
	 * Adds a media capture stream of the specified type.
	 * @param typ
	 * @return
	 */
	public CaptureStreamConfig addCaptureStream(int typ)
	{
		// The native stream is added before the type is checked here.
		long cppPtr = nativeAddCaptureStream(cppPtrConfig, typ);
		if (cppPtr == 0)
			return null;
		
		// The wrapper class follows the requested type, not anything read back from the native
		// side. An unlisted type returns null even for a nonzero handle.
		switch (typ)
		{
		case CaptureType.Audio:
			return new AudioCapStreamConfig(cppPtr);
			
		case CaptureType.Video:
			return new VideoCapStreamConfig(cppPtr);
			
		case CaptureType.Window:
			return new WindowCapStreamConfig(cppPtr);
			
		default:
			return null;
		}
	}
	
	private native int[] nativeGetCaptureStreamTypes(long cppPtr);
	private native long nativeAddCaptureStream(long cppPtr, int typ);
}
