package com.ibm.media.util;

import static org.junit.Assert.*;

import com.ibm.media.renderer.swing.TextRenderer;
import com.ibm.media.renderer.swing.VideoRendererByte;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class ClassUtilsTest {

    @Test
    public void findsClassesAndTheirFolders() throws Exception {
        Class<?>[] renderers = ClassUtils.listImplementingClasses("src/main/java", "com.ibm.media.renderer.swing",
                                                                  "com.ibm.media.renderer.IRenderer");
        assertEquals(new HashSet<>(Arrays.asList(TextRenderer.class, VideoRendererByte.class)),
                     new HashSet<>(Arrays.asList(renderers)));
        try {
            ClassUtils.listImplementingClasses("src/main/java", "no.such.pack", "x");
            fail("a missing folder");
        } catch (FileNotFoundException e) {
            assertTrue(e.getMessage().contains("no"));
        }

        File dir = new File(ClassUtils.getClassDir(ClassUtils.class));
        assertTrue(new File(dir, "ClassUtils.class").exists());
        assertEquals(new File(dir, "Util.class").getPath(), ClassUtils.getSameDirResourcePath("Util.class", ClassUtils.class));
        assertNull(ClassUtils.getSameDirResourcePath("missing.txt", ClassUtils.class));
    }
}
