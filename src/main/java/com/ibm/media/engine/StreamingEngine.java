package com.ibm.media.engine;

import com.ibm.media.util.DllUtils;
import com.ibm.media.util.Util;

import java.io.File;
import java.io.IOException;

/**
 * This is the main Streaming Engine object. It allows getting the 
 * <code>InputModuleManager</code> and <code>OutputModuleManager</code>.
 */
public class StreamingEngine {
  private static StreamingEngine streamingEngine;
  private long cppPtr_StreamingEngine;
  private InputModuleManager inputModuleManager;
  private InputRelayManager inputRelayManager;
  private OutputModuleManager outputModuleManager;
  private InputRegistration inputRegistration;
  private PtpConfManager ptpConfManager;
  private EchoCancellerSettings echoCancellerSettings;
  private static final boolean TryJniLibLoader = false;


  /**
   * Creates the single object for the class and loads the native library.
   * @return the single object of the class 
   */
  public static synchronized StreamingEngine getInstance(String dllDir) {
    long cppPtr;

    // The library is loaded and the C++ engine created only on the first successful call. Later
    // calls return the same object and ignore dllDir.
    if(streamingEngine == null) {
    String dllFullPath = DllUtils.LoadNativeDll(dllDir, Default_DllName);
    // A null path means the library did not load. Nothing is cached, so a later call tries to load
    // it again.
    if(dllFullPath == null)
    {
      System.out.println("Error loading Streaming Engine JNI shared library: " + dllFullPath);				
      return null;
    }
		// Create the C++ engine
    cppPtr = nativeCreateStreamingEngine(dllDir);
    // A zero handle means native creation failed. streamingEngine stays null, so the next call
    // retries.
    if(cppPtr == 0) {
      System.out.println("Error creating the native Streaming Engine");
      return null;
    }
    streamingEngine = new StreamingEngine(cppPtr);

    //Start logging
    String logFileName = DllUtils.getJavaTempDllDownlDir() + File.separator + "bluestream.log";
    System.out.println("Enable BlueStream logging to file:" + logFileName);
    if(!SeLogger.logToFile(logFileName))
	System.out.println("Warning: error starting logging to file:" + logFileName);
  }
  return streamingEngine;    
}

/**
 * Deletes all the <code>StreamingEngine</code> Object and the C++ object.
 */
public static synchronized void delete() {
  // Clearing the cached instance makes the next getInstance create a new native engine. Calls
  // after the first do nothing.
  if(streamingEngine != null) {
    nativeDeleteStreamingEngine();
    streamingEngine = null;
  }
}


/**
 * The clone method is overriden just to avoid creating extra StreamingEngine objects.
 */
public Object clone() throws CloneNotSupportedException {
  // Always refuses, so the single instance cannot be copied through clone.
  throw new CloneNotSupportedException();
}

public StreamingEngine() {
}

private StreamingEngine(long cppPtr) {
  cppPtr_StreamingEngine = cppPtr;
}

/**
   * Returns the <code>InputModuleManager</code> object.
   * Warning: don't call this method concurrently with other methods
   * that manipulate InputModules (e.g. <code>destroyInputModule</code>).
   * @return the input modules manager.
   */
public InputModuleManager getInputModuleManager() {
  // A zero handle returns null without caching, so the next call asks the native side again. Once
  // a handle is cached, the same wrapper is returned on every call.
  if(inputModuleManager == null) {
    long cppPtr = nativeGetInputModuleManager(cppPtr_StreamingEngine);
    if(cppPtr == 0)
      return null;
    inputModuleManager = new InputModuleManager(cppPtr);
  }
  return inputModuleManager;
}

public InputRelayManager getRelayManager() {
  if(inputRelayManager == null) {
    long cppPtr = nativeGetRelayManager(cppPtr_StreamingEngine);
    if(cppPtr == 0)
      return null;
    inputRelayManager = new InputRelayManager(cppPtr);
  }
  
  return inputRelayManager;
}

/**
 * Returns the <code>OutputModuleManager</code> object.
 * Warning: don't call this method concurrently with other methods
 * that manipulate OutputModules (e.g. <code>destroyOutputModule</code>).
 * @return the output module manager
 */
public OutputModuleManager getOutputModuleManager() {
  if(outputModuleManager == null) {
    long cppPtr = nativeGetOutputModuleManager(cppPtr_StreamingEngine);
    if(cppPtr == 0)
      return null;
    outputModuleManager = new OutputModuleManager(cppPtr);
  }
  return outputModuleManager;
}

/**
 * Returns the <code>InputRegistration</code> object
 * @return the input registration.
 */
public InputRegistration getInputRegistration() {
  if(inputRegistration == null) {
    long cppPtr = nativeGetInputRegistration(cppPtr_StreamingEngine);
    if(cppPtr == 0)
      return null;
    inputRegistration = new InputRegistration(cppPtr);
   }
  return inputRegistration;
}


/**
 * Returns the <code>PtpConfManager</code> object.
 * @return the PTP conference manager.
 */
public PtpConfManager getPtpConfManager() {
  if(ptpConfManager == null) {
    long cppPtr = nativeGetPtpConfManager(cppPtr_StreamingEngine);
    if(cppPtr == 0)
      return null;
    ptpConfManager = new PtpConfManager(cppPtr);
  }
  return ptpConfManager;
}

/**
 * Enables echo cancellation.
 * @return the echo canceller settings.
 */
public EchoCancellerSettings enableEchoCancellation() {
  // The native enable runs on every call until it returns a non-zero handle. After that the cached
  // settings are returned without calling it again.
  if(echoCancellerSettings == null) {
    long cppPtr = nativeEnableEchoCancellation(cppPtr_StreamingEngine);
    if(cppPtr == 0)
      return null;
    echoCancellerSettings = new EchoCancellerSettings(cppPtr);
  }
  return echoCancellerSettings;
}

/**
 * Candidates are tested in fixed order and the first that exists wins. If none exists, the current
 * directory is returned. An IOException leaves whatever value ret held at that point.
 */
public static String getDefaultBinPath() {
  String ret = ".";

  try {
    ret = Util.getCurrentDir();
    File testfile1 = new File(ret + "/../bin");
    File testfile2 = new File(ret + "/../bin/Debug");
    File testfile3 = new File(ret + "/../bin/Release");

    // The path is appended directly to the current directory string. With "/app/", this gives
    // "/app/bin".
    File testfile4 = new File(ret + "bin");
    File testfile5 = new File(ret + "bin/Debug");
    File testfile6 = new File(ret + "bin/Release");

    if (testfile1.exists()) {
      ret = testfile1.getCanonicalPath();
    } else if (testfile2.exists()) {
      ret = testfile2.getCanonicalPath();
    } else if (testfile3.exists()) {
      ret = testfile3.getCanonicalPath();
    } else if (testfile4.exists()) {
      ret = testfile4.getCanonicalPath();
    } else if (testfile5.exists()) {
      ret = testfile5.getCanonicalPath();
    } else if (testfile6.exists()) {
      ret = testfile6.getCanonicalPath();
    }
  } catch (IOException e) {} 
  return ret;
}

//NATIVE METHODS ========================================================================
private static native long nativeCreateStreamingEngine(String dllDir);
/**
 * Unlike the instance getters, this takes no handle.
 */
private static native void nativeDeleteStreamingEngine();
private native long nativeGetInputModuleManager(long cppPtr_StreamingEngine);
private native long nativeGetRelayManager(long cppPtr_StreamingEngine);
private native long nativeGetOutputModuleManager(long cppPtr_StreamingEngine);
private native long nativeGetInputRegistration(long cppPtr_StreamingEngine);
private native long nativeGetPtpConfManager(long cppPtr_StreamingEngine);
private native long nativeEnableEchoCancellation(long cppPtr_StreamingEngine);

//Constants ------------------------------------------------------------------------------
private static final String Default_DllName = "jni_streamingengine";

}
