/*
 * Stand-in for the game's HTTP server (a game server cannot be had here). One small HTTP server on
 * the loopback that answers the endpoints the app's jobs call with the envelope HttpResult reads,
 * keeps what the app sends in memory per user, and starts from the data file data.json beside
 * this file. Area files (HomeEndpoints, ...) register the endpoints of each job.
 * Started in-process by the launcher and the tests, or alone: see README.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** Base path of the API (CommonApi.BASE_URL) and of the chat (PHP) calls. */
    static final String API = "/zhuawawa/";
    static final String CHAT = "/php/";
    static final String IMAGES = "/img/";

    private static final Pattern SID = Pattern.compile("platform-portal-sid=([^;\\s]+)");
    private static StandInServer running;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject data;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, User> accounts = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> failing = Collections.synchronizedList(new ArrayList<>());
    private final List<String> withCookie = Collections.synchronizedList(new ArrayList<>());
    private int nextUserId = 100001;
    private AccountEndpoints accountEndpoints;
    HomeEndpoints home;
    RoomEndpoints room;
    MeEndpoints me;
    AddressEndpoints address;
    PayEndpoints pay;
    ChatEndpoints chat;
    MachineServer machines;

    /** One endpoint: returns the resultData, or throws Failure. */
    interface Endpoint {
        Object handle(Call call) throws Failure;
    }

    /** An error reply: errorCtx{errorCode, errorMsg}, or a whole HTTP status with it. */
    static final class Failure extends Exception {
        final String code;
        final int status;

        Failure(String code, String message) {
            this(200, code, message);
        }

        Failure(int status, String code, String message) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    /** One request as an endpoint sees it. */
    final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final User user;
        private Map<String, String> headers = new LinkedHashMap<>();

        Call(String method, String path, Map<String, String> query, byte[] body, User user) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.user = user;
        }

        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /** The session's user; a call without a session answers errorCode "401". */
        User user() throws Failure {
            if (user == null) {
                throw new Failure("401", "请先登录");
            }
            return user;
        }

        /**
         * Page pageNo (from 1) of pageSize rows (defaultSize when not asked) of the list:
         * {pageNo, pageSize, totalCount, totalPages, voList}.
         */
        Map<String, Object> page(List<?> list, int defaultSize) {
            int pageNo = Math.max(1, intParam("pageNo", 1));
            int size = Math.max(1, intParam("pageSize", defaultSize));
            int from = Math.min(list.size(), (pageNo - 1) * size);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pageNo", pageNo);
            m.put("pageSize", size);
            m.put("totalCount", list.size());
            m.put("totalPages", (list.size() + size - 1) / size);
            m.put("voList", new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
            return m;
        }

        /** Starts a session for the user: the reply sets the platform-portal-sid cookie. */
        void login(User u) {
            String sid = UUID.randomUUID().toString().replace("-", "");
            synchronized (StandInServer.this) {
                sessions.put(sid, u);
            }
            headers.put("Set-Cookie", "platform-portal-sid=" + sid + "; Path=/; HttpOnly");
        }

        void logout() {
            synchronized (StandInServer.this) {
                sessions.values().removeIf(u -> u == user);
            }
        }
    }

    /** A user's profile and coins; each area keeps its own state by userId. */
    static final class User {
        int userId;
        String account;
        String userName;
        String headImage = "";
        String mobile = "";
        String gender = "0";
        String deviceNo = "";
        float balance;
        float sendamount;
        int total;
        int successTotal;

        /** The shape of PersonalBean and UserInfoBean (one path feeds both). */
        Map<String, Object> personal() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", userId);
            m.put("userName", userName);
            m.put("headImage", headImage);
            m.put("mobile", mobile);
            m.put("gender", gender);
            m.put("deviceNo", deviceNo);
            m.put("balance", (int) balance);
            m.put("sendamount", (int) sendamount);
            m.put("total", total);
            m.put("successTotal", successTotal);
            m.put("msg", "");
            m.put("msgtime", 0);
            return m;
        }
    }

    private StandInServer(int port, File dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts the server once per process on a free loopback port (or -Dstandin.port) and points the
     * app's address settings at it.
     */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                File dataFile = new File(System.getProperty("standin.data", "stubs/standin/data.json"));
                running = new StandInServer(Integer.getInteger("standin.port", 0), dataFile);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server: " + e, e);
            }
            running.accountEndpoints = AccountEndpoints.register(running);
            running.home = HomeEndpoints.register(running);
            running.room = RoomEndpoints.register(running);
            running.me = MeEndpoints.register(running);
            running.address = AddressEndpoints.register(running);
            running.pay = PayEndpoints.register(running);
            running.chat = ChatEndpoints.register(running);
            running.machines = MachineServer.start();
            String base = "http://127.0.0.1:" + running.port();
            System.setProperty("zhuawawa.api", base + API);
            System.setProperty("zhuawawa.chat", base + CHAT);
            System.setProperty("zhuawawa.images", base + IMAGES);
            System.setProperty("zhuawawa.video", "127.0.0.1");
            System.setProperty("zhuawawa.upload", running.chat.uploadHost());
            System.setProperty("zhuawawa.uploaded", "http://" + running.chat.uploadHost() + "/");
            System.out.println("[stand-in] HTTP server on " + base + API);
        }
        return running;
    }

    public static StandInServer get() {
        return start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Every request served, as "METHOD path?query", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests served that carried a Cookie header, as in requests(). */
    public List<String> requestsWithCookie() {
        synchronized (withCookie) {
            return new ArrayList<>(withCookie);
        }
    }

    /**
     * Makes the next request of the endpoint (its path below the base, e.g.
     * "iosfrontapi/captureRecord/iosdollRecordapi") answer HTTP 500 with errorCode "500", once; a
     * test's own call, for the apps' error paths.
     */
    public void failNext(String key) {
        failing.add(key);
    }

    void get(String path, Endpoint endpoint) {
        endpoints.put("GET " + path, endpoint);
    }

    void post(String path, Endpoint endpoint) {
        endpoints.put("POST " + path, endpoint);
    }

    void put(String path, Endpoint endpoint) {
        endpoints.put("PUT " + path, endpoint);
    }

    /** Finds or makes the user of an account (a phone number or a platform's user id). */
    synchronized User user(String account, String name) {
        User u = accounts.get(account);
        if (u == null) {
            u = new User();
            u.userId = nextUserId++;
            u.account = account;
            u.userName = name;
            u.balance = data.get("newUserCoins").getAsInt();
            accounts.put(account, u);
        }
        return u;
    }

    /** Deletes a user: the account and its sessions. */
    synchronized void forget(User u) {
        accounts.values().remove(u);
        sessions.values().removeIf(x -> x == u);
    }

    /** The SMS code last made for the phone ("LOGIN" or "BIND_MOBILE"), as printed on the console. */
    public String smsCode(String smsType, String phone) {
        return accountEndpoints.code(smsType, phone);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod();
            String line = method + " " + path + (rawQuery == null ? "" : "?" + URLDecoder.decode(rawQuery, "UTF-8"));
            requests.add(line);
            System.out.println("[stand-in] " + line);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(IMAGES)) {
                send(ex, 200, "image/png", Placeholder.png(path));
                return;
            }
            String key = path.startsWith(API) ? path.substring(API.length())
                    : path.startsWith(CHAT) ? path.substring(CHAT.length()) : path.substring(1);
            Endpoint endpoint = endpoints.get(method + " " + key);
            User user = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                withCookie.add(line);
                Matcher m = SID.matcher(cookie);
                if (m.find()) {
                    synchronized (this) {
                        user = sessions.get(m.group(1));
                    }
                }
            }
            Call call = new Call(method, key, parseQuery(rawQuery), body, user);
            Map<String, Object> envelope = new LinkedHashMap<>();
            int status = 200;
            if (failing.remove(key)) {
                status = 500;
                envelope.put("success", false);
                envelope.put("errorCtx", errorCtx("500", "服务器异常"));
            } else if (endpoint == null) {
                status = 404;
                envelope.put("success", false);
                envelope.put("errorCtx", errorCtx("404", "no such endpoint: " + method + " " + key));
            } else {
                try {
                    Object result;
                    synchronized (this) {
                        result = endpoint.handle(call);
                    }
                    envelope.put("success", true);
                    envelope.put("resultData", result);
                    envelope.put("errorCtx", null);
                } catch (Failure f) {
                    status = f.status;
                    envelope.put("success", false);
                    envelope.put("resultData", null);
                    envelope.put("errorCtx", errorCtx(f.code, f.getMessage()));
                }
            }
            for (Map.Entry<String, String> h : call.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            send(ex, status, "application/json; charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> errorCtx(String code, String message) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("errorMsg", message);
        return m;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) {
        start();
    }
}
