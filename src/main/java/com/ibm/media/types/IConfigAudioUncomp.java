package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the UNCOMPRESSED audio media type.
 */
public interface IConfigAudioUncomp extends IConfigAudio
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


}
