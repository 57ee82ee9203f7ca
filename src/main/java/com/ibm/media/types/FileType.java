package com.ibm.media.types;

/**
 * Definition of file types
 */
public final class FileType
{

    static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";
 
    
    //-------------------------------------------------------------------------
    // Constant definitions
    
    public static final int Undefined       = 589505315;
    public static final int Mpeg4           = 778924084;    // MPEG-4 file
    public static final int Audio_G711      = 1731670321;   // Audio G.711
    public static final int Audio_MP3       = 778924083;    // Audio MP3
    public static final int Video_MPEG4     = 1836070006;   // Video MPEG-4
    public static final int JpegSeqDesc     = 1785947505;   // Jpeg Sequence Description
    public static final int CollabEvent     = 1667593844;   // Collaboration Event list file
    
    // Default file name extensions (including the leading dot)
    
    public static final String FileNameExt_Mpeg4       = ".mp4";
    public static final String FileNameExt_Audio_G711  = ".au";
    public static final String FileNameExt_Audio_MP3   = ".mp3";
    public static final String FileNameExt_Video_MPEG4 = ".m4v";
    public static final String FileNameExt_JpegSeqDesc = ".jsq";
    public static final String FileNameExt_CollabEvent = ".cev";
    
    
    //-------------------------------------------------------------------------
    // Static class methods
    
    /**
     * Returns a textual description of the specified argument
     * 
     * @param typ contains the file type
     * 
     * @return Descriptive test string
     */
    public static final String getDesciption ( int typ )
    {
      switch ( typ )
      {
        case Undefined:      return "File Type Undefined";
        case Mpeg4:          return "MPEG-4 file";
        case Audio_G711:     return "Audio G.711";
        case Audio_MP3:      return "Audio MP3";
        case Video_MPEG4:    return "Video MPEG-4";
        case JpegSeqDesc:    return "JPEG sequence description";
        case CollabEvent:    return "Collabortaion Events file";
        default:             return "Unknown File Type";
      }
    }
    
    
    /**
     * Returns the default file name extension for the specified file type
     * 
     * @return The file name extension (including the leading dot), or null if unknown
     */
    public static final String getDefaultFileNameExt ( int filTyp )
    {
      switch ( filTyp )
      {
        case Mpeg4:          return FileNameExt_Mpeg4;
        case Audio_G711:     return FileNameExt_Audio_G711;
        case Audio_MP3:      return FileNameExt_Audio_MP3;
        case Video_MPEG4:    return FileNameExt_Video_MPEG4;
        case JpegSeqDesc:    return FileNameExt_JpegSeqDesc;
        case CollabEvent:    return FileNameExt_CollabEvent;
        default:             return null;
      }
    }
    
    //-------------------------------------------------------------------------
    // Static utility methods
    
    /**
     * Returns the file name extension
     * 
     * @return The file name extension string, or null if there is none
     */
    public static String getFileNameExt ( String fileName )
    {
      int indexOfExt = fileName.lastIndexOf('.');
      if ( indexOfExt == -1 )
        return null;
      return fileName.substring( indexOfExt );  // starting from, and including, the "."
    }

    
    /**
     * Returns the specified source file name, and adds an extension if missing
     * 
     * @return Enhanced file name
     */
    public static String addDefaultFileNameExt ( int filTyp, String srcNam )
    {
      String filNamExt = getFileNameExt( srcNam );
      if ( filNamExt == null )
      {
        filNamExt  = getDefaultFileNameExt( filTyp );
        if ( filNamExt != null )
          srcNam += filNamExt;
      }
      return srcNam;
    }
    
}
