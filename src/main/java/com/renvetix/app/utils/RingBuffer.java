package com.renvetix.app.utils;

/**
 * Byte FIFO between the USB read thread (write) and the main thread (read). When full, the
 * oldest bytes are dropped.
 */
public class RingBuffer {

    private final byte[] buffer;
    private int head;
    /**
     * head indexes the oldest byte; size runs from 0 to capacity.
     */
    private int size;

    public RingBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    /** Bytes that can be read. */
    public synchronized int size() {
        return size;
    }

    /** Appends src[0..len); a len of 0 or less (a failed transfer) adds nothing. */
    public synchronized void write(byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            // In a full buffer of 4 with head 1, the new byte overwrites slot 1 and head moves to
            // 2.
            buffer[(head + size) % buffer.length] = src[i];
            if (size < buffer.length) {
                size++;
            } else {
                head = (head + 1) % buffer.length;
            }
        }
    }

    /** Moves up to len of the oldest bytes into dst[0..), returns how many. */
    public synchronized int read(byte[] dst, int len) {
        // A negative len reads nothing.
        int count = Math.max(0, Math.min(len, size));
        for (int i = 0; i < count; i++) {
            dst[i] = buffer[head];
            head = (head + 1) % buffer.length;
        }
        size -= count;
        return count;
    }
}
