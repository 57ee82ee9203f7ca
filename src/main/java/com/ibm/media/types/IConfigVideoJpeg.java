package com.ibm.media.types;

/**
 * Interface dealing exclusively with Media Configuration information for the JPEG media type.
 */
public interface IConfigVideoJpeg extends IConfigVideo
{

   static final String c = "(c) Copyright Sample Media Vendor 2006.  All rights reserved.";

}
