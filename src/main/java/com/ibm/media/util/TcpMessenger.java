package com.ibm.media.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * This class provides methods to pass substantial amounts of
 * payload data across a TCP socket connection.  We prepend
 * every message with the size of its payload in bytes.
 */
public class TcpMessenger {

	private InputStream socketRecvStream;
	private OutputStream socketSendStream;

	private int numBytesMsgSiz; // # bytes used to hold the size of each payload
	private byte[] recvPaySizBuf; // for receiving the payload size
	private byte[] sendPaySizBuf; // for sending the payload size
	private int recvPaySiz; // the size of the payload just received

	private boolean nextReadIsMsgSiz;

	/**
	 * @param tcpSock is the socket over which to pass data
	 * @param sizLen is the number of bytes used to encode each payload size
	 */
	public TcpMessenger(Socket tcpSock, int sizLen) throws IOException {
		socketRecvStream = tcpSock.getInputStream();
		socketSendStream = tcpSock.getOutputStream();
		numBytesMsgSiz = sizLen;
		recvPaySizBuf = new byte[sizLen];
		sendPaySizBuf = new byte[sizLen];
		nextReadIsMsgSiz = true;
	}
	
	/**
	 * Sends the passed byte array to the peer
	 * 
	 * @param payDatBuf	byte array to be written
	 * @param paySiz	number of bytes
	 * @throws IOException
	 */
	public void blockingWrite(byte[] payDatBuf, int paySiz) throws IOException {
		Util.composeInt(paySiz, sendPaySizBuf, 0, numBytesMsgSiz);
		socketSendStream.write(sendPaySizBuf, 0, numBytesMsgSiz);
		socketSendStream.write(payDatBuf, 0, paySiz);
	}

	/**
	 * Reads bytes without blocking.
	 *
	 * @param payDatBuf is the passed byte array that will receive the payload data
	 * @param maxPaySiz is the size of payDatBuf, i.e., the maximum payload size
	 * @return the number of bytes successfully read, including a 0 if the payload is
	 *			empty.
	 * @return a value of -1, if the entire (msg size + payload) has not yet been received.
	 * @throws IOException if there is some communications problem, or the payload is too big.
	 */
	public int nonBlockingRead(byte[] payDatBuf, int maxPaySiz) throws IOException {
		if (nextReadIsMsgSiz
			&&
			socketRecvStream.available() >= numBytesMsgSiz) {
			socketRecvStream.read(recvPaySizBuf, 0, numBytesMsgSiz);
			recvPaySiz = Util.parseInt(recvPaySizBuf, 0, numBytesMsgSiz);
			if (recvPaySiz > maxPaySiz)
				throw new IOException("Payload size " + recvPaySiz + "larger than maximum " + maxPaySiz);
			nextReadIsMsgSiz = false;
		}
		if ((!nextReadIsMsgSiz) && socketRecvStream.available() >= recvPaySiz) {
			if (recvPaySiz > 0)
				socketRecvStream.read(payDatBuf, 0, recvPaySiz);
			nextReadIsMsgSiz = true;
			return(recvPaySiz);
		} else
			return (-1);
	}
}
