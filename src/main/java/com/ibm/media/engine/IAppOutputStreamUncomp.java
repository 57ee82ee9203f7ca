/*
 * Receives byte chunks with a time value, plus configuration objects keyed by media type.
 */
package com.ibm.media.engine;

import com.ibm.media.types.IMediaConfig;

public interface IAppOutputStreamUncomp
{
    void putData(byte[] data, int numBytes, long timeMs);
    
    boolean putConfig(int mediaType, IMediaConfig mediaConfig);
}
