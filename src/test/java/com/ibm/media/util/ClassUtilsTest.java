/*
 * Checks the class lookup helpers: scanning a source folder for a package's classes that implement
 * an interface, finding the folder a class was loaded from, and resolving a file next to a class.
 * The last two are checked both for a class loaded from a folder and for one loaded from a jar.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import com.ibm.media.renderer.swing.TextRenderer;
import com.ibm.media.renderer.swing.VideoRendererByte;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class ClassUtilsTest {

    @Test
    public void findsClassesAndTheirFolders() throws Exception {
        Class<?>[] renderers = ClassUtils.listImplementingClasses("src/main/java", "com.ibm.media.renderer.swing",
                                                                  "com.ibm.media.renderer.IRenderer");
        // The result must be exactly these two classes from the Swing package, compared as sets so
        // order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(TextRenderer.class, VideoRendererByte.class)),
                     new HashSet<>(Arrays.asList(renderers)));
        try {
            ClassUtils.listImplementingClasses("src/main/java", "no.such.pack", "x");
            fail("a missing folder");
        } catch (FileNotFoundException e) {
            // Checks only that the message carries the first segment of the missing package name.
            assertTrue(e.getMessage().contains("no"));
        }

        File dir = new File(ClassUtils.getClassDir(ClassUtils.class));
        assertTrue(new File(dir, "ClassUtils.class").exists());
        assertEquals(new File(dir, "Util.class").getPath(), ClassUtils.getSameDirResourcePath("Util.class", ClassUtils.class));
        // A file that does not exist beside the class gives null.
        assertNull(ClassUtils.getSameDirResourcePath("missing.txt", ClassUtils.class));

        File jar = new File("target/class-dir/frame.jar").getAbsoluteFile();
        jar.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("com/ibm/media/util/Frame.class"));
            out.write(Files.readAllBytes(new File(dir, "Frame.class").toPath()));
        }
        // With a null parent the loader cannot find Frame in the build's class folder, so it must
        // load it from the jar just written.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null)) {
            Class<?> frame = loader.loadClass(Frame.class.getName());
            // For a class in a jar, the folder holding the jar is returned, but no path is given
            // even for an entry the jar holds.
            assertEquals(jar.getParent(), ClassUtils.getClassDir(frame));
            assertNull(ClassUtils.getSameDirResourcePath("Frame.class", frame));
        }
    }
}
