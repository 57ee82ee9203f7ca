package com.ibm.media.engine;

/**
 * RtspOutputModuleType
 * 
 */
public class RtspOutputModuleType extends OutputModuleType
{
    private long cppPtr_RtspOutputModuleType;

    /**
     * Constructor of RTSP output module
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public RtspOutputModuleType(long cppPtr)
    {
        super(cppPtr);
        cppPtr_RtspOutputModuleType = cppPtr;
    }

    /**
     * gets the RTSP port number
     * 
     * @return the RTSP port number
     */
    public int getRtspPortNumber()
    {
        return nativeGetRtspPortNumber(cppPtr_RtspOutputModuleType);
    }

    /**
     * sets the RTSP port number
     * 
     * @param port
     *            the new RTSP port number.
     * @return True if a new RTSP port number has been successfully set
     */
    public boolean setRtspPortNumber(int port)
    {
        return nativeSetRtspPortNumber(cppPtr_RtspOutputModuleType, port);
    }

    /**
     * starts an RTSP stream
     * 
     * @return true if the RTSP stream has succesfully started
     */
    public boolean startRtsp()
    {
        return nativeStartRtsp(cppPtr_RtspOutputModuleType);
    }

    /**
     * stops an RTSP stream
     */
    public void stopRtsp()
    {
        nativeStopRtsp(cppPtr_RtspOutputModuleType);
    }

    /**
     * gets the RTSP over HTTP port number
     * 
     * @return the RTSP over HTTP port number
     */
    public int getRtspOverHttpPortNumber()
    {
        return nativeGetRtspOverHttpPortNumber(cppPtr_RtspOutputModuleType);
    }

    /**
     * set the RTSP over HTTP port number
     * 
     * @param port
     *            the port number
     * @return true if the port number has been successfully set
     */
    public boolean setRtspOverHttpPortNumber(int port)
    {
        return nativeSetRtspOverHttpPortNumber(cppPtr_RtspOutputModuleType,
            port);
    }

    /**
     * starts an RTSP over HTTP stream
     * 
     * @return true if the stream has succesfully started
     */
    public boolean startRtspOverHttp()
    {
        return nativeStartRtspOverHttp(cppPtr_RtspOutputModuleType);
    }

    /**
     * stops an RTSP over HTTP stream
     */
    public void stopRstpOverHttp()
    {
        nativeStopRtspOverHttp(cppPtr_RtspOutputModuleType);
    }

    /**
     * Creates a new application RTP RTCP output session.
     * 
     * @param sesSrc
     *            is the source of RTP RTCP within the application
     * @return the IAppRtpRtcpSession, or null if none was created
     */
    public IAppRtpRtcpSession newAppRtpRtcpOutput(String sesSrc)
    {

        long cppPtr_AppRtpRtcpSession = nativeNewAppRtpRtcpOutput(cppPtr_RtspOutputModuleType, sesSrc);

        if (cppPtr_AppRtpRtcpSession == 0)
        {
            return null;
        }
        return new AppRtpRtcpSession(cppPtr_AppRtpRtcpSession);

    }

    // === native methods
    private native int nativeGetRtspPortNumber(long cppPtr);

    private native boolean nativeSetRtspPortNumber(long cppPtr, int port);

    private native boolean nativeStartRtsp(long cppPtr);

    private native void nativeStopRtsp(long cppPtr);

    private native int nativeGetRtspOverHttpPortNumber(long cppPtr);

    private native boolean nativeSetRtspOverHttpPortNumber(long cppPtr, int port);

    private native boolean nativeStartRtspOverHttp(long cppPtr);

    private native void nativeStopRtspOverHttp(long cppPtr);

    private native long nativeNewAppRtpRtcpOutput(long cppPtr, String sesSrc);
}
