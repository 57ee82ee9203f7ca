package com.ibm.media.avcparser;

/**
 * Produces samples for a connected ISampleConsumer.
 */
public interface ISampleProducer {
    public ISampleStreamConfig GetSampleStreamConfig();
    /**
     * Returns false when no consumer is given, as for Connect(null).
     */
    public boolean Connect(ISampleConsumer cons);
    public void    Disconnect(ISampleConsumer cons);
}
