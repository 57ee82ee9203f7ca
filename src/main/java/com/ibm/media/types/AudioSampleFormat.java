package com.ibm.media.types;

/**
 * Definition of contstants for possible audio sample formats
 */
public final class AudioSampleFormat
{

    static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";
 
    
    //-------------------------------------------------------------------------
    // Constant definitions
    
    public static final int Undefined          = 589505315;
    public static final int Signed16LitEnd    = 1347629644;        // signed 16 bit little endian
    
    
    
    //-------------------------------------------------------------------------
    // Static class methods
    
    /**
     * Returns a textual description of the specified argument
     * 
     * @param typ contains the audio sample format
     * 
     * @return Descriptive test string
     */
    public static final String getDesciption ( int typ )
    {
      switch ( typ )
      {
        case Undefined:      return "Audio Sample Format Undefined";
        case Signed16LitEnd: return "PCM signed 16-bit little endian";
        default:             return "Unknown Audio Sample Format";
      }
    }
    
}
