package com.ibm.media.renderer;

/**
 * A manager that can supply a renderer for a given medium.
 */
public interface IRendererManager {
	String c = "(c) Copyright IBM Corp 2007.  All rights reserved.";

	/**
	 * Creates a renderer for the given medium.
	 * 
	 * @param mediaType
	 *            the medium
	 * @return the renderer, or <code>null</code> if the the requested renderer does not exist
	 */
	IRenderer getNewRenderer(final int mediaType);

	/**
	 * Creates an audio renderer.
	 * 
	 * @return the audio renderer
	 */
	IAudioRenderer getNewAudioRenderer();

	/**
	 * Removes the given renderer.
	 * 
	 * @param renderer
	 *            the renderer
	 */
	void removeRenderer(final IRenderer renderer);
}
