/*
 * Runs both command line loops on scripted input and captures what they print. The checks cover
 * how typed words are matched to commands: by prefix regardless of case, with a message for an
 * ambiguous, unknown or wrongly sized command, and with quit ending the loop. CmdLineProcessor
 * takes command objects with ids, while CmdLineProc takes parallel arrays and passes the index as
 * the id.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CmdLineTest {

    /** Gives one line per read, as a terminal does. */
    static class Lines extends InputStream {
        private final List<String> lines;

        Lines(String... lines) {
            this.lines = new ArrayList<>(Arrays.asList(lines));
        }

        /**
         * Only the array read is supported, so a loop that reads byte by byte fails the test.
         */
        public int read() {
            throw new UnsupportedOperationException();
        }

        public int read(byte[] b) {
            if (lines.isEmpty())
                return -1;
            byte[] line = (lines.remove(0) + "\n").getBytes();
            // Assumes the caller's buffer can hold the whole line.
            System.arraycopy(line, 0, b, 0, line.length);
            return line.length;
        }
    }

    static String run(Runnable loop) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Swaps System.out for a buffer and restores it in finally, so a loop that throws still
        // gives back the real stream.
        System.setOut(new PrintStream(out, true));
        try {
            loop.run();
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    public void commandLineProcessorDispatchesTypedCommands() {
        List<String> executed = new ArrayList<>();
        ICmdLineExecutor executor = (id, words) -> executed.add(id + " " + String.join(" ", words));
        CmdLineCommand[] commands = {
            new CmdLineCommand(10, "start", "Start", new String[] {"name"}),
            new CmdLineCommand(11, "stop", "Stop", null),
            new CmdLineCommand(12, "play", "Play", null)};
        // "sta" runs start and "STO" runs stop by prefix and case; "st" fits both; "play now"
        // gives play an argument it does not take; "quit" ends the loop, so the last "play" is
        // never read.
        Lines input = new Lines("", "he", "sta cam", "st", "xyz", "play now", "STO", "pl", "quit", "play");
        String out = run(new CmdLineProcessor("test", input, executor, commands)::run);

        assertTrue(out.startsWith("test> "));
        assertTrue(out.contains("Start"));
        assertTrue(out.contains("Ambiguous command: st"));
        assertTrue(out.contains("Command not found: xyz"));
        assertTrue(out.contains("Command \"play\" has 1 arguments, but requires 0"));
        // The executor gets each command's id and the words as typed, the command word included.
        assertEquals(Arrays.asList("10 sta cam", "11 STO", "12 pl"), executed);
    }

    @Test
    public void commandLineProcHandsOffByIndex() {
        List<String> executed = new ArrayList<>();
        ICmdLineExecutor executor = (id, words) -> executed.add(id + " " + String.join(" ", words));
        // "open a" has one argument where two are needed, so only "open a b" runs; "cl" and "c"
        // both fit close and clear; "q" ends the loop.
        Lines input = new Lines("help", "open a b", "open a", "close", "cl", "c", "q");
        String out = run(new CmdLineProc("proc", input, executor, new String[] {"open", "close", "clear"},
                                         new int[] {2, 0, 0}, new String[] {"open two", "close it", "clear all"})::run);

        assertTrue(out.contains("open two"));
        assertTrue(out.contains("Ambiguous command: cl"));
        assertTrue(out.contains("Ambiguous command: c"));
        assertEquals(Arrays.asList("0 open a b", "1 close"), executed);
    }
}
