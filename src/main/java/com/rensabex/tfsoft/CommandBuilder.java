/*
 * Builds command frames as byte arrays. Each public builder fills a fresh 4096-byte buffer with a
 * five-byte header: a marker byte (0x7E, or 0x7F for buildHash and buildMac), an instruction byte
 * and three parameter bytes. It may append one or two payloads through joinHeader, then sealFrame
 * copies out just the used bytes and returns JNIUtil.appSE's result for them, and the class keeps
 * no state between calls.
 */
package com.rensabex.tfsoft;

import static java.lang.System.arraycopy;

public class CommandBuilder {
    /**
     * Scratch size for each header buffer; only the first HEADER_LENGTH bytes are ever read from
     * it, so payload sizes don't depend on this value.
     */
    private static final int FRAME_SIZE = 4096;
    private static final int HEADER_LENGTH = 5;

    private byte[] sealFrame(byte[] frame, int length) {
        return sealFrameWithType(frame, length, (byte) 0);
    }

    /**
     * Copies the first length bytes of frame into an exactly sized array and returns
     * JNIUtil.appSE's result for it; length must not exceed frame.length.
     */
    private byte[] sealFrameWithType(byte[] frame, int length, byte type) {
        byte[] temp = new byte[length];
        arraycopy(frame, 0, temp, 0, length);
        return JNIUtil.appSE(temp);
    }

    /**
     * Returns headerLength bytes of header followed by all of payload; header may be longer than
     * headerLength, as the 4096-byte buffers are, and a null payload throws because its length is
     * read first.
     */
    private byte[] joinHeader(byte[] header, byte[] payload, int headerLength) {
        byte[] result = new byte[payload.length + headerLength];
        arraycopy(header, 0, result, 0, headerLength);
        arraycopy(payload, 0, result, headerLength, payload.length);
        return result;
    }

    // Construct command
    public byte[] buildInit() {
        byte[] SETCMD = new byte[FRAME_SIZE];
        SETCMD[0] = (byte) 0x7E;
        SETCMD[1] = (byte) 0x8E;
        SETCMD[2] = (byte) 0x00;
        SETCMD[3] = (byte) 0x00;
        SETCMD[4] = (byte) 0x00;
        return sealFrame(SETCMD, HEADER_LENGTH);
    }

    /**
     * p goes into header byte 3; no payload follows.
     */
    public byte[] buildSelect(byte p) {
        byte[] SELCMD = new byte[FRAME_SIZE];
        SELCMD[0] = (byte) 0x7E;
        SELCMD[1] = (byte) 0x10;
        SELCMD[2] = (byte) 0x00;
        SELCMD[3] = p;
        SELCMD[4] = (byte) 0x00;
        return sealFrame(SELCMD, HEADER_LENGTH);
    }

    /**
     * cmd goes into byte 3, and byte 4 carries p only when p equals 0x20, otherwise 0. With null
     * data only the header is sealed; for example buildExtended(0x01, 0x20, {0xAA}) seals 7E 2A 00
     * 01 20 AA, while p 0x10 would give 7E 2A 00 01 00 AA.
     */
    public byte[] buildExtended(byte cmd, byte p, byte[] data) {
        byte[] COSCMD = new byte[FRAME_SIZE];
        COSCMD[0] = (byte) 0x7E;
        COSCMD[1] = (byte) 0x2A;
        COSCMD[2] = (byte) 0x00;
        COSCMD[3] = cmd;
        if (p == 0x20) {
            COSCMD[4] = p;
        } else {
            COSCMD[4] = (byte) 0x00;
        }

        if (data == null) {
            return sealFrame(COSCMD, HEADER_LENGTH);
        } else {
            byte[] COSCMD1 = joinHeader(COSCMD, data, HEADER_LENGTH);
            return sealFrame(COSCMD1, data.length + HEADER_LENGTH);
        }
    }

    /**
     * lc goes into byte 2 rather than byte 3, and data is required, because joinHeader reads its
     * length.
     */
    public byte[] buildWrite(byte lc, byte[] data) {
		byte[] WRACMD = new byte[FRAME_SIZE];
		WRACMD[0] = (byte) 0x7E;
		WRACMD[1] = (byte) 0x20;
		WRACMD[2] = lc;
		WRACMD[3] = (byte) 0x00;
		WRACMD[4] = (byte) 0x00;
        byte[] WRACMD1 = joinHeader(WRACMD, data, HEADER_LENGTH);
        return sealFrame(WRACMD1, HEADER_LENGTH + data.length);
    }

    /**
     * Byte 2 is fixed at 0x01; the sealed length is the joined array's full length, header plus
     * data.
     */
    public byte[] buildTransmit(byte[] data) {
		byte[] TRACMD = new byte[FRAME_SIZE];
		TRACMD[0] = (byte) 0x7E;
		TRACMD[1] = (byte) 0x98;
		TRACMD[2] = (byte) 0x01;
		TRACMD[3] = (byte) 0x00;
		TRACMD[4] = (byte) 0x00;
        byte[] TRACMD1 = joinHeader(TRACMD, data, HEADER_LENGTH);
        return sealFrame(TRACMD1, TRACMD1.length);
    }

    public byte[] buildQuery(byte[] data, byte p) {
		byte[] QUICMD = new byte[FRAME_SIZE];
		QUICMD[0] = (byte) 0x7E;
		QUICMD[1] = (byte) 0x90;
		QUICMD[2] = (byte) 0x00;
		QUICMD[3] = p;
		QUICMD[4] = (byte) 0x00;
        byte[] QUICMD1 = joinHeader(QUICMD, data, HEADER_LENGTH);
        return sealFrame(QUICMD1, QUICMD1.length);
    }

    /**
     * Appends data and then data2 after the header: the second joinHeader keeps the whole first
     * result as its header, so for 3 and 4 payload bytes the sealed frame is 5 + 3 + 4 = 12 bytes.
     */
    public byte[] buildUpdate(byte[] data, byte[] data2, byte p) {
		byte[] UPACMD = new byte[FRAME_SIZE];
		UPACMD[0] = (byte) 0x7E;
		UPACMD[1] = (byte) 0x91;
		UPACMD[2] = (byte) 0x00;
		UPACMD[3] = p;
		UPACMD[4] = (byte) 0x00;
        byte[] UPACMD1 = joinHeader(UPACMD, data, HEADER_LENGTH);
        byte[] UPACMD2 = joinHeader(UPACMD1, data2, data.length + HEADER_LENGTH);
        return sealFrame(UPACMD2, UPACMD2.length);
    }

    public byte[] buildReset() {
        byte[] RSTCMD = new byte[FRAME_SIZE];
        RSTCMD[0] = (byte) 0x7E;
        RSTCMD[1] = (byte) 0x8F;
        RSTCMD[2] = (byte) 0x00;
        RSTCMD[3] = (byte) 0x00;
        RSTCMD[4] = (byte) 0x00;
        return sealFrame(RSTCMD, HEADER_LENGTH);
    }

	/**
	 * KTip goes into byte 3 and is also passed as the type argument of sealFrameWithType.
	 */
	public byte[] buildSelectKey(byte KTip) {
		byte[] KGECMD = new byte[FRAME_SIZE];
		KGECMD[0] = (byte) 0x7E;
		KGECMD[1] = (byte) 0x23;
		KGECMD[2] = (byte) 0x00;
		KGECMD[3] = KTip;
		KGECMD[4] = (byte) 0x00;
		return sealFrameWithType(KGECMD, HEADER_LENGTH, KTip);
    }

    public byte[] buildVerify(byte[] pin) {
		byte[] PINCMD = new byte[FRAME_SIZE];
		PINCMD[0] = (byte) 0x7E;
		PINCMD[1] = (byte) 0x26;
		PINCMD[2] = (byte) 0x00;
		PINCMD[3] = (byte) 0x00;
		PINCMD[4] = (byte) 0x00;
        byte[] PINCMD1 = joinHeader(PINCMD, pin, HEADER_LENGTH);
        return sealFrame(PINCMD1, HEADER_LENGTH + pin.length);
    }

	/**
	 * Unlike the other fixed commands, byte 4 is set to 0x21.
	 */
	public byte[] buildLock() {
		byte[] LCPCMD = new byte[FRAME_SIZE];
		LCPCMD[0] = (byte) 0x7E;
		LCPCMD[1] = (byte) 0x25;
		LCPCMD[2] = (byte) 0x00;
		LCPCMD[3] = (byte) 0x00;
		LCPCMD[4] = (byte) 0x21;
		return sealFrame(LCPCMD, HEADER_LENGTH);
	}

	public byte[] buildDecrypt(byte[] data) {
		byte[] DECCMD = new byte[FRAME_SIZE];
		DECCMD[0] = (byte) 0x7E;
		DECCMD[1] = (byte) 0x27;
		DECCMD[2] = (byte) 0x00;
		DECCMD[3] = (byte) 0x00;
		DECCMD[4] = (byte) 0x00;
		byte[] DECCMD1 = joinHeader(DECCMD, data, HEADER_LENGTH);
		return sealFrame(DECCMD1, data.length + HEADER_LENGTH);
	}

	public byte[] buildUnlock() {
		byte[] LCPCMD = new byte[FRAME_SIZE];
		LCPCMD[0] = (byte) 0x7E;
		LCPCMD[1] = (byte) 0x29;
		LCPCMD[2] = (byte) 0x00;
		LCPCMD[3] = (byte) 0x00;
		LCPCMD[4] = (byte) 0x00;
		return sealFrame(LCPCMD, HEADER_LENGTH);
	}

	public byte[] buildSign(byte[] data) {
		byte[] SIGCMD = new byte[FRAME_SIZE];
		SIGCMD[0] = (byte) 0x7E;
		SIGCMD[1] = (byte) 0x28;
		SIGCMD[2] = (byte) 0x00;
		SIGCMD[3] = (byte) 0x00;
		SIGCMD[4] = (byte) 0x00;
		byte[] SIGCMD1 = joinHeader(SIGCMD, data, HEADER_LENGTH);
		return sealFrame(SIGCMD1, data.length + HEADER_LENGTH);
	}

    /**
     * Uses marker 0x7F instead of 0x7E; buildMac shares this header shape with instruction 0x2C.
     */
    public byte[] buildHash(byte[] data) {
		byte[] SHACMD = new byte[FRAME_SIZE];
		SHACMD[0] = (byte) 0x7F;
		SHACMD[1] = (byte) 0x2B;
		SHACMD[2] = (byte) 0x00;
		SHACMD[3] = (byte) 0x00;
		SHACMD[4] = (byte) 0x00;
        byte[] SHACMD1 = joinHeader(SHACMD, data, HEADER_LENGTH);
        return sealFrame(SHACMD1, data.length + HEADER_LENGTH);
    }

    public byte[] buildMac(byte[] data) {
		byte[] MACCMD = new byte[FRAME_SIZE];
		MACCMD[0] = (byte) 0x7F;
		MACCMD[1] = (byte) 0x2C;
		MACCMD[2] = (byte) 0x00;
		MACCMD[3] = (byte) 0x00;
		MACCMD[4] = (byte) 0x00;
        byte[] MACCMD1 = joinHeader(MACCMD, data, HEADER_LENGTH);
        return sealFrame(MACCMD1, data.length + HEADER_LENGTH);
    }
}
