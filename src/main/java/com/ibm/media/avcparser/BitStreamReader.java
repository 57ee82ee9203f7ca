package com.ibm.media.avcparser;

/**
 * Reads the bits of a byte array, most significant bit first, as H.264
 * parameter sets and slice headers are read.
 */
public class BitStreamReader {
    private byte [] data;
    private int     bitPos;
    private int     bitEnd;

    public BitStreamReader(byte [] data, int off, int size) {
        this.data   = data;
        this.bitPos = off * 8;
        this.bitEnd = (off + size) * 8;
    }

    public void SkipBits(int n) {
        bitPos += n;
    }

    /*
     * Reads n bits (up to 32) as an unsigned number; bits past the end read as 0.
     */
    public int ReadUnsInt4(int n) {
        int value = 0;
        for (int i = 0; i < n; ++i) {
            int bit = 0;
            if (bitPos < bitEnd) {
                bit = (data[bitPos >> 3] >> (7 - (bitPos & 7))) & 1;
            }
            ++bitPos;
            value = (value << 1) | bit;
        }
        return value;
    }

    public int ReadUnsInt1() {
        return ReadUnsInt4(8);
    }

    public boolean ReadBoolean() {
        return ReadUnsInt4(1) == 1;
    }

    public void SkipBoolean() {
        SkipBits(1);
    }

    /*
     * Reads an unsigned Exp-Golomb code, ue(v).
     */
    public int ReadExpGolomb() {
        int leadingZeroBits = 0;
        while (bitPos < bitEnd && !ReadBoolean()) {
            ++leadingZeroBits;
        }
        return (int) ((1L << leadingZeroBits) - 1 + (ReadUnsInt4(leadingZeroBits) & 0xffffffffL));
    }

    /*
     * Skips a signed Exp-Golomb code, se(v).
     */
    public void SkipSignedExpGolomb() {
        ReadExpGolomb();
    }
}
