package com.ibm.media.renderer;

/**
 * Text renderer.
 */
public interface ITextRenderer extends IRenderer {

	/**
	 * Sets the bounds of the text box.
	 * 
	 * @param boxWidth
	 *         the box width
	 * @param boxHeight
	 *         the box height
	 */
	public void setTextBounds(final int boxWidth, final int boxHeight);

	/**
	 * Returns the buffer that receives the samples to render.
	 * 
	 * @return the sample buffer
	 */
	public String[] getSampleBuffer();

	/**
	 * Renders the given number of entries from the sample buffer.
	 * 
	 * @param num
	 *         the number of entries to render
	 */
	public void renderSample(final int num);
}
