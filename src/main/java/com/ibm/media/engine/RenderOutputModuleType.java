package com.ibm.media.engine;

import com.ibm.media.renderer.IAudioRenderer;
import com.ibm.media.renderer.IRendererManager;

/**
 * RenderOutputModuleType
 * 
 */
public class RenderOutputModuleType
{
    /**
     * Native handle passed as the first argument to every native method; it is stored as given and
     * never checked for zero.
     */
    private long cppPtr_RenderOutputModuleType;

    /**
     * Constructor of the rendering output stream
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public RenderOutputModuleType(long cppPtr)
    {
        cppPtr_RenderOutputModuleType = cppPtr;
    }

    /**
     * sets the Audio renderer
     * 
     * @param audRen
     *            the audio renderer
     */
    public void setAudioRenderer(IAudioRenderer audRen)
    {
        nativeSetAudioRenderer(cppPtr_RenderOutputModuleType, audRen);
    }

    /**
     * creates a new render session for the selected endpoint
     * 
     * @param rendMgr
     *            the rendering manager
     * @param name
     *            the endpoint name
     * @return the new session created
     */
    public RenderSession createRenderSessionRegInput(IRendererManager rendMgr,
        String name)
    {
        long cppPtr_RenderSession = nativeCreateRenderSessionRegInput(
            cppPtr_RenderOutputModuleType, rendMgr, name);
        // A zero pointer means the native side created no session, so null is returned instead of
        // a wrapper and callers must check for null.
        if (cppPtr_RenderSession == 0)
        {
            return null;
        }
        return new RenderSession(cppPtr_RenderSession);
    }

    /**
     * creates a new render session for the selected file
     * 
     * @param rendMgr
     *            the rendering manager
     * @param name
     *            the name of the file
     * @return the new session that has been created
     */
    public RenderSession createRenderSessionFile(IRendererManager rendMgr,
        String name)
    {
        long cppPtr_RenderSession = nativeCreateRenderSessionFile(
            cppPtr_RenderOutputModuleType, rendMgr, name);
        // Same rule as for registered inputs: zero from the native call gives null.
        if (cppPtr_RenderSession == 0)
        {
            return null;
        }
        return new RenderSession(cppPtr_RenderSession);
    }

    /**
     * creates a new render session for the selected url
     * 
     * @param rendMgr
     *            the rendering manager
     * @param prot
     *            the protocol
     * @param host
     *            the host name
     * @param port
     *            the port number
     * @param name
     *            the name
     * @return the new session that has been created
     */
    public RenderSession createRenderSessionUrl(IRendererManager rendMgr,
        String prot, String host, int port, String name)
    {
        long cppPtr_RenderSession = nativeCreateRenderSessionUrl(
            cppPtr_RenderOutputModuleType, rendMgr, prot, host, port, name);
        // Same zero-means-null rule; port and the strings are passed to the native call unchecked.
        if (cppPtr_RenderSession == 0)
        {
            return null;
        }
        return new RenderSession(cppPtr_RenderSession);
    }

    /**
     * deletes a render session
     * 
     * @param sess
     *            the session to delete
     */
    public void doneWithSession(RenderSession sess)
    {
        // sess must not be null, because its native pointer is read before the native call; the
        // RenderSession object itself is not changed here.
        nativeDoneWithSession(cppPtr_RenderOutputModuleType,
            sess.getNativePointer());
    }

    // === native methods
    private native void nativeSetAudioRenderer(long cppPtr, IAudioRenderer audRen);

    private native long nativeCreateRenderSessionRegInput(long cppPtr,
        IRendererManager rendMgr, String name);

    private native long nativeCreateRenderSessionFile(long cppPtr,
        IRendererManager rendMgr, String name);

    private native long nativeCreateRenderSessionUrl(long cppPtr,
        IRendererManager rendMgr, String prot, String host, int port,
        String name);

    private native void nativeDoneWithSession(long cppPtr, long sessPtr);
}
