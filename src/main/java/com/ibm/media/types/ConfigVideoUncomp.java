package com.ibm.media.types;

/**
 * Implementation class for the uncompressed video configuration
 */
public class ConfigVideoUncomp extends ConfigVideo implements IConfigVideoUncomp
{

   static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  private int colorFormat;

  
  /**
   * Constructor
   * 
   * @param wid Width
   *
   * @param hgt Height
   *
   * @param col Color format
   */
  public ConfigVideoUncomp( int wid, int hgt, int col)
  {
    super( wid, hgt );
    colorFormat = col;
  }

  
  /* (non-Javadoc)
   * @see com.ibm.media.types.IConfigVideoUncomp#getColorFormat()
   */
  public int getColorFormat()
  {
    return colorFormat;
  }

}
