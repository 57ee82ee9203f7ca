/*
 * Marks a video configuration as JPEG and relies entirely on ConfigVideo's width and height
 * accessors.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigVideoJpeg;

public class ConfigVideoJpeg extends ConfigVideo implements IConfigVideoJpeg
{
	public ConfigVideoJpeg(long cppPtr)
	{
		super(cppPtr);
	}
}
