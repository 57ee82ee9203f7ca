package com.ibm.media.renderer;

/**
 * Audio renderer.
 */
public interface IAudioRenderer extends IRenderer {

	/**
	 * Sets the audio format used for rendering.
	 * 
	 * @param freq
	 *         the sample frequency
	 * @param chan
	 *         the number of channels
	 */
	public void setAudioFormat(final int freq, final int chan);

	/**
	 * Returns the buffer that receives the samples to render.
	 * 
	 * @return the sample buffer
	 */
	public byte[] getSampleBuffer();

	/**
	 * Renders the given number of bytes from the sample buffer.
	 * 
	 * @param num
	 *         the number of bytes to render
	 */
	public void renderSample(final int num);

	/**
	 * Sets the muted state of this renderer.
	 * 
	 * @param muteState
	 *         the muted state
	 */
	public void mute(final boolean muteState);

	/**
	 * Sets the volume of this renderer.
	 * 
	 * @param vol
	 *         the volume
	 */
	public void setVolume(final float vol);
}
