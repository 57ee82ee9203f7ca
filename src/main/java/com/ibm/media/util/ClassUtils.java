package com.ibm.media.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Utility functions related to java Class, java URL and the URI opaque string format.
 * 
 * All kinds of tricks are needed to retrieve the directory a class resides in.
 */
public class ClassUtils {

	private static Logger logger = Logger.getLogger("com.ibm.media.util.ClassUtils");
	
	private static final boolean Verbose_getClassDir = false;
	
	/*
	 * Returns the directory a given class (the class of a loaded JAR file) resides in.
	 */
	public static String getClassDir(Class<?> cls) throws URISyntaxException
	{
		String className = cls.getName();
		Util.printMsg(Verbose_getClassDir, "DEBUG_SAM> className = "+className);
		String classFileRelPath = className.replace('.', '/') + ".class";
		Util.printMsg(Verbose_getClassDir, "DEBUG_SAM> classFileRelPath = "+classFileRelPath);
		URL url = cls.getClassLoader().getResource(classFileRelPath);
		if (url == null)
		{
			Util.printMsg(Verbose_getClassDir, "DEBUG_SAM> getResource failed!!!");
			return null;
		}
		String urlString = url.toString();
		// A class of a JAR file resides in the directory of the JAR file.
		if (urlString.startsWith("jar:"))
			urlString = urlString.substring(4, urlString.indexOf("!/"));
		// Encode spaces so that the string can be parsed as a URI.
		urlString = urlString.replaceAll(" ", "%20");
		Util.printMsg(Verbose_getClassDir, "DEBUG_SAM> URL = "+urlString);
		String classFileAbsPath = (new File(new URI(urlString))).getPath();
		Util.printMsg(Verbose_getClassDir, "DEBUG_SAM> classFileAbsPath = "+classFileAbsPath);
		int indexOfLastPathSep = classFileAbsPath.lastIndexOf(File.separatorChar);
		Util.printMsg(Verbose_getClassDir, "DEBUG_SAM> indexOfLastPathSep = "+indexOfLastPathSep);
		String classFileAbsDir = classFileAbsPath.substring(0, indexOfLastPathSep);
		Util.printMsg(Verbose_getClassDir, "DEBUG_SAM> classFileAbsDir = "+classFileAbsDir);
		
		return classFileAbsDir;
	}
	
	/*
	 * Returns the file system absolute path to a file of a given name that resides in the same directory
	 * as another file that is loaded by a given class. Returns null if the file does not exist or the
	 * class is not loaded from a file.
	 * @param resourceName name of the resource within the JAR file of the loaderClass, not path to the
	 * file system.
	 */
	public static String getSameDirResourcePath(String resourceName, Class<?> loaderClass)
	throws URISyntaxException {
		// Get the correct package relative path for the resource name.
		String packageName = loaderClass.getPackage().getName();
		String packageDir = packageName.replace('.', '/');
		// Get the full package relative resource path.
		String resourceDirPlusName = packageDir + '/' + resourceName;
		
		// Retrieve the full file system path to the resource, which should be in the same
		// directory as the JAR file of the loader class, represented in java URL class and need to
		// be converted to a file system path.
		URL url = loaderClass.getClassLoader().getResource(resourceDirPlusName);
		if (url == null || !url.getProtocol().equals("file")) return null;
		String urlString = url.toString();
		// Encode spaces so that the string can be parsed as a URI.
		urlString = urlString.replaceAll(" ", "%20");
		URI uri = new URI(urlString);
		File file = new File(uri);
		return file.getPath();
	}
	
	/**
	 * Get all implementations of a given interface.
	 *
	 * @param	pathName	Path to root directory.
	 * @param	packName	Package relative path to directory of source
	 * 						code being scanned.
	 * @param	intfName	Interface to look for.
	 * @return	An array of implementing classes.
	 */
	public static Class<?>[] listImplementingClasses(String pathName, String packName, String intfName)
			throws FileNotFoundException
	{
		String packageRelDirName = packName.replace('.', File.separatorChar);

		String dirName = pathName;
		if (packName.length() != 0) {
			dirName += (File.separatorChar + packageRelDirName);
		}

		File dir = new File(dirName);
		if (!dir.isDirectory()) {
			throw new FileNotFoundException("Directory not found: " + dirName);
		}

		Vector<Class<?>> classVector = new Vector<Class<?>>();

		String[] fileNameList = dir.list();

		for (int fileNum = 0; fileNum < fileNameList.length; fileNum++) {
			if (fileNameList[fileNum].endsWith(".java")) {
				// File is java file
				String className = fileNameList[fileNum];
				if (packName.length() != 0) {
					className = packName + '.' + fileNameList[fileNum];
				}

				// Remove .java ext.
				className = className.substring(0, className.length() - 5);

				try {
					// Get class object for this class.
					Class<?> classObject = Class.forName(className);

					// All the interfaces implemented by this class.
					Class[] interfaceList = classObject.getInterfaces();

					for (int intfNum = 0; intfNum < interfaceList.length ; intfNum++) {
						String interfaceName = interfaceList[intfNum].getName();

						if (interfaceName.equals(intfName)) {
							// The class implements this interface
							// Add the object to the vector.
							classVector.add(classObject);
							break;
						}
					}
				} catch (ClassNotFoundException e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}

		// Vector to array.
		Class[] classList = new Class[classVector.size()];
		classVector.copyInto(classList);

		return classList;
	}
}
