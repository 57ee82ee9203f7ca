/*
 * Base wrapper for a native input module type that fetches its type code, description and protocol
 * list from native code on each call. Subclasses such as FileInputModuleType pass the same handle
 * up here and keep their own copy of it.
 */
package com.ibm.media.engine;

public class InputModuleType
{
    // Member data
    private long cppPtr_InputModuleType;
    
    // This is single user type super constructor
    public InputModuleType(long cppPtr_InputType)
    {
        this.cppPtr_InputModuleType = cppPtr_InputType;
    }
    
    public int GetTypeCode()
    {
        return(nativeGetTypeCode(cppPtr_InputModuleType));
    }
    
    public String GetDescription()
    {
        return(nativeGetDescription(cppPtr_InputModuleType));
    }
    
    public String[] GetPrototolList()
    {
        return(nativeGetPrototolList(cppPtr_InputModuleType));
    }
    
    // Native function
    private native int nativeGetTypeCode(long cppPtr_InputType);
    private native String nativeGetDescription(long cppPtr_InputType);
    private native String[] nativeGetPrototolList(long cppPtr_InputType);
}
