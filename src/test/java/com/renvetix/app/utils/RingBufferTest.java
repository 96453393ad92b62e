/*
 * Exercises RingBuffer's order across wrap-around and its handling of negative lengths, which
 * write() and read() treat as nothing to do.
 */
package com.renvetix.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RingBufferTest {

    @Test
    public void keepsOrderAcrossWrapAroundAndReadsPart() {
        RingBuffer buffer = new RingBuffer(4);
        // write copies only the first len bytes of the given array.
        buffer.write(new byte[]{1, 2, 3}, 3);
        byte[] part = new byte[2];
        assertEquals(2, buffer.read(part, 2));
        assertArrayEquals(new byte[]{1, 2}, part);

        // 3 is left at the end of the array; 4, 5, 6 wrap to its start.
        buffer.write(new byte[]{4, 5, 6, 7}, 3);
        // The length argument 3 leaves out the 7, so the 1 byte left plus 3 new bytes gives 4,
        // which is the full capacity.
        assertEquals(4, buffer.size());
        byte[] rest = new byte[4];
        assertEquals(4, buffer.read(rest, 4));
        assertArrayEquals(new byte[]{3, 4, 5, 6}, rest);
        assertEquals(0, buffer.size());
    }

    @Test
    public void ignoresNegativeLengths() {
        RingBuffer buffer = new RingBuffer(8);
        // A failed USB transfer reports -1.
        buffer.write(new byte[]{1, 2}, -1);
        assertEquals(0, buffer.size());
        buffer.write(new byte[]{1, 2}, 2);
        // A read with length -1 returns 0 and takes nothing, so both bytes are still held.
        assertEquals(0, buffer.read(new byte[2], -1));
        assertEquals(2, buffer.size());
    }
}
