/*
 * Wraps a native input module handle, returning it raw through getNativePointer and asking native
 * code for the module's type as an int.
 */
package com.ibm.media.engine;

public class InputModule 
{
    // member data
    private long cppPtr_InputModule;
    
    // Constructor
    public InputModule(long cppPtr)
    {
        this.cppPtr_InputModule = cppPtr;
    }
    
    public long getNativePointer()
    {
        return cppPtr_InputModule;
    }
    
    public int GetInputModuleType()
    {
        return(nativeGetInputModuleType(cppPtr_InputModule));
    }
    
    // Native functions
    private native int nativeGetInputModuleType(long cppPtr);
}
