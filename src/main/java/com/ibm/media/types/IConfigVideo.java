package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the VIDEO media types.
 */
public interface IConfigVideo extends IMediaConfig
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  /**
   * @return int returns the width.
   */
  public int getWidth();

  /**
   * @return int returns the height.
   */
  public int getHeight();

}
