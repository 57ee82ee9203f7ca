/*
 * Wraps a native input-module-type pointer for capture and exposes a constant type code.
 */
package com.ibm.media.engine;

public class CaptureInputModuleType extends InputModuleType
{
	public static final int TypeCode = 0x63617074; // ASCII 'capt'
	
	public CaptureInputModuleType(long cppPtr)
	{
		super(cppPtr);
	}	
}
