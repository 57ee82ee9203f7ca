package com.ibm.media.engine;

/**
 * SeLogger: Java interface wrapper to C++ SeLogger class
 * 
 */
public class SeLogger
{
    /**
     * Set the output to be logged to file
     * 
     * @param fileName
     *            of the file to receive the output log
     * @return true if the name is set, false otherwise
     */
    static public boolean logToFile(String fileName)
    {
        return nativeLogToFile(fileName);
    }

    /**
     * Set the output to be logged to STDOUT
     * 
     * @return true if the output is set, false otherwise
     */
    static public boolean logToStdout()
    {
        return nativeLogToStdout();
    }

    /**
     * log the message passed as parameter
     * 
     * @param msg
     *            is the input message
     */
    static public void log(String msg)
    {
        nativeLog(msg);
    }

    /**
     * enable a Category / Case within the logging feature.
     * 
     * @param grpCod
     *            is the Category code
     * @param casCod
     *            is the Case code within the selected Category
     */
    static public void enable(int grpCod, int casCod)
    {
        nativeEnable(grpCod, casCod);
    }

    /**
     * disable a Category / Case within the logging feature.
     * 
     * @param grpCod
     *            is the Category code
     * @param casCod
     *            is the Case code within the selected Category
     */
    static public void disable(int grpCod, int casCod)
    {
        nativeDisable(grpCod, casCod);
    }

    /**
     * checks if a Category / Case within the logging feature are enabled.
     * 
     * @param grpCod
     *            is the Category code
     * @param casCod
     *            is the Case code within the selected Category
     * @return true if enabled, false otherwise
     */
    static public boolean isEnabled(int grpCod, int casCod)
    {
        return nativeIsEnabled(grpCod, casCod);
    }

    // === native methods
    static private native boolean nativeLogToFile(String fileName);

    static private native boolean nativeLogToStdout();

    static private native void nativeLog(String msg);

    static private native void nativeEnable(int grpCod, int casCod);

    static private native void nativeDisable(int grpCod, int casCod);

    static private native boolean nativeIsEnabled(int grpCod, int casCod);
}
