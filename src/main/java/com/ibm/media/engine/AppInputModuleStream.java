package com.ibm.media.engine;

public class AppInputModuleStream
{
	private long cppPtr_InputModuleStream;
	
	public AppInputModuleStream(long cppPtr)
	{
		cppPtr_InputModuleStream = cppPtr;
	}

	/**
	 * Puts data to the application input module stream.
	 * @param b
	 * @param off
	 * @param len
	 * @param tim
	 */
	public void putData(byte[] b, int off, int len, int tim)
	{
		nativePutData(cppPtr_InputModuleStream, b, off, len, tim);
	}
	
	/**
	 * Puts a video image that may be of varying size to the application input module stream.
	 * @param b
	 * @param off
	 * @param len
	 * @param tim
	 * @param wid
	 * @param hgt
	 */
	public void putVarSizeImage(byte[] b, int off, int len, int tim, int wid, int hgt)
	{
		nativePutVarSizeImage(cppPtr_InputModuleStream, b, off, len, tim, wid, hgt);
	}
	
	/**
	 * Closes the application input module stream.
	 */
	public void close()
	{
		nativeClose(cppPtr_InputModuleStream);
	}
	
	private native void nativePutData(long cppPtr, byte[] b, int off, int len, int tim);
	private native void nativePutVarSizeImage(long cppPtr, byte[] b, int off, int len, int tim, int wid, int hgt);
	private native void nativeClose(long cppPtr);
}
