/*
 * Supplies a single mixer built as a dynamic proxy whose handler switches on the method name.
 * Every line it hands out is a fresh proxy with its own open and running flags, while the byte
 * count is one static field shared by all lines. Any method not listed throws
 * UnsupportedOperationException, so a renderer that calls something unexpected fails its test at
 * once.
 */
package com.ibm.media.renderer;

import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * A Java Sound mixer for the tests, where the machine has no sound device. Its source lines take
 * mono or stereo formats; while open they take what is written only when started, and count it,
 * and a closed line takes nothing, as a sound card's line does.
 */
public class TestMixerProvider extends MixerProvider {

    /**
     * Mixer.Info's constructor is protected, hence the empty anonymous subclass.
     */
    static final Mixer.Info INFO = new Mixer.Info("Test mixer", "tests", "source lines in memory", "1") { };

    /** Bytes written to all lines. */
    static int written;

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        // The handler ignores the info asked for and always answers as the one INFO mixer.
        return (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class<?>[] {Mixer.class}, (mixer, m, a) -> {
            switch (m.getName()) {
                case "getMixerInfo": return INFO;
                case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
                case "isLineSupported": return isSupported((Line.Info) a[0]);
                // Each getLine call returns a new line, whatever info is passed.
                case "getLine": return newLine();
                case "getSourceLineInfo": return new Line.Info[0];
                // hashCode and equals also pass through the proxy handler, so they are answered
                // here by identity.
                case "hashCode": return System.identityHashCode(mixer);
                case "equals": return mixer == a[0];
                default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /**
     * Accepts only source data lines whose formats all have at most two channels: a six-channel
     * request is refused, while an info listing no formats is accepted.
     */
    static boolean isSupported(Line.Info info) {
        if (!(info instanceof DataLine.Info) || info.getLineClass() != SourceDataLine.class)
            return false;
        for (AudioFormat format : ((DataLine.Info) info).getFormats())
            if (format.getChannels() > 2)
                return false;
        return true;
    }

    static SourceDataLine newLine() {
        // Index 0 is open and index 1 is running; the array lets the lambda change them.
        boolean[] openAndRunning = new boolean[2];
        return (SourceDataLine) Proxy.newProxyInstance(SourceDataLine.class.getClassLoader(), new Class<?>[] {SourceDataLine.class}, (line, m, a) -> {
            switch (m.getName()) {
                case "open": openAndRunning[0] = true; return null;
                case "close": openAndRunning[0] = openAndRunning[1] = false; return null;
                // Starting a line that is not open leaves it not running.
                case "start": openAndRunning[1] = openAndRunning[0]; return null;
                case "stop": openAndRunning[1] = false; return null;
                case "isOpen": return openAndRunning[0];
                case "isRunning": return openAndRunning[1];
                case "getBufferSize": return 1600;
                case "write":
                    if (!openAndRunning[1])
                        return 0;
                    // a[2] is the length argument of write(byte[], int, int); it is counted and
                    // returned as if every byte was taken, while a line that is not running
                    // returns 0.
                    written += (Integer) a[2];
                    return a[2];
                case "isControlSupported": return false;
                case "addLineListener": case "flush": return null;
                case "hashCode": return System.identityHashCode(line);
                case "equals": return line == a[0];
                default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }
}
