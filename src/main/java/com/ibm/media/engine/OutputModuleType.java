package com.ibm.media.engine;

/**
 * OutputModuleType
 * 
 */
public class OutputModuleType
{
    private long cppPtr_OutputModuleType;

    /**
     * Constructor of outputModule type
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public OutputModuleType(long cppPtr)
    {
        cppPtr_OutputModuleType = cppPtr;
    }

    /**
     * gets the type of output module
     * 
     * @return the type of output module
     */
    public int GetTypeCode()
    {
        return nativeGetTypeCode(cppPtr_OutputModuleType);
    }

    /**
     * gets the description of the output module
     * 
     * @return the description of the output module
     */
    public String GetDescription()
    {
        return nativeGetDescription(cppPtr_OutputModuleType);
    }

    // === native methods
    private native int nativeGetTypeCode(long cppPtr);

    private native String nativeGetDescription(long cppPtr);
}
