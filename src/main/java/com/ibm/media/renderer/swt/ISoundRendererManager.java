package com.ibm.media.renderer.swt;

import com.ibm.media.renderer.IAudioRenderer;

/**
 * Interface for the SWT sound renderer manager.
 */
public interface ISoundRendererManager
{
  /**
   * Creates a new audio renderer.
   * 
   * @return IAudioRenderer
   */
  public IAudioRenderer getNewAudioRenderer();
}
