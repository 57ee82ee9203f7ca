package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the UNCOMPRESSED media type.
 */
public interface IConfigVideoUncomp extends IConfigVideo
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  /**
   * Returns the color format.
   * 
   * @return int returns the Color format.
   */
  public int getColorFormat();

}
