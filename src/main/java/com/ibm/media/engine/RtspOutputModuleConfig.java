package com.ibm.media.engine;

/**
 * RtspOutputModuleConfig
 * 
 */
public class RtspOutputModuleConfig extends OutputModuleConfig
{
    private long cppPtrModule;

    /**
     * Constructor of RTSP output module
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public RtspOutputModuleConfig(long cppPtr)
    {
        super(cppPtr);
        cppPtrModule = cppPtr;
    }

    /**
     * gets the RTSP port number
     * 
     * @return the RTSP port number
     */
    public int getRtspPortNumber()
    {
        return nativeGetRtspPortNumber(cppPtrModule);
    }

    /**
     * sets the RTSP port number
     * 
     * @param port
     *            the new RTSP port number.
     */
    public void setRtspPortNumber(int port)
    {
        nativeSetRtspPortNumber(cppPtrModule, port);
    }

    // === native methods
    private native int nativeGetRtspPortNumber(long cppPtr);

    private native void nativeSetRtspPortNumber(long cppPtr, int port);
}
