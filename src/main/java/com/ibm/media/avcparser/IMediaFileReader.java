package com.ibm.media.avcparser;

/**
 * Reads the streams of a media file.
 */
public interface IMediaFileReader {
    public long GetDurationMsecs();
    /**
     * Returns null once every stream has been read; RewindToFirstStream starts over from the
     * first.
     */
    public IMediaFileStreamReader GetNextStream();
    public IMediaFileStreamReader[] GetNextStreamGroup(final int siz);
    public void RewindToFirstStream();
}
