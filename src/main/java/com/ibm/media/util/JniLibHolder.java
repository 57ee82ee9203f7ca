package com.ibm.media.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Convenient wrapper class needed in order to load JNI classes and
 * make the resulting library go out, in particular to make it unloadable
 * (externally) and this way free up resources allocated by JNI code at load
 * time and exercised through the JNI bindings at run time.
 *
 */
public class JniLibHolder {

    /**
     * Uses the same lookup as DllUtils.LoadNativeDll, with a null dllDir meaning "." and the "lib"
     * fallback, but prints nothing. Returns the canonical path or null. System.load ties the
     * library to the class loader that defined this class, and the JVM unloads it only after that
     * loader is garbage collected.
     */
    public String load(String dllDir, String dllName) {

        try {
            String dllMappedName = System.mapLibraryName(dllName);
            
            if (dllDir == null)
                dllDir = ".";

            // check if dllDir is relative
            String currDir = "";
            if (!new File(dllDir).isAbsolute()) {
                currDir = Util.getCurrentDir() + File.separator;
            }

            dllDir = currDir + dllDir;
            if (!dllDir.endsWith("/") && !dllDir.endsWith("\\"))
                dllDir += File.separator;

            String dllFilePath = dllDir + dllMappedName;
            File dllFile = new File(dllFilePath);
            dllFilePath = dllFile.getCanonicalPath();

            if (! dllFile.exists() ) {
                if (dllMappedName.startsWith("lib"))
                    throw new FileNotFoundException("Shared library not found"
                                                    + ": " + dllFilePath);
                else {
                    String dllFilePathNoLib = dllFilePath;
                    dllFilePath = dllDir + "lib" + dllMappedName;
                    dllFile = new File(dllFilePath);
                    dllFilePath = dllFile.getCanonicalPath();

                    if (!dllFile.exists() ) 
                        throw new FileNotFoundException("Shared library not found"
                                                        + ", tried both " + dllFilePathNoLib
                                                        + " and " + dllFilePath);
                }
            }

            // the real work:
            // loading the jni library:
            System.load(dllFilePath);
            return dllFilePath;

        } catch (Exception | UnsatisfiedLinkError ex) {
        	// failures are reported by the null return value
        }
        return null;
    }
      
    
    /**
     * me being garbaged collected.
     */
    @Override
    public void finalize() {
        // Only logs. It releases nothing itself; native resources go away only when the library is
        // unloaded together with its class loader.
        System.out.println(this + " is garbage collected");
    }
}
