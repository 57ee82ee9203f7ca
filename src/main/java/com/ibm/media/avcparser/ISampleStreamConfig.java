package com.ibm.media.avcparser;

import com.ibm.media.types.IMediaConfig;

/**
 * The media type and media configuration of a stream of samples.
 */
public interface ISampleStreamConfig {
    public int          GetMediaType();
    /**
     * Cast the result to the config type of GetMediaType, such as IConfigVideoAvc.
     */
    public IMediaConfig GetMediaConfig();
}
