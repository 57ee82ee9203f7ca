package com.ibm.media.engine;

/**
 * NonBlockingOutputStreamCb:JNI callbacks to NonBlockingOutputStream
 * 
 */
public class NonBlockingOutputStreamCb
{

    private INonBlockingOutputStream outputStream;

    /**
     * Constructor of a non blocking output stream with callbacks
     * 
     * @param stream
     *            the stream class implementing INonBlockingOutputStream
     */
    public NonBlockingOutputStreamCb(INonBlockingOutputStream stream)
    {
        outputStream = stream;
    }

    /**
     * non blocking write method
     * 
     * @param buf
     *            the buffer to write
     * @param len
     *            the buffer length
     * @return the number of bytes written
     */
    public int nonBlockingWrite(byte[] buf, int len)
    {
        return outputStream.nonBlockingWrite(buf, len);
    }

}
