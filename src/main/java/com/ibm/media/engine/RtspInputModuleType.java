/*
 * Wraps a native input-module handle for the type identified by TypeCode, passing the pointer
 * unchanged to the InputModuleType constructor.
 */
package com.ibm.media.engine;

/**
 * RtspInputModuleType
 * 
 */

public class RtspInputModuleType extends InputModuleType
{
    /**
     * TypeCode
     */
    public static final int TypeCode = 0x72747370; // 'r','t','s','p'

    /**
     * RtspInputModuleType
     * 
     * @param cppPtr
     *            Pointer
     */
    public RtspInputModuleType(long cppPtr)
    {
        super(cppPtr);
    }

}
