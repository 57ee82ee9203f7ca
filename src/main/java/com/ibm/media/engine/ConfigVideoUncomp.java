/*
 * Wraps a native video configuration handle and asks native code for its color format as an int,
 * using the same handle that the ConfigVideo parent also receives.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IConfigVideoUncomp;

public class ConfigVideoUncomp extends ConfigVideo implements IConfigVideoUncomp
{
    // member data
    private long cppPtr_ConfigVideoUncomp;

    // Constructors
    public ConfigVideoUncomp(long cppPtr)
    {
        super(cppPtr);
        cppPtr_ConfigVideoUncomp = cppPtr;
    }
    
    public int getColorFormat()
    {
        return nativeGetColorFormat(cppPtr_ConfigVideoUncomp);
    }
    
    private native int nativeGetColorFormat(long cppPtr);
}
