package com.ibm.media.renderer;

import java.awt.Dimension;

/**
 * Renderer with a visual component.
 */
public interface IVisualRenderer extends IRenderer {

	/**
	 * Returns the preferred size of this renderer.
	 * 
	 * @return the preferred size
	 */
	public Dimension getPreferedSize();
}
