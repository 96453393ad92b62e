package com.rensabex.tfsoft.session;

import com.rensabex.tfsoft.socket.SocketListener;

import static java.lang.System.arraycopy;

/**
 * Cuts the inbound stream into whole messages for the session. The reply expected follows from
 * the last frame the session sent: after the hello (0x80) the server hello and certificate
 * (state 1), after the client records (0x83...) the server HMAC (state 2), after the client HMAC
 * (0x87) server data (state 3). A record is a tag, two length bytes (low byte first) and the
 * payload; the state 1 message is two records, 0x81 and 0x82.
 */
class SocketCallback implements SocketListener {
    private final SecureSession session;
    /**
     * The state the next reply moves the session to. It is 0 until a frame with a known tag is
     * sent, and frames with other tags leave it as it is.
     */
    private int expected = 0;

    SocketCallback(SecureSession session) {
        this.session = session;
    }

    @Override
    public synchronized void onSend(byte[] data) {
        // Only the tag byte is read, so data must not be empty.
        if (data[0] == (byte) 0x80) {
            expected = 1;
        } else if (data[0] == (byte) 0x83) {
            expected = 2;
        } else if (data[0] == (byte) 0x87) {
            expected = 3;
        }
    }

    @Override
    public synchronized void onReceive(byte[] data) {
        while (data.length > 0) {
            // The first chunk of a new reply switches the session to the expected state and drops
            // any bytes left pending.
            if (session.awaitingReply) {
                session.state = expected;
                session.pendingBuffer = new byte[0];
                session.pendingLength = 0;
                session.awaitingReply = false;
            }
            byte[] soFar = session.pendingBuffer;
            byte[] all = new byte[soFar.length + data.length];
            arraycopy(soFar, 0, all, 0, soFar.length);
            arraycopy(data, 0, all, soFar.length, data.length);
            int need = messageLength(all);
            if (need < 0) {
                // the length is not known yet
                session.pendingBuffer = all;
                return;
            }
            session.pendingLength = need;
            // Only the rest of this message goes to accumulate; what follows starts the next one.
            byte[] part = new byte[Math.min(data.length, need - soFar.length)];
            byte[] rest = new byte[data.length - part.length];
            arraycopy(data, 0, part, 0, part.length);
            arraycopy(data, part.length, rest, 0, rest.length);
            session.accumulate(soFar, part, need);
            // The loop ends once a chunk has been used up exactly.
            data = rest;
        }
    }

    /**
     * The whole length of the message that starts at data[0], or -1 while too few bytes are in.
     */
    private int messageLength(byte[] data) {
        int length = recordLength(data, 0);
        if (length < 0 || session.state != 1) {
            return length;
        }
        // In state 1 the second record starts where the first ends, and both headers must be in
        // before the total is known.
        int second = recordLength(data, length);
        return second < 0 ? -1 : length + second;
    }

    private int recordLength(byte[] data, int offset) {
        if (data.length < offset + 3) {
            return -1;
        }
        // A header of tag, 0x05, 0x01 gives 3 + 5 + 1 * 256 = 264 bytes.
        return 3 + ByteUtil.toUnsigned(data[offset + 1]) + ByteUtil.toUnsigned(data[offset + 2]) * 256;
    }
}
