package com.ibm.media.types;

/**
 * Basic Media Configuration information Interface.
 */
public interface IMediaConfig
{

  static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

}
