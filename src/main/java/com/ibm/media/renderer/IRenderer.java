package com.ibm.media.renderer;

/**
 * Renderer.
 */
public interface IRenderer {

	/**
	 * Returns the type of this renderer.
	 * 
	 * @return the renderer type
	 */
	public int getMediaType();

	/**
	 * Starts rendering.
	 */
	public void run();

	/**
	 * Stops rendering.
	 */
	public void stop();

	/**
	 * Pauses rendering.
	 */
	public void pause();
}
