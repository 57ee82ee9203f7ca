/*
 * Tests the utility classes: JavaEnv's view of the running JVM, byte and integer conversions,
 * argument and option parsing, number and duration formatting, whole-file reads, scaled random
 * values, InterfaceIP equality, and StreamTimeUpdater callbacks from a Timer. Each test is
 * independent, and the one that changes java.version restores it.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UtilTest {

    @Test
    public void javaEnvReadsThisJvm() throws Exception {
        JavaEnv env = JavaEnv.getJavaEnv();
        // getJavaEnv returns one shared instance.
        assertSame(env, JavaEnv.getJavaEnv());
        assertEquals(Runtime.version().feature(), env.getJavaMajorVersion());
        assertEquals(System.getProperty("os.name").startsWith("Linux"), env.isLinux());
        assertFalse(env.isWindows());
        // checkJavaVersion gives true for a version above the running JVM's and false for 1.4.2,
        // which is below it.
        assertTrue(Util.checkJavaVersion(99, 0, 0));
        assertFalse(Util.checkJavaVersion(1, 4, 2));

        String version = System.getProperty("java.version");
        Constructor<JavaEnv> constructor = JavaEnv.class.getDeclaredConstructor();
        // Building a fresh JavaEnv through its private constructor bypasses the shared instance,
        // so the temporarily changed java.version is read again.
        constructor.setAccessible(true);
        try {
            System.setProperty("java.version", "21-ea");
            // "21-ea" yields major version 21, so the suffix after the number is ignored.
            assertEquals(21, constructor.newInstance().getJavaMajorVersion());
        } finally {
            // Restoring the property keeps the change from reaching other tests.
            System.setProperty("java.version", version);
        }
    }

    @Test
    public void convertsBytesAndIntegers() {
        // int2byte writes the most significant byte first, so 0xfedcba98 becomes fe dc ba 98, and
        // byte2int reverses it.
        assertArrayEquals(new byte[] {(byte) 0xfe, (byte) 0xdc, (byte) 0xba, (byte) 0x98}, Util.int2byte(0xfedcba98));
        assertEquals(0xfedcba98, Util.byte2int(Util.int2byte(0xfedcba98)));
        byte[] buf = new byte[5];
        // composeInt(value, buffer, offset, length) writes length bytes high byte first at offset,
        // so 0x1234 fills buf[1] and buf[2] with 0x12 and 0x34.
        Util.composeInt(0x1234, buf, 1, 2);
        assertArrayEquals(new byte[] {0, 0x12, 0x34, 0, 0}, buf);
        assertEquals(0x1234, Util.parseInt(buf, 1, 2));
        assertEquals(0x1234, Util.parseInt2(buf, 1));
        // 300000 needs three bytes, so a four-byte field starting at 0 holds it and parseInt4
        // reads it back.
        Util.composeInt(300000, buf, 0, 4);
        assertEquals(300000, Util.parseInt4(buf, 0));
        assertEquals("0f", Util.byteToHex((byte) 15).toLowerCase());
    }

    @Test
    public void parsesArgumentsAndOptions() throws Exception {
        // Each array element is split on spaces; an option with no value maps to "", and "@@"
        // inside a value becomes a space.
        Map<String, String> args = Util.parseArgs(new String[] {"-a 1 -b", "-c x@@y"});
        assertEquals(Map.of("a", "1", "b", "", "c", "x y"), args);
        try {
            // A token without a leading dash and no option before it is rejected with
            // InvalidAgrumentsException.
            Util.parseArgs(new String[] {"lone"});
            fail("a value without an option");
        } catch (Util.InvalidAgrumentsException e) {
            assertTrue(e.getMessage().contains("Invalid arguments"));
        }
        // The first element is skipped, and each dash token starts a group that takes the tokens
        // after it up to the next dash.
        String[][] options = Util.parseOptions(new String[] {"file", "-v", "-o", "out", "x"});
        assertArrayEquals(new String[][] {{"-v"}, {"-o", "out", "x"}}, options);
        // With no options after the first element, the result is null rather than an empty array.
        assertNull(Util.parseOptions(new String[] {"file"}));
        // Tabs, spaces, and the trailing CR and LF all separate tokens and produce no empty
        // entries.
        assertArrayEquals(new String[] {"a", "b"}, Util.parseCommandLine(" a\tb\r\n"));
    }

    @Test
    public void formatsNumbersAndDurations() {
        // 3725 seconds is 1 hour, 2 minutes, and 5 seconds, right-aligned in 11 characters; under
        // a minute only the seconds are shown.
        assertEquals("    1:02:05", Util.formatDurationString(3725));
        assertEquals("          5", Util.formatDurationString(5));
        // 172800 seconds is two days, which adds a day field in front of the hours.
        assertEquals(" 2:00:00:00", Util.formatDurationString(2 * 24 * 3600));
        // -0.25 to one decimal rounds away from zero to -0.3, and 1.999 to two decimals keeps its
        // trailing zeros as 2.00.
        assertEquals("-0.3", Util.doubleToString(-0.25, 1));
        assertEquals("2.00", Util.doubleToString(1.999, 2));
        // The three-argument form pads the rounded number on the left to the given width.
        assertEquals("    3.14", Util.doubleToString(3.14159, 8, 2));
        // With zero decimals no decimal point is printed, and 2.6 rounds to 3.
        assertEquals("3", Util.doubleToString(2.6, 0));
        assertEquals("   42", Util.intToString(42, 5));
        assertEquals("ab  ", Util.getString("ab", 4, false));
        // 1250 ms gives "1.2", so the half here is not rounded up.
        assertEquals("1.2", Util.msecsToOneDecString(1250));
    }

    @Test
    public void readsFilesAndDrawsScaledRandomValues() throws Exception {
        File file = new File("target/whole.bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, Util.readWholeFile(file));
        // A fixed seed makes the 50 draws repeatable; the int range includes both ends, and the
        // double range excludes the upper bound.
        Random random = new Random(7);
        for (int i = 0; i < 50; i++) {
            int n = Util.nextScaledRandomValue(random, 3, 5);
            assertTrue(n >= 3 && n <= 5);
            double d = Util.nextScaledRandomValue(random, 1.0, 2.0);
            assertTrue(d >= 1.0 && d < 2.0);
        }
        // InterfaceIP compares by value, so two instances with the same name and address are
        // equal.
        assertEquals(new InterfaceIP("eth0", "10.0.0.1"), new InterfaceIP("eth0", "10.0.0.1"));
    }

    @Test
    public void streamTimeUpdaterCallsBackFromATimer() throws Exception {
        CountDownLatch calls = new CountDownLatch(3);
        Timer timer = new Timer();
        // The timer runs the updater every 10 ms, and the latch requires three callbacks within
        // five seconds.
        timer.schedule(new StreamTimeUpdater(calls::countDown), 0, 10);
        assertTrue(calls.await(5, TimeUnit.SECONDS));
        timer.cancel();
    }
}
