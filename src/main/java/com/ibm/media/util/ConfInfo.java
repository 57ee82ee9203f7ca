/*
 * Writes one conference's event log, one line per event, each starting with the milliseconds since
 * the conference's start timestamp. Usernames are replaced in the log by aliases "user1", "user2"
 * and so on, given in join order. Every write is flushed at once, so the file stays current while
 * the conference runs. closeConf writes the last line and closes the writer, so it must be the
 * final call.
 */
package com.ibm.media.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ConfInfo {
	private final long timestamp;
	private final BufferedWriter w;
	private int counter = 1;
	private final Map<String, String> users = new HashMap<String, String>();
	
	public ConfInfo(long timestamp, File logFile) throws IOException{
		this.timestamp = timestamp;
		// Passing false truncates any existing file with the same path instead of appending to it.
		this.w = new BufferedWriter(new FileWriter(logFile, false));
	}

	public void userJoined(String username) throws IOException {
		// A user who joins again gets a fresh alias, and their previous mapping is overwritten.
		users.put(username, "user" + counter);
		counter++;
		long now = System.currentTimeMillis();
		w.write(String.valueOf(now - timestamp) + " join " + users.get(username));
		w.newLine();
		w.flush();
	}

	public void userLeft(String username) throws IOException {
		long now = System.currentTimeMillis();

		// A username that never joined maps to null, and string concatenation writes it as "null".
		w.write(String.valueOf(now - timestamp) + " leave " + users.get(username));
		w.newLine();
		w.flush();
	}

	public void userActive(String username, boolean active) throws IOException {
		long now = System.currentTimeMillis();
		if(active){
			w.write(String.valueOf(now - timestamp) + " active " + users.get(username) + " on");
		}else{
			w.write(String.valueOf(now - timestamp) + " active " + users.get(username) + " off");
		}
		w.newLine();
		w.flush();
	}
	
	public void closeConf() throws IOException{
		long now = System.currentTimeMillis();
		
		w.write(String.valueOf(now - timestamp) + " close");
		w.newLine();
		w.flush();
		w.close();
	}
}
