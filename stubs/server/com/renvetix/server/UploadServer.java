/*
 * Stand-in for the Qiniu upload host that UserActivity's UploadManager posts to: takes the form
 * upload (multipart fields token, key, crc32, file), checks the token against the ones the lock
 * service handed out (getUploadToken), stores the file and answers {"hash","key"} as Qiniu does
 * (hash = Qiniu's etag of the bytes). GET /<hash or key> serves a stored file back, which is where
 * the picture URL that updateHeadUrl forms points.
 */
package com.renvetix.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class UploadServer implements HttpHandler {

    private static final int BLOCK = 4 << 20;
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final String url;
    /** token -> the key it saves under. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Long> deadlines = new HashMap<>();
    /** key and hash -> bytes. */
    private final Map<String, byte[]> files = new HashMap<>();

    public UploadServer(String url) {
        this.url = url;
    }

    /** A token in Qiniu's form (access key : sign : url-safe base64 of the put policy), good for an hour. */
    public synchronized String issueToken(String key) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        JsonObject policy = new JsonObject();
        // The scope is always the fixed bucket "avatars" in this stub, whatever the caller uploads
        // for; with Qiniu the scope names the bucket, optionally with a key, that the caller's
        // policy chooses.
        policy.addProperty("scope", "avatars");
        policy.addProperty("deadline", deadline);
        policy.addProperty("saveKey", key);
        // The middle part is a random UUID in this stub, unlike Qiniu, where it is an HMAC-SHA1 of
        // the encoded policy made with the secret key.
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes());
        tokens.put(token, key);
        deadlines.put(token, deadline);
        return token;
    }

    /** Where a stored file is served, or null when nothing was stored under that hash or key. */
    public synchronized String fileUrl(String hashOrKey) {
        return hashOrKey != null && files.containsKey(hashOrKey) ? url + "/" + hashOrKey : null;
    }

    public synchronized byte[] file(String hashOrKey) {
        return files.get(hashOrKey);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("GET")) {
            byte[] data = files.get(exchange.getRequestURI().getPath().substring(1));
            send(exchange, data == null ? 404 : 200, data == null ? "{\"error\":\"no such file\"}".getBytes() : data, data == null);
            return;
        }
        Map<String, byte[]> form = parse(read(exchange.getRequestBody()),
                exchange.getRequestHeaders().getFirst("Content-Type"));
        String token = text(form.get("token"));
        byte[] data = form.get("file");
        JsonObject answer = new JsonObject();
        int code = 200;
        // A token passes here only by having been issued by this stub and not yet past its
        // deadline; the signature and policy inside it are never read back, unlike Qiniu, which
        // checks the signature against the policy.
        if (token == null || !tokens.containsKey(token) || deadlines.get(token) < System.currentTimeMillis() / 1000) {
            code = 401;
            answer.addProperty("error", "bad token");
        } else if (data == null) {
            code = 400;
            answer.addProperty("error", "file is empty");
        } else if (form.containsKey("crc32") && !text(form.get("crc32")).equals(String.valueOf(crc32(data)))) {
            code = 406;
            answer.addProperty("error", "crc32 not match");
        } else {
            String hash = etag(data);
            String key = form.containsKey("key") ? text(form.get("key")) : tokens.get(token);
            if (key == null) {
                key = hash;
            }
            files.put(key, data);
            // The bytes are stored under the hash as well as the key, so a GET by hash also finds
            // them; Qiniu names a stored file by its key alone.
            files.put(hash, data);
            answer.addProperty("hash", hash);
            answer.addProperty("key", key);
        }
        send(exchange, code, answer.toString().getBytes("UTF-8"), true);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, boolean json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", json ? "application/json" : "application/octet-stream");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** multipart/form-data: field name -> content. */
    static Map<String, byte[]> parse(byte[] body, String contentType) throws IOException {
        Map<String, byte[]> form = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return form;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            Matcher name = NAME.matcher(new String(body, start, headersEnd - start, "UTF-8"));
            if (name.find()) {
                form.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            pos = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: 0x16 + SHA-1 of the bytes, or 0x96 + SHA-1 of the 4 MB blocks' SHA-1s; url-safe base64. */
    static String etag(byte[] data) {
        try {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            byte[] head;
            if (data.length <= BLOCK) {
                head = new byte[]{0x16};
                all.update(data);
            } else {
                head = new byte[]{(byte) 0x96};
                for (int i = 0; i < data.length; i += BLOCK) {
                    all.update(MessageDigest.getInstance("SHA-1").digest(
                            Arrays.copyOfRange(data, i, Math.min(data.length, i + BLOCK))));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(head);
            out.write(all.digest());
            return Base64.getUrlEncoder().encodeToString(out.toByteArray());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static String text(byte[] data) throws IOException {
        return data == null ? null : new String(data, "UTF-8");
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
