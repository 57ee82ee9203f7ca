package com.ibm.media.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies bundled jars and native libraries into one per-user folder (user.home plus "vclite") and
 * loads native libraries, either from a directory or from a class-loader resource.
 */
public class DllUtils {

    private static final boolean Verbose_getNativeDllPath = true;

    private static final boolean Verbose_loadNativeDll = false;

    private static final String RelDownloadDir = "vclite";

    // DLLs for Windows
    private static final String[] windowsDllList = {
        "libaudio_g711_ibm_dec.dll",
        "libaudio_g711_ibm_enc.dll",
        "libaudiomixer.dll",
        "libcapturedirectx.dll",
        "libechocancel.dll",
        "liberrmgrimpl.dll",
        "libcaptureinputmodule.dll",
        "libjni_streamingengine.dll",
        "libloggerimpl.dll",
        "liboutput_render.dll",
        "librtsp_input.dll",
        "librtsp_output.dll",
        "libstreamingengine.dll",
        "libvideo_h264_ibm_dec.dll",
        "libvideo_h264_ibm_enc.dll"
    };

    // shared libraries for Linux
    private static final String[] linuxDllList = {
        "libaudio_g711_ibm_dec.so",
        "libaudio_g711_ibm_enc.so",
        "libaudiomixer.so",
        "libcaptureinputmodule.so",
        "libcapturelinux.so",
        "libechocancel.so",
        "liberrmgrimpl.so",
        "libjni_streamingengine.so",
        "libloggerimpl.so",
        "liboutput_render.so",
        "librtsp_input.so",
        "librtsp_output.so",
        "libstreamingengine.so",
        "libvideo_h264_ibm_dec.so",
        "libvideo_h264_ibm_enc.so"
    };

    // shared libraries for Mac (the JNI library uses the .jnilib extension)
    private static final String[] macDllList = {
        "libaudio_g711_ibm_dec.dylib",
        "libaudio_g711_ibm_enc.dylib",
        "libaudiomixer.dylib",
        "libcaptureinputmodule.dylib",
        "libcapturemac.dylib",
        "libechocancel.dylib",
        "liberrmgrimpl.dylib",
        "libjni_streamingengine.jnilib",
        "libloggerimpl.dylib",
        "liboutput_render.dylib",
        "librtsp_input.dylib",
        "librtsp_output.dylib",
        "libstreamingengine.dylib",
        "libvideo_h264_ibm_dec.dylib",
        "libvideo_h264_ibm_enc.dylib"
    };


    /**
     * Util function: it extract the jar names from given list, and loads them
     * into class loader, from embedded or current directory resources.
     * Filters check on OS sub-platform needed or not.
     * @param jarList
     */
    public static void extractAndLoadJarFiles(final String[] jarList) {
        // deploy each jar:
        for (final String jarName : jarList) {

            // Each SWT jar is skipped unless the running OS matches it, so only one SWT variant
            // reaches the classpath. Every other name in jarList is always deployed.
            if (jarName.equals("swt-win32.jar") && !JavaEnv.getJavaEnv().isWindows())
                continue;
            if (jarName.equals("swt-linux.jar")  && !JavaEnv.getJavaEnv().isLinux())
                continue;
            if (jarName.equals("swt-macosx.jar")  && !JavaEnv.getJavaEnv().isMac())
                continue;

            try {
                // try embedded resource, then current directory
                InputStream is = DllUtils.class.getResourceAsStream("/extern/" + jarName);

                // This falls back to "extern/<name>" relative to the working directory. If that
                // file is missing too, FileInputStream throws and the process exits below.
                if (is == null)
                    is = new FileInputStream("extern/" + jarName);

                // An existing file with the same name is truncated and rewritten on every call,
                // whatever its age.
                File destinationFile = new File(getJavaTempDllDownlDir() + File.separator + jarName);
                final OutputStream os = new FileOutputStream(destinationFile);

                System.out.println("Copying " + jarName + " to " + destinationFile);
                // A 100 KB buffer is used. read may return fewer bytes than the buffer holds, so
                // only the first n bytes are written each pass.
                final byte[] buffer = new byte[100 * 1024];
                int n = -1;
                while ((n = is.read(buffer)) != -1)
                    os.write(buffer, 0, n);
                is.close();
                os.close();

                // link jar to application at runtime
                ClassPathHacker.addFile(destinationFile);

            } catch (IOException e) {
                // Any copy failure ends the whole JVM with status -1, including a jar found in
                // neither place. Jars later in the list are then never deployed.
                e.printStackTrace();
                System.exit(-1);
            }
        }
    }

    
    /** Called at startup, to extract the embedded libraries of the current
     * platform to the temp directory, optionally overwriting old ones.
     * @return the temp directory the libraries are extracted to
     */
    public static String downloadBinaries(boolean overwriteOld) {
        // test resource exists in classLoader
        if (DllUtils.class.getClassLoader().getResource(windowsDllList[0]) != null)
            downloadDllsFromList(windowsDllList, overwriteOld);
        else if (DllUtils.class.getClassLoader().getResource(linuxDllList[0]) != null)
            downloadDllsFromList(linuxDllList, overwriteOld);
        else if (DllUtils.class.getClassLoader().getResource(macDllList[0]) != null)
            downloadDllsFromList(macDllList, overwriteOld);
        else
            System.out.println("Cannot find dll files in the class loader resources "
                               + "(not started via JWS)");

        // The platform was chosen by which list's first library exists as a resource, not by
        // os.name, with Windows tried first. The folder path is returned even when nothing was
        // copied.
        System.out.println("Temp dir for the bin: "  + getJavaTempDllDownlDir());
        return getJavaTempDllDownlDir();
    }
    
    
    /**
     * Extracts each listed resource into the download folder. Missing resources and copy errors
     * are only logged and the loop goes on, so the folder can end up partly filled. An existing
     * file is kept unless overwriteOld is true.
     */
    private static void downloadDllsFromList(String[] dllList, boolean overwriteOld) {

        for (String dllName : dllList) {
            try (InputStream is = DllUtils.class.getClassLoader().getResourceAsStream(dllName)) {

                if (is == null) {
                    System.out.println("cannot find embedded lib file:" + dllName);
                } else {
                    final File destinationFile = new File(getJavaTempDllDownlDir() + File.separator + dllName);

                    // copy embedded resource dll to temp folder,
                    // if dll doesn't exist or should be overwritten
                    if ( ! destinationFile.exists()
                         || (destinationFile.exists() && overwriteOld) ) {
                        
                        // The explicit close calls below and the try-with-resources both close the
                        // same streams. A second close on a closed stream has no effect.
                        try (OutputStream os = new FileOutputStream(destinationFile)) {
                            byte[] buffer = new byte[100 * 1024];
                            int n = -1;
                            while ((n = is.read(buffer)) != -1)
                                os.write(buffer, 0, n);
                            is.close();
                            os.close();
                        }
                        System.out.println(dllName + " copied to " + destinationFile.getPath());
                    }
                }
            } catch (IOException e) {
                System.out.println("cannot copy embedded lib file:" + dllName);
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the path from user.home, adding a separator only if one is missing, e.g. "/home/u" ->
     * "/home/u/vclite". The result has no trailing separator, so callers add one. The folder is
     * created on first use.
     */
    public static String getJavaTempDllDownlDir() {
        String tempDir = System.getProperty("user.home");
        if (!tempDir.endsWith("/") && !tempDir.endsWith("\\"))
            tempDir += File.separator;
        tempDir += RelDownloadDir;
        File tempDirFile = new File(tempDir);
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
            System.out.println(tempDir + " temp directory has been created");
        }
        return tempDir;
    }


    /**
     * utility function to deploy DLLs from a jar resource to a temp dir
     * @param jarPath URL of the jar whose entries are deployed
     * @param overwriteOld : if false doesn't overwrite existing dlls
     * @return the aboslute path of a destination where dlls have been deployed
     * @throws IOException
     */
    public static String downloadDllsFromJar(String jarPath, boolean overwriteOld) throws IOException {

        // Every non-directory entry of the archive is a candidate, not only native libraries.
        String dllOutDir = getJavaTempDllDownlDir();

        URL jar = new URL(jarPath);
        ZipInputStream zip = new ZipInputStream(jar.openStream());
        ZipEntry entry = null;
        
        while ((entry = zip.getNextEntry()) != null) {
            
            // Entry names can carry subfolders or ".." segments. The check below drops any entry
            // whose canonical path falls outside dllOutDir.
            File destinationFile = new File(dllOutDir + File.separator + entry.getName());

            // directory entries and entries resolving outside the dest. folder are discarded
            if (entry.isDirectory() || !isInsideDir(dllOutDir, destinationFile))
                continue;

            // An existing file is left untouched unless overwriteOld is true.
            if (destinationFile.exists() && !(destinationFile.exists() && overwriteOld))
                continue;

            // Parent folders are never created. An entry in a subfolder that does not already
            // exist fails to open and is skipped by the catch below. zip.read returns -1 at the
            // end of the current entry, not of the archive.
            try (final OutputStream os = new FileOutputStream(destinationFile)) {
                byte[] buffer = new byte[100 * 1024];
                int n = -1;
                while ((n = zip.read(buffer)) != -1)
                    os.write(buffer, 0, n);
                zip.closeEntry();
                os.close();

            } catch (FileNotFoundException e) {
                // just discard entries that can't be inserted in the dest. folder,
                // for example the META-INF folder stuff 
            }
        }
        zip.close();
        
        return dllOutDir;
    }
    
    
    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
     * separator stops a sibling from matching: "/home/u/vclite2/x" does not start with
     * "/home/u/vclite/".
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String basePath = new File(dir).getCanonicalPath();
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }
    
    
    /** Utility to delete all dll, so and dylib files in a folder, passed as
     * a function argument
     * @param dllDir the directory where to find dlls to be deleted
     */
    public static final void deleteDllList(String dllDir) {

        // A null or empty dllDir becomes "", which getAbsoluteFile resolves to the working
        // directory. Only files directly inside the folder are removed; subfolders are not
        // entered. Failed deletions are ignored.
        if (dllDir == null) dllDir = "";
        if (dllDir.length() != 0 && !dllDir.endsWith("/") && !dllDir.endsWith("\\"))
            dllDir += File.separator;
        
        File dllDirFile = new File(dllDir).getAbsoluteFile();
        // list all files in the directory and loop on them
        File[] files = dllDirFile.listFiles();
        // listFiles returns null when the path is not a readable directory. Nothing is deleted in
        // that case.
        if (files != null)
            for (File f : files)
                if ( f.getName().endsWith(".dll")
                     || f.getName().endsWith(".so")
                     || f.getName().endsWith(".dylib") )
                	f.delete();
    }
    
    
    
    /**
     *  Loads a native shared library from a given directory (use "." for just
     *  the current one) and file name (without prefix or suffix)
     * @param dllDir a String containing the directory in which the jni library
     *               dll/so is located.
     * @param dllName a String containing the library name, of the jni library
     *                you want to load
     * @return a String containing the path of loaded library, or null if
     *         something goes wrong (File Not Found, or UnsatisfiedLinkError).
     */
    public static String LoadNativeDll(String dllDir, String dllName) {

        // A null dllDir means "."; a relative dllDir is prefixed with Util.getCurrentDir().
        // mapLibraryName adds the platform prefix and suffix, e.g. "foo" -> "foo.dll" on Windows,
        // "libfoo.so" on Linux.
        Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll() ENTER");
        String dllFilePath = null;
        
        try {
            String dllMappedName = System.mapLibraryName(dllName);
            Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll() dllMappedName = " + dllMappedName);
            
            if (dllDir == null)
                dllDir = ".";

            // check if dllDir is relative
            String currDir = "";
            if (!new File(dllDir).isAbsolute()) {
                currDir = Util.getCurrentDir() + File.separator;
            }

            Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll()"
                + " current directory: ==>" + currDir +"<==");

            dllDir = currDir + dllDir;
            if (!dllDir.endsWith("/") && !dllDir.endsWith("\\"))
                dllDir += File.separator;

            Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll()"
                + " dll directory: ==>" + dllDir +"<==");

            dllFilePath = dllDir + dllMappedName;
            File dllFile = new File(dllFilePath);
            // System.load needs an absolute path, so the canonical form is what gets loaded and
            // returned.
            dllFilePath = dllFile.getCanonicalPath();
            Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll() trying shared library"
                 + " file: " + dllFilePath);

            // When the mapped name has no "lib" prefix, as on Windows, a second try prepends it:
            // "foo.dll" first, then "libfoo.dll". That matches the lib-prefixed names in
            // windowsDllList.
            if (! dllFile.exists() ) {
                if (dllMappedName.startsWith("lib"))
                    throw new FileNotFoundException("Shared library not found"
                                                    + ": " + dllFilePath);
                else {
                    String dllFilePathNoLib = dllFilePath;
                    dllFilePath = dllDir + "lib" + dllMappedName;
                    dllFile = new File(dllFilePath);
                    dllFilePath = dllFile.getCanonicalPath();
                    Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll() trying shared library"
                                  + " file: " + dllFilePath);

                    if (!dllFile.exists() ) 
                        throw new FileNotFoundException("Shared library not found"
                                                        + ", tried both " + dllFilePathNoLib
                                                        + " and " + dllFilePath);
                }
            }

            // the real work:
            // loading the jni library:
            System.load(dllFilePath);
            Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll() EXIT SUCCESS");
            return dllFilePath;

        } catch (Exception ex) {
            Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll() Exception caught: "
                          + ex);
            ex.printStackTrace();

        } catch (UnsatisfiedLinkError ule) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own handler.
            // Both handlers fall through to the null return.
            Util.printMsg(Verbose_loadNativeDll, "DllUtils.LoadNativeDll() UnsatisfiedLinkError caught: "
                          + ule);
            ule.printStackTrace();
        }
        
        log("DllUtils.LoadNativeDll() EXIT FAILURE");

        return null;
    }
    
    
    /**
     *  Returns the path of a native shared library file given a path
     *  and a library name (without prefix or suffix)
     * @param dllDir a String containing the directory in which the jni library
     *               dll/so is located.
     * @param dllName a String containing the library name, of the jni library
     *                you want to locate
     * @return a String containing the path of the library file, or null if
     *         something goes wrong (e.g. File Not Found).
     */
    public static String getNativeDllPath(String dllDir, String dllName) {

        // Performs the same lookup as LoadNativeDll but loads nothing. Verbose printing is on
        // here, and failures return null without a stack trace.
        Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath() ENTER");
        String dllFilePath = null;
        
        try {
            String dllMappedName = System.mapLibraryName(dllName);
            Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath() dllMappedName = "
                          + dllMappedName);
            
            if (dllDir == null)
                dllDir = ".";

            // check if dllDir is relative
            String currDir = "";
            if (!new File(dllDir).isAbsolute()) {
                currDir = Util.getCurrentDir() + File.separator;
            }

            Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath()"
                + " current directory: ==>" + currDir +"<==");

            dllDir = currDir + dllDir;
            if (!dllDir.endsWith("/") && !dllDir.endsWith("\\"))
                dllDir += File.separator;

            Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath()"
                + " dll directory: ==>" + dllDir +"<==");

            dllFilePath = dllDir + dllMappedName;
            File dllFile = new File(dllFilePath);
            dllFilePath = dllFile.getCanonicalPath();
            Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath() trying shared library"
                 + " file: " + dllFilePath);

            if (! dllFile.exists() ) {
                if (dllMappedName.startsWith("lib"))
                    throw new FileNotFoundException("Shared library not found"
                                                    + ": " + dllFilePath);
                else {
                    String dllFilePathNoLib = dllFilePath;
                    dllFilePath = dllDir + "lib" + dllMappedName;
                    dllFile = new File(dllFilePath);
                    dllFilePath = dllFile.getCanonicalPath();
                    Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath() trying shared library"
                                  + " file: " + dllFilePath);

                    if (!dllFile.exists() ) 
                        throw new FileNotFoundException("Shared library not found"
                                                        + ", tried both " + dllFilePathNoLib
                                                        + " and " + dllFilePath);
                }
            }

            Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath() EXIT SUCCESS");

            return dllFilePath;

        } catch (Exception ex) {
            Util.printMsg(Verbose_getNativeDllPath, "DllUtils.getNativeDllPath() Exception caught: "
                          + ex);
            return null;
        }
    }
    

    
    
    /**
     * dllDirName is joined to the mapped name with no separator added, so it must end in "/" (e.g.
     * "native/" + "libfoo.so"), or be "" for the resource root. The resource must be a plain file:
     * new File(URI) rejects a jar: URL, and that is caught and reported as null.
     */
    public static String LoadNativeDll(String dllName, String dllDirName, Class<?> dllClass) {
        
        log("DllUtils.LoadNativeDll() ENTER");
        
        try {

            String dllMappedName = System.mapLibraryName(dllName);
            log("DllUtils.LoadNativeDll() dllMappedName = " + dllMappedName);

            String dllResourceName = dllDirName + dllMappedName;
            log("DllUtils.LoadNativeDll() dllResourceName = " + dllResourceName);

            URL url = dllClass.getClassLoader().getResource(dllResourceName);
            
            if (url != null) {
                // Only spaces are escaped, because the URI constructor rejects them: "file:/C:/My
                // Dir/foo.dll" -> "file:/C:/My%20Dir/foo.dll". Other characters illegal in a URI
                // still make the constructor throw.
                String urlString = url.toString().replaceAll(" ","%20");
                log("DllUtils.LoadNativeDll() urlString = " + urlString);
    
                URI uri = new URI(urlString);
                File file = new File(uri);
    
                String filePath = file.getPath();
                log("DllUtils.LoadNativeDll() Loading dll: " + filePath);

                // the real work:
                // loading the jni library:
                System.load(filePath);
                log("DllUtils.LoadNativeDll() EXIT SUCCESS");
                return filePath;
            } else {
                log("DllUtils.LoadNativeDll() url is null: dllClass    = "
                    + dllClass.toString());
            }
            
        } catch (Exception | UnsatisfiedLinkError ex) {
            // failures are reported by the null return value
        }
        log("DllUtils.LoadNativeDll() EXIT FAILURE");
        return null;
    }


    /**
     * Discards every message, so nothing passed to log in this class is ever shown.
     */
    private static void log(String msg) {
    }    
}
