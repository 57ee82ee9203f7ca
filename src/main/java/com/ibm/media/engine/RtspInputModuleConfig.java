package com.ibm.media.engine;

/**
 * RtspInputModuleConfig
 * 
 */
public class RtspInputModuleConfig extends InputModuleConfig
{

    private long cppPtrConfig;

    /**
     * Constructor of the Input module used for RTSP
     * 
     * @param cppPtr
     *            the pointer to C++ classes.
     */
    public RtspInputModuleConfig(long cppPtr)
    {
        super(cppPtr);
        cppPtrConfig = cppPtr;
    }

    /**
     * gets the buffer delay
     * 
     * @return the delay in milliseconds
     */
    public int getBufferDelayMsecs()
    {
        return nativeGetBufferDelayMsecs(cppPtrConfig);
    }

    /**
     * sets the buffer delay
     * 
     * @param delMsec
     *            the delay in milliseconds
     */
    public void setBufferDelayMsecs(int delMsec)
    {
        nativeSetBufferDelayMsecs(cppPtrConfig, delMsec);
    }

    /**
     * gets the RTSP input statistics
     * 
     * @return the RTSP input statistics
     */
    public RtspInputStats getRtspInputStats()
    {
        long cppPtr_RtspInputStats = nativeGetRtspInputStats(cppPtrConfig);
        if (cppPtr_RtspInputStats == 0)
        {
            return null;
        }
        return new RtspInputStats(cppPtr_RtspInputStats);
    }

    // === native
    private native int nativeGetBufferDelayMsecs(long cppPtr);

    private native void nativeSetBufferDelayMsecs(long cppPtr, int delMsec);

    private native long nativeGetRtspInputStats(long cppPtr);

}
