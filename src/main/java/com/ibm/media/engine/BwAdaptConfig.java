/*
 * Type built from a native pointer, with no fields or methods of its own.
 */
package com.ibm.media.engine;

public class BwAdaptConfig
{
	public BwAdaptConfig(long ptr)
	{
	}
}
