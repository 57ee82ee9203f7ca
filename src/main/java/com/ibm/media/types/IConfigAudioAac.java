package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the AUDIO AAC media type.
 */
public interface IConfigAudioAac extends IConfigAudio
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

  /**
   * @return The AAC config data part from within the ESDS object
   */
  public byte[] getAacConfig();

}
