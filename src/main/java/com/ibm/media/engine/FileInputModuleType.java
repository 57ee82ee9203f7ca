/*
 * Extends InputModuleType with native calls on the same handle. They get and set the root
 * directory for files and list the supported file name extensions.
 */
package com.ibm.media.engine;

public class FileInputModuleType extends InputModuleType
{
    // Member data
    private long cppPtr_FileInputModuleType;
    
    /**
     * Packs four ASCII letters into one int, first letter in the high byte: 'f' 0x66, 'i' 0x69,
     * 'l' 0x6C and 'e' 0x65 give 0x66696C65. Shifts bind tighter than the ORs, so no parentheses
     * are needed.
     */
    public static final int TypeCode = 'f'<<24 | 'i'<<16 | 'l'<<8 | 'e';
    
    // This is single user type super constructor
    public FileInputModuleType(long cppPtr_FileInput)
    {
        super(cppPtr_FileInput);
        this.cppPtr_FileInputModuleType = cppPtr_FileInput;
    }
    
    // member functions
    public String getVodFilesRootDir()
    {
        return(nativeGetVodFilesRootDir(cppPtr_FileInputModuleType));
    }
    
    public boolean setVodFilesRootDir(String dirNam)
    {
        return(nativeSetVodFilesRootDir(cppPtr_FileInputModuleType, dirNam));
    }
    
    public String[] listFileNameExtensions()
    {
        return nativeListFileNameExtensions(cppPtr_FileInputModuleType);
    }
    
    // native functions
    private native String nativeGetVodFilesRootDir(long cppPtr);
    private native boolean nativeSetVodFilesRootDir(long cppPtr, String dirNam);
    private native String[] nativeListFileNameExtensions(long cppPtr);
}
