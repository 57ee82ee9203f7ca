/*
 * Adapts uncompressed-output callbacks to an IAppOutputStreamUncomp: the raw config handle is
 * wrapped as an audio or video config object, and data is forwarded unchanged.
 */
package com.ibm.media.engine;

import com.ibm.media.types.MediaType;

public class AppOutputStreamUncomp
{
	IAppOutputStreamUncomp outputStream;
	
	public AppOutputStreamUncomp(IAppOutputStreamUncomp output)
	{
		outputStream = output;
	}
	

	
	public boolean putConfig(int type, long conf)
	{
		if (type == MediaType.Audio_Uncompressed)
		{
			return outputStream.putConfig(type, new ConfigAudioUncomp(conf));
		}
		else if (type == MediaType.Video_Uncompressed)
		{
			return outputStream.putConfig(type, new ConfigVideoUncomp(conf));
		}
		
		// Any other media type never reaches the output stream and still reports success.
		return true;
	}
	
	public void putData(byte[] dat, int siz, long tim)
	{
		outputStream.putData(dat, siz, tim);
	}
}
