package com.ibm.media.engine;

/**
 * RenderSession
 * 
 */
public class RenderSession
{

    private long cppPtr_RenderSession;

    /**
     * Constructor of a render session
     * 
     * @param cppPtr
     *            pointer to C++.
     */
    public RenderSession(long cppPtr)
    {
        cppPtr_RenderSession = cppPtr;
    }

    /**
     * gets the delay in milliseconds in representing a stream.
     * 
     * @return the delay in milliseconds
     */
    public int getDelayMsecs()
    {
        return nativeGetDelayMsecs(cppPtr_RenderSession);
    }

    /**
     * sets the delay in milliseconds in representing a stream.
     * 
     * @param delMsec
     *            the delay in msecs
     */
    public void setDelayMsecs(int delMsec)
    {
        nativeSetDelayMsecs(cppPtr_RenderSession, delMsec);
    }

    /**
     * gets the number of streams of the session
     * 
     * @return the number of streams of the session
     */
    public int getNumInputStreams()
    {
        return nativeGetNumInputStreams(cppPtr_RenderSession);
    }

    /**
     * get the configuration of a stream
     * 
     * @param index
     *            the index of the stream
     * @return the configuration of the stream
     */
    public SampleStreamConfig getInputStreamConfig(int index)
    {
        long cppPtr_SampleStreamConfig = nativeGetInputStreamConfig(
            cppPtr_RenderSession, index);
        if (cppPtr_SampleStreamConfig == 0)
        {
            return null;
        }
        return new SampleStreamConfig(cppPtr_SampleStreamConfig);
    }

    /**
     * gets the decryption settings of the stream
     * 
     * @param index
     *            the index of the stream
     * @return the decryption settings of the stream
     */
    public MediaDecryptorSettings getDecryptorSettings(int index)
    {
        long cppPtr_MediaDecryptorSettings = nativeGetDecryptorSettings(
            cppPtr_RenderSession, index);
        if (cppPtr_MediaDecryptorSettings == 0)
        {
            return null;
        }
        return new MediaDecryptorSettings(cppPtr_MediaDecryptorSettings);
    }

    /**
     * renders an input stream by specifying its index
     * 
     * @param index
     *            the stream index
     * @return true if the stream can be rendered
     */
    public boolean renderInputStream(int index)
    {
        return nativeRenderInputStream(cppPtr_RenderSession, index);
    }

    /**
     * renders an input stream by specifying its index
     * 
     * @param index
     *            the stream index
     * @param mir
     *            enable mirror
     * @return true if the stream can be rendered
     */
    public boolean renderInputStream(int index, boolean mir)
    {
        return nativeRenderInputStreamMir(cppPtr_RenderSession, index, mir);
    }

    /**
     * renders an input stream by specifying its index with no visual stream
     * synchronization
     * 
     * @param index
     *            the stream index
     * @param mir
     *            enable mirror
     * @return true if the stream can be rendered
     */
    public boolean renderInputStreamUntimed(int index, boolean mir)
    {
        return nativeRenderInputStreamUntimed(cppPtr_RenderSession, index, mir);
    }

    /**
     * plays the session
     * 
     * @return true if the session has succesfully started
     */
    public boolean play()
    {
        return nativePlay(cppPtr_RenderSession);
    }

    /**
     * stops the session
     * 
     * @return true if the session has succesfully stopped
     */
    public boolean stop()
    {
        return nativeStop(cppPtr_RenderSession);
    }

    /**
     * pauses the session
     * 
     * @return true if the session has succesfully paused
     */
    public boolean pause()
    {
        return nativePause(cppPtr_RenderSession);
    }

    /**
     * seeks to a given time point
     * 
     * @param tim
     *            the time in milliseconds the session should be seeked
     * @return true if the session has been successfully seeked
     */
    public boolean seekMsecs(long tim)
    {
        return nativeSeekMsecs(cppPtr_RenderSession, tim);
    }

    /**
     * checks if the session can be paused
     * 
     * @return true if the session can be paused
     */
    public boolean canPause()
    {
        return nativeCanPause(cppPtr_RenderSession);
    }

    /**
     * checks if the session can be seeked
     * 
     * @return true if the session can be seeked
     */
    public boolean canSeek()
    {
        return nativeCanSeek(cppPtr_RenderSession);
    }

    /**
     * gets the duration of the playing session
     * 
     * @return the duration of the playing session
     */
    public long getDurationMsecs()
    {
        return nativeGetDurationMsecs(cppPtr_RenderSession);
    }

    /**
     * gets the current time of the session
     * 
     * @return the current time of the session
     */
    public long getTimeMsecs()
    {
        return nativeGetTimeMsecs(cppPtr_RenderSession);
    }

    /**
     * get the input module configuration
     * 
     * @return the input module configuration
     */
    public long getInputModuleConfig()
    {
        return nativeGetInputModuleConfig(cppPtr_RenderSession);
    }

    /**
     * returns the native pointer
     * 
     * @return the native pointer
     */
    protected long getNativePointer()
    {
        return cppPtr_RenderSession;
    }

    // === native methods
    private native int nativeGetDelayMsecs(long cppPtr);

    private native void nativeSetDelayMsecs(long cppPtr, int delMsec);

    private native int nativeGetNumInputStreams(long cppPtr);

    private native long nativeGetInputStreamConfig(long cppPtr, int index);

    private native long nativeGetDecryptorSettings(long cppPtr, int index);

    private native boolean nativeRenderInputStream(long cppPtr, int index);

    private native boolean nativeRenderInputStreamMir(long cppPtr, int index,
        boolean mir);

    private native boolean nativeRenderInputStreamUntimed(long cppPtr,
        int index, boolean mir);

    private native boolean nativePlay(long cppPtr);

    private native boolean nativeStop(long cppPtr);

    private native boolean nativePause(long cppPtr);

    private native boolean nativeSeekMsecs(long cppPtr, long tim);

    private native boolean nativeCanPause(long cppPtr);

    private native boolean nativeCanSeek(long cppPtr);

    private native int nativeGetDurationMsecs(long cppPtr);

    private native int nativeGetTimeMsecs(long cppPtr);

    private native long nativeGetInputModuleConfig(long cppPtr);
}
