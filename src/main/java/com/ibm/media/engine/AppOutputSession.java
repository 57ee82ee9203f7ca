/*
 * Exposes a native output session to Java: public queries and controls pass the stored native
 * pointer to a matching native method and return its result. Per-input-stream lookups take an
 * index, and a zero pointer from native code comes back as null instead of being wrapped. Output
 * of an input stream is enabled by wrapping the caller's callback in AppOutputStreamUncomp before
 * native code receives it.
 */
package com.ibm.media.engine;

public class AppOutputSession
{
	/**
	 * Native address of the session, set only in the constructor, so every call on this object
	 * targets the same native session.
	 */
	private long cppPtr_AppOutputSession;
	
	public AppOutputSession(long cppPtr)
	{
		cppPtr_AppOutputSession = cppPtr;
	}
	
	public int getNumInputStreams()
	{
		return nativeGetNumInputStreams(cppPtr_AppOutputSession); 
	}
	
	public SampleStreamConfig getInputStreamConfig(int index)
	{
		long cppPtr_SampleStreamConfig = nativeGetInputStreamConfig(cppPtr_AppOutputSession, index);
		// A zero native pointer is returned as null rather than wrapped into an object with
		// nothing behind it.
		if (cppPtr_SampleStreamConfig == 0)
			return null;
		return new SampleStreamConfig(cppPtr_SampleStreamConfig);
	}
		
	public MediaDecryptorSettings getDecryptorSettings(int index)
	{
		long cppPtr_MediaDecryptorSettings = nativeGetDecryptorSettings(cppPtr_AppOutputSession, index);
		if (cppPtr_MediaDecryptorSettings == 0)
			return null;
		return new MediaDecryptorSettings(cppPtr_MediaDecryptorSettings);
	}
	
	public boolean enableOutputOfInputStream(int index, IAppOutputStreamUncomp output)
	{
		// The interface callback is wrapped first because the native method's signature takes an
		// AppOutputStreamUncomp, not the interface.
		AppOutputStreamUncomp outputStream = new AppOutputStreamUncomp(output);
		return nativeEnableOutputOfInputStream(cppPtr_AppOutputSession, index, outputStream);
	}
	
	/**
	 * Starts playback for the app output module session.
	 * @return
	 */
	public boolean start()
	{
		return nativeStart(cppPtr_AppOutputSession);
	}
	
	/**
	 * Stops playback for the app output module session.
	 * @return
	 */
	public boolean stop()
	{
		return nativeStop(cppPtr_AppOutputSession);
	}
	
	/**
	 * Returns the duration of the media in the app output module session, in milliseconds.
	 * @return Duration in milliseconds.
	 */
	public long getDurationMsecs()
	{
		return nativeGetDurationMsecs(cppPtr_AppOutputSession);
	}
	
	protected long getNativePointer()
	{
		return cppPtr_AppOutputSession;
	}
	
	private native int nativeGetNumInputStreams(long cppPtr);
	private native long nativeGetInputStreamConfig(long cppPtr, int index);
	private native long nativeGetDecryptorSettings(long cppPtr, int index);
	private native boolean nativeEnableOutputOfInputStream(long cppPtr, int index, AppOutputStreamUncomp output);
	private native boolean nativeStart(long cppPtr);
	private native boolean nativeStop(long cppPtr);
	private native int nativeGetDurationMsecs(long cppPtr);
}
