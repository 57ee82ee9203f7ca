/*
 * Splits a start-code-delimited H.264 byte stream into NAL units and hands each one to an
 * ISampleConsumer as a sample. Data arrives in chunks of any size through PutNextAvcData and
 * collects in a buffer that grows as needed. Each complete NALU, from its own start code up to the
 * next one, is cut off the front of that buffer. Until the first sequence and picture parameter
 * sets have both been seen, NALUs are kept only as configuration and added to the first-sample
 * offset. After that, every NALU becomes a sample whose time comes from its index and the frame
 * rate. Flush must follow the last chunk so the trailing NALU is emitted and the consumer gets
 * EndOfSamples.
 */
package com.ibm.media.avcparser;

import com.ibm.media.types.IConfigVideoAvc;
import com.ibm.media.types.MediaType;

public class VideoAvcParser implements ISampleProducer, IConfigVideoAvc {
    public static final int  AvcNaluType_PictureSLC     = 1;
    public static final int  AvcNaluType_PictureIDR     = 5;
    public static final int  AvcNaluType_SUP_ENH_INF    = 6;
    public static final int  AvcNaluType_SeqParSet      = 7;
    public static final int  AvcNaluType_PicParSet      = 8;
    public static final int  AvcNaluType_FillerDataRBSP = 12;

    public static final int  AvcSliceType_P   = 0;
    public static final int  AvcSliceType_B   = 1;
    public static final int  AvcSliceType_I   = 2;
    public static final int  AvcSliceType_SP  = 3;
    public static final int  AvcSliceType_SI  = 4;

    public static final int  initFrameBufferSize    = 100000;
    public static final int  frameBufferSizeIncr    = 50000;
    public static final int  minBufferFullnessToParse = 8;
    public static final byte AvcStartCode0Byte = 0x00;
    public static final byte AvcStartCode1Byte = 0x01;
    public static final byte [] startCode3Bytes = {0,0,1};
    public static final int     startCode3Length = startCode3Bytes.length;
    public static final byte [] startCode4Bytes = {0,0,0,1};
    public static final int     startCode4Length = startCode4Bytes.length;

    /**
     * Bounds checked while parsing, so that a corrupt count or bit width stops the parse instead
     * of driving a long loop or an oversized read.
     */
    private static final int  MaxNumRefFramesInPicOrderCntCycle = 255;
    private static final int  MaxLog2MaxFrameNumMinus4          = 12;
    
    //////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////
    private ISampleConsumer   output;
    private MediaStreamConfig streamConfig;
    /**
     * Byte count of every NALU consumed before both parameter sets were known, which is where the
     * first sample starts in the data fed in.
     */
    private long              firstSampleOff;
    private int               naluType;
    /**
     * One MediaSample is reused for every emitted NALU, and its data always points at frameData,
     * so a consumer must copy what it needs before PutSample returns.
     */
    private MediaSample       parsedSample;
    
    private int    frameBufferSize;
    /**
     * Number of valid bytes in frameData, starting at index 0.
     */
    private int    bufferFullness;
    private byte [] frameData;      // buffer for data from incoming stream
                                    // reallocated if not large enough
    private int    frameNumber;     // number of frames processed so far
    private int   frameSize;        // size of current NALU
    private long  frameTime;        // time of current NALU
    private int   frameWidth;
    private int   frameHeight;
    private double frameRate;
    private double invFrameRate;

    /**
     * Copies of the first SPS and PPS payloads, without their start codes. A null here means that
     * set has not been seen yet, which keeps the parser in its configuration phase.
     */
    byte []           seqParSetData;
    int               seqParSetSize;
    byte []           picParSetData;
    int               picParSetSize;
    VideoAvcSeqParSet seqParSet;
    VideoAvcSliceHeader sliceHeader;

    void AddDataToBuffer(byte [] data, int size) {
        if (size == 0) {
            // if no data - no need to grow buffer
            return;
        }
        // When size exceeds the increment, the buffer grows by size itself. Since bufferFullness
        // never exceeds frameBufferSize, this always leaves room. Example: with fullness 99500 in
        // 100000 bytes, a 1024-byte chunk grows the buffer to 150000.
        if (bufferFullness + size > frameBufferSize) {
            if (size > frameBufferSizeIncr) {
                frameBufferSize += size;
            } else {
                frameBufferSize += frameBufferSizeIncr;
            }
            byte [] newFrameBuffer = new byte[frameBufferSize];
            System.arraycopy(frameData, 0, newFrameBuffer, 0, bufferFullness);
            frameData = newFrameBuffer;
            // The reused sample still refers to the old array, so it has to be pointed at the new
            // one.
            parsedSample.SetSampleData(frameData);
        }
        System.arraycopy(data, 0, frameData, bufferFullness, size);
        bufferFullness += size;
    }
    
    public VideoAvcParser(ISampleConsumer out, double rat) {
        output  = out;
        frameRate = rat;
        // A zero rate sets the inverse to zero, so every sample time becomes 0 and no division by
        // zero happens.
        if (rat == 0.0) {
            invFrameRate = 0.0;
        }
        else {
            invFrameRate = 1.0 / rat;
        }
        
        firstSampleOff  = 0;
        naluType        = 0;
        frameBufferSize = initFrameBufferSize;
        bufferFullness  = 0;
        frameNumber     = 0;

        frameData       = new byte [ frameBufferSize];
        frameSize       = 0;
        frameTime       = 0;

        // single sample object, reused for every parsed frame
        parsedSample    = new MediaSample();
        parsedSample.SetSampleData(frameData);
        
        seqParSetData   = null;
        seqParSetSize   = 0;
        picParSetData   = null;
        picParSetSize   = 0;
        streamConfig    = new MediaStreamConfig(
            MediaType.Video_AVC,
            this
        );

        seqParSet = new VideoAvcSeqParSet();
        // The parse methods can return early, leaving fields unset, so the structures start from
        // known reset values.
        seqParSet.resetFileds();
        sliceHeader = new VideoAvcSliceHeader();
        sliceHeader.resetFileds();
    }

    
    /**
     * Reads dat[0] to dat[3], so the caller must supply at least four bytes. PutNextAvcData
     * ensures this by waiting for minBufferFullnessToParse bytes. Returns 3 for 00 00 01, 4 for 00
     * 00 00 01, and 0 otherwise.
     */
    public static int GetStartCodeLength(byte [] dat) {
        if (dat[0] != AvcStartCode0Byte) {
            return 0;
        }
        if (dat[1] != AvcStartCode0Byte) {
            return 0;
        }

        if (dat[2] == AvcStartCode1Byte) {
            return 3;
        }
        if (dat[2] != AvcStartCode0Byte) {
            return 0;
        }

        if (dat[3] == AvcStartCode1Byte) {
            return 4;
        }
        return 0;
    }

    /**
     * Scans indices from off up to len - 1, where len is an absolute end index and not a count.
     * The zero counter stops at 3, so a longer zero run before 01 still reports a 4-byte code. On
     * a match, the result is the distance from off through the 01 byte. Otherwise it returns len
     * and sets scLen to 0.
     */
    public int FindStartCode(byte [] dat, int off, int len, MutableInteger scLen)
    {
        int numZeroBytesSofar = 0;

        for (int n = off; n < len; ++ n) {
            if (dat[n] == 0x0) {  //  0x00 Byte
                if (numZeroBytesSofar < 3) {
                    ++ numZeroBytesSofar;
                }
            }
            else if (dat[n] == 0x1) { //  0x01 Byte
                if (numZeroBytesSofar == 2 || numZeroBytesSofar == 3) {
                    if (scLen != null) {
                    scLen.setValue(numZeroBytesSofar +1);
                    }
                    // we found the codes
                    return n - off +1;
                }
                numZeroBytesSofar = 0;
            }
            else{
                numZeroBytesSofar = 0;
            }
        } /*End for loop */

        if (scLen != null) {
        scLen.setValue(0);  // not found code so output parameter of StartCodeLength length goes to zero
        }
        return len; // we don't have a full startcode.
    }


    /*
     * Get the H.264 NAL unit type for given Raw Byte Stream Packet (RBSP)
     */

    public static int GetNaluType (byte [] dat, int off)
    {
        // The low five bits of the NAL header byte, e.g. 0x65 & 0x1f = 5 (IDR) and 0x67 & 0x1f = 7
        // (SPS).
        return dat[off] & 0x1f;
    }


    /*
     * Whether given Raw Byte Stream Packet (RBSP) 
     * contains slice which is instantaneous decoder refresh (IDR)
     */

    public static boolean IsSyncNalu (byte [] dat, int off)
    {
        if ((dat[off] & 0x1f) == AvcNaluType_PictureIDR) {
            return true;
        }
        return false;
    }


    public static void ParseSeqParSet(
        byte []         data,
        int             size,
        MutableInteger  width,
        MutableInteger  height ) 
    {
        // Width and height are macroblock counts times 16, e.g. pic_width_in_mbs_minus1 = 119
        // gives (119 + 1) * 16 = 1920. Height is counted in map units.
        VideoAvcSeqParSet seqPar = new VideoAvcSeqParSet();

        ParseSeqParSet(data, size, seqPar);

        width.setValue(  (seqPar.pic_width_in_mbs_minus1      +1) * 16);
        height.setValue( (seqPar.pic_height_in_map_units_minus1 +1) * 16);
    }
    
    /*
     * Parse given data array to get configuration information from sequence parameter set Raw Byte Stream Packet (RBSP)
     */

    public static void ParseSeqParSet (
        byte []            data,
        int                size,
        VideoAvcSeqParSet  seqPar) 
    {
        // Reads from offset 0, so data must begin at the NAL header byte with no start code, as
        // the stored seqParSetData does.
        BitStreamReader reader = new BitStreamReader(data, 0, size);
        reader.SkipBits(8);                                     //  Skip the NAL unit header byte.
        seqPar.profile_idc                  = reader.ReadUnsInt1();
        reader.SkipBits(8);                                     // Skip the constraint flags byte.
        seqPar.level_idc                    = reader.ReadUnsInt1();
        seqPar.seq_parameter_set_id         = reader.ReadExpGolomb();
        seqPar.log2_max_frame_num_minus4    = reader.ReadExpGolomb();
        seqPar.pic_order_cnt_type           = reader.ReadExpGolomb();
        if (seqPar.pic_order_cnt_type == 0) {
            seqPar.log2_max_pic_order_cnt_lsb_minus4 = reader.ReadExpGolomb();
        }
        else if (seqPar.pic_order_cnt_type == 1) {
            reader.SkipBoolean();  // delta_pic_order_always_zero_flag	
            reader.SkipSignedExpGolomb();
            reader.SkipSignedExpGolomb();
            int num_ref_frames_in_pic_order_cnt_cycle = reader.ReadExpGolomb();
            // An out-of-range count ends the parse here, so num_ref_frames and the size fields
            // keep their earlier values.
            if (num_ref_frames_in_pic_order_cnt_cycle < 0
                    || num_ref_frames_in_pic_order_cnt_cycle > MaxNumRefFramesInPicOrderCntCycle) {
                return;
            }
            for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; ++i) {
                reader.SkipSignedExpGolomb(); // offset_for_ref_frame[i]
            }
        }
        seqPar.num_ref_frames                       = reader.ReadExpGolomb();
        seqPar.gaps_in_frame_num_value_allowed_flag = reader.ReadBoolean();
        seqPar.pic_width_in_mbs_minus1              = reader.ReadExpGolomb();
        seqPar.pic_height_in_map_units_minus1       = reader.ReadExpGolomb();
        seqPar.frame_mbs_only_flag                  = reader.ReadBoolean();

        reader = null;
    }
     
     /**
     * Parse given data array to get configuration information from slice header Raw Byte Stream Packet (RBSP)
     */

    static void ParseSliceHeader (
        byte []              data,
        int                  off,
        int                  size,
        VideoAvcSeqParSet    seqPar,
        VideoAvcSliceHeader  slcHdr) 
    {
        // Here off points just past the start code, at the NAL header byte.
        BitStreamReader reader = new BitStreamReader(data, off, size);
        reader.SkipBits(8);                                           //  Skip the NAL unit header byte.
        slcHdr.first_mb_in_slice   = reader.ReadExpGolomb();
        slcHdr.slice_type          = reader.ReadExpGolomb(); 
        slcHdr.pic_parameter_set_id = reader.ReadExpGolomb();
        if (seqPar.log2_max_frame_num_minus4 < 0
                || seqPar.log2_max_frame_num_minus4 > MaxLog2MaxFrameNumMinus4) {
            return;
        }
        // The frame_num field is log2_max_frame_num_minus4 + 4 bits wide, e.g. 4 bits when the SPS
        // value is 0. The range check above keeps that width at 16 bits or less.
        slcHdr.frame_num = reader.ReadUnsInt4(seqPar.log2_max_frame_num_minus4 + 4);
        reader = null;
    }


    public void PutNextAvcData(byte [] data, int size)  {
        AddDataToBuffer(data, size);
        // Fewer bytes than this could not even hold a start code plus a header, and
        // GetStartCodeLength reads four bytes.
        if (bufferFullness < minBufferFullnessToParse) {
            return; 
        }
        int  frameStartCodeLength = GetStartCodeLength(frameData);
        // The buffer always begins at a start code, so the search for the next one starts just
        // after it.
        int  numSearchBytes       = bufferFullness - frameStartCodeLength;
        
        MutableInteger nextStartCodeLength = new MutableInteger(0);

        // each pass handles one complete NALU at the front of the buffer
        while ( ( frameSize = FindStartCode(
                        frameData, frameStartCodeLength, numSearchBytes, nextStartCodeLength)) 
                !=  numSearchBytes) 
        {
            // Worked example: with a 4-byte code at 0, a 10-byte NALU at 4..13 and 00 00 00 01 at
            // 14..17, the 01 is at index 17. FindStartCode returns 17 - 4 + 1 = 14, and adding 4
            // and subtracting 4 leaves 14, the whole first NALU with its leading code.
            frameSize += frameStartCodeLength - nextStartCodeLength.getValue();  // end the NALU where the next start code begins
            naluType = GetNaluType(frameData, frameStartCodeLength);
            
            // Once both parameter sets exist, every NALU type is emitted as a sample, not only
            // slices, and each one advances frameNumber.
            if ((seqParSetData != null) && (picParSetData != null)) {
                if ((naluType == AvcNaluType_PictureSLC) ||
                      (naluType == AvcNaluType_PictureIDR)) {
                    ParseSliceHeader(
                        frameData, 
                        frameStartCodeLength, 
                        frameSize - frameStartCodeLength, 
                        seqParSet, 
                        sliceHeader
                    );
                }
                // Time in milliseconds from the NALU index, e.g. index 3 at 30 fps gives
                // (long)(1000 * 3 / 30) = 100.
                frameTime = (long)(1000.0 * frameNumber * invFrameRate);

                ++frameNumber;

                parsedSample.SetSampleSize(frameSize);
                parsedSample.SetSampleTime(frameTime);
                parsedSample.SetSampleIsSync(naluType == AvcNaluType_PictureIDR);
                if (output != null) {
                    output.PutSample(parsedSample);
                }
            }
            else {
                // Only the first SPS and the first PPS are kept; later ones in this phase are
                // counted into the offset and otherwise ignored.
                if (naluType == AvcNaluType_SeqParSet && seqParSetData == null) {
                    seqParSetSize = frameSize - frameStartCodeLength;
                    seqParSetData = new byte[seqParSetSize];
                    System.arraycopy(
                                frameData, frameStartCodeLength, seqParSetData, 0, seqParSetSize);
                    ParseSeqParSet(seqParSetData, seqParSetSize, seqParSet);
                    frameWidth = (seqParSet.pic_width_in_mbs_minus1 + 1) * 16;
                    frameHeight = (seqParSet.pic_height_in_map_units_minus1 + 1) * 16;
                }
                else if (naluType == AvcNaluType_PicParSet && picParSetData == null) {
                    picParSetSize = frameSize - frameStartCodeLength;
                    picParSetData = new byte [picParSetSize];
                    System.arraycopy(
                                frameData, frameStartCodeLength, picParSetData, 0, picParSetSize);
                }
                // Every NALU seen before both sets are known, including SPS and PPS themselves,
                // moves the first-sample offset forward.
                firstSampleOff += frameSize;
                // The consumer gets the stream configuration each time a NALU completes the pair
                // in this branch, which happens once.
                if ((seqParSetData != null) && (picParSetData != null) && output != null) {
                    output.PutStreamConfig(streamConfig);
                }
            }
            // The next pass expects the remaining bytes, beginning with the next start code, to
            // sit at index 0 of frameData.
            bufferFullness -= frameSize;
            Utils.memmoveWithOverlaping(frameData, frameSize, bufferFullness);
            
            // The start code that ended this NALU is the leading code of the next one.
            frameStartCodeLength = nextStartCodeLength.getValue();
            numSearchBytes       = bufferFullness - frameStartCodeLength;
        }
    }

    public void Flush() {
        // Whatever stays buffered after the last chunk had no following start code, so it is
        // emitted here as one final sample of size bufferFullness.
        if (bufferFullness != 0) { // Anything left over is the last frame
            frameTime = (long)(1000.0 * frameNumber * invFrameRate);
            naluType = GetNaluType(frameData, GetStartCodeLength(frameData));
            ++frameNumber;
            if (output != null) {
                frameSize = bufferFullness;
                parsedSample.SetSampleSize(frameSize);
                parsedSample.SetSampleTime(frameTime);
                parsedSample.SetSampleIsSync(naluType == AvcNaluType_PictureIDR);
                output.PutSample(parsedSample);
            }
            bufferFullness = 0;
        }
        output.EndOfSamples();
    }

    /**
     * Returns -1 while either parameter set is missing, i.e. no sample has been emitted.
     */
    public long GetFirstSampleOffset() {
        if ((seqParSetData == null) || (picParSetData == null)) {
            return -1;
        }
        return firstSampleOff;
    }

    public ISampleStreamConfig GetSampleStreamConfig() {
        return streamConfig;
    }

    /**
     * Replaces any current consumer and returns that consumer's answer to receiving the stream
     * configuration, or false when cons is null.
     */
    public boolean Connect(ISampleConsumer cons) 
    {
        output = cons;
        if (output != null) {
            return output.PutStreamConfig(streamConfig);
        }
        return false;
    }

    /**
     * Clears the output only when cons is the one currently connected, so a stale consumer cannot
     * detach a newer one.
     */
    public void Disconnect(ISampleConsumer cons) {
        if (output == cons) {
            output = null;
        }
    }

    // //////////////////////////////////////////////////////////
    // IConfigVideoAvc implementation
    // //////////////////////////////////////////////////////////

    public int getWidth() {
        // Zero until the first SPS has been parsed.
        return frameWidth;
    }

    public int getHeight() {
        return frameHeight;
    }

    public double getFrameRate() {
        return frameRate;
    }

    /**
     * The stored parameter sets lack start codes and are null until the parser has seen them.
     */
    public byte [] getSeqParSet() {
        return seqParSetData;
    }

    public byte [] getPicParSet() {
        return picParSetData;
    }
}
