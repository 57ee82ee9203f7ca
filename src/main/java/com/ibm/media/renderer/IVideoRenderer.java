package com.ibm.media.renderer;

/**
 * Video renderer.
 */
public interface IVideoRenderer extends IRenderer {

	/**
	 * Returns the color format of this renderer.
	 * 
	 * @return the color format
	 */
	public int getColorFormat();

	/**
	 * Sets the frame size.
	 * 
	 * @param width
	 *         the frame width
	 * @param height
	 *         the frame height
	 */
	public void setFrameSize(final int width, final int height);

	/**
	 * Returns the buffer that receives the frame to render.
	 * 
	 * @return the sample buffer
	 */
	public int[] getSampleBuffer();

	/**
	 * Renders the contents of the sample buffer.
	 */
	public void renderSample();
}
