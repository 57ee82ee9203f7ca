/*
 * Pushes the same raw H.264 file through VideoAvcParser into a recording Consumer. It checks that
 * connecting hands over the stream configuration at once, and that data pushed in chunks comes out
 * as the samples and times that VideoAvcFileReaderTest expects. It also checks that Flush ends the
 * stream and that IDR slices, including one at the very end, are marked sync. The static sequence
 * parameter set parser is tried on the configuration's own bytes.
 */
package com.ibm.media.avcparser;

import static org.junit.Assert.*;

import com.ibm.media.types.IConfigVideoAvc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class VideoAvcParserTest {

    /**
     * Keeps everything the parser delivers, in three lists that share the sample index.
     */
    static class Consumer implements ISampleConsumer {
        ISampleStreamConfig config;
        List<byte[]> samples = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        List<Boolean> syncs = new ArrayList<>();
        boolean ended;

        public boolean PutStreamConfig(ISampleStreamConfig conf) {
            config = conf;
            // Returning true accepts the configuration.
            return true;
        }

        public void PutSample(ISample samp) {
            // The sample buffer can be longer than the sample, so it is trimmed to GetSampleSize
            // before being kept.
            samples.add(Arrays.copyOf(samp.GetSampleData(), samp.GetSampleSize()));
            times.add(samp.GetSampleTime());
            syncs.add(samp.SampleIsSync());
        }

        public void EndOfSamples() {
            ended = true;
        }
    }

    @Test
    public void parsesAPushedStreamIntoAConnectedConsumer() throws Exception {
        byte[] file = VideoAvcFileReaderTest.fileBytes();
        // No consumer is given here; it is attached later with Connect.
        VideoAvcParser parser = new VideoAvcParser(null, 30.0);
        Consumer consumer = new Consumer();
        assertTrue(parser.Connect(consumer));
        // Connect passes the parser's own configuration object to the consumer before any data
        // arrives.
        assertSame(parser.GetSampleStreamConfig(), consumer.config);

        // Chunks of 100 bytes make NAL units and start codes straddle chunk boundaries; the last
        // chunk is shorter.
        for (int off = 0; off < file.length; off += 100) {
            byte[] chunk = Arrays.copyOfRange(file, off, Math.min(off + 100, file.length));
            parser.PutNextAvcData(chunk, chunk.length);
        }
        // Flush is what delivers the last buffered sample and calls EndOfSamples.
        parser.Flush();

        assertTrue(consumer.ended);
        assertEquals(0x61766331, consumer.config.GetMediaType());
        IConfigVideoAvc avc = (IConfigVideoAvc) consumer.config.GetMediaConfig();
        assertEquals(64, avc.getWidth());
        assertEquals(48, avc.getHeight());
        // The first sample starts at byte 35, right after the picture parameter set.
        assertEquals(35, parser.GetFirstSampleOffset());
        int[] offsets = VideoAvcFileReaderTest.SAMPLE_OFFSETS;
        assertEquals(offsets.length - 1, consumer.samples.size());
        for (int i = 0; i < consumer.samples.size(); i++) {
            assertArrayEquals(Arrays.copyOfRange(file, offsets[i], offsets[i + 1]), consumer.samples.get(i));
            assertEquals((long) (1000.0 * i / 30.0), (long) consumer.times.get(i));
        }

        parser.Disconnect(consumer);
        // A null consumer is refused.
        assertFalse(parser.Connect(null));

        MutableInteger width = new MutableInteger(0);
        MutableInteger height = new MutableInteger(0);
        // Width and height come back through the MutableInteger arguments.
        VideoAvcParser.ParseSeqParSet(avc.getSeqParSet(), avc.getSeqParSet().length, width, height);
        assertEquals(64, width.getValue());
        assertEquals(48, height.getValue());
    }

    @Test
    public void marksALastIdrSliceAsSync() throws Exception {
        // Cutting at 3233, which is SAMPLE_OFFSETS[8], leaves eight samples, with the IDR slice at
        // index 7 last; no NAL unit follows it, so only Flush can close it.
        byte[] file = Arrays.copyOf(VideoAvcFileReaderTest.fileBytes(), 3233);  // ends with its second IDR slice
        Consumer consumer = new Consumer();
        // The consumer is given to the constructor here instead of through Connect.
        VideoAvcParser parser = new VideoAvcParser(consumer, 30.0);
        parser.PutNextAvcData(file, file.length);
        parser.Flush();
        // Samples 1 and 7 are the two IDR slices, so only they are sync.
        assertEquals(Arrays.asList(false, true, false, false, false, false, false, true), consumer.syncs);
    }
}
