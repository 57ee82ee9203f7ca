package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the MPEG4 stream.
 */
public interface IConfigVideoM4v extends IConfigVideo
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

  
  /**
   * @return byte[] returns the M4v Sequence Header.
   */
  public byte[] getM4vSeqHdr();
  
}
