package com.ibm.media.engine;

import com.ibm.media.types.MediaType;

public class CompressedStreamConfig
{
	private long ptrConfig;
	private int uncompMediaType;
	private EncCapabilities encCapabilities;
	private EncSettings encSettings;
	private UncompressedSettings uncompressedSettings;
	private MediaEncryptorSettings encryptorSettings;
	
	public CompressedStreamConfig(long ptr)
	{
		ptrConfig = ptr;
		// Read once here. getUncompressedMediaType never queries the native side again, so it
		// keeps this value for the object's lifetime.
		uncompMediaType = nativeGetUncompressedMediaType(ptrConfig);
	}
	
	/**
	 * Gets the uncompressed media type of the compressed stream configuration.
	 * This method is auxiliary, and provides a convenient way to get the uncompressed 
	 * media type without performing a JNI call by keeping it in a class-scope variable.
	 * @return
	 */
	public int getUncompressedMediaType()
	{
		return uncompMediaType;
	}
	
	/**
	 * Gets the compressed media type of the compressed stream configuration.
	 * @return
	 */
	public int getEncoderMediaType()
	{
		return nativeGetEncoderMediaType(ptrConfig);
	}

	/**
	 * Sets the encoder media type associated with an uncompressed stream.
	 * @param medTyp
	 * @param isCryp
	 * @return
	 */
	public boolean setEncoderMediaType(int medTyp, boolean isCryp)
	{
		return nativeSetEncoderMediaTypeCryp(ptrConfig, medTyp, isCryp);
	}
	
	/**
	 * Uses a separate native entry point from the overload that takes the encryption flag.
	 */
	public boolean setEncoderMediaType(int medTyp)
	{
		return nativeSetEncoderMediaType(ptrConfig, medTyp);
	}
	
	public EncCapabilities getEncCapabilities()
	{
		// Cached after the first successful lookup. A zero handle returns null uncached, so later
		// calls retry the native lookup.
		if (encCapabilities == null)
		{
			long cppPtr = nativeGetEncCapabilities(ptrConfig);
			if (cppPtr == 0)
				return null;
			
			// The wrapper class follows the cached uncompressed type. For any other type the field
			// stays null, null is returned, and every call repeats the native lookup.
			if (uncompMediaType == MediaType.Audio_Uncompressed)
				encCapabilities = new AudioEncCapabilities(cppPtr);
			else if (uncompMediaType == MediaType.Video_Uncompressed)
				encCapabilities = new VideoEncCapabilities(cppPtr);
		}
		
		return encCapabilities;
	}
	
	public EncSettings getEncSettings()
	{
		if (encSettings == null)
		{
			long cppPtr = nativeGetEncSettings(ptrConfig);
			if (cppPtr == 0)
				return null;

			// Same selection as getEncCapabilities. A non-audio, non-video type leaves the field
			// null.
			if (uncompMediaType == MediaType.Audio_Uncompressed)
				encSettings = new AudioEncSettings(cppPtr);
			else if (uncompMediaType == MediaType.Video_Uncompressed)
				encSettings = new VideoEncSettings(cppPtr);
		}
		
		return encSettings;
	}
	
	public UncompressedSettings getUncompressedSettings()
	{
		if (uncompressedSettings == null)
		{
			long cppPtr = nativeGetUncompressedSettings(ptrConfig);
			// A zero handle is not cached, so the next call asks the native side again.
			if (cppPtr == 0)
				return null;
			uncompressedSettings = new UncompressedSettings(cppPtr);
		}
		
		return uncompressedSettings;
	}
	
	public MediaEncryptorSettings getEncryptorSettings()
	{
		if (encryptorSettings == null)
		{
			long cppPtr = nativeGetEncryptorSettings(ptrConfig);
			// A zero handle is not cached, so the next call asks the native side again.
			if (cppPtr == 0)
				return null;
			encryptorSettings = new MediaEncryptorSettings(cppPtr);
		}
		
		return encryptorSettings;
	}
	
	private native int nativeGetUncompressedMediaType(long cppPtr);
	private native int nativeGetEncoderMediaType(long cppPtr);
	private native boolean nativeSetEncoderMediaType(long cppPtr, int medTyp);
	private native boolean nativeSetEncoderMediaTypeCryp(long cppPtr, int medTyp, boolean isCryp);
	private native long nativeGetEncCapabilities(long cppPtr);
	private native long nativeGetEncSettings(long cppPtr);
	private native long nativeGetUncompressedSettings(long cppPtr);
	private native long nativeGetEncryptorSettings(long cppPtr);
}
