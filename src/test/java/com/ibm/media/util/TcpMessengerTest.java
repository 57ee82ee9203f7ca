/*
 * Tests TcpSocketListener and TcpMessenger together. The listener accepts a connection on a
 * system-chosen port and passes the socket to a callback, which queues it here. Two messengers
 * then exchange whole messages: a 260-byte message, an empty message, and a message larger than
 * the reader's limit. Finally a callback that throws must still have run, and the listener must
 * stop afterwards.
 */
package com.ibm.media.util;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TcpMessengerTest {

    /**
     * Polls nonBlockingRead up to 200 times at 10 ms intervals, which allows about two seconds; -1
     * means no complete message yet, and any other value is the payload length.
     */
    static int readWhole(TcpMessenger messenger, byte[] buf, int max) throws Exception {
        for (int i = 0; i < 200; i++) {
            int n = messenger.nonBlockingRead(buf, max);
            if (n >= 0)
                return n;
            Thread.sleep(10);
        }
        return -1;
    }

    @Test(timeout = 20000)
    public void listenerHandsOverSocketsThatCarryMessages() throws Exception {
        BlockingQueue<Socket> accepted = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system choose a free port, and getClientPort reports the chosen one.
        TcpSocketListener listener = new TcpSocketListener(0, accepted::add);
        listener.start();
        assertNotEquals(0, listener.getClientPort());
        try (Socket client = new Socket("127.0.0.1", listener.getClientPort());
             Socket server = accepted.poll(5, TimeUnit.SECONDS)) {
            TcpMessenger sender = new TcpMessenger(client, 2);
            TcpMessenger receiver = new TcpMessenger(server, 2);
            byte[] buf = new byte[300];
            // Before anything is sent, a non-blocking read reports -1.
            assertEquals(-1, receiver.nonBlockingRead(buf, buf.length));

            byte[] message = new byte[260];
            for (int i = 0; i < message.length; i++)
                message[i] = (byte) i;
            sender.blockingWrite(message, message.length);
            // A zero-length message is still delivered as its own message, so the second read
            // returns 0.
            sender.blockingWrite(new byte[0], 0);
            assertEquals(260, readWhole(receiver, buf, buf.length));
            for (int i = 0; i < message.length; i++)
                assertEquals(message[i], buf[i]);
            assertEquals(0, readWhole(receiver, buf, buf.length));

            sender.blockingWrite(message, message.length);
            try {
                // A 100-byte limit below the 260-byte payload makes the read fail with an
                // IOException that names the payload size.
                readWhole(receiver, buf, 100);
                fail("payload larger than the maximum");
            } catch (IOException e) {
                assertTrue(e.getMessage().contains("260"));
            }
        } finally {
            listener.stop();
        }

        CountDownLatch failed = new CountDownLatch(1);
        // The latch shows the callback ran even though it throws; the test then only requires that
        // stop returns.
        TcpSocketListener failing = new TcpSocketListener(0, socket -> {
            failed.countDown();
            throw new IllegalStateException("acceptor failed");
        });
        failing.start();
        new Socket("127.0.0.1", failing.getClientPort()).close();
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        failing.stop();
    }
}
