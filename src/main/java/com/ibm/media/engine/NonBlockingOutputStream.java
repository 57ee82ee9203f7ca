package com.ibm.media.engine;

/**
 * NonBlockingOutputStream
 * 
 */
public class NonBlockingOutputStream implements INonBlockingOutputStream
{
    private long cppPtrToNative;

    /**
     * Constructor of a non blocking output stream
     * 
     * @param cppPtr
     *            pointer to the native library
     */
    public NonBlockingOutputStream(long cppPtr)
    {
        cppPtrToNative = cppPtr;
    }

    /**
     * @see com.ibm.media.engine.INonBlockingOutputStream#nonBlockingWrite
     *  (byte[], int)
     */
    public int nonBlockingWrite(byte[] buf, int len)
    {
        return nativeNonBlockingWrite(cppPtrToNative, buf, len);
    }

    // === native methods
    private native int nativeNonBlockingWrite(long cppPtr, byte[] buf, int len);
}
