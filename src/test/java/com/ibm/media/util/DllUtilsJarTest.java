/*
 * Tests that a jar placed under extern/ in the classpath root is copied to the temporary download
 * directory and that its classes become loadable by name. The test compiles a one-class source
 * with the system compiler and packs the class file into a jar. It then passes only the jar's file
 * name to the extractor and checks both the copied file and an instance of the loaded class.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

public class DllUtilsJarTest {

    @Test
    public void embeddedJarBecomesLoadable() throws Exception {
        File src = new File("target/jar-src/plug/Plug.java");
        src.getParentFile().mkdirs();
        Files.writeString(src.toPath(), "package plug; public class Plug { public String toString() { return \"plugged\"; } }");
        // The compiler's run method returns 0 only when compilation succeeds, and the class file
        // is written next to the source.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.getPath()));

        // The jar sits in the test classpath root under extern/, and the extractor is given only
        // the name "plug.jar".
        File jar = new File(DllUtilsJarTest.class.getResource("/").getPath(), "extern/plug.jar");
        jar.getParentFile().mkdirs();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("plug/Plug.class"));
            out.write(Files.readAllBytes(new File("target/jar-src/plug/Plug.class").toPath()));
        }

        DllUtils.extractAndLoadJarFiles(new String[] {"plug.jar"});

        assertTrue(new File(DllUtils.getJavaTempDllDownlDir(), "plug.jar").exists());
        // Resolving the class by name from the test's own loader shows that the extracted jar's
        // classes were made visible to it.
        assertEquals("plugged", Class.forName("plug.Plug").getDeclaredConstructor().newInstance().toString());
    }
}
