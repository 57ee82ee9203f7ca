/*
 * Delegates to an IAppRtpRtcpStream, turning raw native pointers into non-blocking stream wrappers
 * and wrapping results on the way back.
 */
package com.ibm.media.engine;

public class AppRtpRtcpStreamCb
{
	private IAppRtpRtcpStream rtpRtcpStream;
	
	public AppRtpRtcpStreamCb(IAppRtpRtcpStream stream)
	{
		rtpRtcpStream = stream;
	}
	
	public String getSdpMediaDescString()
	{
		return rtpRtcpStream.getSdpMediaDescString();
	}

	public void setRtpRtcpOutput(long rtpOut, long rtcpOut)
	{
		// Both raw pointers are wrapped as NonBlockingOutputStream objects before reaching the
		// stream interface.
		rtpRtcpStream.setRtpRtcpOutput(new NonBlockingOutputStream(rtpOut), new NonBlockingOutputStream(rtcpOut));
	}

	public NonBlockingOutputStreamCb getRtcpInput()
	{
		INonBlockingOutputStream outputStream = rtpRtcpStream.getRtcpInput();
		return new NonBlockingOutputStreamCb(outputStream);
	}

}
