/*
 * Holds no state: the constructor takes a native handle and discards it.
 */
package com.ibm.media.engine;

public class EchoCancelRenderer
{

    public EchoCancelRenderer(long cppPtr)
    {
    }
}
