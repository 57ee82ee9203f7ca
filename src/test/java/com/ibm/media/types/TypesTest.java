/*
 * Checks that media and capture type codes turn into descriptions and back, and that media codes
 * fall into the right audio or video group. Colour, sample format and file type codes must give
 * their descriptions and file name extensions, with a fixed fallback for an unknown code.
 */
package com.ibm.media.types;

import static org.junit.Assert.*;

import org.junit.Test;

public class TypesTest {

    /**
     * A code the tests expect none of the type classes to know.
     */
    static final int UNKNOWN = 0x78787878;

    @Test
    public void mediaTypesToDescriptionsAndBack() {
        int[] audio = {MediaType.Audio_Uncompressed, MediaType.Audio_G711, MediaType.Audio_G726, MediaType.Audio_MP3,
                       MediaType.Audio_MPEG4_AAC};
        int[] video = {MediaType.Video_Uncompressed, MediaType.Video_H263, MediaType.Video_MPEG1, MediaType.Video_MPEG2,
                       MediaType.Video_MPEG4, MediaType.Video_JPEG, MediaType.Video_AVC};
        int[] other = {MediaType.Text_Uncompressed, MediaType.ClosedCaptioning, MediaType.CollaborationEvent};
        for (int[] group : new int[][] {audio, video, other}) {
            for (int type : group) {
                // Each code must survive a trip through its own description. Only codes in the
                // audio group count as audio and only those in the video group as video; text,
                // captions and collaboration events are neither.
                assertEquals(MediaType.getDescription(type), type, MediaType.getType(MediaType.getDescription(type)));
                assertEquals(group == audio, MediaType.isAudio(type));
                assertEquals(group == video, MediaType.isVideo(type));
            }
        }
        // A description written by hand in lower case must still resolve to its code.
        assertEquals(MediaType.Audio_G711, MediaType.getType("audio g.711"));
        assertEquals("Unknown Media Type", MediaType.getDescription(UNKNOWN));
        // An unknown description maps to Undefined rather than throwing.
        assertEquals(MediaType.Undefined, MediaType.getType("no such type"));
    }

    @Test
    public void captureColourSampleAndFileCodes() {
        for (int type : new int[] {CaptureType.Audio, CaptureType.Video, CaptureType.Window})
            assertEquals(type, CaptureType.getType(CaptureType.getDescription(type)));
        assertEquals("Unknown Capture Type", CaptureType.getDescription(UNKNOWN));
        assertEquals(CaptureType.Undefined, CaptureType.getType("no such type"));

        assertEquals("B G R A: 32-bit", ColorFormat.getDesciption(ColorFormat.BGRA));
        assertEquals("Unknown Color Format", ColorFormat.getDesciption(UNKNOWN));
        assertEquals("PCM signed 16-bit little endian", AudioSampleFormat.getDesciption(AudioSampleFormat.Signed16LitEnd));
        assertEquals("Unknown Audio Sample Format", AudioSampleFormat.getDesciption(UNKNOWN));

        assertEquals("MPEG-4 file", FileType.getDesciption(FileType.Mpeg4));
        assertEquals("Unknown File Type", FileType.getDesciption(UNKNOWN));
        assertEquals(".au", FileType.getDefaultFileNameExt(FileType.Audio_G711));
        assertNull(FileType.getDefaultFileNameExt(UNKNOWN));
        // Only the last path segment counts, so the dot in "dir.x" is ignored; a name with no dot
        // has no extension.
        assertEquals(".m4v", FileType.getFileNameExt("dir.x/clip.m4v"));
        assertNull(FileType.getFileNameExt("clip"));
        assertEquals("clip.mp4", FileType.addDefaultFileNameExt(FileType.Mpeg4, "clip"));
        // A name that already has an extension keeps it, even one that differs from the type's
        // default; an unknown type leaves the name unchanged.
        assertEquals("clip.au", FileType.addDefaultFileNameExt(FileType.Mpeg4, "clip.au"));
        assertEquals("clip", FileType.addDefaultFileNameExt(UNKNOWN, "clip"));
    }
}
