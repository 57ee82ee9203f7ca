/*
 * Maps a fixed set of media kinds to int codes and back. Each kind has an int constant and a
 * readable description. isAudio and isVideo classify a code, getDescription turns a code into its
 * text, and getType turns text back into a code. The class holds no state beyond constants, so its
 * static methods can be called in any order. Two codes are taken from FileType, so this class and
 * FileType share those values.
 */
package com.ibm.media.types;

/**
 * Definition of media types
 */
public final class MediaType
{

    static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";
 
    
    //-------------------------------------------------------------------------
    // Private descriptive tests strings for each type

    private static final String Description_Undefined        = "Media Type Undefined";
    private static final String Description_Audio_Uncompressed   = "Audio Uncompressed";
    private static final String Description_Audio_G711       = "Audio G.711";
    private static final String Description_Audio_G726       = "Audio G.726";
    private static final String Description_Audio_MP3        = "Audio MP3";
    private static final String Description_Audio_MPEG4_AAC  = "Audio MPEG-4 AAC";
    private static final String Description_Video_Uncompressed   = "Video Uncompressed";
    private static final String Description_Video_H263       = "Video H.263";
    private static final String Description_Video_MPEG1      = "Video MPEG-1";
    private static final String Description_Video_MPEG2      = "Video MPEG-2";
    private static final String Description_Video_MPEG4      = "Video MPEG-4";
    private static final String Description_Video_AVC        = "Video AVC";
    private static final String Description_Video_JPEG       = "Video JPEG";
    private static final String Description_Text_Uncompressed    = "Text Uncompressed";
    private static final String Description_ClosedCaptioning = "Closed Captioning"; 
    private static final String Description_CollaborationEvent = "Collaboration Event"; 
    
    
    
    //-------------------------------------------------------------------------
    // Constant definitions
    
    public static final int Undefined                = 589505315;
    public static final int Audio_Uncompressed           = 1970168673;
    public static final int Audio_G711               = 1731670321;
    public static final int Audio_G726               = 1731670582;
    public static final int Audio_MP3                = 778924083;
    public static final int Audio_MPEG4_AAC          = 1836069985;
    public static final int Video_Uncompressed           = 1970168694;
    public static final int Video_H263               = 1748121139;
    public static final int Video_MPEG1              = 1836082993;
    public static final int Video_MPEG2              = 1836082994; 
    /**
     * Case labels must be compile-time constants, so FileType.Video_MPEG4 must be a constant
     * expression for the switches below to compile. The same holds for FileType.CollabEvent used
     * for CollaborationEvent.
     */
    public static final int Video_MPEG4              = FileType.Video_MPEG4;
    public static final int Video_AVC                = 1635148593;
    public static final int Video_JPEG               = 1785750887;
    public static final int Text_Uncompressed            = 1952807028;
    public static final int ClosedCaptioning         = 1667440672;
    public static final int CollaborationEvent       = FileType.CollabEvent;
    
    
    //-------------------------------------------------------------------------
    // Static class methods
    
    /**
     * Returns a boolean indicating whether the specified media type is an 
     * AUDIO type style
     * 
     * @param typ contains the internal type
     * 
     * @return true if audio, otherwise false
     */
    public static final boolean isAudio ( int typ )
    {
      // Only the five Audio_ codes match. Undefined, every video code, Text_Uncompressed,
      // ClosedCaptioning, CollaborationEvent and any unlisted int fall through to the false
      // return.
      switch ( typ )
      {
        case Audio_Uncompressed:         return true;
        case Audio_G711:         return true;
        case Audio_G726:         return true;
        case Audio_MP3:          return true;
        case Audio_MPEG4_AAC:    return true;
      }
      return false;
    }
    
    
    /**
     * Returns a boolean indicating whether the specified media type is
     * a VIDEO type style
     * 
     * @param typ contains the internal type
     * 
     * @return true if video, otherwise false
     */
    public static final boolean isVideo ( int typ )
    {
      // Only the seven Video_ codes match. For example, Video_JPEG returns true, while
      // Text_Uncompressed and ClosedCaptioning return false, so those kinds count as neither audio
      // nor video.
      switch ( typ )
      {
        case Video_Uncompressed:     return true;
        case Video_H263:         return true;
        case Video_MPEG1:        return true;
        case Video_MPEG2:        return true;
        case Video_MPEG4:        return true;
        case Video_JPEG:         return true;
        case Video_AVC:          return true;
      }
      return false;
    }


    /**
     * Returns a textual description of the specified argument
     * 
     * @param typ contains the internal type
     * 
     * @return Descriptive test string
     */
    public static final String getDescription ( int typ )
    {
      // Every constant has its own case, so the default branch is reached only by an int that
      // equals none of the sixteen codes.
      switch ( typ )
      {
        case Undefined:                  return Description_Undefined;
        case Audio_Uncompressed:         return Description_Audio_Uncompressed;
        case Audio_G711:                 return Description_Audio_G711;
        case Audio_G726:                 return Description_Audio_G726;
        case Audio_MP3:                  return Description_Audio_MP3;
        case Audio_MPEG4_AAC:            return Description_Audio_MPEG4_AAC;
        case Video_Uncompressed:         return Description_Video_Uncompressed;
        case Video_H263:                 return Description_Video_H263;
        case Video_MPEG1:                return Description_Video_MPEG1;
        case Video_MPEG2:                return Description_Video_MPEG2;
        case Video_MPEG4:                return Description_Video_MPEG4;
        case Video_JPEG:                 return Description_Video_JPEG;
        case Video_AVC:                  return Description_Video_AVC;
        case Text_Uncompressed:          return Description_Text_Uncompressed;
        case ClosedCaptioning:           return Description_ClosedCaptioning;
        case CollaborationEvent:         return Description_CollaborationEvent;
        // This fallback text is not one of the stored descriptions. Passing it back to getType
        // therefore returns Undefined rather than the original int.
        default:                         return "Unknown Media Type";
      }
    }
    
    /**
     * Returns the media type matching the specified description
     * This is the reverse of getDescription()
     * Returns Undefined if the description is unknown
     * 
     * @param desc
     * 
     * @return MediaType value equivalent to the description
     */
    public static final int getType ( String desc )
    {
      // Matching ignores case but is otherwise exact. For example, "audio mp3" gives Audio_MP3,
      // while "Audio MP3 " with a trailing space matches nothing. A null desc throws
      // NullPointerException here, because equalsIgnoreCase is called on it.
      if ( desc.equalsIgnoreCase( Description_Audio_Uncompressed) )
    	  return Audio_Uncompressed;
      if ( desc.equalsIgnoreCase( Description_Audio_G711) )
    	  return Audio_G711;
      if ( desc.equalsIgnoreCase( Description_Audio_G726) )
    	  return Audio_G726;
      if ( desc.equalsIgnoreCase( Description_Audio_MP3 ) )
    	  return Audio_MP3;
      if ( desc.equalsIgnoreCase( Description_Audio_MPEG4_AAC) )
    	  return Audio_MPEG4_AAC;
      if ( desc.equalsIgnoreCase( Description_Video_Uncompressed) )
    	  return Video_Uncompressed;
      if ( desc.equalsIgnoreCase( Description_Video_H263) )
    	  return Video_H263;
      if ( desc.equalsIgnoreCase( Description_Video_MPEG1) )
    	  return Video_MPEG1;
      if ( desc.equalsIgnoreCase( Description_Video_MPEG2) )
    	  return Video_MPEG2;
      if ( desc.equalsIgnoreCase( Description_Video_MPEG4) )
    	  return Video_MPEG4;
      if ( desc.equalsIgnoreCase( Description_Video_AVC) )
    	  return Video_AVC;
      if ( desc.equalsIgnoreCase( Description_Video_JPEG) )
    	  return Video_JPEG;
      if ( desc.equalsIgnoreCase( Description_Text_Uncompressed) )
    	  return Text_Uncompressed;
      if ( desc.equalsIgnoreCase( Description_ClosedCaptioning) )
    	  return ClosedCaptioning;
      if ( desc.equalsIgnoreCase( Description_CollaborationEvent) )
    	  return CollaborationEvent;
      // Reached for any unmatched text, and also for Description_Undefined itself, which has no
      // explicit test. Both cases map to Undefined, so getType(getDescription(Undefined)) still
      // returns Undefined.
      return Undefined;
    }
    
}
