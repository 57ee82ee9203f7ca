package com.ibm.media.engine;

import com.ibm.media.types.IMediaConfig;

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
        return this.cppPtr_MediaConfig;
    }
    
    // This function returns the specific Media Config object type based on the passed media type
    public static MediaConfig getMediaConfig(long cppPtr, int medTyp)
    {
        if(cppPtr == 0)
            return null;
        switch (medTyp)
        {
            case 1731670321:  // G.711 audio
            {
                return (new ConfigAudioG711(cppPtr));
            }
            case 1970168673:  // uncompressed audio
            {
                return (new ConfigAudioUncomp(cppPtr));
            }
            case 1836070006:  // MPEG-4 video
            {
                return(new ConfigVideoM4v(cppPtr));
            }
            case 1970168694:  // uncompressed video
            {
                return (new ConfigVideoUncomp(cppPtr));
            }
            case 1785750887:  // JPEG video
            {
                return (new ConfigVideoJpeg(cppPtr));
            }
            case 1635148593:  // AVC video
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
