package com.ibm.media.engine;

/**
 * OutputModule
 * 
 */
public class OutputModule
{
    private long cppPtrModule;
    private OutputModuleConfig outputConfig;

    /**
     * Constructor of an output module
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public OutputModule(long cppPtr)
    {
        cppPtrModule = cppPtr;
    }

    /**
     * starts an output module
     * 
     * @return true if the output module has been started
     */
    public boolean start()
    {
        return nativeStart(cppPtrModule);
    }

    /**
     * stops an output module
     */
    public void stop()
    {
        nativeStop(cppPtrModule);
    }

    /**
     * gets the configuration of the module
     * 
     * @return the output configuration class
     */
    public OutputModuleConfig getConfig()
    {
        if (outputConfig == null)
        {
            long cppPtr_OutputModuleConfig = nativeGetConfig(cppPtrModule);
            if (cppPtr_OutputModuleConfig == 0)
            {
                return null;
            }
            outputConfig = new OutputModuleConfig(cppPtr_OutputModuleConfig);
        }
        return outputConfig;
    }

    // === native methods
    private native boolean nativeStart(long cppPtr);

    private native void nativeStop(long cppPtr);

    private native long nativeGetConfig(long cppPtr);
}
