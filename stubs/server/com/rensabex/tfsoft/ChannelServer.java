// Stand-in for the secure-channel server SecureClient connects to (it can't be had): a small server
// on 127.0.0.1 that runs the server side of the handshake with javax.crypto against the software
// element (stubs/java/com/rensabex/tfsoft/session/CryptoEngine.java), with which it shares SECRET.
// It sends 81 (flags, server random) and 82 (certificate: its RSA key, signed HMAC(SECRET, hash));
// checks 83 (element key certified by SECRET), 84 (ECDSA over the 81 payload) and 85 (master key
// under its RSA key); sends 86 (its HMAC); checks 87; then sends each pushed message as
// 88 (nonce, AES-GCM under the session key).
package com.rensabex.tfsoft;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChannelServer {
    // the same secret as CryptoEngine's
    private static final byte[] SECRET = "tf secure channel shared secret".getBytes(Charset.forName("UTF-8"));
    // AlgorithmIdentifier hmacWithSHA256 (1.2.840.113549.2.9)
    private static final byte[] ALG_ID = {0x30, 0x0A, 0x06, 0x08, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x02, 0x09};

    private final byte flags;
    private final boolean badHmac;
    private final KeyPair rsa;
    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();
    private final BlockingQueue<byte[]> pushes = new LinkedBlockingQueue<byte[]>();
    private final Thread thread;
    private volatile Socket client;

    /**
     * flags is the hello's flag byte (0x05: RSA and certificate); badHmac sends a wrong server HMAC,
     * as a server with a broken key would.
     */
    public ChannelServer(byte flags, boolean badHmac) throws Exception {
        this.flags = flags;
        this.badHmac = badHmac;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        client = server.accept();
                        serve(client);
                    } catch (Exception e) {
                        // the client broke off or failed a check: drop it
                    }
                    close(client);
                }
            }
        }, "ChannelServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Sends data to the client once its handshake is done. */
    public void push(byte[] data) {
        pushes.add(data);
    }

    public void close() {
        close(server);
        close(client);
        thread.interrupt();
    }

    private void serve(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        byte[] clientRandom = read(in, 0x80);

        byte[] hello = join(new byte[]{flags}, randomBytes(32));
        byte[] tbs = tlv(0x30, rsa.getPublic().getEncoded());
        byte[] sig = tlv(0x03, join(new byte[1], hmac(SECRET, sha256(tbs))));
        out.write(join(record(0x81, hello), record(0x82, tlv(0x30, join(tbs, ALG_ID, sig)))));

        byte[] seCert = read(in, 0x83);
        byte[] sign = read(in, 0x84);
        byte[] keyBlob = read(in, 0x85);
        byte[] seKey = Arrays.copyOf(seCert, seCert.length - 32);
        check(MessageDigest.isEqual(Arrays.copyOfRange(seCert, seKey.length, seCert.length), hmac(SECRET, seKey)));
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(seKey)));
        verifier.update(hello);
        check(verifier.verify(sign));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        byte[] masterKey = cipher.doFinal(keyBlob);
        byte[] transcript = sha256(join(clientRandom, hello, tbs, seCert, sign, keyBlob));

        byte[] serverHmac = hmac(masterKey, join(bytes("server finished"), transcript));
        if (badHmac) serverHmac[0] ^= 1;
        out.write(record(0x86, serverHmac));
        check(MessageDigest.isEqual(read(in, 0x87), hmac(masterKey, join(bytes("client finished"), transcript))));

        SecretKeySpec sessionKey = new SecretKeySpec(
                Arrays.copyOf(hmac(masterKey, join(bytes("session key"), transcript)), 16), "AES");
        while (true) {
            byte[] data = pushes.take();
            byte[] nonce = randomBytes(12);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, sessionKey, new GCMParameterSpec(128, nonce));
            out.write(record(0x88, join(nonce, aes.doFinal(data))));
        }
    }

    /** Reads one record: tag, two length bytes low first, payload. */
    private static byte[] read(DataInputStream in, int tag) throws IOException {
        int t = in.readUnsignedByte();
        int length = in.readUnsignedByte() + in.readUnsignedByte() * 256;
        if (t != tag) throw new IOException("unexpected record " + t);
        byte[] payload = new byte[length];
        in.readFully(payload);
        return payload;
    }

    private static byte[] record(int tag, byte[] payload) {
        return join(new byte[]{(byte) tag, (byte) payload.length, (byte) (payload.length >> 8)}, payload);
    }

    /** A DER tag-length-value. */
    private static byte[] tlv(int tag, byte[] content) {
        int n = content.length;
        byte[] header = n < 0x80 ? new byte[]{(byte) tag, (byte) n}
                : n < 0x100 ? new byte[]{(byte) tag, (byte) 0x81, (byte) n}
                : new byte[]{(byte) tag, (byte) 0x82, (byte) (n >> 8), (byte) n};
        return join(header, content);
    }

    private static void check(boolean ok) throws GeneralSecurityException {
        if (!ok) throw new GeneralSecurityException("client check failed");
    }

    private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    private static byte[] sha256(byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static byte[] bytes(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static void close(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
