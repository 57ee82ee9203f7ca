/*
 * Wraps a native input manager, held as a raw pointer given at construction, and turns each native
 * call's returned pointer into a Java wrapper object. Every factory method follows one pattern:
 * call the native function with the manager pointer, return null when it yields 0, otherwise wrap
 * the pointer. The enable methods cache: the first successful result for a type is kept in a field
 * or in the hashtable keyed by type code, and later calls return that same object without calling
 * native code again. The create methods and getInputModuleType call native code every time and
 * build a fresh wrapper.
 */
package com.ibm.media.engine;

import java.util.Hashtable;

public class InputModuleManager
{
    // Member data
    private long cppPtr_InputManager;
    private FileInputModuleType singleUserFileInputType;  // File input can be enabled only once.
    private RtspInputModuleType singleUserRtspInputType; // same goes for all
    /**
     * Cache for enabled single-user types other than file and RTSP, keyed by boxed type code; an
     * entry is added only after a nonzero native pointer, so a failed enable is retried on the
     * next call.
     */
    private Hashtable<Integer, InputModuleType> singleUserInputTypeList = new Hashtable<Integer, InputModuleType>();
        
    // Constructors
    public InputModuleManager(long cppPtr)
    {
        this.cppPtr_InputManager = cppPtr;
    }
    
    // Member functions
    public int[] getInputModuleTypes()
    {
        return(nativeGetInputModuleTypes(cppPtr_InputManager));
    }
    
    /**
     * File and RTSP codes are routed to their own methods so they share those fields' caches. Any
     * other code goes through the hashtable: the first call with a new code calls native code
     * once, and a second call with the same code returns the stored object.
     */
    public InputModuleType enableSingleUserInput(int typeCode)
    {
        if(typeCode == FileInputModuleType.TypeCode)
            return enableSingleUserFileInput();       
        else if(typeCode == RtspInputModuleType.TypeCode)
            return enableSingleUserRtspInput();
        else
        {
            Integer typeCodeInt = new Integer(typeCode);
            InputModuleType inModType = singleUserInputTypeList.get(typeCodeInt);
            if(inModType == null)
            {
                long cppPtr = nativeEnableSingleUserInput(cppPtr_InputManager, typeCode);
                if(cppPtr == 0)
                    return null;
                else
                {
                    inModType = new InputModuleType(cppPtr);
                    singleUserInputTypeList.put(typeCodeInt, inModType);
                }
            }
            return inModType;
        }
    }
    
    /**
     * No caching here: each call asks native code again and returns a new wrapper, even if the
     * same pointer comes back.
     */
    public InputModuleType getInputModuleType(int typeCode)
    {
        long cppPtr = nativeGetInputModuleType(cppPtr_InputManager, typeCode);
        if(cppPtr == 0)
            return null;
        return new InputModuleType(cppPtr);
    }

    public FileInputModuleType enableSingleUserFileInput()
    {
        // Lazy set-up: a 0 from native code leaves the field null, so the next call tries again
        // instead of caching the failure.
        if(singleUserFileInputType == null)
        {
            long cppPtr = nativeEnableSingleUserFileInput(cppPtr_InputManager);
            if(cppPtr == 0)
                return null;
            else{
                singleUserFileInputType = new FileInputModuleType(cppPtr);
            }
        }  
        return singleUserFileInputType;
    } 
    
    public RtspInputModuleType enableSingleUserRtspInput()
    {
        // Same lazy, retry-on-failure caching as the file variant, kept in its own field.
        if(singleUserRtspInputType == null)
        {
            long cppPtr = nativeEnableSingleUserRtspInput(cppPtr_InputManager);
            if(cppPtr == 0)
                return null;
            else{
                singleUserRtspInputType = new RtspInputModuleType(cppPtr);
            }
        }  
        return singleUserRtspInputType;
    }
    
    public CaptureInputModuleConfig createNewCaptureInput()
    {
        // Each create call asks native code for a new input; null means native creation returned
        // 0.
        long cppPtr = nativeCreateNewCaptureInput(cppPtr_InputManager);
        if(cppPtr == 0)
            return null;
        else
            return(new CaptureInputModuleConfig(cppPtr));
    }
    
    public FileInputModuleConfig createNewFileBroadcast(String filNam)
    {
        long cppPtr = nativeCreateNewFileBroadcast(cppPtr_InputManager, filNam);
        if(cppPtr == 0)
            return null;
        else
            return(new FileInputModuleConfig(cppPtr));
    }
    
    public RtspInputModuleConfig createNewRtspInput(String uri, int prefTransport, String user, boolean tunnelHttp)
    {
        long cppPtr = nativeCreateNewRtspInput(cppPtr_InputManager, uri, prefTransport, user, tunnelHttp);
        if(cppPtr == 0)
            return null;
        else
            return(new RtspInputModuleConfig(cppPtr));
    }
    
    public RtspInputModuleConfig createNewRtspInput(IAppRtpRtcpSession sess)
    {
        // The application session is wrapped in a callback object handed to native code; the
        // result is still an RtspInputModuleConfig, like the other createNewRtspInput overload.
        AppRtpRtcpSessionCb appRtpRtcpSessionCb = new AppRtpRtcpSessionCb(sess);
        long cppPtr = nativeCreateNewAppRtpRtcpInput(cppPtr_InputManager, appRtpRtcpSessionCb);
        if(cppPtr == 0)
            return null;
        else
            return(new RtspInputModuleConfig(cppPtr));
    }
    
    public RtspInputModuleConfig createNewRtspInputPtp(String uri, int prefTransport, String user, PtpConfSession ptpConfSess, int userId)
    {
        // ptpConfSess is dereferenced for its native pointer, so a null session throws
        // NullPointerException before any native call; userId is passed as the native serverId
        // argument.
        long cppPtr = nativeCreateNewRtspInputPtp(cppPtr_InputManager, uri, prefTransport, user, ptpConfSess.getNativePointer(), userId);
        if(cppPtr == 0)
            return null;
        else
            return(new RtspInputModuleConfig(cppPtr));
    }
    
    public AppInputModuleConfig createNewAppInput()
    {
        long cppPtr = nativeCreateNewAppInput(cppPtr_InputManager);
        if(cppPtr == 0)
            return null;
        else
            return(new AppInputModuleConfig(cppPtr));
    }
    
    // Native functions
    private native int[] nativeGetInputModuleTypes(long cppPtr);
    private native long nativeEnableSingleUserInput(long cppPtr, int typeCode);
    private native long nativeGetInputModuleType(long cppPtr, int typeCode);
    private native long nativeEnableSingleUserFileInput(long cppPtr);
    private native long nativeEnableSingleUserRtspInput(long cppPtr);
    private native long nativeCreateNewCaptureInput(long cppPtr);
    private native long nativeCreateNewFileBroadcast(long cppPtr, String filNam);
    private native long nativeCreateNewRtspInput(long cppPtr, String regExternName, int prefTransport, String username, boolean tunnelHttp);
    private native long nativeCreateNewAppRtpRtcpInput(long cppPtr, AppRtpRtcpSessionCb sessCb); // Overloading of createNewRtspInput()
    private native long nativeCreateNewRtspInputPtp(long cppPtr, String uri, int prefTransport, String user, long ptpConfSessionPtr,
                                                        int serverId);
    private native long nativeCreateNewAppInput(long cppPtr);
}
