package com.ibm.media.avcparser;

/**
 * Receives the stream configuration and the samples of an ISampleProducer.
 */
public interface ISampleConsumer {
    /**
     * A producer hands its config here on Connect, before it pushes samples.
     */
    public boolean PutStreamConfig(ISampleStreamConfig conf);
    public void    PutSample(ISample samp);
    public void    EndOfSamples();
}
