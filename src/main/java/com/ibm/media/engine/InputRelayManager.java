/*
 * Queries a native relay manager for decoder and encoder type code lists, with encoders also split
 * into audio and video. It also looks up an encoder configuration for a registered input by name.
 */
package com.ibm.media.engine;

public class InputRelayManager
{
    private long cppPtr_RelayManager;
    
    public InputRelayManager(long cppPtr)
    {
        cppPtr_RelayManager = cppPtr;
    }
    
    public int[] listDecoderTypes()
    {
        return(nativeListDecoderTypes(cppPtr_RelayManager));
    }

    public int[] listEncoderTypes()
    {
        return(nativeListEncoderTypes(cppPtr_RelayManager));
    }

    public int[] listAudioEncoderTypes()
    {
        return(nativeListAudioEncoderTypes(cppPtr_RelayManager));
    }

    public int[] listVideoEncoderTypes()
    {
        return(nativeListVideoEncoderTypes(cppPtr_RelayManager));
    }
    
    /**
     * The native lookup returns a handle for the named input, or zero when it finds none, and zero
     * becomes null. Each nonzero result gets a fresh RegInputEncConfig wrapper, so two calls with
     * the same name give distinct objects.
     */
    public RegInputEncConfig getRegInputEncConfig(String name)
    {
        long cppPtr_RegInputEncConfig = nativeGetRegInputEncConfig(cppPtr_RelayManager, name);
        if(cppPtr_RegInputEncConfig == 0)
            return null;
        else 
            return new RegInputEncConfig(cppPtr_RegInputEncConfig);
    }
    
    private native int[] nativeListDecoderTypes(long cppPtr_RelayManager);
    private native int[] nativeListEncoderTypes(long cppPtr_RelayManager);
    private native int[] nativeListAudioEncoderTypes(long cppPtr_RelayManager);
    private native int[] nativeListVideoEncoderTypes(long cppPtr_RelayManager);
    private native long nativeGetRegInputEncConfig(long cppPtr_RelayManager, String name);
}
