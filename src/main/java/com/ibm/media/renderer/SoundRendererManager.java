package com.ibm.media.renderer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An initial implementation of a sound renderer manager that maintains a collection of sound renderers.
 */

public class SoundRendererManager implements ISoundRendererManager {

	private static final long serialVersionUID = 1L;

	private Vector<IAudioRenderer> rendererList = new Vector<IAudioRenderer>();

	/**
	 * Adds a new renderer to this manager.
	 * 
	 * @param rend
	 *            a new sound renderer
	 */
	public void addNewRenderer(final IAudioRenderer rend) {
		this.rendererList.addElement(rend);
	}

	/**
	 * Removes a renderer from this manager.
	 * 
	 * @param rend
	 *            a sound renderer
	 */
	public void removeRenderer(final IAudioRenderer rend) {
		this.rendererList.removeElement(rend);
	}

	/**
	 * Sets all sound renderers to the provided muted state. If <code>true</code>, mutes all renderers. If
	 * <code>false</code>, un-mutes all renderers.
	 * 
	 * @param muteState
	 *            the muted state of all renderers
	 */
	public void mute(final boolean muteState) {
		final Enumeration<IAudioRenderer> rendererEnum = this.rendererList.elements();
		while (rendererEnum.hasMoreElements()) {
			rendererEnum.nextElement().mute(muteState);
		}
	}

	/**
	 * Sets the volume for all sound renderers to create sound with the given intensities.
	 * 
	 * @param volume
	 *            the volume to set for all sound renderers
	 */
	public void setVolume(final float volume) {
		final Enumeration<IAudioRenderer> rendererEnum = this.rendererList.elements();
		while (rendererEnum.hasMoreElements()) {
			rendererEnum.nextElement().setVolume(volume);
		}
	}
}
