package com.ibm.media.types;

/**
 * Implementation class for the audio configuration
 */
public class ConfigAudio implements IConfigAudio
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  private int sampFreq;

  private int numChans;

  /**
   * Constructor
   * 
   * @param freq Sampling frequency in Hz
   *
   * @param chan Number of channels
   */
  public ConfigAudio( int freq, int chan)
  {
    sampFreq = freq;
    numChans = chan;
  }

  /* (non-Javadoc)
   * @see com.ibm.media.types.IConfigAudio#getSampFreq()
   */
  public int getSampFreq()
  {
    return sampFreq;
  }

  /* (non-Javadoc)
   * @see com.ibm.media.types.IConfigAudio#getNumChans()
   */
  public int getNumChans()
  {
    return numChans;
  }

}
