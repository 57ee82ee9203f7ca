package com.ibm.media.engine;

/**
 * RecordSession
 * 
 */
public class RecordSession
{
    private long cppPtr_RecordSession;

    /**
     * Constructor of a recording session
     * 
     * @param cppPtr
     *            pointer to the native implementation
     */
    public RecordSession(long cppPtr)
    {
        cppPtr_RecordSession = cppPtr;
    }

    /**
     * gets the number of input stream
     * 
     * @return the number of input stream
     */
    public int getNumInputStreams()
    {
        return nativeGetNumInputStreams(cppPtr_RecordSession);
    }

    /**
     * gets the input stream configuration
     * 
     * @param index
     *            the stream index
     * @return the input stream configuration
     */
    public SampleStreamConfig getInputStreamConfig(int index)
    {
        long cppPtr_SampleStreamConfig = nativeGetInputStreamConfig(
            cppPtr_RecordSession, index);
        if (cppPtr_SampleStreamConfig == 0)
        {
            return null;
        }
        return new SampleStreamConfig(cppPtr_SampleStreamConfig);
    }

    /**
     * starts a recording session
     * 
     * @param index
     *            the stream index we're recording from
     * @return true if the recording has succesfully started
     */
    public boolean recordInputStream(int index)
    {
        return nativeRecordInputStream(cppPtr_RecordSession, index);
    }

    /**
     * starts a session
     * 
     * @return true if it has been succesfully started
     */
    public boolean start()
    {
        return nativeStart(cppPtr_RecordSession);
    }

    /**
     * stops the session
     * 
     * @return true if it has been succesfully stopped
     */
    public boolean stop()
    {
        return nativeStop(cppPtr_RecordSession);
    }

    /**
     * suspends the session
     * 
     * @return true if it has been suspended
     */
    public boolean suspend()
    {
        return nativeSuspend(cppPtr_RecordSession);
    }

    /**
     * resumes the session
     * 
     * @return true if it has been succesfully resumed
     */
    public boolean resume()
    {
        return nativeResume(cppPtr_RecordSession);
    }

    /**
     * gets the duration in milliseconds
     * 
     * @return the duration in milliseconds
     */
    public long getDurationMsecs()
    {
        return nativeGetDurationMsecs(cppPtr_RecordSession);
    }

    /**
     * gets the current time in milliseconds
     * 
     * @return the current time in milliseconds
     */
    public long getTimeMsecs()
    {
        return nativeGetTimeMsecs(cppPtr_RecordSession);
    }

    /**
     * gets the native pointer
     * 
     * @return the native pointer
     */
    protected long getNativePointer()
    {
        return cppPtr_RecordSession;
    }

    // === native methods
    private native int nativeGetNumInputStreams(long cppPtr);

    private native long nativeGetInputStreamConfig(long cppPtr, int index);

    private native boolean nativeRecordInputStream(long cppPtr, int index);

    private native boolean nativeStart(long cppPtr);

    private native boolean nativeStop(long cppPtr);

    private native boolean nativeSuspend(long cppPtr);

    private native boolean nativeResume(long cppPtr);

    private native long nativeGetDurationMsecs(long cppPtr);

    private native long nativeGetTimeMsecs(long cppPtr);
}
