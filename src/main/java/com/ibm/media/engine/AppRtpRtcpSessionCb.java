/*
 * Adapts any IAppRtpRtcpSession into a concrete class whose calls delegate directly, wrapping each
 * fetched stream in AppRtpRtcpStreamCb so it follows the same delegating pattern.
 */
package com.ibm.media.engine;

public class AppRtpRtcpSessionCb
{
	private IAppRtpRtcpSession rtpRtcpSession;
	
	public AppRtpRtcpSessionCb(IAppRtpRtcpSession sess)
	{
		rtpRtcpSession = sess;
	}
	
	public int getNumStreams()
	{
		return rtpRtcpSession.getNumStreams();
	}
	
	public AppRtpRtcpStreamCb getStream(int idx)
	{
		IAppRtpRtcpStream rtpRtcpStream = rtpRtcpSession.getStream(idx);
		return new AppRtpRtcpStreamCb(rtpRtcpStream);
	}
	
	public boolean startStreaming()
	{
		return rtpRtcpSession.startStreaming();
	}
	
	public boolean stopStreaming()
	{
		return rtpRtcpSession.stopStreaming();
	}
}
