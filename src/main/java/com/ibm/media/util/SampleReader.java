package com.ibm.media.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads media frames from a file
 */
public class SampleReader {
	
	String fileName;

	DataInputStream mediaInputStream;
	
	/**
	 * Constructor
	 */
	public SampleReader(String fileName) throws FileNotFoundException {
		this.fileName = fileName;
		mediaInputStream = new DataInputStream(new FileInputStream(fileName));
	}
	
	/**
	 * Gets a frame from the input stream
	 * 
	 * @return	the frame retrieved from the stream
	 * @throws	IOException
	 */
	public Frame getFrame() throws IOException {
		// Each record is an 8-byte timestamp, a 1-byte image flag, then length, width and height
		// as 4-byte ints, followed by length payload bytes.
		long timestamp = mediaInputStream.readLong();
		boolean isImage = mediaInputStream.readBoolean();
		int length = mediaInputStream.readInt();
		int width = mediaInputStream.readInt();
		int height = mediaInputStream.readInt();
		
		// A frame can't be longer than the whole file, so a corrupt length fails here instead of
		// allocating a huge or negative-sized array.
		if (length < 0 || length > new File(fileName).length())
			throw new IOException("Invalid frame length " + length);
		byte[] frame = new byte[length];
		// Throws EOFException if the file ends before length bytes.
		mediaInputStream.readFully(frame);
		return (new Frame(timestamp, isImage, length, frame, width, height));
	}
	
	/**
	 * Gets the media input stream
	 * 
	 * @return	mediaInputStream	the media input stream
	 */
	public DataInputStream getMediaInputStream() {
		return (mediaInputStream);
	}
}
