/*
 * Checks SDSCException's message: a nonzero reason is appended as lowercase hex after a colon,
 * followed by a newline, and toString matches it; reason 0 leaves the bare text.
 */
package com.QUALARO.TFSCSD;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SDSCExceptionTest {
    @Test
    public void reasonIsAppendedInHexOnlyWhenSet() {
        assertEquals("card: 0x6a82\n", new SDSCException("card", 0x6A82).getMessage());
        assertEquals("card: 0x6a82\n", new SDSCException("card", 0x6A82).toString());
        assertEquals("card", new SDSCException("card", 0).getMessage());
    }
}
