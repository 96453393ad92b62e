/*
 * Stand-in for the lock service behind ApiClient (POST /service/<methodName>): a small in-memory
 * server written from the app's callers. Every answer is HTTP 200 with {"status":..,"result":..}
 * and comes from the store below, which the requests change. The registry of locks, their warning
 * reports and fingerprints (and optional seed users) come from the data file that Servers reads.
 */
package com.renvetix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LockService implements HttpHandler {

    public static final String PUSH = "com.renvetix.via.utils.config.";
    /** Calls made before login: they need no token. */
    private static final List<String> OPEN = Arrays.asList("login", "register", "checkAccount",
            "sendVerificationCode", "resetPassword");

    public static class User {
        public int id, uStatus;
        public String account, password, nickName, userName = "", idCard = "", picUrl = "", token, cid = "";
    }

    public static class Lock {
        public int id, type, isLock;
        public String mac, barcode, lockKey, lockPwd, deviceId, firmwareVersion;
        public Map<String, String> fingerprints = new LinkedHashMap<>();
    }

    public static class Member {
        public int lockId, userId, isAdmin;
        public String name;
    }

    public static class Push {
        public int userId;
        public String cid, action, data;
    }

    /** A non-2000 answer. */
    private static class Status extends RuntimeException {
        final String code;

        Status(String code) {
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final UploadServer uploads;

    private final List<User> users = new ArrayList<>();
    private final List<Lock> locks = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    /** userId -> (friend id -> remark). */
    private final Map<Integer, Map<Integer, String>> friends = new HashMap<>();
    /** pending friend requests {from, to}. */
    private final List<int[]> requests = new ArrayList<>();
    /** account -> code sent to it (the mail outbox). */
    private final Map<String, String> codes = new HashMap<>();
    private final List<JsonObject> lockLogs = new ArrayList<>();
    private final List<JsonObject> shareLogs = new ArrayList<>();
    private final List<JsonObject> warnLogs = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<JsonObject> remoteUnlocks = new ArrayList<>();
    private final List<Push> pushes = new ArrayList<>();

    /** data: the data file's object ("users", "locks", "warnings"; format in Servers). */
    public LockService(JsonObject data, UploadServer uploads) {
        this.uploads = uploads;
        for (JsonElement e : array(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            addUser(str(o, "account"), str(o, "password"), str(o, "nickName"));
        }
        for (JsonElement e : array(data, "locks")) {
            JsonObject o = e.getAsJsonObject();
            Lock lock = new Lock();
            lock.id = o.has("id") ? num(o, "id") : locks.size() + 1;
            lock.mac = str(o, "mac");
            lock.barcode = str(o, "barcode");
            lock.lockKey = o.has("lockKey") ? str(o, "lockKey") : "";
            lock.lockPwd = str(o, "lockPwd");
            lock.deviceId = o.has("deviceId") ? str(o, "deviceId") : "";
            lock.firmwareVersion = o.has("firmwareVersion") ? str(o, "firmwareVersion") : "";
            lock.type = o.has("type") ? num(o, "type") : 0;
            lock.isLock = o.has("isLock") ? num(o, "isLock") : 0;
            for (JsonElement f : array(o, "fingerprints")) {
                lock.fingerprints.put(str(f.getAsJsonObject(), "id"), str(f.getAsJsonObject(), "name"));
            }
            locks.add(lock);
            User owner = userByAccount(str(o, "owner"));
            if (owner != null) {
                addMember(lock.id, owner.id, 0, o.has("name") ? str(o, "name") : lock.barcode);
            }
        }
        for (JsonElement e : array(data, "warnings")) {
            warnLogs.add(e.getAsJsonObject());
        }
    }

    // ---- what a run or a test reads ----

    /** The last verification code mailed to the account, or null. */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    public synchronized User user(String account) {
        return userByAccount(account);
    }

    public synchronized Lock lock(int id) {
        return lockById(id);
    }

    public synchronized List<Member> members() {
        return new ArrayList<>(members);
    }

    /** Uploaded unlock logs: lockId, userId, electricity, firmwareVersion, lat, lon, status, createAt. */
    public synchronized List<JsonObject> lockLogs() {
        return new ArrayList<>(lockLogs);
    }

    /** Uploaded cards: the CardBean fields as sent, plus createAt. */
    public synchronized List<JsonObject> cards() {
        return new ArrayList<>(cards);
    }

    /** GPRS unlock requests: userId, lockId, barcode, createAt. */
    public synchronized List<JsonObject> remoteUnlocks() {
        return new ArrayList<>(remoteUnlocks);
    }

    /** Messages for the push service, in order: to whom, the broadcast action and its "data". */
    public synchronized List<Push> pushes() {
        return new ArrayList<>(pushes);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        byte[] answer;
        int code = 200;
        try {
            answer = answer(method, exchange.getRequestHeaders().getFirst("token"),
                    new String(UploadServer.read(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8");
        } catch (UnsupportedOperationException e) {
            code = 404;
            answer = String.valueOf(e.getMessage()).getBytes("UTF-8");
        } catch (RuntimeException e) {
            code = 400;
            answer = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    /** One call as the HTTP handler answers it: the reply body {"status","result"}. */
    public synchronized String answer(String method, String token, String body) {
        JsonObject reply = new JsonObject();
        JsonElement result;
        try {
            JsonElement parsed = new JsonParser().parse(body == null || body.isEmpty() ? "{}" : body);
            result = call(method, token, parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
            reply.addProperty("status", "2000");
        } catch (Status s) {
            reply.addProperty("status", s.code);
            result = new JsonPrimitive("");
        }
        reply.add("result", result);
        return gson.toJson(reply);
    }

    // ---- the methods ----

    private JsonElement call(String method, String token, JsonObject in) {
        User me = null;
        if (!OPEN.contains(method)) {
            me = userByToken(token);
            // the token names the acting user; a body userId of someone else means a bad token
            if (me == null || (!method.equals("getUserInfo") && in.has("userId") && num(in, "userId") != me.id)) {
                throw new Status("3001");
            }
        }
        JsonPrimitive none = new JsonPrimitive("");
        switch (method) {
            // ---- account ----
            case "checkAccount":
                throw new Status(userByAccount(str(in, "userId")) != null ? "4004" : "4002");
            case "sendVerificationCode": {
                String account = str(in, "account");
                if (account == null || account.isEmpty()) {
                    throw new Status("1002");
                }
                codes.put(account, String.format("%06d", random.nextInt(1000000)));
                return none;
            }
            case "register": {
                String account = str(in, "account");
                if (userByAccount(account) != null) {
                    throw new Status("4004");
                }
                checkCode(account, str(in, "code"));
                addUser(account, str(in, "password"), account);
                return none;
            }
            case "resetPassword": {
                User user = knownUser(userByAccount(str(in, "account")));
                checkCode(user.account, str(in, "code"));
                user.password = str(in, "password");
                return none;
            }
            case "login": {
                User user = knownUser(userByAccount(str(in, "account")));
                if (user.password == null || !user.password.equals(str(in, "code"))) {
                    throw new Status("8000");
                }
                user.token = UUID.randomUUID().toString();
                JsonObject login = new JsonObject();
                login.addProperty("token", user.token);
                login.addProperty("userId", user.id);
                return login;
            }
            case "logout":
                me.token = null;
                me.cid = "";
                return none;
            case "uploadCid":
                me.cid = str(in, "cid");
                return none;
            case "getUserInfo": {
                User user = knownUser(userById(num(in, "userId")));
                JsonObject info = userJson(user, "");
                info.addProperty("userName", user.userName);
                info.addProperty("idCard", user.idCard);
                info.addProperty("uStatus", user.uStatus);
                return info;
            }
            case "updateUserInfo":
                me.nickName = str(in, "nickName");
                // real name and ID card can be given once
                if (me.uStatus == 0 && (in.has("userName") || in.has("idCard"))) {
                    me.userName = str(in, "userName");
                    me.idCard = str(in, "idCard");
                    me.uStatus = 1;
                }
                return none;
            case "getUploadToken":
                return new JsonPrimitive(uploads.issueToken(str(in, "key")));
            case "updateHeadUrl": {
                // the app sends the hash the upload answered; the picture is served from there
                String url = uploads.fileUrl(str(in, "url"));
                if (url == null) {
                    throw new Status("1003");
                }
                me.picUrl = url;
                return new JsonPrimitive(url);
            }

            // ---- friends ----
            case "searchUser":
                return userJson(knownUser(userByAccount(str(in, "search"))), "");
            case "addFriend": {
                User other = userById(num(in, "pId"));
                if (other == null || other == me) {
                    throw new Status("4002");
                }
                if (friendsOf(me.id).containsKey(other.id)) {
                    throw new Status("4003");
                }
                if (request(me.id, other.id) != null) {
                    throw new Status("4000");
                }
                requests.add(new int[]{me.id, other.id});
                push(other, "sendFriend", me.account);
                return none;
            }
            case "getFriendRequests": {
                JsonArray list = new JsonArray();
                for (int[] r : requests) {
                    if (r[1] == me.id) {
                        list.add(userJson(userById(r[0]), ""));
                    }
                }
                return list;
            }
            case "handleFriendRequest": {
                int[] r = request(num(in, "pId"), me.id);
                if (r == null) {
                    throw new Status("4002");
                }
                requests.remove(r);
                if ("2".equals(str(in, "status"))) {
                    friendsOf(me.id).put(r[0], "");
                    friendsOf(r[0]).put(me.id, "");
                }
                return none;
            }
            case "getFriendList": {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> f : friendsOf(me.id).entrySet()) {
                    list.add(userJson(userById(f.getKey()), f.getValue()));
                }
                return list;
            }
            case "updateRemark":
                friendsOf(me.id).put(friend(me, in).id, str(in, "remark"));
                return none;
            case "deleteFriend": {
                User other = friend(me, in);
                friendsOf(me.id).remove(other.id);
                friendsOf(other.id).remove(me.id);
                // authorisations between the two end with the friendship
                for (Iterator<Member> it = members.iterator(); it.hasNext(); ) {
                    Member m = it.next();
                    Member owner = owner(m.lockId);
                    if (m.isAdmin != 0 && owner != null && ((m.userId == other.id && owner.userId == me.id)
                            || (m.userId == me.id && owner.userId == other.id))) {
                        it.remove();
                        push(userById(m.userId), "deleteAuth", m.name);
                    }
                }
                return none;
            }

            // ---- authorisations ----
            case "getFriendAuths": {
                User other = friend(me, in);
                JsonArray list = new JsonArray();
                for (Member m : members) {
                    if (m.userId == me.id && m.isAdmin == 0) {
                        JsonObject row = new JsonObject();
                        row.addProperty("lockId", m.lockId);
                        row.addProperty("name", m.name);
                        row.addProperty("mac", lockById(m.lockId).mac);
                        row.addProperty("isAuth", member(m.lockId, other.id) != null ? 1 : 0);
                        list.add(row);
                    }
                }
                return list;
            }
            case "getAuthList": {
                Member mine = owned(me, in);
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, String> f : friendsOf(me.id).entrySet()) {
                    JsonObject row = userJson(userById(f.getKey()), f.getValue());
                    row.addProperty("isAuth", member(mine.lockId, f.getKey()) != null ? 1 : 0);
                    list.add(row);
                }
                return list;
            }
            case "addAuth": {
                Member mine = owned(me, in);
                User other = friend(me, in);
                if (member(mine.lockId, other.id) != null) {
                    throw new Status("5002");
                }
                addMember(mine.lockId, other.id, 1, mine.name);
                JsonObject share = new JsonObject();
                share.addProperty("lockId", mine.lockId);
                share.addProperty("ownerId", me.id);
                share.addProperty("friendId", other.id);
                share.addProperty("name", mine.name);
                share.addProperty("createAt", System.currentTimeMillis());
                shareLogs.add(share);
                push(other, "UPDATE_DEVICE_LIST", mine.name);
                return none;
            }
            case "removeAuth": {
                Member mine = owned(me, in);
                Member theirs = member(mine.lockId, num(in, "pId"));
                if (theirs != null && theirs.isAdmin != 0) {
                    members.remove(theirs);
                    push(userById(theirs.userId), "UNAUTH_LOCK", theirs.name);
                }
                return none;
            }
            case "requestAuth":
            case "sendUnbindRequest": {
                Member owner = owner(lockOf(in).id);
                if (owner == null) {
                    throw new Status("1003");
                }
                push(userById(owner.userId), "REQUEST_AUTH", me.account
                        + (method.equals("requestAuth") ? " asks for access to " : " asks you to unbind ") + owner.name);
                return none;
            }

            // ---- locks ----
            case "queryDevice":
            case "getLockInfo": {
                Lock lock = method.equals("queryDevice") ? lockByBarcode(str(in, "barcode")) : lockByMac(str(in, "mac"));
                if (lock == null) {
                    throw new Status("1003");
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", lock.id);
                row.addProperty("mac", lock.mac);
                row.addProperty("barcode", lock.barcode);
                row.addProperty("type", lock.type);
                return row;
            }
            case "bindLock": {
                Lock lock = lockByMac(str(in, "mac"));
                if (lock == null) {
                    throw new Status("1003");
                }
                if (owner(lock.id) != null) {
                    throw new Status("5001");
                }
                String name = str(in, "name");
                checkName(me, name, 0);
                addMember(lock.id, me.id, 0, name);
                return none;
            }
            case "getDeviceList": {
                JsonArray list = new JsonArray();
                for (Member m : members) {
                    if (m.userId == me.id) {
                        Lock lock = lockById(m.lockId);
                        JsonObject row = new JsonObject();
                        row.addProperty("id", lock.id);
                        row.addProperty("mac", lock.mac);
                        row.addProperty("name", m.name);
                        row.addProperty("isAdmin", m.isAdmin);
                        row.addProperty("isLock", lock.isLock);
                        row.addProperty("barcode", lock.barcode);
                        row.addProperty("lockPwd", lock.lockPwd);
                        row.addProperty("account", userById(owner(lock.id).userId).account);
                        row.addProperty("deviceId", lock.deviceId);
                        row.addProperty("firmwareVersion", lock.firmwareVersion);
                        row.addProperty("lockKey", lock.lockKey);
                        row.addProperty("type", lock.type);
                        list.add(row);
                    }
                }
                return list;
            }
            case "unbindLock": {
                Member mine = owned(me, in);
                for (Iterator<Member> it = members.iterator(); it.hasNext(); ) {
                    Member m = it.next();
                    if (m.lockId == mine.lockId) {
                        it.remove();
                        if (m != mine) {
                            push(userById(m.userId), "UNBIND_LOCK", m.name);
                        }
                    }
                }
                return none;
            }
            case "updateLockName": {
                Member mine = membership(me, in);
                String name = str(in, "name");
                checkName(me, name, mine.lockId);
                mine.name = name;
                return none;
            }
            case "changeLockPassword":
                lockById(membership(me, in).lockId).lockPwd = str(in, "lockPwd");
                return none;
            case "sendRemoteUnlock": {
                Lock lock = lockByBarcode(str(in, "barcode"));
                if (lock == null) {
                    throw new Status("1003");
                }
                if (member(lock.id, me.id) == null) {
                    throw new Status("5003");
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", me.id);
                row.addProperty("lockId", lock.id);
                row.addProperty("barcode", lock.barcode);
                row.addProperty("createAt", System.currentTimeMillis());
                remoteUnlocks.add(row);
                // the lock reports back through the push service once it is open
                push(me, "GPRS_OPEN_OK", lock.barcode);
                return none;
            }

            // ---- logs ----
            case "uploadUseLog": {
                membership(me, in);
                JsonObject row = new JsonObject();
                for (String key : new String[]{"lockId", "userId", "status"}) {
                    row.addProperty(key, num(in, key));
                }
                for (String key : new String[]{"electricity", "firmwareVersion", "lat", "lon"}) {
                    row.addProperty(key, str(in, key));
                }
                row.addProperty("createAt", System.currentTimeMillis());
                lockLogs.add(row);
                return none;
            }
            case "getLockLogs":
            case "getAllLockLogs": {
                int only = method.equals("getLockLogs") ? membership(me, in).lockId : 0;
                JsonArray list = new JsonArray();
                for (int i = lockLogs.size() - 1; i >= 0; i--) {
                    JsonObject log = lockLogs.get(i);
                    Member m = member(log.get("lockId").getAsInt(), me.id);
                    if (m != null && (only == 0 || m.lockId == only)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("lockId", m.lockId);
                        row.addProperty("name", m.name);
                        row.addProperty("userId", userById(log.get("userId").getAsInt()).account);
                        for (String key : new String[]{"createAt", "status", "lat", "lon", "electricity"}) {
                            row.add(key, log.get(key));
                        }
                        list.add(row);
                    }
                }
                return list;
            }
            case "getLockShareLogs":
            case "getAllShareLogs": {
                int only = method.equals("getLockShareLogs") ? num(in, "lockId") : 0;
                JsonArray list = new JsonArray();
                for (int i = shareLogs.size() - 1; i >= 0; i--) {
                    JsonObject log = shareLogs.get(i);
                    int owner = log.get("ownerId").getAsInt();
                    int friend = log.get("friendId").getAsInt();
                    if ((owner == me.id || friend == me.id) && (only == 0 || log.get("lockId").getAsInt() == only)) {
                        JsonObject row = new JsonObject();
                        row.add("lockId", log.get("lockId"));
                        row.add("name", log.get("name"));
                        row.add("createAt", log.get("createAt"));
                        // 0: I shared the lock to userId; 1: userId authorised me
                        row.addProperty("isAuth", owner == me.id ? 0 : 1);
                        row.addProperty("userId", userById(owner == me.id ? friend : owner).account);
                        list.add(row);
                    }
                }
                return list;
            }
            case "getWarnLogList": {
                int only = in.has("lockId") && num(in, "lockId") != -1 ? membership(me, in).lockId : 0;
                JsonArray list = new JsonArray();
                for (int i = warnLogs.size() - 1; i >= 0; i--) {
                    JsonObject log = warnLogs.get(i);
                    Lock lock = lockByMac(str(log, "mac"));
                    Member m = lock == null ? null : member(lock.id, me.id);
                    if (m != null && (only == 0 || m.lockId == only)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("lockId", lock.id);
                        row.addProperty("name", m.name);
                        row.addProperty("mac", lock.mac);
                        row.add("userId", log.get("userId"));
                        row.add("createAt", log.get("createAt"));
                        list.add(row);
                    }
                }
                return list;
            }

            // ---- fingerprints, cards ----
            case "getFingerprintList": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> f : lockById(membership(me, in).lockId).fingerprints.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", f.getKey());
                    row.addProperty("name", f.getValue());
                    list.add(row);
                }
                return list;
            }
            case "updateFingerprintName":
                lockById(membership(me, in).lockId).fingerprints.put(str(in, "id"), str(in, "name"));
                return none;
            case "uploadCard": {
                membership(me, in);
                in.addProperty("createAt", System.currentTimeMillis());
                cards.add(in);
                return none;
            }
            default:
                throw new UnsupportedOperationException("no method " + method);
        }
    }

    // ---- store helpers ----

    private User addUser(String account, String password, String nickName) {
        User user = new User();
        user.id = users.size() + 1;
        user.account = account;
        user.password = password;
        user.nickName = nickName == null ? account : nickName;
        users.add(user);
        return user;
    }

    private void addMember(int lockId, int userId, int isAdmin, String name) {
        Member m = new Member();
        m.lockId = lockId;
        m.userId = userId;
        m.isAdmin = isAdmin;
        m.name = name;
        members.add(m);
    }

    private void checkCode(String account, String code) {
        if (code == null || !code.equals(codes.get(account))) {
            throw new Status("2001");
        }
        codes.remove(account);
    }

    /** 5005 when another of the user's locks already has the name. */
    private void checkName(User me, String name, int lockId) {
        for (Member m : members) {
            if (m.userId == me.id && m.lockId != lockId && m.name.equals(name)) {
                throw new Status("5005");
            }
        }
    }

    private void push(User to, String action, String data) {
        Push p = new Push();
        p.userId = to.id;
        p.cid = to.cid;
        p.action = PUSH + action;
        p.data = data;
        pushes.add(p);
    }

    private JsonObject userJson(User user, String remark) {
        JsonObject o = new JsonObject();
        o.addProperty("id", user.id);
        o.addProperty("userId", user.account);
        o.addProperty("nickName", user.nickName);
        o.addProperty("picUrl", user.picUrl);
        o.addProperty("remark", remark);
        return o;
    }

    private static User knownUser(User user) {
        if (user == null) {
            throw new Status("4002");
        }
        return user;
    }

    private User userById(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    private User userByAccount(String account) {
        for (User u : users) {
            if (u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    private User userByToken(String token) {
        for (User u : users) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private Map<Integer, String> friendsOf(int userId) {
        if (!friends.containsKey(userId)) {
            friends.put(userId, new LinkedHashMap<Integer, String>());
        }
        return friends.get(userId);
    }

    /** The friend named by "pId", else 4002. */
    private User friend(User me, JsonObject in) {
        User other = userById(num(in, "pId"));
        if (other == null || !friendsOf(me.id).containsKey(other.id)) {
            throw new Status("4002");
        }
        return other;
    }

    private int[] request(int from, int to) {
        for (int[] r : requests) {
            if (r[0] == from && r[1] == to) {
                return r;
            }
        }
        return null;
    }

    private Lock lockById(int id) {
        for (Lock l : locks) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    private Lock lockByMac(String mac) {
        for (Lock l : locks) {
            if (l.mac.equalsIgnoreCase(mac)) {
                return l;
            }
        }
        return null;
    }

    private Lock lockByBarcode(String barcode) {
        for (Lock l : locks) {
            if (l.barcode.equals(barcode)) {
                return l;
            }
        }
        return null;
    }

    /** The lock named by "lockId", else 1003. */
    private Lock lockOf(JsonObject in) {
        Lock lock = lockById(num(in, "lockId"));
        if (lock == null) {
            throw new Status("1003");
        }
        return lock;
    }

    private Member member(int lockId, int userId) {
        for (Member m : members) {
            if (m.lockId == lockId && m.userId == userId) {
                return m;
            }
        }
        return null;
    }

    private Member owner(int lockId) {
        for (Member m : members) {
            if (m.lockId == lockId && m.isAdmin == 0) {
                return m;
            }
        }
        return null;
    }

    /** The user's membership of the lock named by "lockId", else 5003. */
    private Member membership(User me, JsonObject in) {
        Member m = member(lockOf(in).id, me.id);
        if (m == null) {
            throw new Status("5003");
        }
        return m;
    }

    /** As membership, for the owner only. */
    private Member owned(User me, JsonObject in) {
        Member m = membership(me, in);
        if (m.isAdmin != 0) {
            throw new Status("5003");
        }
        return m;
    }

    // ---- JSON values: ids come as numbers or as strings ----

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
