/*
 * Wraps a native stream-configuration handle and forwards each query to a native method keyed by
 * the stored pointer. The media config wrapper is rebuilt on every call from the native pointer
 * plus the media type. The bandwidth-adaptation wrapper is created once and cached. A zero native
 * pointer yields null in both cases.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IMediaConfig;

/**
 * SampleStreamConfig
 * 
 */
public class SampleStreamConfig
{

    private long cppPtr_SampleStreamConfig;
    private BwAdaptConfig bwAdaptConfig;

    /**
     * SampleStreamConfig
     * 
     * @param cppPtr
     *            the native pointer
     */
    public SampleStreamConfig(long cppPtr)
    {
        cppPtr_SampleStreamConfig = cppPtr;
    }

    /**
     * getMediaType
     * 
     * @return the media type
     */
    public int getMediaType()
    {
        return nativeGetMediaType(cppPtr_SampleStreamConfig);
    }

    /**
     * getMediaConfig
     * 
     * @return the media Configuration
     */
    public IMediaConfig getMediaConfig()
    {
        long cppPtr_MediaConfig = nativeGetMediaConfig(cppPtr_SampleStreamConfig);
        if (cppPtr_MediaConfig == 0)
        {
            return null;
        }
        // The media type is read again so MediaConfig.getMediaConfig can choose the config kind
        // for this pointer.
        int mediaType = nativeGetMediaType(cppPtr_SampleStreamConfig);
        return MediaConfig.getMediaConfig(cppPtr_MediaConfig, mediaType);
    }

    /**
     * Gets the bandwidth adaption of a stream
     * 
     * @return the bandwidth adaption config
     */
    public BwAdaptConfig getBwAdaptConfig()
    {
        // A null result is never cached, so later calls ask native code again until it returns a
        // nonzero pointer.
        if (bwAdaptConfig == null)
        {
            long cppPtr_BwAdaptConfig = nativeGetBwAdaptConfig(cppPtr_SampleStreamConfig);
            if (cppPtr_BwAdaptConfig == 0)
            {
                return null;
            }
            bwAdaptConfig = new BwAdaptConfig(cppPtr_BwAdaptConfig);
        }
        return bwAdaptConfig;
    }

    // === native methods
    private native int nativeGetMediaType(long cppPtr);

    private native long nativeGetMediaConfig(long cppPtr);

    private native long nativeGetBwAdaptConfig(long cppPtr);

}
