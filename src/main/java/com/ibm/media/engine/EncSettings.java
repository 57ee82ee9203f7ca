/*
 * Reads and sets an encoder bit rate, in kilobits per second, through native calls on the stored
 * handle.
 */
package com.ibm.media.engine;

public class EncSettings
{
    private long ptrEncSettings;
    
    public EncSettings(long ptr)
    {
        this.ptrEncSettings = ptr;
    }
    
    public int getBitRateKbs()
    {
        return(nativeGetBitRateKbs(ptrEncSettings));
    }
    
    /**
     * Returns the int result of the native setter unchanged.
     */
    public int setBitRateKbs(int kbs)
    {
        return(nativeSetBitRateKbs(ptrEncSettings, kbs));
    }
    
    // Native functions
    private native int nativeGetBitRateKbs(long ptr);
    private native int nativeSetBitRateKbs(long ptr, int kbs);
}
