/*
 * Implements IAppRtpRtcpStream over a native stream pointer, forwarding the SDP lookup and
 * RTP/RTCP output wiring to native code. The native RTCP input pointer is wrapped as a
 * NonBlockingOutputStream.
 */
package com.ibm.media.engine;

public class AppRtpRtcpStream implements IAppRtpRtcpStream
{
	private long cppPtrToNative;
	
	public AppRtpRtcpStream(long cppPtr)
	{
		cppPtrToNative = cppPtr;
	}
	
	@Override
	public String getSdpMediaDescString()
	{
		return nativeGetSdpMediaDescString(cppPtrToNative);
	}

	@Override
	public void setRtpRtcpOutput(INonBlockingOutputStream rtpOut, INonBlockingOutputStream rtcpOut)
	{
		nativeSetRtpRtcpOutput(cppPtrToNative, rtpOut, rtcpOut);
	}

	@Override
	public INonBlockingOutputStream getRtcpInput()
	{
		long cppPtr = nativeGetRtcpInput(cppPtrToNative);
		// A native RTCP input that does not exist shows up as a zero pointer and is returned as
		// null.
		if (cppPtr == 0)
			return null;
		return new NonBlockingOutputStream(cppPtr);
	}

	private native String nativeGetSdpMediaDescString(long cppPtr);
	private native void nativeSetRtpRtcpOutput(long cppPtr, INonBlockingOutputStream rtpOut, INonBlockingOutputStream rtcpOut);
	private native long nativeGetRtcpInput(long cppPtr);
}
