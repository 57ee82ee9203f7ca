/*
 * Sink whose write returns an int result to the caller.
 */
package com.ibm.media.engine;

public interface INonBlockingOutputStream
{
    int nonBlockingWrite(byte[] dat, int numBytes);
}
