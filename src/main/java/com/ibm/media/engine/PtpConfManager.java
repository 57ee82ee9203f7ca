package com.ibm.media.engine;

/**
 * PtpConfManager
 * 
 */
public class PtpConfManager
{
    private long cppPtrNativeImpl;

    /**
     * Constructor for the Conference Manager
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public PtpConfManager(long cppPtr)
    {
        cppPtrNativeImpl = cppPtr;
    }

    /**
     * gets the RTSP port number
     * 
     * @return the RTSP port number
     */
    public int getRtspPortNumber()
    {
        return nativeGetRtspPortNumber(cppPtrNativeImpl);
    }

    /**
     * starts a new session
     * 
     * @param nodeId
     *            the node Identifier
     * @param regNam
     *            the name attached to the session
     * @return the new session
     */
    public PtpConfSession newSession(int nodeId, String regNam)
    {

        long cppPtr_PtpConfSession = nativeNewSession(cppPtrNativeImpl, null,
            nodeId, regNam);
        if (cppPtr_PtpConfSession == 0)
        {
            return null;
        }
        return new PtpConfSession(cppPtr_PtpConfSession);
    }

    /**
     * deletes a session
     * 
     * @param sess
     *            the session to delete
     */
    public void deleteSession(PtpConfSession sess)
    {
        nativeDeleteSession(cppPtrNativeImpl, sess.getNativePointer());
    }

    // === native methods
    private native int nativeGetRtspPortNumber(long cppPtr);

    private native long nativeNewSession(long cppPtr, Object owner, int nodeId,
        String regNam);

    private native long nativeDeleteSession(long cppPtr, long sessPtr);
}
