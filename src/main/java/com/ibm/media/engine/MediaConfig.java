/*
 * Holds a native media config pointer and provides a factory that picks the wrapper class matching
 * a media type code.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IMediaConfig;
import com.ibm.media.types.MediaType;

public class MediaConfig implements IMediaConfig
{
    // member data
    private long cppPtr_MediaConfig; 
    
    // Constructors
    public MediaConfig(long cppPtr) 
    {
        this.cppPtr_MediaConfig = cppPtr;
    }
    
    // member functions
    public long getNativePointer()
    {
        // Returns the raw pointer given at construction.
        return this.cppPtr_MediaConfig;
    }
    
    // This function returns the specific Media Config object type based on the passed media type
    public static MediaConfig getMediaConfig(long cppPtr, int medTyp)
    {
        // A 0 pointer yields null before the media type is examined.
        if(cppPtr == 0)
            return null;
        // Six media types map to wrappers around the same pointer; for instance Video_AVC gives a
        // ConfigVideoAvc. Any other type reaches default, breaks out of the switch, and returns
        // null.
        switch (medTyp)
        {
            case MediaType.Audio_G711:
            {
                return (new ConfigAudioG711(cppPtr));
            }
            case MediaType.Audio_Uncompressed:
            {
                return (new ConfigAudioUncomp(cppPtr));
            }
            case MediaType.Video_MPEG4:
            {
                return(new ConfigVideoM4v(cppPtr));
            }
            case MediaType.Video_Uncompressed:
            {
                return (new ConfigVideoUncomp(cppPtr));
            }
            case MediaType.Video_JPEG:
            {
                return (new ConfigVideoJpeg(cppPtr));
            }
            case MediaType.Video_AVC:
            {
                return (new ConfigVideoAvc(cppPtr));
            }
            default : 
            {
                break;
            }
        }
        return null;
    }
    
        
}
