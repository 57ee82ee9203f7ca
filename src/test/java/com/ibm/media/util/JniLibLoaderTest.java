/*
 * Tests that JniLibLoader loads a native library through the shared DisposableClassLoader instance
 * and that unloadAll discards that instance, so the next getInstance builds a new one.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class JniLibLoaderTest {

    @Test
    public void loadsThroughADisposableClassLoaderAndUnloads() throws Exception {
        File lib = DllUtilsTest.copyLibrary("target/jni-loader", "jni_loader_copy");
        DisposableClassLoader loader = DisposableClassLoader.getInstance();
        assertEquals(lib.getCanonicalPath(), JniLibLoader.load("target/jni-loader", "jni_loader_copy"));
        // Loading, whether it succeeds or fails, keeps the same loader instance until unloadAll is
        // called.
        assertSame(loader, DisposableClassLoader.getInstance());
        assertNull(JniLibLoader.load("target/jni-loader", "missing"));
        JniLibLoader.unloadAll();
        // A different instance after unloadAll shows the old loader was dropped.
        assertNotSame(loader, DisposableClassLoader.getInstance());
    }
}
