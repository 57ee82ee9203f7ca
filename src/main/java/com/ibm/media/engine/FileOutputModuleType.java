/*
 * Creates and releases record sessions on a native file output module, and reads or sets its
 * default file type. Each create method passes its arguments to a native factory and wraps a
 * nonzero handle in a new RecordSession, returning null when the factory gives zero. A finished
 * session goes back through DoneWithSession, which hands the session's native pointer to native
 * code.
 */
package com.ibm.media.engine;

public class FileOutputModuleType
{
    // Member data
    private long cppPtr_FileOutputModuleType;
    
    // Constructors
    public FileOutputModuleType(long cppPtr)
    {
        cppPtr_FileOutputModuleType = cppPtr;
    }
    
    public int getDefaultFileType()
    {
        return (nativeGetDefaultFileType(cppPtr_FileOutputModuleType));
    }
    
    /**
     * Reports success as the native boolean; Java does not check filTyp against getFileTypeList
     * first.
     */
    public boolean setDefaultFileType(int filTyp)
    {
        return(nativeSetDefaultFileType(cppPtr_FileOutputModuleType, filTyp));
    }
    
    public int[] getFileTypeList()
    {
        return(nativeGetFileTypeList(cppPtr_FileOutputModuleType));
    }
    
    /**
     * Takes no file type argument and calls the native variant numbered 0; the source is named by
     * a registered input name.
     */
    public RecordSession createRecordSessionRegInput(String filNam, String regInputNam)
    {
        long cppPtr_RecordSession = nativeCreateRecordSessionRegInput0(cppPtr_FileOutputModuleType, filNam, regInputNam);
        if(cppPtr_RecordSession == 0)
            return null;
        else
            return(new RecordSession(cppPtr_RecordSession));
    }
    
    /**
     * Takes the source as rtspHost, rtspResrc, rtspPort and username instead of a registered
     * input, and returns null when the native factory gives zero.
     */
    public RecordSession createRecordSessionUrl(String filNam, String rtspHost, String rtspResrc, int rtspPort, String username)
    {
        long cppPtr_RecordSession = nativeCreateRecordSessionUrl0(cppPtr_FileOutputModuleType, filNam, rtspHost, rtspResrc, rtspPort, username);
        if(cppPtr_RecordSession == 0)
            return null;
        else
            return(new RecordSession(cppPtr_RecordSession));
    }
    
    /**
     * Works like the overload without a type, but passes an explicit file type to the native
     * variant numbered 1.
     */
    public RecordSession createRecordSessionRegInput(int filTyp, String filNam, String regInputNam)
    {
        long cppPtr_RecordSession = nativeCreateRecordSessionRegInput1(cppPtr_FileOutputModuleType, filTyp, filNam, regInputNam);
        if(cppPtr_RecordSession == 0)
            return null;
        else
            return(new RecordSession(cppPtr_RecordSession));
    }
    
    public RecordSession createRecordSessionUrl(int filTyp, String filNam, String rtspHost, String rtspResrc, int rtspPort, String username)
    {
        long cppPtr_RecordSession = nativeCreateRecordSessionUrl1(cppPtr_FileOutputModuleType, filTyp, filNam, rtspHost, rtspResrc, rtspPort, username);
        if(cppPtr_RecordSession == 0)
            return null;
        else
            return(new RecordSession(cppPtr_RecordSession));
    }

    /**
     * sess must not be null, since its pointer is read before the native call, and a null argument
     * throws NullPointerException.
     */
    public void DoneWithSession(RecordSession sess)
    {
        nativeDoneWithSession(cppPtr_FileOutputModuleType, sess.getNativePointer());      
    }
    
    
    
    private native int nativeGetDefaultFileType(long cppPtr);
    private native boolean nativeSetDefaultFileType(long cppPtr, int filTyp);
    private native int[] nativeGetFileTypeList(long cppPtr);
    private native long nativeCreateRecordSessionRegInput0(long cppPtr, String filNam, String regInputNam);
    private native long nativeCreateRecordSessionUrl0(long cppPtr, String filNam, String rtspHost, String rtspResrc, int rtspPort,String username);
    private native long nativeCreateRecordSessionRegInput1(long cppPtr, int filTyp, String filNam, String regInputNam);
    private native long nativeCreateRecordSessionUrl1(long cppPtr, int filTyp, String filNam, String rtspHost, String rtspResrc, int rtspPort,String username);
    private native void nativeDoneWithSession(long cppPtr_FileOutputModuleType, long cppPtr_RecordSession);
}
