/*
 * Drives a cat subprocess through NativeCmdLineProcCtrl, sending a line, polling until the line
 * comes back, and then stopping the process and polling until it reports termination.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NativeCmdLineProcCtrlTest {

    @Test
    public void drivesASubprocessByLines() throws Exception {
        NativeCmdLineProcCtrl cat = new NativeCmdLineProcCtrl(new String[] {"cat"});
        assertFalse(cat.processHasTerminated());
        // receiveMessage does not block; it gives null while no line has arrived.
        assertNull(cat.receiveMessage());
        cat.sendMessage("hello there");
        String echoed = null;
        // Up to 100 polls 20 ms apart allow about two seconds for the echo.
        for (int i = 0; i < 100 && echoed == null; i++) {
            Thread.sleep(20);
            echoed = cat.receiveMessage();
        }
        // The received line keeps its trailing newline.
        assertEquals("hello there\n", echoed);
        cat.stopProcess();
        for (int i = 0; i < 100 && !cat.processHasTerminated(); i++)
            Thread.sleep(20);
        assertTrue(cat.processHasTerminated());
    }
}
