package com.ibm.media.types;

/**
 * Definition of contstants for possible color format values
 */
public final class ColorFormat
{

    static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";
 
    
    //-------------------------------------------------------------------------
    // Constant definitions
    
    public static final int Undefined  = 589505315;
    public static final int BGR        = 1111970336;   // B G R           24-bit
    public static final int BGRA       = 1111970369;   // B G R A         32-bit
    public static final int AYUV       = 1096373590;   // A Y U V         32-bit, U and V are no downsampled
    public static final int YUY2       = 1498765618;   // Y U Y V         16-bit, U&V downsampled by 2 hor only
    public static final int IYUV       = 1230591318;   // (planar format) 12-bit, U&V downsampled by 2 hor and ver
    
    
    //-------------------------------------------------------------------------
    // Static class methods
    
    /**
     * Returns a textual description of the specified argument
     * 
     * @param typ contains the color format
     * 
     * @return Descriptive test string
     */
    public static final String getDesciption ( int typ )
    {
      switch ( typ )
      {
        case Undefined:  return "Color Format Undefined";
        case BGR:        return "B G R: 24-bit";
        case BGRA:       return "B G R A: 32-bit";
        case AYUV:       return "A0 Y0 U0 V0: U&V not downsampled";
        case YUY2:       return "Y0 U0 Y1 V0: U&V downsampled by 2 hor only";
        case IYUV:       return "planar YUV: U&V downsampled by 2 hor and ver";
        default:         return "Unknown Color Format";
      }
    }
    
}
