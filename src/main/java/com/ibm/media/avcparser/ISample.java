package com.ibm.media.avcparser;

/**
 * A media sample handed from an ISampleProducer to an ISampleConsumer.
 */
public interface ISample {
    /**
     * Only the first GetSampleSize bytes of the returned array belong to the sample.
     */
    public byte [] GetSampleData();
    public int     GetSampleSize();
    public long    GetSampleTime();
    public boolean SampleIsSync();
    public int     GetSubStreamId();
}
