package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the G711 media types.
 */
public interface IConfigAudioG711 extends IConfigAudio
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

  
}
