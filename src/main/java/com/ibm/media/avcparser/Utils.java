package com.ibm.media.avcparser;

public class Utils {

    /*
     * Moves len bytes found at from to the start of buf; the two ranges may overlap.
     */
    public static void memmoveWithOverlaping(byte [] buf, int from, int len) {
        System.arraycopy(buf, from, buf, 0, len);
    }
}
