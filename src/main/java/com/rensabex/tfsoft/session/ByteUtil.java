package com.rensabex.tfsoft.session;

import com.cylalix.codec.HexCodec;

class ByteUtil {

    /**
     * Java bytes are signed; the mask maps -128..-1 onto 128..255, so (byte) 0x90 gives 144.
     */
    static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    /**
     * Two bytes, low byte first, the order in which the server's lengths are read.
     */
    static byte[] toLengthBytes(int length) {
        // Only the low 16 bits are kept: 300 gives 0x2C 0x01.
        return new byte[]{(byte) length, (byte) (length >> 8)};
    }

    /**
     * The status word as four hex digits, e.g. 0x90 0x00 gives "9000".
     */
    static String toHex(byte sw1, byte sw2) {
        return HexCodec.toHexString(new byte[]{sw1, sw2});
    }
}
