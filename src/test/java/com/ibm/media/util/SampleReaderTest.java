/*
 * Writes two frame records and reads them back through SampleReader. Each record is a long
 * timestamp, a boolean image flag, an int payload length, int width and height, and then that many
 * payload bytes. The first record is read in full; the second carries length -1, which must raise
 * an IOException that names the bad value.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;

public class SampleReaderTest {

    @Test
    public void readsFrameRecordsAndRefusesABadLength() throws Exception {
        String file = "target/frames.bin";
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(1234);
            out.writeBoolean(true);
            out.writeInt(3);
            out.writeInt(640);
            out.writeInt(480);
            out.write(new byte[] {7, 8, 9});
            out.writeLong(5678);
            out.writeBoolean(false);
            // The negative length is rejected with an IOException instead of being used to size
            // the payload.
            out.writeInt(-1);
            out.writeInt(0);
            out.writeInt(0);
        }
        SampleReader reader = new SampleReader(file);
        Frame frame = reader.getFrame();
        assertEquals(1234, frame.getTimestamp());
        assertTrue(frame.isImage());
        // The method name is spelled getLenght in Frame.
        assertEquals(3, frame.getLenght());
        assertEquals(640, frame.getWidth());
        assertEquals(480, frame.getHeight());
        assertArrayEquals(new byte[] {7, 8, 9}, frame.getFrame());
        try {
            reader.getFrame();
            fail("a negative length is read");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("-1"));
        }
    }
}
