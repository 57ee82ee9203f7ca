package com.ibm.media.engine;

public class AppOutputModuleType
{
	private long cppPtr_AppOutputModuleType;
	
	public AppOutputModuleType(long cppPtr)
	{
		cppPtr_AppOutputModuleType = cppPtr;
	}
	
	/**
	 * Creates an application output module session via a file or a network URL.
	 * @param urlType
	 * @param host
	 * @param port
	 * @param urlPath
	 */
	public AppOutputSession createAppOutputSessionUrl(String urlType, String host, int port, String urlPath)
	{
		long cppPtr_AppOutputSession = nativeCreateAppOutputSessionUrl(cppPtr_AppOutputModuleType, urlType, host, port, urlPath);
		if (cppPtr_AppOutputSession == 0)
			return null;
		return new AppOutputSession(cppPtr_AppOutputSession);
	}
	
	/**
	 * Creates an application output module session that processes data supplied to one of the session's 
	 * input streams.
	 * @param urlPath
	 */
	public AppOutputSession createAppOutputSessionRegInput(String urlPath)
	{
		long cppPtr_AppOutputSession = nativeCreateAppOutputSessionRegInput(cppPtr_AppOutputModuleType, urlPath);
		if (cppPtr_AppOutputSession == 0)
			return null;
		return new AppOutputSession(cppPtr_AppOutputSession);
	}
	
	/**
	 * Closes an app output module session, and removes its references.
	 * @param sess
	 */
	public void DoneWithSession(AppOutputSession sess)
	{
		nativeDoneWithSession(cppPtr_AppOutputModuleType, sess.getNativePointer());
	}

	private native long nativeCreateAppOutputSessionRegInput(long cppPtr, String urlPath);
	private native long nativeCreateAppOutputSessionUrl(long cppPtr, String urlType, String host, int port, String urlPath);
	private native void nativeDoneWithSession(long cppPtr, long sessPtr);
}
