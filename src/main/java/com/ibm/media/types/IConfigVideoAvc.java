package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the AVC media types.
 */
public interface IConfigVideoAvc extends IConfigVideo
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  /**
   * @return byte[] returns the Sequence Parameter Set.
   */
  public byte[] getSeqParSet();

  /**
   * @return byte[] returns the Picture Parameter Set.
   */
  public byte[] getPicParSet();
  
}
