package com.ibm.media.types;

/**
 * Implementation class for the AVC video configuration
 */
public class ConfigVideoAvc extends ConfigVideo implements IConfigVideoAvc
{

   static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";


  private byte[] seqParSet;

  private byte[] picParSet;
  
 
  /**
   * Constructor
   * 
   * @param wid Width
   *
   * @param hgt Height
   *
   * @param seq Sequence Parameter Set
   *
   * @param pic Picture Parameter Set
   */
  public ConfigVideoAvc( int wid, int hgt, byte seq[], byte pic[] )
  {
    super( wid, hgt );
    seqParSet = seq;
    picParSet = pic;
  }

  
  

  /**
   * @see com.ibm.media.types.IConfigVideoAvc#getSeqParSet()
   */
  public byte[] getSeqParSet( )
  {
    return seqParSet;
  }

  
  /**
   * @see com.ibm.media.types.IConfigVideoAvc#getPicParSet()
   */
  public byte[] getPicParSet( )
  {
    return picParSet;
  }

  

}
