package com.ibm.media.types;

/**
 * Implementation class for the JPEG video configuration
 */
public class ConfigVideoJpeg extends ConfigVideo implements IConfigVideoJpeg
{

   static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  /**
   * Constructor
   * 
   * @param wid Width
   *
   * @param hgt Height
   */
  public ConfigVideoJpeg( int wid, int hgt)
  {
    super( wid, hgt );
  }

}
