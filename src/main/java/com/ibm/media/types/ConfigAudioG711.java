package com.ibm.media.types;

/**
 * Implementation class for the G.711 audio configuration
 */
public class ConfigAudioG711 extends ConfigAudio implements IConfigAudioG711
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  /**
   * Constructor
   * 
   * @param freq Sampling frequency in Hz
   * 
   * @param chan Number of channels
   */
  public ConfigAudioG711 ( int freq, int chan )
  {
    super( freq, chan );
  }

}
