package com.ibm.media.avcparser;

import com.ibm.media.types.IMediaConfig;
import com.ibm.media.types.MediaType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * VideoAvcFileReader can read raw H.264/AVC files.
 */
public class VideoAvcFileReader implements IMediaFileReader,
                                           IMediaFileStreamReader,
                                           IMediaFileSample,
                                           ISampleConsumer {
    
    public static final boolean PRINT_DEBUG_PARSE_FILE    = false;
    public static final boolean PRINT_GET_NEXT_SAMPLE     = true;
    public static final boolean PRINT_PARSED_SAMPLES      = false;
    public static final boolean LOG_TO_STDOUT             = true;

    public static final int    NUM_SAMPLES_TO_PRINT    = 400;
    public static final int    NUM_TO_PRINT_AT_FRONT   = 8;
    public static final int    NUM_TO_PRINT_AT_END     = 3;
    public static final double Default_FrameRate       = 30.0;
    public static final int    InitFrameBufferSize     = 10000;
    public static final int    ReadBufSize             = 1024;
    
    public static final String[] FileNameExtensions  = {"26l", "264", "avc"};
    public static final int  NumFileNameExtensions   = FileNameExtensions.length;


    private RandomAccessFile avcFile        = null;
    private int              currSampleNum  = -1;
    private int              frameBufferSize = InitFrameBufferSize;
    private byte []          frameBuffer     = new byte[frameBufferSize];

    private Vector<Integer>  frameSizeList   = new Vector();
    private Vector<Long>     frameTimeList   = new Vector();
    private Vector<Boolean>  frameIsSyncList = new Vector();
    private Vector<Integer>  frameTypeList   = new Vector();
    
    private int     numSamples         = 0;
    private long    durationInMsecs    = 0;
    private long    firstSampleTime    = 0;
    private int     bitRateKbs         = 0;
    private long    lastSampleTime     = 0;        
    private int     fileSizeInBytes    = 0;
    private boolean canGetStream       = true;
    
    private VideoAvcParser  parser   = null;
    private long            firstSampleOffset = 0;

    
    // ////////////////////////////////////////////////////////////////////
    // // Creates a reader for the given file, or returns null if the
    // // file cannot be read.
    // ////////////////////////////////////////////////////////////////////
    public VideoAvcFileReader GetNewInstance(String avcNam)
            throws FileNotFoundException {
        if (LOG_TO_STDOUT) {
            System.out.println("Logging to standard out/ System.out");
        }
        // Readability is checked before opening so an unreadable file gives null instead of an
        // exception.
        boolean cannot_read = !(new File( avcNam)).canRead();
        if (cannot_read) {
            System.out.println("VideoAvcFileReader: AVC video " +
                    "file could not be opened for reading: " + avcNam);
            return null;
        }
        else {
            return new VideoAvcFileReader(avcNam);
        }
    }
    
    //-------------------------------------------------------------------------
    public VideoAvcFileReader(String avcNam) throws FileNotFoundException {
        try {
            avcFile = new RandomAccessFile(avcNam, "r");
        }
        catch (FileNotFoundException ex) {
            // Need to handle this exception.
            throw ex;
        }

        parser = new VideoAvcParser(this, Default_FrameRate);

        try {
            // An IOException here is only printed, and the reader keeps whatever samples were
            // reported before it.
            ParseWholeFile();
        }
        catch(IOException ioex) {
            System.out.println("AVC> VideoAvcFileReader constructor error while trying to ParseWholeFile()");
        }
    }


    public  long GetDurationMsecs()
    {  
        return durationInMsecs;
    }

    public IMediaFileStreamReader GetNextStream()
    {
        // The single stream is handed out once, until RewindToFirstStream resets this flag.
        if (canGetStream) {
            canGetStream = false;
            return this;
        }
        else {
            return null;
        }
    }
    
/** Gets the next group of streams. Stream groups are not supported,
    so this always returns null.

    @param siz    Requested size of array.
     
    @return    Always null. */
 
    public IMediaFileStreamReader[] GetNextStreamGroup(final int siz)
    {
        return null;  // Don't support multiple streams yet.
    }
 
     

/** Rewinds to the first stream, so that a subsequent call to
GetNextStream() returns this stream again.
*/
 
      public void RewindToFirstStream()
      {
        canGetStream = true;
      }
    
 
/** The earliest media-time from which this source can deliver a sample.

@return    The time of the first parsed sample.
*/
 
     public long GetMinTime()
     {
       return firstSampleTime;
     }


/** The latest media-time from which this source can deliver a sample.

@return    The time of the last parsed sample.
*/
 
 
     public long GetMaxTime()
     {
       return lastSampleTime;
     }

     
/** A unique identification for this stream.
   
@return    The id, always 0 for this single-stream reader.
*/
 
    public int GetId()
    {
	return 0;
    }
 
    
    public int GetMediaType()
    {
      return MediaType.Video_AVC;
    }

    
    public IMediaConfig GetMediaConfig()
    {
      if (parser == null) {
        return null;
      }
      else {
        return parser;
      }
    }
    
    public int GetBitRateKbs() {
        return bitRateKbs;
    }

    public int GetNumSamples()
    {
        return numSamples;
    }

    /** Reads the next sample from a stream. */
    public IMediaFileSample GetNextSample() throws IOException
      {
        currSampleNum++;
        
        // The counter is advanced before this check, so it equals numSamples once the end has been
        // reached.
        if (currSampleNum == numSamples) {
            // EOF - end of file.
            if (PRINT_GET_NEXT_SAMPLE) {
                System.out.println("currSampleNum = " + currSampleNum);
                System.out.println("numSamples = " + numSamples);
            }
            return null;
        }

        int    frameSize = frameSizeList.elementAt(currSampleNum).intValue();
        // The buffer only grows, and only to the exact size of the largest sample seen so far.
        if (frameSize > frameBufferSize) {
            frameBufferSize = frameSize;
            frameBuffer     = new byte[frameBufferSize];
        }

        // Samples are read back to back from the current file position. This relies on the pointer
        // sitting at this sample's start, as set by ParseWholeFile, RewindToFirstSample or
        // SeekSample.
        int nbytes = avcFile.read(frameBuffer, 0, frameSize);
        if (nbytes != frameSize) {
            return null;
        }
        
        if (PRINT_GET_NEXT_SAMPLE && (currSampleNum < NUM_SAMPLES_TO_PRINT))
        {
            System.out.println(
                "AVC> siz=" + frameSize +
                " tim=" + GetTime()       +
                " syn=" + IsSync()       +
                " dat="
                + frameBuffer[0] + " " + frameBuffer[1] + " " + frameBuffer[2] + " " + frameBuffer[3] + " "
                + frameBuffer[4] + " " + frameBuffer[5]
            );
        }

        return this;
      }
     

// ///////////////////////////////////////////////////////////////////
/** Rewinds a stream to the first sample.

@return    The first sample, or null if there is an error.
*/
    public IMediaFileSample RewindToFirstSample() throws IOException {
        avcFile.seek(firstSampleOffset);
        currSampleNum = -1;
        return GetNextSample();
    }

    
/** Seeks to the first sample whose time is no earlier than the desired time.

@param seekTime    The desired time to seek.
@return The sample, or null if there is none.
*/
    public IMediaFileSample SeekSample(long seekTime) throws IOException {
        long  filStaOff  = firstSampleOffset;
        int   numSampls  = frameTimeList.size();
        int   sampleNum;
        long  sampleTime;

        for (sampleNum=0;  sampleNum<numSampls; sampleNum++) {
            sampleTime = (frameTimeList.elementAt(sampleNum)).longValue();
            if (sampleTime >= seekTime) {
                avcFile.seek(filStaOff);
                // This is one before the target, because GetNextSample increments before reading.
                currSampleNum = sampleNum -1;
                return GetNextSample();
            }
            // Sample sizes include their start codes, so summing them gives each sample's file
            // offset.
            filStaOff += (frameSizeList.elementAt(sampleNum)).intValue();
        }
        // When every sample is earlier than seekTime, the file position and current sample stay
        // unchanged.
        return null;
    }


    // ////////////////////////////////////////////////////////
    // IMediaFileSample implementation
    // ////////////////////////////////////////////////////////

    public byte []  GetData() {
        return frameBuffer;
    }

    public int  GetSize() {
        return (frameSizeList.elementAt(currSampleNum)).intValue();
    }


    /** Returns the time-stamp of the sample. */
    public long GetTime() {
        return (frameTimeList.elementAt(currSampleNum)).longValue();
    }

    /**  Returns the decoding time     - presentation time offset for the sample. */
    public long GetCompTimeOffset() {
        return 0;
    }

    public boolean IsSync() {
        return (frameIsSyncList.elementAt(currSampleNum)).booleanValue();
      }
     

/**
@return The sample's type, as the sub stream id reported by the parser.
*/
 
     public int GetType() {
        return (frameTypeList.elementAt(currSampleNum)).intValue();
     }

   /**
    The offset in the stream of the key frame that the sample is based on.
    
    @return    The key frame offset, or 0 if samples have their own key frames.
    */
    public long GetKeyStreamOffset() {
        return 0;
    }

    
   /**  Returns extra information for the track. */
    public String GetAnnotation() {
        return null;
    }


    // ////////////////////////////////////////////////////////
    // ISampleConsumer implementation
    // ////////////////////////////////////////////////////////

    public boolean PutStreamConfig(ISampleStreamConfig conf) {
        return false;
    }

    public void PutSample(ISample samp) {
        int size = samp.GetSampleSize();
        long time = samp.GetSampleTime();

        // The first sample that arrives while no bytes are counted sets the start time.
        if (fileSizeInBytes == 0) {
            firstSampleTime = time;
        }

        lastSampleTime = time;
        numSamples++;
        fileSizeInBytes += size;

        // Only scalar values are kept, because the parser reuses the same sample object for every
        // call.
        frameSizeList.addElement(new Integer(size));
        frameTimeList.addElement(new Long(time));
        frameIsSyncList.addElement(new Boolean(samp.SampleIsSync()));
        frameTypeList.addElement(new Integer(samp.GetSubStreamId()));
    }

    
    public void EndOfSamples() {
        durationInMsecs = lastSampleTime - firstSampleTime;
        // Bytes times 8 divided by milliseconds equals kilobits per second: 3,750,000 bytes over
        // 10,000 ms gives 3000. The division is in double, so a zero duration gives Infinity,
        // which the cast turns into Integer.MAX_VALUE, or NaN, which becomes 0 when no bytes were
        // counted.
        bitRateKbs = (int) (8.0 * fileSizeInBytes / durationInMsecs); 
    }

    private void ParseWholeFile() throws IOException {
        byte []  avcBuf = new byte[ReadBufSize];

        int nbytes;
        do {
            nbytes = avcFile.read(avcBuf, 0, ReadBufSize);
            // read() returns -1 at end of file
            if (nbytes > 0) {
                parser.PutNextAvcData(avcBuf, nbytes);
            }
        } while (nbytes == ReadBufSize);
        
        parser.Flush();
        firstSampleOffset = parser.GetFirstSampleOffset();
        // Without both parameter sets the parser reports -1, and reading then starts at byte 0.
        if (firstSampleOffset == -1)
          firstSampleOffset = 0;
        // This leaves the file pointer at the first sample for the sequential reads in
        // GetNextSample.
        avcFile.seek(firstSampleOffset);
    }
     
}
