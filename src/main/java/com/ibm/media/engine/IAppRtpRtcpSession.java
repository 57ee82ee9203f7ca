/*
 * Exposes indexed streams and starts or stops streaming, reporting success as a boolean.
 */
package com.ibm.media.engine;

public interface IAppRtpRtcpSession
{
    int getNumStreams();
    IAppRtpRtcpStream getStream(int streamIndex);
    
    boolean startStreaming();
    boolean stopStreaming();
}
