/*
 * Gives an SDP media description, accepts RTP and RTCP output sinks, and exposes an RTCP input.
 */
package com.ibm.media.engine;

public interface IAppRtpRtcpStream
{
    String getSdpMediaDescString();
    void setRtpRtcpOutput(INonBlockingOutputStream rtpOutput, INonBlockingOutputStream rtcpOutput);
    INonBlockingOutputStream getRtcpInput();
}
