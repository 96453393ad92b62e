// Stand-in for the secure element on the TF card (hardware) that SecureSession drives: a software
// element that runs the card's handshake operations with javax.crypto. It shares SECRET with the
// channel's server (stubs/server/com/rensabex/tfsoft/ChannelServer.java), which certifies the
// server's RSA key and the element's own EC key. Every answer is data then SW1 SW2 (9000 = done).
package com.rensabex.tfsoft.session;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoEngine {
    // the same secret as ChannelServer's
    private static final byte[] SECRET = "tf secure channel shared secret".getBytes(Charset.forName("UTF-8"));
    private static final byte[] OK = {(byte) 0x90, 0x00};
    private static final byte[] NOT_SUPPORTED = {0x6D, 0x00};
    private static final byte[] BAD_P1P2 = {0x6A, (byte) 0x86};
    private static final byte[] BAD_DATA = {0x6A, (byte) 0x80};
    private static final byte[] NOT_ALLOWED = {0x69, (byte) 0x85};
    private static final byte[] VERIFY_FAILED = {0x63, 0x00};
    private static final byte[] FAILED = {0x6F, 0x00};

    private final SecureRandom random = new SecureRandom();
    private KeyPair ownKey;
    private byte[] clientRandom, serverCertHash, serverTbs, serverHello, seCert, clientSign, keyBlob;
    private PublicKey serverKey;
    private byte[] masterKey, transcript, sessionKey;
    private boolean serverVerified;

    public synchronized byte[] execute(int op) {
        return run(op, null, (byte) 0);
    }

    public synchronized byte[] execute(int op, byte p) {
        return run(op, null, p);
    }

    public synchronized byte[] execute(int op, byte[] data) {
        return run(op, data, (byte) 0);
    }

    public synchronized byte[] execute(int op, byte[] data, byte p) {
        return run(op, data, p);
    }

    private byte[] run(int op, byte[] data, byte p) {
        try {
            switch (op) {
                case 8: // client hello: a fresh random, a fresh handshake
                    clientRandom = randomBytes(32);
                    serverCertHash = null;
                    serverKey = null;
                    clientSign = null;
                    masterKey = null;
                    sessionKey = null;
                    serverVerified = false;
                    return answer(clientRandom);
                case 9: // C0 00, then the server certificate's TBS
                    serverTbs = Arrays.copyOfRange(data, 2, data.length);
                    serverCertHash = MessageDigest.getInstance("SHA-256").digest(serverTbs);
                    return OK;
                case 10: // C0 00, then the signature BIT STRING: HMAC(SECRET, hash of the TBS)
                    if (serverCertHash == null) return NOT_ALLOWED;
                    if (data.length < 2 + 32) return BAD_DATA;
                    byte[] sig = Arrays.copyOfRange(data, data.length - 32, data.length);
                    if (!MessageDigest.isEqual(sig, hmac(SECRET, serverCertHash))) return VERIFY_FAILED;
                    int header = serverTbs[1] < 0 ? 2 + (serverTbs[1] & 0x7F) : 2;
                    serverKey = KeyFactory.getInstance("RSA").generatePublic(
                            new X509EncodedKeySpec(Arrays.copyOfRange(serverTbs, header, serverTbs.length)));
                    return OK;
                case 7: // the element's certificate: its EC public key, then HMAC(SECRET, key)
                    if (p != 0) return BAD_P1P2;
                    if (ownKey == null) {
                        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                        generator.initialize(256);
                        ownKey = generator.generateKeyPair();
                    }
                    byte[] spki = ownKey.getPublic().getEncoded();
                    seCert = join(spki, hmac(SECRET, spki));
                    return answer(seCert);
                case 11: // signs the server hello with the element's key
                    if (seCert == null) return NOT_ALLOWED;
                    serverHello = data;
                    Signature signer = Signature.getInstance("SHA256withECDSA");
                    signer.initSign(ownKey.getPrivate());
                    signer.update(data);
                    clientSign = signer.sign();
                    return answer(clientSign);
                case 12: // a fresh master key, encrypted for the server's certified key
                    if (serverKey == null || clientSign == null) return NOT_ALLOWED;
                    masterKey = randomBytes(32);
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.ENCRYPT_MODE, serverKey);
                    keyBlob = rsa.doFinal(masterKey);
                    transcript = MessageDigest.getInstance("SHA-256").digest(
                            join(clientRandom, serverHello, serverTbs, seCert, clientSign, keyBlob));
                    return answer(keyBlob);
                case 13:
                    if (masterKey == null) return NOT_ALLOWED;
                    if (p == 1) { // verify the server's HMAC
                        if (!MessageDigest.isEqual(data, finished("server finished"))) return VERIFY_FAILED;
                        serverVerified = true;
                        return OK;
                    }
                    if (!serverVerified) return NOT_ALLOWED;
                    if (p == 0) return answer(finished("client finished"));
                    if (p == 2) {
                        sessionKey = Arrays.copyOf(finished("session key"), 16);
                        return OK;
                    }
                    return BAD_P1P2;
                case 14: // 12-byte nonce, then AES-GCM under the session key
                    if (sessionKey == null) return NOT_ALLOWED;
                    if (data.length < 12 + 16) return BAD_DATA;
                    Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
                    aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"),
                            new GCMParameterSpec(128, data, 0, 12));
                    try {
                        return answer(aes.doFinal(data, 12, data.length - 12));
                    } catch (GeneralSecurityException e) {
                        return BAD_DATA;
                    }
                default:
                    return NOT_SUPPORTED;
            }
        } catch (GeneralSecurityException e) {
            return FAILED;
        }
    }

    private byte[] finished(String label) throws GeneralSecurityException {
        return hmac(masterKey, join(label.getBytes(Charset.forName("UTF-8")), transcript));
    }

    private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] answer(byte[] data) {
        return join(data, OK);
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
