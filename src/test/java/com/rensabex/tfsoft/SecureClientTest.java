/*
 * Runs SecureClient against a local ChannelServer under Robolectric and checks the events its
 * listener reports. Each callback becomes one line of text on a shared blocking queue, and each
 * test reads those lines in arrival order with next(), so assertions compare strings such as
 * "status 200" or "error 6300". Tests that use start() leave the client and server in fields, and
 * tearDown stops them.
 */
package com.rensabex.tfsoft;

import com.rensabex.tfsoft.session.SecureSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SecureClientTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Callbacks may arrive on a thread other than the test's, so they go through a blocking queue
     * that next() can wait on.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private ChannelServer server;
    private SecureClient client;

    private SecureClient listen() {
        SecureClient client = SecureClient.getInstance(RuntimeEnvironment.getApplication());
        client.setListener(new ClientListener() {
            @Override
            public void onStatus(String msg) {
                events.add("status " + msg);
            }

            @Override
            public void onError(String msg, String code) {
                // Only the error code goes on the queue, not its message, so the tests match
                // errors by code alone.
                events.add("error " + code);
            }

            @Override
            public void onData(byte[] data) {
                // Payloads are decoded as UTF-8, the same charset the tests use to encode pushed
                // text.
                events.add("data " + new String(data, UTF8));
            }
        });
        return client;
    }

    private void start(byte flags, boolean badHmac) throws Exception {
        // Each call makes a fresh server, and the client connects to that server's port before
        // start() runs the handshake.
        server = new ChannelServer(flags, badHmac);
        client = listen();
        client.connect("127.0.0.1", server.getPort());
        client.start();
    }

    private String next() throws InterruptedException {
        // poll returns null after 30 seconds with no event, so a missing callback fails the
        // assertEquals with null instead of blocking the test.
        return events.poll(30, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        // The null checks cover tests that never call start(), such as the port and builder tests.
        if (client != null) client.stop();
        if (server != null) server.close();
    }

    @Test
    public void handshakeEndsIn200AndPushedDataArrivesDecrypted() throws Exception {
        start((byte) 0x05, false);
        assertEquals("status 200", next());
        // Two pushes check that separate frames arrive in order, each decrypted back to its text.
        server.push("door open".getBytes(UTF8));
        server.push("door closed".getBytes(UTF8));
        assertEquals("data door open", next());
        assertEquals("data door closed", next());
    }

    @Test
    public void helloWithNeitherKeyFlagReports202() throws Exception {
        start((byte) 0x04, false);
        assertEquals("error 202", next());
    }

    @Test
    public void serverHmacThatDoesNotVerifyReportsTheElementStatus() throws Exception {
        start((byte) 0x05, true);
        assertEquals("error 6300", next());
    }

    @Test
    public void portOutOfRangeIsReportedAs503() throws Exception {
        // 65536 is one past the largest TCP port, and connect() alone yields error 503 with no
        // start() call.
        listen().connect("127.0.0.1", 65536);
        assertEquals("error 503", next());
    }

    @Test
    public void failedHandshakeCanBeStartedAgain() throws Exception {
        server = new ChannelServer((byte) 0x05, true);
        // The session is built directly, with a ListenerForwarder around the listener from
        // listen(), so its events land on the same queue.
        SecureSession session = new SecureSession(RuntimeEnvironment.getApplication(), "127.0.0.1",
                server.getPort(), 0, new ListenerForwarder(listen()));
        session.start();
        assertEquals("error 6300", next());
        // disconnect() comes between the two start() calls, and the second handshake on the same
        // session fails the same way as the first.
        session.disconnect();
        session.start();
        assertEquals("error 6300", next());
        session.disconnect();
    }

    @Test
    public void commandBuilderHandsTheElementHeaderAndPayload() throws Exception {
        byte[] data = "payload".getBytes(UTF8);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
        // Arrays.copyOf pads with zeros, so expected is the 32-byte SHA-256 digest followed by
        // 0x90 and then 0x00, 34 bytes in all.
        byte[] expected = Arrays.copyOf(hash, hash.length + 2);
        expected[hash.length] = (byte) 0x90;
        // 7F 2B 00 00 00 then the payload: the element hashes the payload
        assertArrayEquals(expected, new CommandBuilder().buildHash(data));
    }
}
