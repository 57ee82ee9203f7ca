package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the G726 media types.
 */
public interface IConfigAudioG726 extends IConfigAudio
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

  /**
   * @return The bit rate in Kb's
   */
  public int getBitRateKbs();

}
