package com.ibm.media.types;

/**
 * Implementation class for the video configuration
 */
public class ConfigVideo implements IConfigVideo
{

   static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

  private int width;

  private int height;


  /**
   * Constructor
   * 
   * @param wid Width
   *
   * @param hgt Height
   */
  public ConfigVideo( int wid, int hgt)
  {
    width  = wid;
    height = hgt;
  }

  /* (non-Javadoc)
   * @see com.ibm.media.types.IConfigVideo#getWidth()
   */
  public int getWidth()
  {
    return width;
  }

  /* (non-Javadoc)
   * @see com.ibm.media.types.IConfigVideo#getHeight()
   */
  public int getHeight()
  {
    return height;
  }

}
