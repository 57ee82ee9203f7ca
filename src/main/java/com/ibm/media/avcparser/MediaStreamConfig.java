package com.ibm.media.avcparser;

import com.ibm.media.types.IMediaConfig;

/**
 * The media type and media configuration of a stream of samples.
 */
public class MediaStreamConfig implements ISampleStreamConfig {
    private int          mediaType;
    private IMediaConfig mediaConfig;

    public MediaStreamConfig(int mediaType, IMediaConfig config) {
        this.mediaType   = mediaType;
        this.mediaConfig = config;
    }

    public int GetMediaType() {
        return mediaType;
    }

    public IMediaConfig GetMediaConfig() {
        return mediaConfig;
    }
}
