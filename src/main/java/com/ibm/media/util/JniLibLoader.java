package com.ibm.media.util;

import java.lang.reflect.Method;

/**
 * @see DisposableClassLoader
 * @see JniLibHolder
 *
 * Loads JNI shared libraries through a disposable class loader, so that
 * they can be unloaded again
 *
 */
public class JniLibLoader {
    
    /** DisposableClassLoader to load jni libraries: created on the first
     * load() and shared until unloadAll()
     */
    private static DisposableClassLoader classLoader;
    
    //
    // Following are things concerning the jni holder class
    //
    private static final String MethodName_load = "load";
    private static final Class<?>[] MethodTypesList_load = {
        String.class, String.class
    };
    private static Class<?> theClass;
    private static Object theClassInstance;
    private static Method loadMethod;
    

    
    /** jni class loading from different classloaders */
    public static String load(String jniLibDir, String jniLibName) {
        
        try {

            if (classLoader == null) {
                
                // create loader and jni holder class instance,
                // getting a refernce to the real loading method
                classLoader = DisposableClassLoader.getInstance();
                theClass = classLoader.getJniLibHolderClass();
                theClassInstance = theClass.newInstance();
                loadMethod =
                    theClass.getMethod(MethodName_load, MethodTypesList_load);
            }

            Object[] methodArgs = {jniLibDir, jniLibName};
            return (String)
                loadMethod.invoke(theClassInstance, methodArgs);
            
        } catch (Exception ex) {
            
            ex.printStackTrace();
        }
        return null;
    }

    
    /** unloading all the jni libraries loaded up to now, forcing GC
     * on instances and classloaders
     */
    public static void unloadAll() {

        // loader can be != null even if no libs has been loaded,
        // just make sure we dipose even then
        if (classLoader != null) {
            
            loadMethod = null;
            theClassInstance = null;
            theClass = null;
            classLoader = null;
            DisposableClassLoader.dispose();
            System.gc();
        }
        
    }
}
