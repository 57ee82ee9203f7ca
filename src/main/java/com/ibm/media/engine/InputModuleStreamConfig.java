/*
 * Wraps a native stream config pointer and reads its media type, availability and media settings
 * through native calls.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IMediaConfig;
import com.ibm.media.types.MediaType;

public class InputModuleStreamConfig 
{
    private long cppPtrConfig;

    public InputModuleStreamConfig(long cppPtr)
    {
        cppPtrConfig = cppPtr;
    }
    
    public int getMediaType()
    {
        return (nativeGetMediaType(cppPtrConfig));
    }
    
    public IMediaConfig getMediaConfig()
    {
        long cppPtr = nativeGetMediaConfig(cppPtrConfig);
        if(cppPtr == 0)
            return null;
        else
        {
            // The media type is fetched again to pick the wrapper class; only G711 audio and
            // MPEG-4 video are mapped here, so any other type returns null even when the config
            // pointer is nonzero.
            int mediaType = nativeGetMediaType(cppPtrConfig);
            switch(mediaType)
            {
            case MediaType.Audio_G711:
                return new ConfigAudioG711(cppPtr);
            case MediaType.Video_MPEG4:
                return new ConfigVideoM4v(cppPtr);
            default:
                return null;
            }
        }
    }
    
    public boolean isAvailable()
    {
        return (nativeIsAvailable(cppPtrConfig));
    }
    
    private native int nativeGetMediaType(long cppPtr);
    private native long nativeGetMediaConfig(long cppPtr);
    private native boolean nativeIsAvailable(long cppPtr);
}
