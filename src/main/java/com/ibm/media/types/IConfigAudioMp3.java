package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the MP3 media types.
 */
public interface IConfigAudioMp3 extends IConfigAudio
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

  
}
