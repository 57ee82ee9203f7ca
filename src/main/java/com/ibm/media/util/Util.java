package com.ibm.media.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A Collection of Static Utilities used by all VC-Lite Tools. These are
 * really the ugly exceptions to OO programming, where some routine needs to be
 * implemented without identifiable structures (e.g., byteToHex doesn't belong
 * to any class). Often these functions should really be moved to the Java API
 * as user-friendly procedures.
 */
public class Util {

	/**
	 * Milliseconds allowed per interface for the reachability probe in findBestLocalIPAddress.
	 */
	private static final int REACHTIMEOUT = 2000;

	/**
	 * Sets the seed for the java random generator, it bases the seed on passed
	 * parameters: ranSeed==0 the seed is based on system time ranSeed==1 the
	 * seed is based on udpPort seed==other the seed == ranSeed
	 * 
	 * @param ranSeed
	 *            The configured seed
	 * @param udpPort
	 *            The port to base the seed on if necessary
	 * @param debug
	 *            A debug flag
	 * @return Returns the generator just created for optional future use.
	 */
	public static Random getRandom(long ranSeed, long udpPort, boolean debug) {

		/** Seeds the Random Generator to the Configured Seed */
		if (ranSeed == 0) {
			// Choose a time-based seed
			ranSeed = System.currentTimeMillis() & 0x00FFFFFF;// time value
		} else if (ranSeed == 1) {
			// Choose a port-based seed
			ranSeed = udpPort;
		}
		if (debug) {
			System.out.println("Random number generator seed value = "
					+ ranSeed);
		}
		// Each call makes a new generator, so two calls with the same fixed seed produce the same
		// sequence.
		return new Random(ranSeed);
	}

	/* **********************************************************
	 * Output Routines
	 * **********************************************************
	 */

	/**
	 * Simple utility to print string if enabled > <i>Note: This could be done
	 * by a more formal, thread-safe logging mechanism.
	 */
	public static void printMsg(boolean enable, String msg) {
		if (enable) {
			System.out.println(msg);
		}
	}

	/* **********************************************************
	 * Byte Conversion Routines
	 * **********************************************************
	 */

	/**
	 * Converts the int to a 4 bytes array and giev it back
	 * 
	 * @param n
	 *            The number
	 * @return A byte array
	 */
	public static byte[] int2byte(int n) {
		// Big-endian: 0x01020304 becomes {1, 2, 3, 4}.
		return new byte[] { (byte) (n >> 24 & 0xff),
				(byte) (n >> 16 & 0xff), (byte) (n >> 8 & 0xff),
				(byte) (n & 0xff) };
	}

	/**
	 * Calculates an int from a 4 bytes array
	 * 
	 * @param b
	 *            A byte array with at least 4 bytes
	 * @return The int calculated from the byte array
	 */
	public static int byte2int(byte[] b) {
		// Big-endian inverse of int2byte. b[0] needs no mask because shifting it left by 24
		// discards its sign-extended bits.
		return b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | b[3] & 0xff;
	}

	/**
	 * Class Exeption for paramenters problems
	 */
	public static class InvalidAgrumentsException extends Exception {
		private static final long serialVersionUID = 1L;

		/**
		 * Instanciates a paramenter execption
		 * 
		 * @param mess
		 *            The error message
		 */
		public InvalidAgrumentsException(String mess) {
			super(mess);
		}
	}

	/**
	 * Retrieve parameters from CLI (commandline, applet template)
	 */
	public static Map<String, String> parseArgs(String[] args)
			throws InvalidAgrumentsException {
		Map<String, String> options = new HashMap<String, String>();
		List<String> newargs = new LinkedList<String>();
		// Each argument is split on runs of spaces before parsing. "@@" is turned into a space
		// only after the split, so it is how a value can carry a space.
		for (String arg : args) {
			String[] ss = arg.split(" +");// java does not swallow additional
											// spaces higher than this regExp
			for (String string : ss) {
				string = string.replace("@@", " ");
				newargs.add(string);
			}
		}
		args = newargs.toArray(new String[0]);
		String key = null;
		for (int i = 0; i < args.length; i++) {
			System.out.println("ARG = " + args[i]);
			// A "-name" token opens a key, stored without the dash. A key followed directly by
			// another key, or by the end of input, maps to "". A repeated key keeps its last
			// value.
			if (args[i].startsWith("-")) {
				if (key != null)
					options.put(key, "");
				key = args[i].substring(1);
			} else {
				// A value with no key pending before it is rejected.
				if (key == null)
					throw new InvalidAgrumentsException(
							"Invalid arguments. Cannot start VCLite.");
				options.put(key, args[i]);
				key = null;
			}
		}
		if (key != null)
			options.put(key, "");

		return options;
	}

	/**
	 * Prints the elapsed time modulo millisec precision
	 * 
	 * @param startTime
	 *            Begin time
	 * @param text
	 *            Add-on for the measure
	 * @return The new time
	 */
	public static long printElapsedTime(long startTime, String text) {
		long currentTime = System.currentTimeMillis();
		long elpasedTime = currentTime - startTime;
		System.out.println(text + ": elapsed time = " + elpasedTime);
		// Returns the current time so it can be passed back in as startTime to time the next step.
		return currentTime;
	}

	/**
	 * Composes an int from a int value depending on the format of the int
	 * 
	 * @param i
	 *            the int value
	 * @param buf
	 *            the buffer receiving the int
	 * @param ind
	 *            the buffer index to write into
	 * @param outBytes
	 *            the number of bytes to write out, depending of the byte type
	 */
	public static void composeInt(int i, byte[] buf, int ind, int outBytes) {
		// Writes only the low outBytes bytes, big-endian, starting at ind. Higher bytes are
		// dropped, so 0x012345 with outBytes 2 writes 0x23 0x45. Any outBytes of 1 or less still
		// writes exactly one byte.
		if (outBytes >= 4) {
			buf[ind++] = (byte) ((i >> 24) & 0xFF);
		}
		if (outBytes >= 3) {
			buf[ind++] = (byte) ((i >> 16) & 0xFF);
		}
		if (outBytes >= 2) {
			buf[ind++] = (byte) ((i >> 8) & 0xFF);
		}
		buf[ind++] = (byte) ((i >> 0) & 0xFF);
	}

	/**
	 * Parses an int from a byte buffer knowing how many bytes are available.
	 * 
	 * @param buf
	 *            the buffer to read
	 * @param ind
	 *            the index in this buffer
	 * @param availBytes
	 *            the number of bytes available in this entry
	 * @return the int value
	 */
	public static int parseInt(byte[] buf, int ind, int availBytes) {
		int i = 0;
		// Mirrors composeInt and reads availBytes bytes big-endian. Each byte is masked, so
		// results under 4 bytes are never negative: 0xFF 0xFF gives 65535. Any availBytes of 1 or
		// less reads one byte.
		if (availBytes >= 4) {
			i += (buf[ind++] & 0xFF) << 24;
		}
		if (availBytes >= 3) {
			i += (buf[ind++] & 0xFF) << 16;
		}
		if (availBytes >= 2) {
			i += (buf[ind++] & 0xFF) << 8;
		}
		i += (buf[ind++] & 0xFF) << 0;
		return i;
	}

	/**
	 * Parses an 16 bit int value available.
	 * 
	 * @param buf
	 *            the buffer to read
	 * @param ind
	 *            the index in this buffer
	 * @return the int value
	 */
	public static int parseInt2(byte[] buf, int ind) {
		return ((buf[ind + 0] & 0xFF) << 8)
				+ ((buf[ind + 1] & 0xFF) << 0);
	}

	/**
	 * Parses an 32 bit int value available.
	 * 
	 * @param buf
	 *            the buffer to read
	 * @param ind
	 *            the index in this buffer
	 * @return the int value
	 */
	public static int parseInt4(byte[] buf, int ind) {
		return ((buf[ind + 0] & 0xFF) << 24)
				+ ((buf[ind + 1] & 0xFF) << 16)
				+ ((buf[ind + 2] & 0xFF) << 8)
				+ ((buf[ind + 3] & 0xFF) << 0);
	}

	/**
	 * Retrieves minimal number of bytes to encode intval
	 * 
	 * @param intval
	 *            the value
	 * @return the number of bytes to store intVal in big endian format
	 */
	public static int getMinEncBytes(int intval) {
		int pow2val = 1;
		int ret = 0;
		for (int i = 0; i < 4; i++) {
			// Counts how many bytes are needed to hold a non-negative value: 0 gives 0, 255 gives
			// 1, 256 gives 2, 65536 gives 3, and anything from 1<<24 up gives 4. Any negative
			// value is below 1 and so gives 0.
			if (intval < pow2val) {
				break;
			}
			pow2val <<= 8;
			ret++;
		}
		return ret;
	}

	/**
	 * Retrieve the current host public IP adress, or the private one if no
	 * public address is found
	 * 
	 * @return The IP adress
	 * @throws SocketException
	 */
	public static InterfaceIP getIpAddress() throws SocketException {
		InterfaceIP intIP = getPublicIpAddress();
		if (intIP == null) {
			intIP = getPrivateIpAddress();
		}
		return intIP;
	}

	public static InetAddress findBestLocalIPAddress(InetAddress msgAddr) {
		HashMap<InetAddress, String> candidates = new HashMap<InetAddress, String>();
		Enumeration<NetworkInterface> e = null;
		try {
			e = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e2) {
			return null;
		}
		while (e.hasMoreElements()) {
			NetworkInterface ni = e.nextElement();
			// Only interfaces with at least one address and without "vmware" in their name are
			// probed. Each probe may take up to REACHTIMEOUT ms with a TTL of 64, and interfaces
			// are probed one after another.
			if (ni.getInetAddresses().hasMoreElements()) {
				if (!ni.getDisplayName().toLowerCase().contains("vmware")) {
					try {
						System.out.println(ni.getDisplayName());
						if (msgAddr.isReachable(ni, 64, REACHTIMEOUT)) {
							// Only the first address of each reachable interface becomes a
							// candidate. The map value keeps the display name for the "virtual"
							// check below.
							candidates.put(ni.getInetAddresses().nextElement(),
									ni.getDisplayName());
						}
					} catch (IOException e1) {
					}
				}
			}
		}
		if (candidates.size() > 0) {
			/* no need to sort candidates further */
			if (candidates.size() == 1) {
				return candidates.keySet().iterator().next();
			}
			/* prefer the first candidate interface that is not virtual */
			Iterator<InetAddress> iterator = candidates.keySet().iterator();
			InetAddress inetAddr;
			while (iterator.hasNext()) {
				inetAddr = iterator.next();
				if (!candidates.get(inetAddr).toLowerCase()
						.contains("virtual")) {
					return inetAddr;
				}
			}
			/* all are virtual: take the first one */
			return candidates.keySet().iterator().next();
		}
		return null;
	}

	public static List<InterfaceIP> getAllIpAdresses() {
		List<InterfaceIP> list = new LinkedList<InterfaceIP>();
		Enumeration<?> ints;
		try {
			ints = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			return list;
		}
		while (ints.hasMoreElements()) {
			NetworkInterface netInt = (NetworkInterface) ints.nextElement();
			Enumeration<InetAddress> ipaddresses = netInt.getInetAddresses();
			if (ipaddresses.hasMoreElements()) {
				// One entry per interface that has an address, using only its first address. An
				// enumeration failure yields an empty list, not an exception.
				list.add(new InterfaceIP(netInt.getDisplayName(),
						ipaddresses.nextElement().getHostAddress()));
			}
		}
		return list;
	}

	/**
	 * Finds the public IP address of this host and returns it.
	 * 
	 * @return The public IP address of this host
	 * @throws SocketException
	 */
	public static InterfaceIP getPublicIpAddress() throws SocketException {
		Enumeration<?> list = NetworkInterface.getNetworkInterfaces();

		while (list.hasMoreElements()) {
			NetworkInterface face = (NetworkInterface) list.nextElement();
			Enumeration<?> list2 = face.getInetAddresses();

			while (list2.hasMoreElements()) {
				InetAddress inet = (InetAddress) list2.nextElement();
				if (inet.isLoopbackAddress())
					continue;

				// Just take such one which is not 0.* (probably
				// more than one).
				byte[] inetBytes = inet.getAddress();
				// Skips addresses whose first byte is 0. IPv6 addresses of the form ::x also start
				// with 0, so they are skipped too.
				if (inetBytes[0] == 0)
					continue;

				// Don't want site-local and link-local addresses
				// in case we have two interfaces, one is public.
				if ((inet.isSiteLocalAddress()) || (inet.isLinkLocalAddress()))
					continue;
				// The first address that passes every filter is returned, so the result depends on
				// the order in which the system enumerates interfaces. This returns null when none
				// qualifies, and getIpAddress then falls back to the private search.
				return new InterfaceIP(face.getDisplayName(),
						inet.getHostAddress());
			}
		}
		return null;
	}

	/**
	 * Finds the private IP address of this host and returns it.
	 * 
	 * @return The private IP address of this host
	 * @throws SocketException
	 */
	public static InterfaceIP getPrivateIpAddress() throws SocketException {
		Enumeration<?> list = NetworkInterface.getNetworkInterfaces();

		while (list.hasMoreElements()) {
			NetworkInterface face = (NetworkInterface) list.nextElement();
			Enumeration<?> list2 = face.getInetAddresses();

			while (list2.hasMoreElements()) {
				InetAddress inet = (InetAddress) list2.nextElement();
				if (inet.isLoopbackAddress())
					continue;

				// Only site-local addresses count as private here, such as 10/8, 172.16/12 or
				// 192.168/16 for IPv4. Link-local addresses are not returned.
				if (inet.isSiteLocalAddress()) {
					return new InterfaceIP(face.getDisplayName(),
							inet.getHostAddress());
				}
			}
		}
		return null;
	}

	/**
	 * Retrieve the current directory
	 * 
	 * @return The current directory
	 * @exception IOException
	 */
	public static String getCurrentDir() throws IOException {
		File dir = new File(".");
		// Resolves "." against the process working directory.
		return dir.getCanonicalPath();
	}

	/**
	 * Test the current JVM version against the supplied values, ie Java 1.7,
	 * then bld 71= (1,7,71)
	 * 
	 * @param maj
	 *            major
	 * @param min
	 *            minor
	 * @param bld
	 *            build number
	 * @return true if the current jvm is older then the tested values
	 */
	public static boolean checkJavaVersion(int maj, int min, int bld) {
		JavaEnv javaEnv = JavaEnv.getJavaEnv();
		// Compares major, then minor, then build in that order. Equal versions return false: with
		// a running 1.7.71, the test (1,7,80) is true and (1,7,71) is false.
		if (javaEnv.getJavaMajorVersion() < maj) {
			return true;
		} else if (javaEnv.getJavaMajorVersion() > maj) {
			return false;
		}
		if (javaEnv.getJavaMinorVersion() < min) {
			return true;
		} else if (javaEnv.getJavaMinorVersion() > min) {
			return false;
		}
		if (javaEnv.getJavaVersionBuild() < bld) {
			return true;
		}
		return false;
	}

	/**
	 * Reads a whole file into a byte array
	 * 
	 * @param file
	 *            The file to read
	 * @return bytes array
	 * @exeption IOException
	 * @see java.io.File
	 * @see java.io.FileInputStream
	 */
	public static byte[] readWholeFile(File file) throws IOException {
		FileInputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		if (length > Integer.MAX_VALUE) {
			is.close();
			throw new IOException(
					"file is too large to read: size = " + length
							+ " bytes, file = " + file.getName());
		}

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		// A single read may return fewer bytes than asked, so reading loops until the array is
		// full or the stream ends with -1.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			is.close();
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	/*
	 * Import a method that was defined in JavaScript. All arguments are passed
	 * the the method, and return value is an object.
	 */

	public static synchronized Object callJavaScriptFunc(Object thisApplet,
			String methodName, Object[] args) throws InvocationTargetException,
			ClassNotFoundException, IllegalArgumentException,
			IllegalAccessException {
		// JSObject is looked up by name so this class loads even where that class is absent.
		// getWindow is static, so the receiver passed to invoke is ignored.
		Class<?> jsObjectClass = Class.forName("netscape.javascript.JSObject");
		Method method_getWindow = null;
		Method method_call = null;
		Method[] jsObjectMethodList = jsObjectClass.getMethods();
		for (int i = 0; i < jsObjectMethodList.length; i++) {
			String jsObjectMethodName = jsObjectMethodList[i].getName();
			if (jsObjectMethodName.compareTo("getWindow") == 0) {
				method_getWindow = jsObjectMethodList[i];
			} else if (jsObjectMethodName.compareTo("call") == 0) {
				method_call = jsObjectMethodList[i];
			}
		}
		Object[] getWindowArgList = new Object[1];
		getWindowArgList[0] = thisApplet;
		Object jsWindow = method_getWindow.invoke(jsObjectClass,
				getWindowArgList);

		Object[] callArgList = new Object[2];
		callArgList[0] = methodName;
		// call takes the arguments as one Object[] parameter, not spread out.
		callArgList[1] = args;

		return method_call.invoke(jsWindow, callArgList);
	}

	/**
	 * Break a command line string up into counted arrays. Words in the string
	 * are delineated by spaces, tabs and line breaks.
	 * 
	 * @param line
	 *            the command line
	 * @return array of words
	 */
	public static String[] parseCommandLine(String line) {
		Vector<String> wordsList = new Vector<String>();
		StringTokenizer parser = new StringTokenizer(line, " \t\r\n");
		while (parser.hasMoreTokens()) {
			wordsList.addElement(parser.nextToken());
		}
		int numWords = wordsList.size();
		String[] words = new String[numWords];
		wordsList.copyInto(words);
		// A line that is empty or holds only whitespace gives an empty array.
		return words;
	}

	/**
	 * Translate the common unix '-team value' option scheme with a more
	 * sophisticated one which allows one '-team value' command line to branch
	 * off into multiple '-team value' commands, where each citiation of '-team'
	 * begins a new option.
	 * 
	 * @param args
	 *            the command line arguments
	 * @return the scanned options, an array of option arrays, where each option
	 *         array begins with an element naming the opton, and subsequent
	 *         elements are arguments to that option
	 */
	public static String[][] parseOptions(String[] args) {
		int firstOptionIndex = -1;

		for (int argNum = 0; argNum < args.length; argNum++) {
			if (args[argNum].startsWith("-")) {
				firstOptionIndex = argNum;
				break;
			}
		}
		// Tokens before the first "-" token are dropped, and null is returned when there is none.
		// {"x","-a","1","2","-b"} gives {{"-a","1","2"},{"-b"}}, with the dash kept in each option
		// name.
		if (firstOptionIndex == -1) {
			return null;
		}
		int numOptions = 0;
		// The number of options can never exceed the tokens left from the first option onward, so
		// this size is enough. numOptions is at least 1 before any argument is counted, because
		// counting starts at an option.
		int[] numArgsPerOption = new int[args.length - firstOptionIndex];
		for (int argNum = firstOptionIndex; argNum < args.length; argNum++) {
			if (args[argNum].startsWith("-")) {
				numOptions++;
			} else {
				numArgsPerOption[numOptions - 1]++;
			}
		}
		int argNum = firstOptionIndex;
		String[][] optionList = new String[numOptions][];
		for (int optNum = 0; optNum < numOptions; optNum++) {
			optionList[optNum] = new String[1 + numArgsPerOption[optNum]];
			for (int optArgNum = 0; optArgNum < 1 + numArgsPerOption[optNum]; optArgNum++) {
				optionList[optNum][optArgNum] = args[argNum++];
			}
		}
		return optionList;
	}

	/**
	 * Pad a string with spaces (to right) if necessary
	 * 
	 * @param string
	 *            string to pad
	 * @param minLen
	 *            desired resulting length
	 * @param leftAdj
	 *            spaces appended to left
	 * @returns the new string (padded if necessary)
	 */
	public static String getString(String string, int minLen, boolean leftAdj) {
		StringBuffer printBuffer = new StringBuffer("");
		int stringLen = string.length();
		// leftAdj puts the spaces before the text, which right-justifies it: ("ab", 4, true) gives
		// "  ab". Strings already minLen long or longer are returned unchanged.
		if (leftAdj) {
			for (int n = stringLen; n < minLen; n++) {
				printBuffer.append(" ");
			}
		}
		printBuffer.append(string);
		if (!leftAdj) {
			for (int n = stringLen; n < minLen; n++) {
				printBuffer.append(" ");
			}
		}
		return printBuffer.toString();
	}

	/**
	 * Does nothing.
	 * 
	 * @param string
	 *            string to pad
	 * @param minLen
	 *            desired resulting length
	 */
	public static void printString(String string, int minLen, boolean leftAdj) {

	}

	/**
	 * Convert an integer value to a bland-aligned string
	 * 
	 * @param intValue
	 *            the value
	 * @param numChars
	 *            the minimum length of the resulting string
	 * @return the string
	 */
	public static String intToString(long intValue, int numChars) {
		String compactString = Long.toString(intValue);
		// Right-aligns the value, so (42, 5) gives "   42". Longer numbers are never cut.
		int numSpaces = numChars - compactString.length();
		if (numSpaces < 0) {
			numSpaces = 0;
		}
		StringBuffer buffer = new StringBuffer();
		for (int n = 0; n < numSpaces; n++) {
			buffer.append(' ');
		}
		buffer.append(compactString);
		return buffer.toString();
	}

	/**
	 * Convert a double to a bland-aligned string of fixed length, without using
	 * exponent notation
	 * 
	 * @param dblVal
	 *            the value
	 * @param numChars
	 *            the minimum length of the resulting string
	 * @param numDecs
	 *            the number of decimals to be printed
	 * @return the string
	 */
	public static String doubleToString(double dblVal, int numChars, int numDecs) {
		String dblString = doubleToString(dblVal, numDecs);
		int numLeadingSpaces = numChars - dblString.length();
		StringBuffer buffer = new StringBuffer();
		for (int n = 0; n < numLeadingSpaces; n++) {
			buffer.append(' ');
		}
		buffer.append(dblString);
		return buffer.toString();
	}

	/**
	 * Convert a double to a string of fixed length, without using exponent
	 * notation
	 * 
	 * @param dblVal
	 *            the value
	 * @param numDecs
	 *            the number of decimals to be printed
	 * @return the string
	 */
	public static String doubleToString(double dblVal, int numDecs) {
		// With no decimals the value is rounded to a whole number and printed without a decimal
		// point.
		if (numDecs <= 0) {
			return Long.toString(Math.round(dblVal));
		} else {
			// The fraction is taken from the absolute remainder, and the sign lives only in
			// intVal. So -1.25 with 1 decimal gives intVal -1, remVal 0.25 and decVal round(2.5) =
			// 3, which prints "-1.3".
			long intVal = (long) dblVal;
			double remVal = Math.abs(dblVal - intVal);
			long mulVal = Math.round(Math.pow(10.0, numDecs));
			long decVal = Math.round(mulVal * remVal);
			// Rounding can push the fraction to a whole unit. For 1.96 with 1 decimal, decVal is
			// round(9.6) = 10, equal to mulVal, so the result becomes "2.0". For -1.96 it becomes
			// "-2.0".
			if (decVal == mulVal) {
				// "Carry" over to integer value
				decVal = 0;
				if (dblVal < 0.0) {
					intVal--;
				} else {
					intVal++;
				}
			}
			StringBuffer buffer = new StringBuffer();
			// Between 0 and -1 the cast truncates intVal to 0, which carries no sign. The '-' must
			// be added here, or -0.25 would print as "0.3" instead of "-0.3".
			if (intVal == 0 && dblVal < 0.0) {
				buffer.append('-');
			}
			buffer.append(intVal);
			buffer.append('.');
			String compactString = Long.toString(decVal);
			// Restores the leading zeros of the fraction. For 3.05 with 2 decimals, decVal is 5
			// and one '0' is inserted, giving "3.05" rather than "3.5".
			int numZeroes = numDecs - compactString.length();
			if (numZeroes < 0) {
				numZeroes = 0;
			}
			for (int n = 0; n < numZeroes; n++) {
				buffer.append('0');
			}
			buffer.append(compactString);
			return buffer.toString();
		}
	}

	public static void printBytesAsHex(byte[] dat, int off, int len,
			int numOnLine) {
		// Clamps len so printing stops at the end of the array.
		if (len > (dat.length - off)) {
			len = dat.length - off;
		}
		StringBuffer printBuffer = new StringBuffer("");
		for (int n = 0; n < len; n++) {
			// Breaks the line after every numOnLine bytes, so numOnLine must be positive once more
			// than one byte is printed.
			if (n != 0 && (n % numOnLine) == 0) {
				printBuffer.append("\n");
			}
			String byteStr = " " + byteToHex(dat[off + n]);
			printBuffer.append(byteStr);
		}
		System.out.println(printBuffer.toString());
	}

	/**
	 * Print a byte array in hex
	 * 
	 * @param dat
	 *            the source byte array
	 * @param numOnLine
	 *            numebr of entries to per output line
	 */
	public static void printBytesAsHex(byte[] dat, int numOnLine) {
		printBytesAsHex(dat, 0, dat.length, numOnLine);
	}

	/**
	 * Print the string form of a byte in hex
	 * 
	 * @param bytVal
	 *            the input byte
	 * @return String the string version in hex of byte
	 */
	public static String byteToHex(byte bytVal) {
		// The mask turns negative bytes into 0..255, so -1 prints as "FF" and not with a sign.
		int intVal = bytVal & 0xFF;
		return (nibbleToHex((intVal >> 4) & 0x0F) + nibbleToHex((intVal >> 0) & 0x0F));
	}

	/**
	 * Print string form of a nibble in hexidecimal
	 * 
	 * @param val
	 *            the input nibble, in the range [0,15]
	 * @return String the version of nibble in [0-9A-F]
	 */
	public static String nibbleToHex(int val) {
		if (val >= 0 && val <= 9) {
			return String.valueOf(val);
		} else if (val == 10) {
			return "A";
		} else if (val == 11) {
			return "B";
		} else if (val == 12) {
			return "C";
		} else if (val == 13) {
			return "D";
		} else if (val == 14) {
			return "E";
		} else if (val == 15) {
			return "F";
		} else {
			throw new NumberFormatException("Nibble must lie in range [0,15]");
		}
	}

	/**
	 * Convert a time specified in milliseconds into a string with one decimal
	 * place
	 * 
	 * @param msecs
	 *            the time in msecs
	 * @returns the corresponding string
	 */
	public static String msecsToOneDecString(int msecs) {
		int secs = msecs / 1000;
		StringBuffer buffer = new StringBuffer();
		buffer.append(secs);
		buffer.append('.');
		// Truncates to tenths: 1999 gives "1.9", not "2.0".
		buffer.append((msecs - 1000 * secs) / 100);
		return buffer.toString();
	}

	/**
	 * Format number of seconds into a fixed-width "dd:hh:mm:ss" string, with
	 * leading zero fields shown as spaces.
	 * 
	 * @param durSecs
	 *            the total number of seconds
	 * @return Returns the corresponding formatted string
	 */
	public static String formatDurationString(int durSecs) {
		// Builds 11 chars "dd:hh:mm:ss" in which leading zero fields and their separators turn
		// into spaces. Once a nonzero digit appears, every later zero is printed. For example,
		// 3725 gives "    1:02:05".
		int secs = durSecs % 60;
		int mins = (durSecs / 60) % 60;
		int hours = (durSecs / 3600) % 24;
		int days = durSecs / 24 / 3600;
		char[] string = new char[11];
		// Print days
		boolean useSpaceWhen0 = true;
		int digit = days / 10;
		if (useSpaceWhen0 && digit == 0) {
			string[0] = ' ';
		} else if (digit > 9) {
			string[0] = '+';
			useSpaceWhen0 = false;
		} else {
			string[0] = Character.forDigit(digit, 10);
			useSpaceWhen0 = false;
		}
		digit = days % 10;
		if (useSpaceWhen0 && digit == 0) {
			string[1] = ' ';
		} else {
			string[1] = Character.forDigit(digit, 10);
			useSpaceWhen0 = false;
		}
		if (useSpaceWhen0) {
			string[2] = ' ';
		} else {
			string[2] = ':';
		}
		// Print hours
		digit = hours / 10;
		if (useSpaceWhen0 && digit == 0) {
			string[3] = ' ';
		} else {
			string[3] = Character.forDigit(digit, 10);
			useSpaceWhen0 = false;
		}
		digit = hours % 10;
		if (useSpaceWhen0 && digit == 0) {
			string[4] = ' ';
		} else {
			string[4] = Character.forDigit(digit, 10);
			useSpaceWhen0 = false;
		}
		if (useSpaceWhen0) {
			string[5] = ' ';
		} else {
			string[5] = ':';
		}
		// Print minutes
		digit = mins / 10;
		if (useSpaceWhen0 && digit == 0) {
			string[6] = ' ';
		} else {
			string[6] = Character.forDigit(digit, 10);
			useSpaceWhen0 = false;
		}
		digit = mins % 10;
		if (useSpaceWhen0 && digit == 0) {
			string[7] = ' ';
		} else {
			string[7] = Character.forDigit(digit, 10);
			useSpaceWhen0 = false;
		}
		if (useSpaceWhen0) {
			string[8] = ' ';
		} else {
			string[8] = ':';
		}
		// Print seconds
		digit = secs / 10;
		if (useSpaceWhen0 && digit == 0) {
			string[9] = ' ';
		} else {
			string[9] = Character.forDigit(digit, 10);
			useSpaceWhen0 = false;
		}
		digit = secs % 10;
		// The last seconds digit is always printed, so 0 gives ten spaces and then "0".
		string[10] = Character.forDigit(digit, 10);
		return new String(string);
	}

	/**
	 * Randomly choose from a uniform distribution a number in the range [min,
	 * max) 'max' is NOT picked.
	 * 
	 * @param ranGen
	 *            the random number generator, previously initialized
	 * @param minVal
	 *            min value to choose
	 * @param maxVal
	 *            upper bound, not chosen
	 * @return a uniformly chosen random number, as certain as dictated by
	 *         generator
	 */
	public static double nextScaledRandomValue(Random ranGen, double minVal,
			double maxVal) {
		double ranVal = ranGen.nextDouble();
		// nextDouble is below 1.0, so maxVal itself is never returned.
		return (minVal + (maxVal - minVal) * ranVal);
	}

	/**
	 * Randomly choose from a uniform distribution a number in the range [min,
	 * max] 'max' can be picked.
	 * 
	 * @param ranGen
	 *            the random number generator, previously initialized
	 * @param minVal
	 *            min value to choose
	 * @param maxVal
	 *            max value that can be chosen
	 * @return a uniformly chosen random number, as certain as dictated by
	 *         generator
	 */
	public static int nextScaledRandomValue(Random ranGen, int minVal,
			int maxVal) {
		// The bound must be positive: minVal greater than maxVal, or a span larger than
		// Integer.MAX_VALUE, makes nextInt throw. minVal == maxVal always returns minVal.
		int ranVal = ranGen.nextInt(maxVal + 1 - minVal);
		return minVal + ranVal;
	}

}
