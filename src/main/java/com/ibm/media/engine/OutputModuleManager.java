package com.ibm.media.engine;

/**
 * OutputModuleManager
 * 
 */
public class OutputModuleManager
{
    private long cppPtr_OutputManager;

    /**
     * Constructor of an output module manager
     * 
     * @param cppPtr
     *            pointer to C++
     */
    public OutputModuleManager(long cppPtr)
    {
        cppPtr_OutputManager = cppPtr;
    }

    /**
     * gets all the output module types
     * 
     * @return the type codes of all output modules
     */
    public int[] getOutputModuleTypes()
    {
        return nativeGetOutputModuleTypes(cppPtr_OutputManager);
    }

    /**
     * gets a single output module
     * 
     * @param typeCode
     *            the output type code
     * @return the output module
     */
    public OutputModuleType getOutputModuleType(int typeCode)
    {
        long cppPtr_OutputModuleType = nativeGetOutputModuleType(
            cppPtr_OutputManager, typeCode);
        if (cppPtr_OutputModuleType == 0)
        {
            return null;
        }
        return new OutputModuleType(cppPtr_OutputModuleType);
    }

    /**
     * sets File Output on a stream
     * 
     * @return the File Output stream
     */
    public FileOutputModuleType enableFileOutput()
    {
        long cppPtr_FileOutputModuleType = nativeEnableFileOutput(cppPtr_OutputManager);
        if (cppPtr_FileOutputModuleType == 0)
        {
            return null;
        }
        return new FileOutputModuleType(cppPtr_FileOutputModuleType);
    }

    /**
     * sets rendering Output on a stream
     * 
     * @return the rendering Output stream
     */
    public RenderOutputModuleType enableRenderOutput()
    {
        long cppPtr_RenderOutputModuleType = nativeEnableRenderOutput(cppPtr_OutputManager);
        if (cppPtr_RenderOutputModuleType == 0)
        {
            return null;
        }
        return new RenderOutputModuleType(cppPtr_RenderOutputModuleType);
    }

    /**
     * sets RTSP output on a stream
     * 
     * @return the RTSP Output stream
     */
    public RtspOutputModuleType enableRtspOutput()
    {
        long cppPtr_RtspOutputModuleType = nativeEnableRtspOutput(cppPtr_OutputManager);
        if (cppPtr_RtspOutputModuleType == 0)
        {
            return null;
        }
        return new RtspOutputModuleType(cppPtr_RtspOutputModuleType);
    }

    /**
     * sets App Output on a stream
     * 
     * @return the App Output stream
     */
    public AppOutputModuleType enableAppOutput()
    {
        long cppPtr_AppOutputModuleType = nativeEnableAppOutput(cppPtr_OutputManager);
        if (cppPtr_AppOutputModuleType == 0)
        {
            return null;
        }
        return new AppOutputModuleType(cppPtr_AppOutputModuleType);
    }

    // === native methods
    private native int[] nativeGetOutputModuleTypes(long cppPtr);

    private native long nativeGetOutputModuleType(long cppPtr, int typeCode);

    private native long nativeEnableFileOutput(long cppPtr);

    private native long nativeEnableRenderOutput(long cppPtr);

    private native long nativeEnableRtspOutput(long cppPtr);

    private native long nativeEnableAppOutput(long cppPtr);
}
