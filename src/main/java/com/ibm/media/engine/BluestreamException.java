/*
 * Checked exception carrying only a message, with a fixed serialization version.
 */
package com.ibm.media.engine;

public class BluestreamException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public BluestreamException(String message)
	{
		super(message);
	}
}
