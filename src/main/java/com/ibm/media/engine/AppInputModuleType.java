/*
 * Wraps a native input-module-type pointer, passing it unchanged to the superclass.
 */
package com.ibm.media.engine;

public class AppInputModuleType extends InputModuleType
{
	public static final int TypeCode = 0x6170706C; // ASCII 'appl'
	
	public AppInputModuleType(long cppPtr)
	{
		super(cppPtr);
	}	
}
