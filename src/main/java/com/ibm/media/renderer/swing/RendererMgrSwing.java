package com.ibm.media.renderer.swing;

import com.ibm.media.renderer.IAudioRenderer;
import com.ibm.media.renderer.IRenderer;
import com.ibm.media.renderer.IRendererManager;
import com.ibm.media.renderer.ISoundRendererManager;
import com.ibm.media.renderer.javasound.AudioRenderer;
import com.ibm.media.types.MediaType;
import com.ibm.media.util.ClassUtils;

import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Renderer manager that will be used to create new renderers.
 * <p/>
 * It has a reference to the layout for visual renderers
 * and a handle to the sound renderer manager.
 * <p/>
 *
 **/

public class RendererMgrSwing implements IRendererManager {

    static final String c = "(c) Copyright Example Media Co 2007.  All rights reserved.";

    private static final boolean SetAlphaValueFor_SinemGuven = false;

    // ... info for finding and instantiating renderers like video:
    //
    @SuppressWarnings("unused")
    private static final String javaDefaultPackageDir = ".";
    private static final String rendererPackageName = "com.ibm.media.renderer";
    private static final String rendererInterfaceName = "com.ibm.media.renderer.IRenderer";
    //
    // ... a reference to the layout manager of the display
    // that we can send our newly created renderers:
    //
    private IRendererLayoutManager layoutManager;
    //
    // ... a reference to the sound renderer manager:
    //
    private ISoundRendererManager soundManager;
    //
    // ... a list of currently used renderers, so that they
    // can be stopped on removal:
    //
    private Vector<IRenderer> rendererList = new Vector<IRenderer>();

    public RendererMgrSwing(IRendererLayoutManager layMgr, ISoundRendererManager sndMgr) {
        layoutManager = layMgr;
        soundManager = sndMgr;
    }

    /**
     * Unlike getNewRenderer, this always hands the new renderer to the sound manager, when there
     * is one. It is also tracked so that removeRenderer can stop it later.
     */
    public IAudioRenderer getNewAudioRenderer() {
        IAudioRenderer rend = new AudioRenderer();
        //
        rendererList.addElement(rend);
        //
        if (soundManager != null) {
            soundManager.addNewRenderer(rend);
        }
        return rend;
    }

    /**
     * Known media types get a renderer directly, and any other type falls back to scanning the
     * renderer package. Returns null when nothing matches, and then nothing is registered or
     * tracked.
     */
    public IRenderer getNewRenderer(int medTyp) {
        IRenderer renderer = null;
        //
        switch (medTyp) {
            case MediaType.Video_Uncompressed:
                renderer = new VideoRenderer();
                break;
            case MediaType.Text_Uncompressed:
                renderer = new TextRenderer();
                break;
            case MediaType.Audio_Uncompressed:
                renderer = new AudioRenderer();
                break;
            default:
                renderer = null;
                break;
        }
        //
        if (renderer == null) {
            // Try to find a renderer for that type
            // by scanning the renderer package:
            Class[] rendClasses = listRendererClasses(javaDefaultPackageDir, rendererPackageName);
            if (rendClasses != null) {
                int ir;
                Object obj = null;
                // Each candidate is instantiated just to ask its media type, and the first match
                // wins. Classes that throw InstantiationException or IllegalAccessException are
                // skipped.
                for (ir = 0; ir < rendClasses.length; ir++) {
                    try {
                        obj = rendClasses[ir].newInstance();
                        if (((IRenderer) obj).getMediaType() == medTyp) {
                            // this is our renderer:
                            break;
                        }
                    } catch (InstantiationException ex) {
                    } catch (IllegalAccessException ex) {
                    }
                    // Reset on every non-matching pass, so that a loop ending without a match
                    // leaves obj null rather than the last instance tried.
                    obj = null;
                }
                renderer = (IRenderer) obj;
            }
        }
        //
        if (renderer == null) {
            return null;
        }
        //
        rendererList.addElement(renderer);
        //
        // ... let the layout manager display the new renderer:
        //
        if (renderer instanceof JPanel) {
            if (layoutManager != null) {
                layoutManager.addNewRenderer((JPanel) renderer);
            }
        } else if (renderer instanceof IAudioRenderer) {
            if (soundManager != null) {
                soundManager.addNewRenderer((IAudioRenderer) renderer);
            }
        }
        //
        return renderer;
    }

    public void removeRenderer(IRenderer rend) {
        // Only renderers tracked by this manager are stopped and detached. Unknown or already
        // removed renderers are ignored.
        if (rendererList.removeElement(rend)) {
            rend.stop();
            if (rend instanceof JPanel) {
                if (layoutManager != null) {
                    layoutManager.removeRenderer((JPanel) rend);
                }
            } else if (rend instanceof IAudioRenderer) {
                if (soundManager != null) {
                    soundManager.removeRenderer((IAudioRenderer) rend);
                }
            }
        }
    }

    /**
     * Returns null when the path cannot be found.
     */
    public static Class<?>[] listRendererClasses(String pathName, String packName) {
        Class<?>[] classes = null;
        //
        try {
            classes = ClassUtils.listImplementingClasses(pathName, packName, rendererInterfaceName);
        } catch (
                FileNotFoundException ex) {
            classes = null;
        }
        return classes;
    }

}
