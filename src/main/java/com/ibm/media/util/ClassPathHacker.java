package com.ibm.media.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Adds a jar or folder to the class path of the application's class loader
 * at runtime, so that Class.forName finds its classes.
 *
 * On Java 9 and later the application class loader is no URLClassLoader; its
 * appendToClassPathForInstrumentation method is reached through reflection,
 * which needs the JVM option
 * --add-opens java.base/jdk.internal.loader=ALL-UNNAMED
 */
public class ClassPathHacker {

    public static void addFile(File f) throws IOException {
        ClassLoader sysLoader = ClassLoader.getSystemClassLoader();
        try {
            Method method = sysLoader.getClass().getDeclaredMethod(
                "appendToClassPathForInstrumentation", String.class);
            method.setAccessible(true);
            method.invoke(sysLoader, f.getAbsolutePath());
        } catch (Exception e) {
            throw new IOException("Error, could not add " + f + " to the system class loader", e);
        }
    }
}
