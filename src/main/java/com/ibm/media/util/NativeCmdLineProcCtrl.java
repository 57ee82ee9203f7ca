package com.ibm.media.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * This class provides methods to start, message and stop an
 * operating system subprocess.
 * <p>
 * The message interface between the parent and child process
 * is made using the standard input and output of the child
 * process: messages are written as lines to the child's standard
 * input, and whatever the child has printed to its standard
 * output is collected as its response.
 */
public class NativeCmdLineProcCtrl {

	// upper bound on the number of chars taken per read from the child
	private static final int MaxMessageSize = 16*1024;

	private Process proc; // handle  to the process

	private BufferedReader procMsgReader; // child has printed out a message
	private BufferedWriter procMsgWriter; // parent wishes to send message
	private char[] readBuffer;

	/**
	 * Constructor
	 * @param procCmd is the [procCmd[0] procCmd[1] ...]
	 * 	array of strings comprising the shell command for the
	 *  native subprocess
	 */
	public NativeCmdLineProcCtrl(String[] procCmd) throws IOException {
		proc = Runtime.getRuntime().exec(procCmd);
		procMsgReader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		procMsgWriter = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
		readBuffer = new char[MaxMessageSize];
	}

	/**
	 * @returns true if the native process associated with this
	 * 	object has already terminated
	 */
	public boolean processHasTerminated() {
		try {
			proc.exitValue();
			return(true);
		} catch(IllegalThreadStateException e) {
			return(false);
		}
	}

	/**
	 * @param message is the string to be passed to the subprocess
	 */
	public void sendMessage(String message) throws IOException {
		procMsgWriter.write(message);
		procMsgWriter.newLine();
		procMsgWriter.flush();
	}

	/**
	 * @returns all text the subprocess has printed that is ready
	 * 	to be read now, or null if there is none.
	 */
	public String receiveMessage() throws IOException {
		StringBuffer messageBuffer = new StringBuffer();
		while(procMsgReader.ready()) {
			int numCharsRead = procMsgReader.read(readBuffer);
			if (numCharsRead != -1)
				messageBuffer.append(readBuffer, 0, numCharsRead);
		}
		if (messageBuffer.length() == 0) return(null);
		else return(messageBuffer.toString());
	}

	/**
	 * Stops the subprocess associated with this object
	 */
	public void stopProcess() {
		proc.destroy();
	}
}
