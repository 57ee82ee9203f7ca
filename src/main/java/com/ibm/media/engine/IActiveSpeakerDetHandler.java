/*
 * EchoCancellerSettings accepts this callback, which is told whether someone is speaking.
 */
package com.ibm.media.engine;

public interface IActiveSpeakerDetHandler
{
    public void speakerStateChanged(boolean isSpeaking);
}
