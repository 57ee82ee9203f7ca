/*
 * Checks VideoAvcFileReader against a small raw H.264 file. The reader must expose one stream,
 * whose configuration, sample count, times and bit rate are compared with values taken from the
 * file's own bytes. Its samples are then stepped through, rewound and seeked. VideoAvcParserTest
 * reuses fileBytes and SAMPLE_OFFSETS, so the two tests expect the same split of the file into
 * samples.
 */
package com.ibm.media.avcparser;

import static org.junit.Assert.*;

import com.ibm.media.types.IConfigVideoAvc;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

public class VideoAvcFileReaderTest {

    /** small.264: x264 baseline, 64x48, 30 fps, keyint 4, 8 frames; offsets of its NAL units after the first SPS and PPS. */
    static final String FILE = "src/test/resources/small.264";
    /**
     * Sample i spans SAMPLE_OFFSETS[i] up to SAMPLE_OFFSETS[i + 1], so these twelve offsets
     * describe eleven samples; the first, 35, is the byte right after the picture parameter set
     * compared below.
     */
    static final int[] SAMPLE_OFFSETS = {35, 659, 1471, 1775, 2049, 2195, 2221, 2230, 3233, 3393, 3596, 3769};

    static byte[] fileBytes() throws Exception {
        return Files.readAllBytes(Paths.get(FILE));
    }

    @Test
    public void readsTheStreamOfARawFile() throws Exception {
        byte[] file = fileBytes();
        IMediaFileReader reader = new VideoAvcFileReader(FILE);
        IMediaFileStreamReader stream = reader.GetNextStream();
        // The file holds one stream, so a second GetNextStream yields null, and after
        // RewindToFirstStream the very same stream object comes back.
        assertNull(reader.GetNextStream());
        reader.RewindToFirstStream();
        assertSame(stream, reader.GetNextStream());

        assertEquals(0x61766331, stream.GetMediaType());
        IConfigVideoAvc config = (IConfigVideoAvc) stream.GetMediaConfig();
        assertEquals(64, config.getWidth());
        assertEquals(48, config.getHeight());
        // The sequence parameter set is expected at bytes 4 to 26 and the picture parameter set at
        // 30 to 35, without the four bytes in front of each.
        assertArrayEquals(Arrays.copyOfRange(file, 4, 26), config.getSeqParSet());
        assertArrayEquals(Arrays.copyOfRange(file, 30, 35), config.getPicParSet());
        assertEquals(11, stream.GetNumSamples());
        assertEquals(0, stream.GetMinTime());
        // With 11 samples at 30 fps, the last sample (index 10) has time 1000 * 10 / 30 = 333 ms,
        // which is both the stream's maximum time and the file's duration.
        assertEquals(333, stream.GetMaxTime());
        assertEquals(333, reader.GetDurationMsecs());
        // The expected rate counts only the bytes from the first sample on: bytes times 8 gives
        // bits, and bits divided by 333 ms is kilobits per second, truncated to int.
        assertEquals((int) (8.0 * (file.length - 35) / 333), stream.GetBitRateKbs());
    }

    @Test
    public void stepsRewindsAndSeeksThroughTheSamples() throws Exception {
        byte[] file = fileBytes();
        IMediaFileStreamReader stream = new VideoAvcFileReader(FILE).GetNextStream();
        for (int i = 0; i + 1 < SAMPLE_OFFSETS.length; i++) {
            IMediaFileSample sample = stream.GetNextSample();
            // GetData may return a buffer longer than the sample, so only its first GetSize bytes
            // are compared with the file.
            int size = SAMPLE_OFFSETS[i + 1] - SAMPLE_OFFSETS[i];
            assertEquals("size of sample " + i, size, sample.GetSize());
            assertArrayEquals(Arrays.copyOfRange(file, SAMPLE_OFFSETS[i], SAMPLE_OFFSETS[i + 1]),
                              Arrays.copyOf(sample.GetData(), size));
            // Times come from the sample index at 30 fps and are truncated: sample 1 is at 33 ms
            // and sample 7 at 233 ms.
            assertEquals((long) (1000.0 * i / 30.0), sample.GetTime());
            // The start code is three bytes when the third byte is 1, otherwise four; the NAL
            // header follows it, and its low five bits equal 5 (an IDR slice) exactly when the
            // sample must be sync.
            int startCode = file[SAMPLE_OFFSETS[i] + 2] == 1 ? 3 : 4;
            assertEquals("sync of sample " + i, (file[SAMPLE_OFFSETS[i] + startCode] & 0x1f) == 5, sample.IsSync());
            assertEquals(0, sample.GetType());
        }
        // After the eleventh sample the stream is exhausted.
        assertNull(stream.GetNextSample());

        // Rewinding returns the first sample itself, so no GetNextSample is needed to read it.
        IMediaFileSample first = stream.RewindToFirstSample();
        assertEquals(0, first.GetTime());
        assertEquals(file[SAMPLE_OFFSETS[0] + 3], first.GetData()[3]);

        // 220 ms lies between samples 6 (200 ms) and 7 (233 ms); the seek lands on sample 7, a
        // sync sample, not on the earlier sync sample 1 at 33 ms.
        IMediaFileSample seeked = stream.SeekSample(220);
        assertEquals(233, seeked.GetTime());
        assertTrue(seeked.IsSync());
        assertEquals(file[SAMPLE_OFFSETS[7] + 3], seeked.GetData()[3]);
        // Reading continues after the seek position, with sample 8 at 266 ms.
        assertEquals(266, stream.GetNextSample().GetTime());
        // A time past the last sample gives null.
        assertNull(stream.SeekSample(1000));
    }
}
