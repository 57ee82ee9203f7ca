/*
 * Marks an audio configuration as G.711 and adds nothing beyond ConfigAudio's accessors.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigAudioG711;

public class ConfigAudioG711 extends ConfigAudio implements IConfigAudioG711
{
	public ConfigAudioG711(long cppPtr)
	{
		super(cppPtr);
	}
}
