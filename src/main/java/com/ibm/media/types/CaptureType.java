package com.ibm.media.types;

/**
 * Definition of media capture types
 */
public final class CaptureType
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


    //-------------------------------------------------------------------------
    // Private descriptive tests strings for each type

    private static final String Description_Undefined = "Capture Type Undefined";
    private static final String Description_Audio     = "Audio Capture";
    private static final String Description_Video     = "Video Capture";
    private static final String Description_Window    = "Winodw Capture";
    
    
    
    //-------------------------------------------------------------------------
    // Constant definitions
    
    public static final int Undefined = 589505315;
    public static final int Audio     = 1635083369;
    public static final int Video     = 1986618469;
    public static final int Window    = 2003398244;
    
    
    
    //-------------------------------------------------------------------------
    // Static class methods
    
    /**
     * Returns a textual description of the specified argument
     * 
     * @param typ contains the capture type
     * 
     * @return Descriptive test string
     */
    public static final String getDescription ( int typ )
    {
      switch ( typ )
      {
        case Undefined:      return Description_Undefined;
        case Audio:          return Description_Audio;
        case Video:          return Description_Video;
        case Window:         return Description_Window;
        default:             return "Unknown Capture Type";
      }
    }
    
    /**
     * Returns the capture type matching the specified description
     * This is the reverse of getDescription()
     * Returns Undefined if the description is unknown
     * 
     * @param desc
     * 
     * @return CaptureType value equivalent to the description
     */
    public static final int getType ( String desc )
    {
      if ( desc.compareToIgnoreCase( Description_Audio) == 0 )
    	  return CaptureType.Audio;
      if ( desc.compareToIgnoreCase( Description_Video) == 0 )
    	  return CaptureType.Video;
      if ( desc.compareToIgnoreCase( Description_Window) == 0 )
    	  return CaptureType.Window;

      return CaptureType.Undefined;

    }
    
    
}
