package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the AUDIO media type.
 */
public interface IConfigAudio extends IMediaConfig
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

  /**
   * @return int sampling frequency
   */
  public int getSampFreq();

  
  /**
   * @return int number of channels
   */
  public int getNumChans();
  
}
