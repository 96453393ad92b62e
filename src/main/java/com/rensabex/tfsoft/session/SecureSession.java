/*
 * Runs a handshake over a TcpSocket, then decrypts its data, handing each cryptographic step to a
 * CryptoEngine whose reply ends in a two-byte status that must read 9000. setupWay opens by
 * sending an engine-built hello as an 0x80 record. Replies reach handleState, whose state field
 * picks the chain: 1 verifies the server certificate and sends 0x83, 0x84 and 0x85 records in one
 * write; 2 checks the server HMAC, sends an 0x87 HMAC and derives the session key, then reports
 * onStatus(200); 3 decrypts into onData. Steps call each other synchronously, and failures end in
 * onError with the status or a code string.
 */
package com.rensabex.tfsoft.session;

import android.content.Context;

import com.rensabex.tfsoft.socket.ConnectionState;
import com.rensabex.tfsoft.socket.TcpSocket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.lang.System.arraycopy;

public class SecureSession {
    /**
     * Mask values tested by parseHello against the first byte after the server certificate's
     * 3-byte prefix; the first two feed the outer check, the other four the inner one.
     */
    private final byte flagRsaEcc = 0x01;
    private final byte flagSymKey = 0x02;
    private final byte flagCert4 = 0x04;
    private final byte flagCode50 = 0x32;
    private final byte flagCode100 = 0x64;
    private final byte flagCode40 = 0x28;
    /**
     * Codes passed as the second onError argument, or to onStatus for success, when an outcome is
     * decided locally rather than by an engine status word.
     */
    private final String successCode = "200";
    private final String notRsaEccCode = "202";
    private final String notSymmetryCode = "203";
    private final String badRequestCode = "400";
    private final String remoteClosedCode = "401";
    private final String remoteErrorCode = "402";
    private final String forbiddenCode = "403";
    private final String socketIpErrorCode = "502";
    private final String socketPortErrorCode = "503";
    private final String timeoutCode = "504";
    private Context context = null;
    /**
     * Receives every callback; setListener may swap it after construction.
     */
    SessionListener listener;

    private byte[] serverCert;
    private byte[] seCert;
    private byte[] clientSign;
    private byte[] masterKey;

    /**
     * accumulate keeps the bytes of a reply that has not fully arrived here and clears both fields
     * once it completes.
     */
    int pendingLength;
    byte[] pendingBuffer;

    private CryptoEngine cipher;

    private ExecutorService executor;

    /**
     * Set while a handshake or request is in flight; volatile because it is cleared by whichever
     * thread ends a chain and read by clientHello.
     */
    volatile boolean sending = false;
    boolean ready = false;
    TcpSocket socket;

    /**
     * Set to true by handleState on every dispatched reply.
     */
    boolean awaitingReply = true;

    /**
     * Selects how handleState treats the next complete reply: 1 server certificate, 2 server HMAC,
     * 3 encrypted data; any other value discards it.
     */
    int state = 0;

    /**
     * The listener is given here, so a bad port or ip is reported to it.
     */
    public SecureSession(Context context, String ip, int port, int timeout, SessionListener listener) {
        this.context = context;
        this.listener = listener;
        // On a bad port or ip the constructor ends with cipher, socket and executor left null.
        if ((port < 0) || (port > 65535)) {
            listener.onError("input socket port error", socketPortErrorCode);
            return;
        }
        if (!isValidIp(ip)) {
            listener.onError("input socket ip error", socketIpErrorCode);
        } else {
            cipher = new CryptoEngine();
            socket = new TcpSocket(ip, port);
            // Both the socket timeout and the connect timeout are set to 30 seconds here.
            socket.getOptions().setTimeout(30 * 1000);
            socket.setConnectTimeout(30 * 1000);
            socket.setCallback(new SocketCallback(this));
            // One pool thread per processor plus one runs SetupTask and DisconnectTask.
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
        }
    }

    /**
     * Reads a length field. If the high bit is clear, the byte itself is the length. If it is set,
     * the low 7 bits count the big-endian bytes that follow, and the result adds that count. For
     * example, 0x82 0x01 0x00 gives 256 + 2 = 258. Returns -1 when the field is out of range or
     * the value exceeds data.length.
     */
    private int readLength(byte[] data, int offset) {
        int length = -1;
        if (offset < 0 || offset >= data.length) {
            return -1;
        }
        if ((data[offset] & 0x80) == 0x80) {
            length = (data[offset] & 0x7F);
            // With offset 5 in an 8-byte array, a count of 2 needs indexes 6 and 7 and passes,
            // while 3 would need index 8 and gives 3 >= 3, so -1.
            if (length >= data.length - offset) {
                return -1;
            }
            int value = 0;
            for (int j = 0; j < length; j++) {
                // Math.pow yields a double, narrowed back to int by the compound assignment; for
                // 0x82 0x01 0x00 the loop adds 1 * 256, then 0.
                value += ByteUtil.toUnsigned(data[offset + j + 1]) * Math.pow(256, length - j - 1);
            }
            length = value + length;
        } else {
            length = ByteUtil.toUnsigned(data[offset]);
        }
        if (length < 0 || length > data.length) {
            return -1;
        }
        return length;
    }

    /**
     * True when len bytes starting at offset lie within buf; comparing against buf.length - len
     * keeps offset + len from overflowing int.
     */
    private boolean fits(byte[] buf, int offset, int len) {
        return offset >= 0 && len >= 0 && offset <= buf.length - len;
    }

    /**
     * Clears sending, logs, and reports code 400 with the caller's name prefixed to the message.
     */
    private void reportBadData(String where) {
        sending = false;
        Logger.error("InfoDES", where + " bad remote data: " + badRequestCode);
        listener.onError(where + " bad remote data", badRequestCode);
    }

    /**
     * Resets state to 0 before each step, so a reply is processed once and further data is ignored
     * until state is set again. Case 3 drops the reply's 3-byte header before decrypting, and a
     * reply shorter than that is reported as bad data.
     */
    private void handleState(byte[] data) {
        awaitingReply = true;
        switch (state) {
            case 1:
                state = 0;
                parseServerCert(data);
                break;
            case 2:
                state = 0;
                verHmac(data);
                break;
            case 3:
                state = 0;
                if (data.length < 3) {
                    sending = false;
                    reportBadData("serverDecrypt()");
                    break;
                }
                byte[] decryData = new byte[data.length - 3];
                arraycopy(data, 3, decryData, 0, decryData.length);
                serverDecrypt(decryData);
                break;
            default:
                break;
        }
    }

    /**
     * Tests the byte after the 3-byte prefix; each mask passes only when all its bits are set, and
     * 0x32, 0x64 and 0x28 have three, three and two bits. For example 0x05 passes via 0x01 and
     * 0x04 and goes on to parseCert, 0x01 alone fails the inner test (203), and 0x08 fails the
     * outer test (202).
     */
    private void parseHello(byte[] serverCert, byte[] remoteData) {
        if (((serverCert[3] & flagRsaEcc) == flagRsaEcc) || ((serverCert[3] & flagSymKey) == flagSymKey)) {
            if (((serverCert[3] & flagCert4) == flagCert4) || ((serverCert[3] & flagCode50) == flagCode50) || ((serverCert[3] & flagCode100) == flagCode100) || ((serverCert[3] & flagCode40) == flagCode40)) {
                parseCert(remoteData);
            } else {
                sending = false;
                Logger.error("InfoDES", "parseHello() Remote Error not symmetry error:\u3000" + notSymmetryCode);
                listener.onError("Remote Error not symmetry error", notSymmetryCode);
            }
        } else {
            sending = false;
            Logger.error("InfoDES", "parseHello() Remote Error not RSA\u3001Ecc error:\u3000" + notRsaEccCode);
            listener.onError("Remote Error not RSA\u3001Ecc error", notRsaEccCode);
        }
    }

    /**
     * Joins buffered bytes bs with newly received data. When the total equals needLength, the
     * pending fields are cleared before handleState runs; otherwise the joined bytes become
     * pendingBuffer for the next call. For example 100 buffered plus 50 new with needLength 150
     * dispatches, while 100 plus 30 is stored.
     */
    final void accumulate(byte[] bs, byte[] data, int needLength) {
        byte[] all = new byte[bs.length + data.length];
        arraycopy(bs, 0, all, 0, bs.length);
        arraycopy(data, 0, all, bs.length, data.length);
        if (all.length == needLength) {
            pendingBuffer = null;
            pendingLength = 0;
            handleState(all);
        } else {
            pendingBuffer = all;
        }
    }

    private boolean isValidIp(String ipStr) {
        if ((ipStr.length() < 7) || (ipStr.length() > 15)) return false;
        if ("".equals(ipStr)) return false;
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern
                .compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        matcher = pattern.matcher(ipStr);
        if (matcher.find()) {
            String[] parts = ipStr.split("\\.");
            if (parts.length == 4) {
                try {
                    for (String part : parts) {
                        if (Integer.parseInt(part) < 0)
                            return false;
                        if (Integer.parseInt(part) > 255)
                            return false;
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Frames the payload as 0x80, the two bytes from ByteUtil.toLengthBytes, then the payload.
     * synchronized makes the sending check-and-set atomic against concurrent callers; a lost
     * connection is reported as 402 before the flag is touched.
     */
    private synchronized void clientHello(byte[] payload) {
        byte[] CHECMD = new byte[payload.length + 3];
        CHECMD[0] = (byte) 0x80;
        byte[] sLen = ByteUtil.toLengthBytes(payload.length);
        CHECMD[1] = sLen[0];
        CHECMD[2] = sLen[1];
        arraycopy(payload, 0, CHECMD, 3, payload.length);
        if (socket == null || socket.getState() != ConnectionState.Connected) {
            Logger.error("InfoDES", "clientHello() \u8fdc\u7a0b\u8fde\u63a5\u5f02\u5e38: " + remoteErrorCode);
            listener.onError("clientHello \u8fdc\u7a0b\u8fde\u63a5\u5f02\u5e38", remoteErrorCode);
            return;
        }
        // A hello already in flight leaves the session unchanged; the flag is cleared when the
        // handshake ends or fails and when a reply is decrypted.
        if (sending) return;
        sending = true;
        Logger.debug("InfoDES", "clientHello() socket send server 80: ");
        socket.send(CHECMD);
    }

    /**
     * Reads the certificate length with byte 2 as the high byte and byte 1 as the low byte: 0x10
     * and 0x01 give 272, so the first 275 bytes form the prefixed certificate and the rest becomes
     * remoteData. A zero length is rejected because parseHello reads the byte right after the
     * prefix.
     */
    final void parseServerCert(byte[] data) {
        if (data.length < 3) {
            reportBadData("parseServerCert()");
            return;
        }
        int dataLen = ByteUtil.toUnsigned(data[2]) * 256 + ByteUtil.toUnsigned(data[1]);
        if (dataLen < 1 || !fits(data, 3, dataLen)) {
            reportBadData("parseServerCert()");
            return;
        }
        // serverCert keeps the 3-byte prefix for the flag check in parseHello, while the field
        // drops it; the remaining bytes go to parseCert.
        byte[] serverCert = new byte[dataLen + 3];
        byte[] remoteData = new byte[data.length - dataLen - 3];
        arraycopy(data, 0, serverCert, 0, serverCert.length);
        arraycopy(data, serverCert.length, remoteData, 0, remoteData.length);
        this.serverCert = new byte[serverCert.length - 3];
        arraycopy(serverCert, 3, this.serverCert, 0, serverCert.length - 3);
        Logger.debug("InfoDES", "parseServerCert() 81 data: ");
        Logger.debug("InfoDES", "parseServerCert() 82 data: ");
        parseHello(serverCert, remoteData);
    }

    /**
     * Walks three elements in remoteData, the first starting at index 7. Each length comes from
     * readLength on the byte after an element's first byte, and length + 2 bytes are copied,
     * covering the first byte and all length bytes: for 0x82 0x01 0x00 readLength gives 258 and
     * 260 bytes are copied. The first element goes to engine step 9 and the third to step 10, each
     * prefixed with 0xC0 and a zero byte; the second is only skipped.
     */
    private void parseCert(byte[] remoteData) {
        int offset = 8;
        int serverCertLen = readLength(remoteData, offset);
        if (serverCertLen < 0 || !fits(remoteData, 7, serverCertLen + 2)) {
            reportBadData("parseCert()");
            return;
        }

        byte[] cmd = new byte[4 + serverCertLen];
        cmd[0] = (byte) 0xC0;
        arraycopy(remoteData, 7, cmd, 2, cmd.length - 2);
        Logger.debug("InfoDES", "parseCert() hash server certificate, me send tf: ");
        cmd = cipher.execute(9, cmd);
        Logger.debug("InfoDES", "parseCert() hash server certificate, tf send me: ");
        if (readStatus(cmd).equals("9000")) {
            // The next element starts right after the first, at 9 + serverCertLen, so its length
            // byte sits at 10 + serverCertLen.
            offset = serverCertLen + 10;
            int legCertLen = readLength(remoteData, offset);
            if (legCertLen < 0) {
                reportBadData("parseCert()");
                return;
            }
            // Skips the second element the same way: it starts at 11 + serverCertLen + legCertLen,
            // and its length byte follows.
            offset = offset + legCertLen + 2;
            int serLen = readLength(remoteData, offset);
            if (serLen < 0) {
                reportBadData("parseCert()");
                return;
            }

            cmd = new byte[4 + serLen];
            cmd[0] = (byte) 0xC0;
            offset = serverCertLen + 11 + legCertLen;
            if (!fits(remoteData, offset, cmd.length - 2)) {
                reportBadData("parseCert()");
                return;
            }
            arraycopy(remoteData, offset, cmd, 2, cmd.length - 2);
            Logger.debug("InfoDES", "parseCert() verify server certtificate, me send tf: ");
            cmd = cipher.execute(10, cmd);
            Logger.debug("InfoDES", "parseCert() verify server certtificate, tf send me: ");
            String status = readStatus(cmd);
            if (status.equals("9000")) {
                // Certificate verified: continue synchronously with the SE certificate, signature
                // and master key.
                readSECert();
            } else {
                sending = false;
                Logger.error("InfoDES", "VERIFY SERVER CERTIFICATE error: " + status);
                listener.onError("VERIFY SERVER CERTIFICATE error", status);
            }
        } else {
            sending = false;
            Logger.error("InfoDES", "HASH SERVER CERTIFICATE error" + "\uFF1B" + readStatus(cmd));
            listener.onError("HASH SERVER CERTIFICATE error", readStatus(cmd));
        }
    }

    /**
     * Signs the stored server certificate, without its prefix, through engine step 11 and wraps
     * the signature, minus its status, as a 0x84 record: tag, two length bytes, body. For a
     * 66-byte reply the record is 1 + 2 + 64 = 67 bytes.
     */
    private void clientSign(byte[] serverCert) {
        Logger.debug("InfoDES", "clientSign() client sign, me send tf: ");
        byte[] signData = cipher.execute(11, serverCert);
        Logger.debug("InfoDES", "clientSign() client sign, tf send me: ");
        if (readStatus(signData).equals("9000")) {
            clientSign = new byte[signData.length + 1];
            clientSign[0] = (byte) 0x84;
            byte[] dataLength = ByteUtil.toLengthBytes(signData.length - 2);
            clientSign[1] = dataLength[0];
            clientSign[2] = dataLength[1];

            arraycopy(signData, 0, clientSign, 3, signData.length - 2);
            exportMasterKey();
        } else {
            sending = false;
            Logger.error("InfoDES", "CLIENT SIGN error" + "\uFF1A" + readStatus(signData));
            listener.onError("CLIENT SIGN error", readStatus(signData));
        }
    }

    /**
     * Drops the reply's 3-byte header and passes the rest to engine step 13 with argument 0x01; a
     * 9000 status moves on to buildHmac.
     */
    final void verHmac(byte[] data) {
        if (data.length < 3) {
            reportBadData("verHmac()");
            return;
        }
        byte[] HMACCMD = new byte[data.length - 3];
        arraycopy(data, 3, HMACCMD, 0, HMACCMD.length);
        Logger.debug("InfoDES", "verHmac() " + "\u9A8C\u8BC1HMAC, me send tf: ");
        HMACCMD = cipher.execute(13, HMACCMD, (byte) 0x01);
        Logger.debug("InfoDES", "verHmac() " + "\u9A8C\u8BC1HMAC, tf send me: ");
        if (readStatus(HMACCMD).equals("9000")) {
            buildHmac();
        } else {
            sending = false;
            Logger.error("InfoDES", "HMAC verify HMAC value error" + "\uFF1A" + readStatus(HMACCMD));
            listener.onError("HMAC verify HMAC value error", readStatus(HMACCMD));
        }
    }

    /**
     * Engine step 8 returns the hello plus a status, which is stripped before clientHello frames
     * the rest. Failures here leave sending as it is, since only clientHello sets it.
     */
    private void getClientHello() {
        Logger.debug("InfoDES", "getClientHello() get client hello, me send tf: ");
        byte[] clientHello = cipher.execute(8);
        Logger.debug("InfoDES", "getClientHello() get client hello, tf send me: ");
        if (readStatus(clientHello).equals("9000")) {
            byte[] cmdData = new byte[clientHello.length - 2];
            arraycopy(clientHello, 0, cmdData, 0, clientHello.length - 2);
            if (socket == null || socket.getState() != ConnectionState.Connected) {
                Logger.error("InfoDES", "getClientHello() \u8fdc\u7a0b\u8fde\u63a5\u5173\u95ed: " + remoteClosedCode);
                listener.onError("getClientHello \u8fdc\u7a0b\u8fde\u63a5\u5173\u95ed", remoteClosedCode);
                return;
            }
            clientHello(cmdData);
        } else {
            Logger.error("InfoDES", "getClientHello() GET CLIENT HELLO error: " + readStatus(clientHello));
            listener.onError("GET CLIENT HELLO error", readStatus(clientHello));
        }
    }

    /**
     * Engine step 14 decrypts; on 9000 the status bytes are dropped, sending is cleared, and the
     * plain bytes go to onData.
     */
    final void serverDecrypt(byte[] data) {
        Logger.debug("InfoDES", "serverDecrypt() " + "\u89E3\u5BC6\u670D\u52A1\u5668\u6570\u636E, me send tf:");
        byte[] decryData = cipher.execute(14, data);
        Logger.debug("InfoDES", "serverDecrypt() " + "\u89E3\u5BC6\u670D\u52A1\u5668\u6570\u636E, tf send me:");
        if (readStatus(decryData).equals("9000")) {
            byte[] plainData = new byte[decryData.length - 2];
            arraycopy(decryData, 0, plainData, 0, plainData.length);
            sending = false;
            Logger.debug("InfoDES", "serverDecrypt() " + "\u89E3\u5BC6\u670D\u52A1\u5668\u6570\u636E, onResponse: ");
            listener.onData(plainData);

        } else {
            sending = false;
            Logger.error("InfoDES", "decrypt server error" + ": " + readStatus(decryData));
            listener.onError("decrypt server error", readStatus(decryData));
        }
    }

    /**
     * The last two bytes of an engine reply form the status as hex text, compared with 9000
     * throughout; the reply must hold at least two bytes.
     */
    private String readStatus(byte[] data) {
        return ByteUtil.toHex(data[data.length - 2], data[data.length - 1]);
    }

    /**
     * Engine step 7 reads the SE certificate, which becomes a 0x83 record with the same tag,
     * length and body layout as the 0x84 record.
     */
    private void readSECert() {
        Logger.debug("InfoDES", "readSECert() read SE certificate, me send tf: ");
        byte[] data = cipher.execute(7, (byte) 0);
        Logger.debug("InfoDES", "readSECert() read SE certificate, tf send me: ");
        if (readStatus(data).equals("9000")) {
            seCert = new byte[data.length + 1];
            seCert[0] = (byte) 0x83;
            byte[] dataLength = ByteUtil.toLengthBytes(data.length - 2);
            seCert[1] = dataLength[0];
            seCert[2] = dataLength[1];

            arraycopy(data, 0, seCert, 3, data.length - 2);
            clientSign(serverCert);
        } else {
            sending = false;
            Logger.error("InfoDES", "READ SE CERTIFICATE error" + "\uFF1A" + readStatus(data));
            listener.onError("READ SE CERTIFICATE error", readStatus(data));
        }
    }

    /**
     * Wraps the engine step 12 result as a 0x85 record and sends the 0x83, 0x84 and 0x85 records
     * in that order as one socket write; sending stays set after the write.
     */
    private void exportMasterKey() {
        Logger.debug("InfoDES", "exportMasterKey() export masterkey, me send tf: ");
        byte[] masterKey = cipher.execute(12);
        Logger.debug("InfoDES", "exportMasterKey() export masterkey, tf send me: ");
        if (readStatus(masterKey).equals("9000")) {
            this.masterKey = new byte[masterKey.length + 1];
            this.masterKey[0] = (byte) 0x85;
            byte[] dataLength = ByteUtil.toLengthBytes(masterKey.length - 2);
            this.masterKey[1] = dataLength[0];
            this.masterKey[2] = dataLength[1];
            arraycopy(masterKey, 0, this.masterKey, 3, masterKey.length - 2);
            byte[] records = new byte[seCert.length + clientSign.length + this.masterKey.length];
            arraycopy(seCert, 0, records, 0, seCert.length);
            arraycopy(clientSign, 0, records, seCert.length, clientSign.length);
            arraycopy(this.masterKey, 0, records, seCert.length + clientSign.length, this.masterKey.length);
            if (socket == null || socket.getState() != ConnectionState.Connected) {
                sending = false;
                Logger.error("InfoDES", "exportMasterKey() \u8fdc\u7a0b\u8fde\u63a5\u5f02\u5e38: " + remoteErrorCode);
                listener.onError("exportMasterKey \u8fdc\u7a0b\u8fde\u63a5\u5f02\u5e38", remoteErrorCode);
                return;
            }
            Logger.debug("InfoDES", "exportMasterKey() socket send server 838485: ");
            socket.send(records);
        } else {
            sending = false;
            Logger.error("InfoDES", "EXPORT MASTERKEY error" + "\uFF1A" + readStatus(masterKey));
            listener.onError("EXPORT MASTERKEY error", readStatus(masterKey));
        }
    }

    /**
     * Engine step 13 with argument 0 yields the client HMAC, sent as an 0x87 record; proKey runs
     * only after the send call returns.
     */
    private void buildHmac() {
        Logger.debug("InfoDES", "buildHmac() " + "\u63E1\u624B\u5B8C\u6210\u4EA7\u751FHMAC, me send tf: ");
        byte[] hmac = cipher.execute(13, (byte) 0);
        Logger.debug("InfoDES", "buildHmac() " + "\u63E1\u624B\u5B8C\u6210\u4EA7\u751FHMAC, tf send me: ");
        if (readStatus(hmac).equals("9000")) {
            byte[] HMACCMD = new byte[hmac.length + 1];
            HMACCMD[0] = (byte) 0x87;
            byte[] dataLength = ByteUtil.toLengthBytes(hmac.length - 2);
            HMACCMD[1] = dataLength[0];
            HMACCMD[2] = dataLength[1];

            arraycopy(hmac, 0, HMACCMD, 3, hmac.length - 2);
            if (socket == null || socket.getState() != ConnectionState.Connected) {
                sending = false;
                Logger.error("InfoDES", "buildHmac() \u8fdc\u7a0b\u8fde\u63a5\u5f02\u5e38: " + remoteErrorCode);
                listener.onError("buildHmac \u8fdc\u7a0b\u8fde\u63a5\u5f02\u5e38", remoteErrorCode);
                return;
            }
            Logger.debug("InfoDES", "buildHmac() socket send server 87: ");
            socket.send(HMACCMD);
            proKey();
        } else {
            sending = false;
            Logger.error("InfoDES", "HMAC generate HMAC value error" + ": " + readStatus(hmac));
            listener.onError("HMAC generate HMAC value error", readStatus(hmac));
        }
    }

    /**
     * Engine step 13 with argument 2 ends the handshake; on 9000 sending is cleared and onStatus
     * receives 200.
     */
    private void proKey() {
        Logger.debug("InfoDES", "proKey() " + "HMAC\u7B97\u6CD5\u4EA7\u751F\u56DE\u8BDD\u79D8\u94A5, me send tf: ");
        byte[] key = cipher.execute(13, (byte) 2);
        Logger.debug("InfoDES", "proKey() " + "HMAC\u7B97\u6CD5\u4EA7\u751F\u56DE\u8BDD\u79D8\u94A5, tf send me: ");
        if (readStatus(key).equals("9000")) {
            sending = false;
            listener.onStatus(successCode);
        } else {
            sending = false;
            Logger.error("InfoDES", "HMAC produce session key error" + ": " + readStatus(key));
            listener.onError("HMAC produce session key error", readStatus(key));
        }
    }

    public void start() {
        startSetupAsync();
    }

    /**
     * Keys 1 to 3 run engine step 6 with 0x20, 0x40 or 0x80 as the last argument, key 4 runs step
     * 0 with the data alone, and any other key returns without action.
     */
    public void sendCommand(int key, byte[] data) {
        if (key == 1) {
            this.cipher.execute(6, data, (byte) 0x20);
        } else if (key == 2) {
            this.cipher.execute(6, data, (byte) 0x40);
        } else if (key == 3) {
            this.cipher.execute(6, data, (byte) 0x80);
        } else if (key == 4) {
            this.cipher.execute(0, data);
        } else {
            return;
        }
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public void stop() {
        disconnectAsync();
    }

    /**
     * Any exception from the socket is reported as SDSC error with its message as the code, which
     * may be null.
     */
    public void disconnect() {
        try {
            socket.disconnect();
        } catch (Exception e) {
            Logger.error("InfoDES", "disSDConnect() \u65AD\u5F00SD\u5361\u8FDE\u63A5 failed, SDSC error" + e.getMessage());
            listener.onError("SDSC error", e.getMessage());
        }
    }

    /**
     * The stop path submits a DisconnectTask, while start submits a SetupTask.
     */
    public void disconnectAsync() {
        executor.execute(new DisconnectTask(this));
    }

    public void startSetupAsync() {
        executor.execute(new SetupTask(this));
    }

    /**
     * Handshake entry point: it needs a connected socket, else it reports 401, then runs
     * getClientHello; any exception raised during it is reported as SDSC error instead of reaching
     * the executor.
     */
    public void setupWay() {
        if (socket.getState() != ConnectionState.Connected) {
            Logger.error("InfoDES", "setupWay() " + "\u5EFA\u7ACB\u5B89\u5168\u901A\u9053, \u8FDC\u7A0B\u8FDE\u63A5\u5173\u95ED: " + remoteClosedCode);
            listener.onError("setupWay, \u8FDC\u7A0B\u8FDE\u63A5\u5173\u95ED", remoteClosedCode);
            return;
        }
        try {
            Logger.debug("InfoDES", "setupWay() ===>> getClientHello()");
            getClientHello();
        } catch (Exception e) {
            Logger.error("InfoDES", "setupWay() " + "\u5EFA\u7ACB\u5B89\u5168\u901A\u9053 failed, SDSC error" + e.getMessage());
            listener.onError("SDSC error", e.getMessage());
        }
    }
}
