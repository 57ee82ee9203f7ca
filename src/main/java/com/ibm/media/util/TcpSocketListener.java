package com.ibm.media.util;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * This class implements a TCP socket listener on its own thread.
 * When somebody connects to the associated socket, the new socket
 * for further communication with the remote party is passed to
 * the accept() method of the ITcpSocketAcceptor object
 * registered with the constructor.
 */
public class TcpSocketListener implements Runnable {

	private static final int NoConnectionTimeoutMsecs = 100;

	private int clientPort;
	private ITcpSocketAcceptor socketAcceptor; // callback object

	private ServerSocket serverSocket; // accept() times out after 100 msecs so keepRunning is rechecked
	private volatile boolean keepRunning;
	private volatile boolean threadIsRunning;

	/**
	 * @param port is the port number at which the new server socket
	 *	will listen, or 0 to let the system choose a free one.
	 * @param acc is the object that implements the code to execute
	 *	upon each new connection.
	 */
	public TcpSocketListener(int port, ITcpSocketAcceptor acc) {
		clientPort = port;
		socketAcceptor = acc;
	}

	/**
	 * return the associated port number.  Once started, this is the
	 * port the server socket is actually bound to.
	 */
	public int getClientPort() {
		return(clientPort);
	}

	/**
	 * Starts up the listener thread.
	 */
	public synchronized void start() throws IOException {
		// Calling start() again while already started does nothing.
		if (serverSocket != null) return;
		keepRunning = true;
		serverSocket = new ServerSocket(clientPort);
		// Makes accept() return every 100 msecs so run() can notice keepRunning was cleared.
		serverSocket.setSoTimeout(NoConnectionTimeoutMsecs);
		// With port 0 this records the port the system chose.
		clientPort = serverSocket.getLocalPort();
		new Thread(this).start();
	}

	/**
	 * Stops the listener thread.
	 */
	public synchronized void stop() {
		if (serverSocket == null) return;
		try {
			keepRunning = false;
			// don't just close the server socket, or the thread
			// might not be finished.
			while(threadIsRunning) 
				Thread.sleep(NoConnectionTimeoutMsecs);
			serverSocket.close();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		// Cleared even if close() failed, so start() can open a new socket.
		serverSocket = null;
	}

	/**
	 * The body of the listener thread, not intended to be
	 * explicitly called.
	 */
	public void run() {
		threadIsRunning = true;
		while (keepRunning) {
			try {
				Socket socket = serverSocket.accept();
				// Runs on the listener thread, so a slow acceptor delays later connections and
				// stop().
				socketAcceptor.accept(socket);
			} catch(SocketTimeoutException e) {
				// no one is trying to connect at the moment, so check to see
				// if keepRunning hasn't been set to false, and wait for another
				// potential connection.
			} catch(IOException e) {
				e.printStackTrace();
				break;
			} catch(RuntimeException e) {
				// the acceptor failed: end the thread, so that stop() returns
				e.printStackTrace();
				break;
			}
		}
		// Cleared on every exit, including the error breaks, so the wait loop in stop() ends.
		threadIsRunning = false;
	}
}
