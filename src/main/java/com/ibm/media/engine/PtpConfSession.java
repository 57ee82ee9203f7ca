package com.ibm.media.engine;

/**
 * PtpConfSession
 * 
 */
public class PtpConfSession
{
    private long cppPtrNativeImpl;

    /**
     * Constructor of the current session
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public PtpConfSession(long cppPtr)
    {
        cppPtrNativeImpl = cppPtr;
    }

    /**
     * gets the session Id
     * 
     * @return the session Id
     */
    public int GetId()
    {
        return nativeGetId(cppPtrNativeImpl);
    }

    /**
     * gets the pointer to C++
     * 
     * @return the pointer to C++
     */
    protected long getNativePointer()
    {
        return cppPtrNativeImpl;
    }

    // === native methods
    private native int nativeGetId(long cppPtr);
}
