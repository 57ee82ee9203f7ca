package com.ibm.media.types;

/**
 * Implementation class for the uncompressed audio configuration
 */
public class ConfigAudioUncomp extends ConfigAudio implements IConfigAudioUncomp
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  /**
   * Constructor
   * 
   * @param freq Sampling frequency in Hz
   * 
   * @param chan Number of channels
   */
  public ConfigAudioUncomp( int freq, int chan )
  {
    super( freq, chan );
  }

}
