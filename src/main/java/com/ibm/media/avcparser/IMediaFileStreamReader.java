/*
 * Gives one stream's time range, id, media type, configuration and bit rate, and hands out its
 * samples in order, from the first again, or from a seek time.
 */
package com.ibm.media.avcparser;

import com.ibm.media.types.IMediaConfig;

import java.io.IOException;

/**
 * Reads the samples of one stream of a media file.
 */
public interface IMediaFileStreamReader {
    public long GetMinTime();
    public long GetMaxTime();
    public int  GetId();
    public int  GetMediaType();
    public IMediaConfig GetMediaConfig();
    public int  GetBitRateKbs();
    public int  GetNumSamples();
    public IMediaFileSample GetNextSample() throws IOException;
    public IMediaFileSample RewindToFirstSample() throws IOException;
    public IMediaFileSample SeekSample(long seekTime) throws IOException;
}
