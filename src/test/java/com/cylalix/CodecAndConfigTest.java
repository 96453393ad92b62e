/*
 * Checks that HexCodec writes each byte as two lowercase digits. It also checks that
 * MobileConfig.setPreLength raises a small number, keeps a larger one and leaves non-numeric text
 * unchanged.
 */
package com.cylalix;

import com.cylalix.audio.manage.model.MobileConfig;
import com.cylalix.codec.HexCodec;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CodecAndConfigTest {
    @Test
    public void hexPadsSmallBytes() {
        // Zero and 0x0A get a leading 0, and the negative byte 0xFF prints as ff rather than a
        // sign-extended value.
        assertEquals("0a00ff7f", HexCodec.toHexString(new byte[]{0x0A, 0, (byte) 0xFF, 0x7F}));
    }

    @Test
    public void preLengthRaisesSmallValuesOnly() {
        MobileConfig config = new MobileConfig();
        config.setPreLength("4");
        assertEquals("10", config.getPreLength());
        config.setPreLength("25");
        assertEquals("25", config.getPreLength());
        config.setPreLength("x");
        assertEquals("x", config.getPreLength());
    }
}
