/*
 * Exposes the calling thread's native error trace as Java objects or as one string. The root and
 * full-trace getters wrap each native handle in an ErrData, turning a zero handle or a null array
 * into null. Clearing the trace goes straight to native code.
 */
package com.ibm.media.engine;

public class ErrMgr
{
    public static ErrData GetErrorTraceRoot()
    {
        long cppPtrErrData = nativeGetCurrThreadErrorTraceRoot();
        if(cppPtrErrData == 0)
            return null;
        else
            return(new ErrData(cppPtrErrData));
    }
    
    public static ErrData[] GetErrorTrace()
    {
        long[] cppPtrErrDataArray = nativeGetCurrThreadErrorTrace();
        if(cppPtrErrDataArray == null)
            return null;
        else
        {
            // Builds one ErrData per handle in the same order, so an empty native array yields an
            // empty Java array rather than null.
            ErrData[] errDataArray = new ErrData[cppPtrErrDataArray.length];
            for(int n=0; n<cppPtrErrDataArray.length; n++)
                errDataArray[n] = new ErrData(cppPtrErrDataArray[n]);
            return(errDataArray);
        }
    }
    
    public static String GetErrorTraceString()
    {
        return(nativeGetCurrThreadErrorTraceString());
    }
    
    public static void ClearErrorTrace()
    {
        nativeClearCurrThreadErrorTrace();
    }
    
    // Native Functions
    private static native long nativeGetCurrThreadErrorTraceRoot();
    private static native long[] nativeGetCurrThreadErrorTrace();
    private static native String nativeGetCurrThreadErrorTraceString();
    
    private static native void nativeClearCurrThreadErrorTrace();	
}
