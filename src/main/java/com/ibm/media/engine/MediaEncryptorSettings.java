package com.ibm.media.engine;

/**
 * MediaEncryptorSettings
 * 
 */
public class MediaEncryptorSettings
{
    private long cppPtr_MediaEncryptorSettings;

    /**
     * Constructor of settings of an encryptor media
     * 
     * @param cppPtr
     *            pointer to C++ code
     */
    public MediaEncryptorSettings(long cppPtr)
    {
        cppPtr_MediaEncryptorSettings = cppPtr;
    }

    /**
     * gets the length in bytes of the encryption key
     * 
     * @return the key length
     */
    public int getKeyLength()
    {
        return nativeGetKeyLength(cppPtr_MediaEncryptorSettings);
    }

    /**
     * sets a new encryption key
     * 
     * @param keyDat
     *            the encryption key
     * @param keyLen
     *            the key length
     */
    public void setKey(byte[] keyDat, int keyLen)
    {
        nativeSetKey(cppPtr_MediaEncryptorSettings, keyDat, keyLen);
    }

    /**
     * Set a new encryption key that will take effect at or after the specified
     * time
     * 
     * @param dat
     *            the encryption key
     * @param len
     *            the length
     * @param tim
     *            is the time in milliseconds
     */
    public void setKeyAtTime(byte[] dat, int len, long tim)
    {
        nativeSetKeyAtTime(cppPtr_MediaEncryptorSettings, dat, len, tim);
    }

    /**
     * gets the length in bytes of the salting key
     * 
     * @return the salting key length
     */
    public int getSaltingKeyLength()
    {
        return nativeGetSaltingKeyLength(cppPtr_MediaEncryptorSettings);
    }

    /**
     * sets a new encryption salting key
     * 
     * @param keyDat
     *            the salting key
     * @param keyLen
     *            the salting key length
     */
    public void setSaltingKey(byte[] keyDat, int keyLen)
    {
        nativeSetSaltingKey(cppPtr_MediaEncryptorSettings, keyDat, keyLen);
    }

    // === native methods
    private native int nativeGetKeyLength(long cppPtr);

    private native void nativeSetKey(long cppPtr, byte[] keyDat, int keyLen);

    private native void nativeSetKeyAtTime(long cppPtr, byte[] dat, int len,
        long tim);

    private native int nativeGetSaltingKeyLength(long cppPtr);

    private native void nativeSetSaltingKey(long cppPtr, byte[] keyDat,
        int keyLen);
}
