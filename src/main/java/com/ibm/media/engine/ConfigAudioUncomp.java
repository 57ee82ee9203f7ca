/*
 * Marks an audio configuration as uncompressed; every accessor comes from ConfigAudio.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigAudioUncomp;

public class ConfigAudioUncomp extends ConfigAudio implements IConfigAudioUncomp
{
	public ConfigAudioUncomp(long cppPtr)
	{
		super(cppPtr);
	}
}
