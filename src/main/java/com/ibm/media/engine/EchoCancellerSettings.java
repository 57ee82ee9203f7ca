/*
 * Forwards echo canceller settings calls to native code with the stored handle: registering a
 * speaker-state handler, switching headphone mode and querying that mode.
 */
package com.ibm.media.engine;

public class EchoCancellerSettings
{
    private long ptrEcSettings;
    
    public EchoCancellerSettings(long ptr)
    {
        this.ptrEcSettings = ptr;
    }
    
    public void setActiveSpeakerDetHandler(IActiveSpeakerDetHandler hdlr)
    {
        nativeSetActiveSpeakerDetHandler(ptrEcSettings, hdlr);
    }
    /**
     * Returns the boolean reported by the native setter, and the Java side keeps no copy of the
     * mode, so inHeadPhoneMode always asks native code.
     */
    public boolean setHeadPhoneMode(boolean hpMode)
    {
        return nativeSetHeadPhoneMode(ptrEcSettings, hpMode);
    }
    public boolean inHeadPhoneMode()
    {
        return(nativeInHeadPhoneMode(ptrEcSettings));
    }
    
 // Native functions   
    private native void nativeSetActiveSpeakerDetHandler(long ptr, IActiveSpeakerDetHandler hdlr);
    private native boolean nativeSetHeadPhoneMode(long ptr, boolean hpMode);
    private native boolean nativeInHeadPhoneMode(long ptr);
}
