package com.ibm.media.avcparser;

/**
 * A sample read from a stream of a media file.
 */
public interface IMediaFileSample {
    /**
     * Only the first GetSize bytes of the returned array belong to the sample.
     */
    public byte []  GetData();
    public int      GetSize();
    public long     GetTime();
    public long     GetCompTimeOffset();
    public boolean  IsSync();
    public int      GetType();
    public long     GetKeyStreamOffset();
    public String   GetAnnotation();
}
