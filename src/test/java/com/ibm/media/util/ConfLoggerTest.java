/*
 * Checks that a conference's log file records joins, activity changes, leaves and its close, and
 * that every call on a conference that does not exist throws.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class ConfLoggerTest {

    @Test
    public void logsAConferenceAndRefusesUnknownOnes() throws Exception {
        // Logs left by earlier runs would break the count of exactly one file below.
        for (File old : new File(ConfLogger.logDir).listFiles((dir, name) -> name.startsWith("weekly-")))
            old.delete();
        ConfLogger.addNewConference("weekly");
        try {
            ConfLogger.addNewConference("weekly");
            fail("a conference twice");
        } catch (Exception e) {
            assertEquals("Conf already exists", e.getMessage());
        }
        ConfLogger.addUser("ann", "weekly");
        ConfLogger.addUser("bob", "weekly");
        ConfLogger.userActive("bob", "weekly", true);
        ConfLogger.userActive("bob", "weekly", false);
        ConfLogger.removeUser("ann", "weekly");
        ConfLogger.deleteConference("weekly");

        File[] logs = new File(ConfLogger.logDir).listFiles((dir, name) -> name.startsWith("weekly-"));
        assertEquals(1, logs.length);
        List<String> lines = Files.readAllLines(logs[0].toPath());
        // Users appear in join order as user1 and user2, not by name, and each line starts with a
        // number.
        String[] expected = {"join user1", "join user2", "active user2 on", "active user2 off", "leave user1", "close"};
        assertEquals(expected.length, lines.size());
        for (int i = 0; i < expected.length; i++)
            assertTrue(lines.get(i), lines.get(i).matches("\\d+ " + expected[i]));

        for (String call : new String[] {"delete", "add", "remove", "active"}) {
            try {
                // After deletion the conference is unknown, so each call must throw with a message
                // containing "exist".
                if (call.equals("delete")) ConfLogger.deleteConference("weekly");
                if (call.equals("add")) ConfLogger.addUser("ann", "weekly");
                if (call.equals("remove")) ConfLogger.removeUser("ann", "weekly");
                if (call.equals("active")) ConfLogger.userActive("ann", "weekly", true);
                fail(call + " on an unknown conference");
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().contains("exist"));
            }
        }
    }
}
