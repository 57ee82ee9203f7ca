package com.ibm.media.renderer.swing;

import javax.swing.JPanel;

/**
 * Interface to renderer layout manager.
 * <p/>
 * The layout manager has the capability of both placing
 * renderers on a display as well as removing them.
 **/
public interface IRendererLayoutManager {

    public void addNewRenderer(JPanel rend);

    public void removeRenderer(JPanel rend);

}
