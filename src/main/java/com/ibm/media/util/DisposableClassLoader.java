package com.ibm.media.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * DisposableClassLoader.
 * This class loader is to be used to allow reloading of the native JNI wrapper library in the JniLibHolder.
 *
 * A single instance is kept until dispose() is called. Since a class loader caches the classes it has
 * defined, a new instance is needed to load the same class a second time.
 */
public class DisposableClassLoader extends ClassLoader {
	
	private static final int ClassDataTransferBufferSize		= 1024;
	
	private static DisposableClassLoader loaderInstance = null;

	private DisposableClassLoader() {
		// Delegate to the loader of this class.
		super(DisposableClassLoader.class.getClassLoader()); 
	}
	
	public static DisposableClassLoader getInstance(){
		if (loaderInstance == null) {
			// A new instance is needed to load the class for a second time.
			loaderInstance = new DisposableClassLoader();
		}
		return loaderInstance;
	}
	
	public static void dispose(){
		loaderInstance = null;
	}
	
	@Override
	public void finalize() {
		System.out.println(this + " is garbage collected.");
	}

	@Override
	public String toString() {
		return(DisposableClassLoader.class.getName());
	}
	
    /** Loads a class from its .class file, relative to the current working directory. */
    @Override
    public Class<?> findClass(String str) throws ClassNotFoundException {
    	String  file = str.replace('.',File.separatorChar) + ".class";
    	System.out.println("DisposableClassLoader.findClass> " + file);
    	byte[]  b  = null;

        try {
            b = loadClassData(file);
            Class<?> c  = defineClass(str,b,0,b.length);
            resolveClass(c);
            return c;
            }
        catch(Exception e){
            e.printStackTrace();
            throw new ClassNotFoundException(str, e);
            }
        }
  
    private byte[] loadClassData(String name) throws Exception {
      	File file = new File(name);
      	int size = (int) file.length();
      	byte[] buff = new byte[size];
      	DataInputStream in = new DataInputStream(new FileInputStream(name));
      	in.readFully(buff);
      	in.close();
      	return buff;
  	}
    
    /**
     * Loads the compiled JniLibHolder class and defines it in the Java runtime.
     */
    public Class<?> getJniLibHolderClass() throws ClassNotFoundException
    {
        try {
        	URL classUrl = DisposableClassLoader.class.getResource("JniLibHolder.class");
        	if (classUrl == null) throw new ClassNotFoundException("JniLibHolder.class resource not found!");
        	System.out.println("Class URL = " + classUrl.toString());
        	InputStream classStream = classUrl.openStream();
        	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        	byte[] transferBuffer = new byte[ClassDataTransferBufferSize];
        	int numBytesRead = 0;
        	while ((numBytesRead = classStream.read(transferBuffer, 0, ClassDataTransferBufferSize)) != -1) {
        		outputStream.write(transferBuffer, 0, numBytesRead);
        	}
        	outputStream.flush();
        	classStream.close();
        	byte[] classData = outputStream.toByteArray();
        	int classSize = classData.length;
        	Class<?> theClass  = defineClass("com.ibm.media.util.JniLibHolder",classData,0,classSize, DisposableClassLoader.class.getProtectionDomain());
        	resolveClass(theClass);
        	return theClass;
        }
        catch (IOException e){
        	throw new ClassNotFoundException();
        }
    }

}
