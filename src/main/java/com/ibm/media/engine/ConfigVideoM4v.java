/*
 * Wraps a native video configuration handle and reads its sequence header bytes through a native
 * call, using the same handle that the ConfigVideo parent also receives.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigVideoM4v;

public class ConfigVideoM4v extends ConfigVideo implements IConfigVideoM4v
{
    // Member data
    private long cppPtr_ConfigVideoM4v;
        
    // Constructors
    public ConfigVideoM4v(long cppPtr)
    {
        super(cppPtr);
        cppPtr_ConfigVideoM4v = cppPtr;
    }
    
    public byte[] getM4vSeqHdr()
    {
        return nativeGetM4vSeqHdr(cppPtr_ConfigVideoM4v);
    }
    
    private native byte[] nativeGetM4vSeqHdr(long cppPtr_ConfigVideoM4v);
}
