/*
 * Adds a looping switch to a native input module configuration. The handle is kept here and also
 * passed to InputModuleConfig, so the parent's getNativePointer returns the same value.
 */
package com.ibm.media.engine;

public class FileInputModuleConfig extends InputModuleConfig
{
    // Member data
    private long cppPtr_FileInputModuleConfig;
    
    // Constructor
    public FileInputModuleConfig(long cppPtr)
    {
        super(cppPtr);
        this.cppPtr_FileInputModuleConfig = cppPtr;
    }

    // Member functions
    public void enableLooping(boolean en)
    {
        nativeEnableLooping(cppPtr_FileInputModuleConfig, en);
    }
    
    /**
     * Reads the flag back from native code, not from Java state.
     */
    public boolean loopingIsEnabled()
    {
        return(nativeLoopingIsEnabled(cppPtr_FileInputModuleConfig));
    }
    
    // native functions
    private native void nativeEnableLooping(long cppPtr_FileInputModule, boolean en);
    private native boolean nativeLoopingIsEnabled(long cppPtr_FileInputModule);
}
