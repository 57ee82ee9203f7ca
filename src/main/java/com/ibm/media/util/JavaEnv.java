package com.ibm.media.util;

import java.util.StringTokenizer;

/**
 * This class contains useful info on the Java environment
 */
public class JavaEnv {
    
    /** static instance for singleton: it will be created on request */
    private static JavaEnv javaEnv = null;

    
    /** Java vendor */
    private String javaVendor = System.getProperty ("java.vendor");
    
    /** Java version string */
    private String javaVersion = System.getProperty ("java.version");
    
    /** OS name */
    private String osName = System.getProperty ("os.name");
    
    /** OS Archyteture */
    private String osArch = System.getProperty ("os.arch");
    

    /** Singleton implementation */
    public synchronized static JavaEnv getJavaEnv() {
        // The instance is created lazily on first request. The method is synchronized, so
        // concurrent first calls still create only one instance.
        if (javaEnv == null) {
            javaEnv = new JavaEnv();
        }
        return javaEnv;
    }
    
    /**
     * Make sure only one instance of JavaEnv may exist
     * @return Object
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    
    /** private constructor, using private internal functions init
     * helpers
     */
    private JavaEnv() {
        
        // Field initializers run before the constructor body, so javaVersion has already been read
        // here.
        parseJavaVersionString(javaVersion);
    }
    
    /**
     * @return the javaVendor
     */
    public String getJavaVendor() {
        return javaVendor;
    }
    
    /**
     * @return the javaVersion
     */
    public String getJavaVersion() {
        return javaVersion;
    }
    
    /**
     * @return the osName
     */
    public String getOsName() {
        return osName;
    }


    /**
     * @return the osArch
     */
    public String getOsArch() {
        return osArch;
    }


    /**
     * @return the javaMajor
     */
    public int getJavaMajorVersion() {
        return javaMajorVersion;
    }


    /**
     * @return the javaMinor
     */
    public int getJavaMinorVersion() {
        return javaMinorVersion;
    }


    /**
     * @return the javaBuild
     */
    public int getJavaVersionBuild() {
        return javaVersionBuild;
    }



    
    /**
     * @return T if OS is a MS Windows ver.
     */
    public boolean isWindows() {
        return ((osName != null) && osName.toLowerCase().startsWith ("windows"));
    }

    
    /**
     * @return T if OS is a Linux ver.
     */
    public boolean isLinux() {
        return ((osName != null) && osName.toLowerCase().startsWith ("linux"));
    }
    
    
    /**
     * @return T if OS is a Mac OS X ver.
     */
    public boolean isMac() {
        return ((osName != null) && osName.toLowerCase().startsWith("mac"));
    }
    
    
    /**
     * X86 detection, based on the os.arch property ending in "86".
     * 
     * @return T if CPU (gcc like) architecture is supposed to be x86 
     */
    public boolean isX86() {
        // Matches "x86", "i386" and "i686", but not "amd64" or "x86_64", which end in "64".
        return ((osArch != null) && osArch.toLowerCase().endsWith ("86"));
    }

    
    /**
     * See previous method comment
     * @return T if PowerPC arch
     */
    public boolean isPowerPc() {
        return ((osArch != null) && osArch.toLowerCase().startsWith("ppc"));
    }

    
    /**
     * Check wheter the data model refers to 32 bit systems
     * @return T if DataModel is 32bits
     */
    public boolean is32() {
        return System.getProperty("sun.arch.data.model").equals("32");
    }

    
    /** see previous method
     * @return T if DataModel is 64bit
     */
    public boolean is64() {
        return System.getProperty("sun.arch.data.model").startsWith("64");
    }

    
    private int javaMajorVersion, javaMinorVersion, javaVersionBuild;
    
    /** Parse "." or underscore or space separated vesion string; a suffix
     * such as "-ea" is dropped and missing numbers are 0 */
    private void parseJavaVersionString(String versionString) {
        
        // Everything from the first character that is not a digit, dot, underscore or whitespace
        // is cut. Then ".0.0" is appended so that at least three tokens exist: "1.8.0_292" -> 1,
        // 8, 0; "17-ea" -> "17.0.0" -> 17, 0, 0; "11.0.2" -> 11, 0, 2 (extra tokens are ignored).
        // A string with no leading number, such as "ea", leaves only two tokens, and the third
        // nextToken throws NoSuchElementException.
        StringTokenizer tokenizer = 
            new StringTokenizer (versionString.replaceAll("[^0-9._ \t\n\r\f].*", "") + ".0.0", "._ \t\n\r\f");
        javaMajorVersion = Integer.parseInt (tokenizer.nextToken());
        javaMinorVersion = Integer.parseInt (tokenizer.nextToken());
        javaVersionBuild = Integer.parseInt (tokenizer.nextToken());
    }

}
