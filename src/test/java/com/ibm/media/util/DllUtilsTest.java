/*
 * Tests DllUtils' native-library helpers: finding and loading a library by directory and base
 * name, copying libraries from the classpath root and from a jar into one download directory, and
 * deleting the library files in a directory. copyLibrary is shared with JniLibLoaderTest, which
 * uses it to set up a loadable library.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class DllUtilsTest {

    /** Copies the built stand-in engine as lib<name>.so into dir. */
    static File copyLibrary(String dir, String name) throws Exception {
        // mapLibraryName supplies the platform file name, so "dll_copy" becomes libdll_copy.so on
        // Linux.
        File lib = new File(dir, System.mapLibraryName(name));
        lib.getParentFile().mkdirs();
        // The engine.dir system property must name the directory holding the built library, and
        // REPLACE_EXISTING lets reruns overwrite earlier copies.
        Files.copy(new File(System.getProperty("engine.dir"), "libjni_streamingengine.so").toPath(), lib.toPath(),
                   StandardCopyOption.REPLACE_EXISTING);
        return lib;
    }

    @Test
    public void loadsAndFindsNativeLibraries() throws Exception {
        File lib = copyLibrary("target/dll-load", "dll_copy");
        // Lookup and loading both report the canonical path of the file they found, and a missing
        // name gives null rather than an exception.
        assertEquals(lib.getCanonicalPath(), DllUtils.getNativeDllPath("target/dll-load", "dll_copy"));
        assertEquals(lib.getCanonicalPath(), DllUtils.LoadNativeDll("target/dll-load", "dll_copy"));
        assertNull(DllUtils.getNativeDllPath("target/dll-load", "missing"));
        assertNull(DllUtils.LoadNativeDll("target/dll-load", "missing"));
    }

    @Test
    public void copiesEmbeddedLibrariesAndDeletesLibraries() throws Exception {
        File classes = new File(DllUtilsTest.class.getResource("/").toURI());
        // A three-byte file in the classpath root stands in for an embedded library; only its
        // bytes are compared after copying.
        Files.write(new File(classes, "libaudio_g711_ibm_dec.so").toPath(), new byte[] {1, 2, 3});
        // With true, downloadBinaries copies from the classpath root and returns the target
        // directory, which the jar step below reuses.
        String dir = DllUtils.downloadBinaries(true);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "libaudio_g711_ibm_dec.so").toPath()));

        File jar = new File("target/dll-jar/libs.jar");
        jar.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The jar holds a "libs/" directory entry beside a library entry, and the test checks
            // that the directory entry is not created on disk.
            out.putNextEntry(new JarEntry("libs/"));
            out.putNextEntry(new JarEntry("libjar_one.so"));
            out.write(new byte[] {4, 5, 6});
        }
        // Removing any "libs" left by an earlier run keeps the final existence check meaningful.
        new File(dir, "libs").delete();
        assertEquals(dir, DllUtils.downloadDllsFromJar(jar.toURI().toString(), true));
        assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(new File(dir, "libjar_one.so").toPath()));
        assertFalse(new File(dir, "libs").exists());

        File other = new File("target/dll-delete");
        copyLibrary(other.getPath(), "one");
        Files.write(new File(other, "notes.txt").toPath(), new byte[] {1});
        // Only the library file is removed; the text file in the same directory survives.
        DllUtils.deleteDllList(other.getPath());
        assertArrayEquals(new String[] {"notes.txt"}, other.list());
    }
}
