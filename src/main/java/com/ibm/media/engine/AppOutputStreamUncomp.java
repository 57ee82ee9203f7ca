package com.ibm.media.engine;

public class AppOutputStreamUncomp
{
	IAppOutputStreamUncomp outputStream;
	
	public AppOutputStreamUncomp(IAppOutputStreamUncomp output)
	{
		outputStream = output;
	}
	

	
	public boolean putConfig(int type, long conf)
	{
		if (type == 0x756E6361) // ASCII 'unca'
		{
			return outputStream.putConfig(type, new ConfigAudioUncomp(conf));
		}
		else if (type == 0x756E6376) // ASCII 'uncv'
		{
			return outputStream.putConfig(type, new ConfigVideoUncomp(conf));
		}
		
		return true;
	}
	
	public void putData(byte[] dat, int siz, long tim)
	{
		outputStream.putData(dat, siz, tim);
	}
}
