/*
 * Keeps a static map from conference name to its ConfInfo. Each conference gets its own log file.
 * Every user or state event is routed to the matching ConfInfo by name. Calls for a name that is
 * missing, or adding a name that already exists, throw a plain Exception before anything is
 * written.
 */
package com.ibm.media.util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConfLogger {
	/**
	 * Computed once when the class loads, which also creates the directory if needed.
	 */
	public static final String logDir = getLogDir();
	
	public static Map<String, ConfInfo> confs = new HashMap<String, ConfInfo>();
	
	public static void addNewConference(String conferenceName) throws Exception{
		if(confs.containsKey(conferenceName)) throw new Exception("Conf already exists");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Date date = new Date();
		long timestamp = date.getTime();
		// For example, conference "room" gets a file named "room-" plus the start time in the
		// yyyy-MM-dd-HH-mm-ss pattern, then ".log".
		File logFile = new File(logDir + File.separator + conferenceName + "-" + df.format(date) + ".log");
		confs.put(conferenceName, new ConfInfo(timestamp, logFile));
	}
	
	public static void deleteConference(String conferenceName) throws Exception{
		if(!confs.containsKey(conferenceName)) throw new Exception ("Conf doesn't exist to be deleted");
		// The entry is removed before closing, so a close that throws still frees the name for
		// reuse.
		confs.remove(conferenceName).closeConf();
	}
	
	public static void addUser(String username, String confName) throws Exception{
		if(!confs.containsKey(confName)) throw new Exception("User tried to join to non-existent conference");
		confs.get(confName).userJoined(username);
	}
	
	public static void removeUser(String username, String confName) throws Exception{
		if(!confs.containsKey(confName)) throw new Exception("User tried to leave a non-existent conference");
		confs.get(confName).userLeft(username);
	}
	
	public static void userActive(String username, String confName, boolean active) throws Exception{ 
		if(!confs.containsKey(confName)) throw new Exception("User changed active state on a non-existent conference");
		confs.get(confName).userActive(username, active);
	}
	
	public static String getLogDir(){
		String tempDir = System.getProperty("user.home");
		//Ensure that last character is a file seperator
		if(!tempDir.endsWith("/") && !tempDir.endsWith("\\")){
			tempDir = tempDir + File.separator;
		}
		// For example, a home of "/home/a" becomes "/home/a/vclite/logs" on a system that uses "/"
		// as its separator.
		tempDir = tempDir + "vclite" + File.separator + "logs";
		
		// Create folder if necessary
		File tempDirFile = new File(tempDir);
		if(!tempDirFile.exists()) tempDirFile.mkdirs();
		
		return tempDir;
	}
}
