package com.ibm.media.engine;

/**
 * RegInputEncConfig
 * 
 */
public class RegInputEncConfig
{
    private long cppPtrConfig;

    private CompressedStreamConfig[] streamConfigList = new CompressedStreamConfig[16];

    /**
     * Constructor of the configuration of an endpoint
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public RegInputEncConfig(long cppPtr)
    {
        cppPtrConfig = cppPtr;
    }

    /**
     * get the number of streams of the endpoint
     * 
     * @return the number of streams of the endpoint
     */
    public int getNumStreams()
    {
        return nativeGetNumStreams(cppPtrConfig);
    }

    /**
     * get the configuration of a stream
     * 
     * @param idx
     *            the stream index.
     * @return the stream configuration
     */
    public CompressedStreamConfig getCompressedStreamConfig(int idx)
    {

        if ((idx < 0) || (idx >= streamConfigList.length))
        {
            return null;
        }

        if (streamConfigList[idx] == null)
        {
            long cppPtr_CompressedStreamConfig = nativeGetCompressedStreamConfig(
                cppPtrConfig, idx);
            if (cppPtr_CompressedStreamConfig == 0)
            {
                return null;
            }
            streamConfigList[idx] = new CompressedStreamConfig(
                cppPtr_CompressedStreamConfig);
        }
        return streamConfigList[idx];
    }

    // === native methods
    private native int nativeGetNumStreams(long cppPtr);

    private native long nativeGetCompressedStreamConfig(long cppPtr, int idx);
}
