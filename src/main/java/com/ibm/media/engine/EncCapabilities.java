/*
 * Holds no state: the native handle passed to the constructor is ignored.
 */
package com.ibm.media.engine;

public class EncCapabilities
{
    public EncCapabilities(long ptr)
    {
        
    }
}
