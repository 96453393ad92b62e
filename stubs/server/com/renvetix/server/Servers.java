/*
 * Starts the stand-in servers on 127.0.0.1: the lock service (LockService), the identity-card
 * server that CardSettingActivity asks for a card's fields (POST /test {"id"}: answered here from
 * the data file's "cards") and the Qiniu upload host (UploadServer). Free ports unless given; the
 * addresses are for the app's host settings.
 *   java com.renvetix.server.Servers [dataFile [apiPort cardPort uploadPort]]
 * The data file (JSON, sample: stubs/server/locks.json) holds what exists outside the app:
 *   "locks": [{id, mac, barcode, type, lockPwd, lockKey (16 signed bytes, comma-separated),
 *              deviceId, firmwareVersion, isLock, fingerprints: [{id, name}],
 *              owner (account, optional) and name (the owner's name for it)}]
 *   "warnings": [{mac, userId, createAt (ms)}]     the locks' warning reports
 *   "cards": [{id, name, sex, nation, birthDate, idnum, address, signingOrganization, beginTime, endTime}]
 *   "users": [{account, password, nickName}]       optional accounts that exist from the start
 */
package com.renvetix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class Servers {

    private final HttpServer api, card, upload;
    private final JsonObject data;
    private LockService lockService;
    private final UploadServer uploadServer;

    private Servers(JsonObject data, int apiPort, int cardPort, int uploadPort) throws IOException {
        this.data = data;
        upload = listen(uploadPort);
        uploadServer = new UploadServer(url(upload));
        upload.createContext("/", uploadServer);
        api = listen(apiPort);
        lockService = new LockService(data, uploadServer);
        api.createContext("/service/", lockService);
        card = listen(cardPort);
        card.createContext("/test", new CardHandler(data));
        api.start();
        card.start();
        upload.start();
    }

    /** Starts all three on free ports. dataFile: the JSON data file, or null for an empty world. */
    public static Servers start(String dataFile) throws IOException {
        return start(dataFile, 0, 0, 0);
    }

    public static Servers start(String dataFile, int apiPort, int cardPort, int uploadPort) throws IOException {
        JsonObject data = new JsonObject();
        if (dataFile != null) {
            Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
            try {
                data = new JsonParser().parse(reader).getAsJsonObject();
            } finally {
                reader.close();
            }
        }
        return new Servers(data, apiPort, cardPort, uploadPort);
    }

    /** The lock service's base URL, in ApiClient's form: http://127.0.0.1:port/service/ */
    public String apiUrl() {
        return url(api) + "/service/";
    }

    /** The card server's URL, in CardSettingActivity's form: http://127.0.0.1:port/test */
    public String cardUrl() {
        return url(card) + "/test";
    }

    /** The upload host for the Qiniu zone: http://127.0.0.1:port */
    public String uploadUrl() {
        return url(upload);
    }

    /** A fresh lock service on the same port, from the same data file. */
    public synchronized void reset() {
        api.removeContext("/service/");
        lockService = new LockService(data, uploadServer);
        api.createContext("/service/", lockService);
    }

    public LockService lockService() {
        return lockService;
    }

    public UploadServer uploadServer() {
        return uploadServer;
    }

    public void stop() {
        api.stop(0);
        card.stop(0);
        upload.stop(0);
    }

    private static HttpServer listen(int port) throws IOException {
        return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    }

    private static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** POST /test {"id": cardId} -> the card's CardBean fields, or 404 {"error"}. */
    private static class CardHandler implements HttpHandler {
        private final Map<String, JsonObject> cards = new HashMap<>();

        CardHandler(JsonObject data) {
            for (JsonElement e : LockService.array(data, "cards")) {
                cards.put(LockService.str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            }
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JsonObject answer = null;
            try {
                JsonObject in = new JsonParser().parse(new String(UploadServer.read(exchange.getRequestBody()), "UTF-8"))
                        .getAsJsonObject();
                answer = cards.get(LockService.str(in, "id"));
            } catch (RuntimeException e) {
                // not a JSON object: no card
            }
            int code = answer == null ? 404 : 200;
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("error", "no such card");
            }
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    public static void main(String[] args) throws IOException {
        String dataFile = args.length > 0 ? args[0] : "stubs/server/locks.json";
        Servers servers = args.length > 3
                ? start(dataFile, Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]))
                : start(dataFile);
        System.out.println("apiUrl=" + servers.apiUrl());
        System.out.println("cardUrl=" + servers.cardUrl());
        System.out.println("uploadUrl=" + servers.uploadUrl());
    }
}
