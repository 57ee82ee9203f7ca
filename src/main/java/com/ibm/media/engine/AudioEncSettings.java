/*
 * Audio encoder settings that hand their native pointer straight to EncSettings.
 */
package com.ibm.media.engine;

public class AudioEncSettings extends EncSettings
{
	public AudioEncSettings(long ptr)
	{
		super(ptr);
	}
}
