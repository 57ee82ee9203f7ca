package com.ibm.media.engine;

/**
 * OutputModuleConfig
 * 
 */
public class OutputModuleConfig
{

    /**
     * Constructor
     * 
     * @param ptr
     *            pointer to C++
     */
    public OutputModuleConfig(long ptr)
    {
    }

}
