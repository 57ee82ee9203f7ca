/*
 * Implements IAppRtpRtcpSession over a native session pointer: each interface method passes that
 * pointer to a native counterpart. Streams are wrapped as new AppRtpRtcpStream objects on every
 * lookup.
 */
package com.ibm.media.engine;

public class AppRtpRtcpSession implements IAppRtpRtcpSession
{
	private long cppPtrToNative;
	
	public AppRtpRtcpSession(long cppPtr)
	{
		cppPtrToNative = cppPtr;
	}
	
	@Override
	public int getNumStreams()
	{
		return nativeGetNumStreams(cppPtrToNative);
	}

	@Override
	public IAppRtpRtcpStream getStream(int idx)
	{
		long cppPtr = nativeGetStream(cppPtrToNative, idx);
		// A zero pointer from native code yields null, so callers must check before using the
		// stream.
		if (cppPtr == 0)
			return null;
		return new AppRtpRtcpStream(cppPtr);
	}

	@Override
	public boolean startStreaming()
	{
		return nativeStartStreaming(cppPtrToNative);
	}

	@Override
	public boolean stopStreaming()
	{
		return nativeStopStreaming(cppPtrToNative);
	}

	private native int nativeGetNumStreams(long cppPtr);
	private native long nativeGetStream(long cppPtr, int idx);
	private native boolean nativeStartStreaming(long cppPtr);
	private native boolean nativeStopStreaming(long cppPtr);
}
