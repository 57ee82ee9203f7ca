package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the H263 media types.
 */
public interface IConfigVideoH263 extends IConfigVideo
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

}
