/*
 * Holds a native input module configuration handle for subclasses and for callers that need the
 * raw pointer.
 */
package com.ibm.media.engine;

public class InputModuleConfig
{
    // Member data
    private long cppPtr_InputModuleConfig;
    
    // constructor
    public InputModuleConfig(long cppPtr)
    {
        this.cppPtr_InputModuleConfig = cppPtr;
    }
    
    public long getNativePointer()
    {
        return cppPtr_InputModuleConfig;
    }
}
