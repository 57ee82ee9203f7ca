package com.ibm.media.engine;

/**
 * RtspInputStats
 * 
 */

public class RtspInputStats
{
    private long cppPtrStats;

    /**
     * Constructor
     * 
     * @param cppPtr
     *            Pointer
     */
    public RtspInputStats(long cppPtr)
    {
        cppPtrStats = cppPtr;
    }

    /**
     * updateStats
     */
    public void updateStats()
    {
        nativeUpdateStats(cppPtrStats);
    }

    /**
     * getNumBytesReceived
     * 
     * @return Num of Bytes Received
     */
    public int getNumBytesReceived()
    {
        return nativeGetNumBytesReceived(cppPtrStats);
    }

    /**
     * getNumPacketsReceived
     * 
     * @return Num of Packets Received
     */
    public int getNumPacketsReceived()
    {
        return nativeGetNumPacketsReceived(cppPtrStats);
    }

    /**
     * getNumPacketsLost
     * 
     * @return Num of Packets lost
     */
    public int getNumPacketsLost()
    {
        return nativeGetNumPacketsLost(cppPtrStats);
    }

    // === native methods
    private native void nativeUpdateStats(long cppPtr);

    private native int nativeGetNumBytesReceived(long cppPtr);

    private native int nativeGetNumPacketsReceived(long cppPtr);

    private native int nativeGetNumPacketsLost(long cppPtr);
}
