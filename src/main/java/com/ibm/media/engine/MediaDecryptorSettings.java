/*
 * Passes decryption key material to a native settings object and reads back its key length. The
 * two setKey overloads reach separate native methods; the second also sends a long value, tim,
 * along with the key bytes and length.
 */
package com.ibm.media.engine;

public class MediaDecryptorSettings {

    private long cppPtr_MediaDecryptorSettings;
    
    public MediaDecryptorSettings(long cppPtr) {
        this.cppPtr_MediaDecryptorSettings = cppPtr;
    }
    
    public int getKeyLength() {
        return (nativeGetKeyLength(cppPtr_MediaDecryptorSettings));
    }
    
    public void setKey(byte[] keyDat, int keyLen) {
        nativeSetKey(cppPtr_MediaDecryptorSettings, keyDat, keyLen);
    }

    public void setKey(byte[] dat, int len, long tim) {
        nativeSetKey(cppPtr_MediaDecryptorSettings, dat, len, tim);
    }
    
    private native int nativeGetKeyLength(long cppPtr_MediaDecryptorSettings);
    private native void nativeSetKey(long cppPtr_MediaDecryptorSettings, byte[] keyDat, int keyLen);
    private native void nativeSetKey(long cppPtr_MediaDecryptorSettings, byte[] dat, int len, long tim);
}
