/*
 * Holds one sample's data, size, time and sync flag as plain fields that a producer fills through
 * the setters and readers get back through ISample.
 */
package com.ibm.media.avcparser;

/**
 * A media sample whose data, size, time and sync flag are set by its producer.
 */
public class MediaSample implements ISample {
    private byte [] sampleData;
    private int     sampleSize;
    private long    sampleTime;
    private boolean sampleIsSync;
    private int     subStreamId;

    /**
     * The array is stored as given, not copied, so a producer that refills it changes what readers
     * of this sample see.
     */
    public void SetSampleData(byte [] data) {
        sampleData = data;
    }

    public void SetSampleSize(int size) {
        sampleSize = size;
    }

    public void SetSampleTime(long time) {
        sampleTime = time;
    }

    public void SetSampleIsSync(boolean isSync) {
        sampleIsSync = isSync;
    }

    public byte [] GetSampleData() {
        return sampleData;
    }

    public int GetSampleSize() {
        return sampleSize;
    }

    public long GetSampleTime() {
        return sampleTime;
    }

    public boolean SampleIsSync() {
        return sampleIsSync;
    }

    public int GetSubStreamId() {
        return subStreamId;
    }
}
