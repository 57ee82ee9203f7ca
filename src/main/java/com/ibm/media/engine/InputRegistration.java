/*
 * Registers, lists and unregisters named inputs on a native registration object whose pointer
 * comes in at construction. Both register overloads hand native code a pointer taken from the Java
 * argument together with the registration name, and return native code's boolean result.
 */
package com.ibm.media.engine;

public class InputRegistration
{
    // Member data
    private long cppPtr_InputRegistration;
     
    // Constructor 
    public InputRegistration(long cppPtr)
    {
        cppPtr_InputRegistration = cppPtr;
    }
    
    // member functions
    public String[] getRegisteredInputList()
    {
        return(nativeGetRegisteredInputList(cppPtr_InputRegistration));
    }
    
    // Register input by directly passing a Media Source pointer
    public boolean registerInputModule(String regName, InputModule mod)
    {
        // mod must be non-null, since its native pointer is read before the call.
        return(nativeRegisterInputModule(cppPtr_InputRegistration, regName, mod.getNativePointer()));
    }
 
    // Register input by passing a Config object
    public boolean registerInputModule(String regName, InputModuleConfig modConf)
    {
        // Type code sent to native code; it stays 0 if the config is none of the four checked
        // classes.
        int modType = 0;
        if (modConf instanceof AppInputModuleConfig)
        {
            modType = AppInputModuleType.TypeCode;
        }
        else if (modConf instanceof CaptureInputModuleConfig)
        {
            modType = CaptureInputModuleType.TypeCode;
        }
        else if (modConf instanceof FileInputModuleConfig)
        {
            modType = FileInputModuleType.TypeCode;
        }
        // A separate if rather than else-if, so any RtspInputModuleConfig gets the RTSP code even
        // if an earlier check also matched.
        if (modConf instanceof RtspInputModuleConfig)
        {
            modType = RtspInputModuleType.TypeCode;
        }
        return (nativeRegisterInputModuleConf(cppPtr_InputRegistration, regName, modType, modConf.getNativePointer()));
    }
    
    public void unregisterInputModule(String regName)
    {
        // Writes the name to standard output before the native call.
        System.out.println("InputRegistration.unregisterInputModule: " + regName);
        nativeUnregisterInputModule(cppPtr_InputRegistration, regName);
    }
    
    private native String[] nativeGetRegisteredInputList(long cppPtr);
    private native boolean nativeRegisterInputModule(long cppPtr, String regName, long ptrMod);
    private native boolean nativeRegisterInputModuleConf(long cppPtr, String regName, 
                                                        int modType, long ptrModConf);
    private native void nativeUnregisterInputModule(long cppPtr, String regName);
}
