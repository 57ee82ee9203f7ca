package com.ibm.media.renderer;

/**
 * Interface for a sound renderer manager. A sound renderer manager provides a unified way of controlling multiple sound
 * renderers.
 */
public interface ISoundRendererManager {

	/**
	 * Adds a new renderer to this manager.
	 * 
	 * @param rend
	 *            a new sound renderer
	 */
	public void addNewRenderer(final IAudioRenderer rend);

	/**
	 * Removes a renderer from this manager.
	 * 
	 * @param rend
	 *            a sound renderer
	 */
	public void removeRenderer(final IAudioRenderer rend);

	/**
	 * Sets all sound renderers to the provided muted state. If <code>true</code>, mutes all renderers. If
	 * <code>false</code>, un-mutes all renderers.
	 * 
	 * @param muteState
	 *            the muted state of all renderers
	 */
	public void mute(final boolean muteState);

	/**
	 * Sets the volume for all sound renderers to create sound with the given intensities.
	 * 
	 * @param vol
	 *            the volume to set for all sound renderers
	 */
	public void setVolume(final float vol);
}
