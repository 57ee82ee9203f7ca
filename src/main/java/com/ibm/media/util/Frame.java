/*
 * Holds one captured frame's bytes with its timestamp, image flag, stated length and dimensions;
 * only width and height can change after construction.
 */
package com.ibm.media.util;

public class Frame {

	private long timestamp;
	private boolean isImage;
	private int lenght;
	private int width;
	private int height;
	
	private byte[] frame;

	public int getWidth() {
		return width;
	}




	public void setWidth(int width) {
		this.width = width;
	}




	public int getHeight() {
		return height;
	}




	public void setHeight(int height) {
		this.height = height;
	}




	/**
	 * Package-private, so only classes in this package can create frames; the length is stored as
	 * given, not taken from the array.
	 */
	Frame(long timestamp, boolean isImage, int lenght, byte[] frame, int width, int height) {
		super();
		this.timestamp = timestamp;
		this.isImage = isImage;
		this.lenght = lenght;
		this.frame = frame;
		this.width = width;
		this.height = height;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isImage() {
		return isImage;
	}

	public int getLenght() {
		return lenght;
	}

	/**
	 * Returns the stored array itself, so changes through it affect this frame.
	 */
	public byte[] getFrame() {
		return frame;
	}
	
}
