/*
 * Part of the stand-in server: the customer-service chat (the PHP calls getMysqlData.php,
 * getMysqlDataOne.php and insMysqlData.php on the chat base) and the upload token; and, in place of
 * Qiniu's storage, an upload host of its own: it takes the form upload the Qiniu SDK posts to the
 * host's root (multipart "token", "file", "crc32", "key" when given), checks the token it signed,
 * stores the file under the key (without one, the file's Qiniu hash) and answers as Qiniu does
 * (JSON {"hash","key"}, header X-Reqid); GET /<key> serves a stored file back.
 * Messages are kept per member. The agent is member 2: a reply from it (insMysqlData.php with
 * sendmemberid 2) marks the member's messages read; a page of getMysqlData.php marks the agent's
 * messages on it read. Read = mdfTime set, unread = empty.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Two stores make up the chat: messages, filed per conversation under the member who is not the
 * agent (an agent's message goes under its recvmemberid), and uploaded files in a map served by a
 * second loopback HttpServer on a free port that register() starts, so uploadHost() is only usable
 * after register(). Each listing reverses a copy and pages 20 rows. Tokens are signed with
 * HMAC-SHA1 under a random secret made per instance, so only this instance's upload host accepts
 * them, and validToken() checks the signature and deadline but not the scope.
 */
final class ChatEndpoints {

    static final int AGENT = 2;

    /** One row of the chat table, as ChatDtlBean reads it. */
    static final class Message {
        int id;
        String crtTime;
        String mdfTime = "";
        int sendmemberid;
        int recvmemberid;
        String msg;
    }

    private final Map<Integer, List<Message>> conversations = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final byte[] secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final String bucket;
    private final int tokenSeconds;
    private HttpServer upload;
    private int nextId = 1;

    private ChatEndpoints(StandInServer s) {
        bucket = s.data.getAsJsonObject("chat").get("bucket").getAsString();
        tokenSeconds = s.data.getAsJsonObject("chat").get("tokenSeconds").getAsInt();
    }

    static ChatEndpoints register(StandInServer s) {
        ChatEndpoints e = new ChatEndpoints(s);
        s.get("getMysqlData.php", call -> {
            Map<String, Object> page = e.page(e.conversation(call.intParam("memberid", 0)), call);
            for (Object o : (List<?>) page.get("voList")) {
                Message m = (Message) o;
                if (m.sendmemberid == AGENT && m.mdfTime.isEmpty()) {
                    m.mdfTime = now();
                }
            }
            return page;
        });
        s.get("getMysqlDataOne.php", call -> {
            List<Message> fromAgent = new ArrayList<>();
            for (Message m : e.conversation(call.intParam("memberid", 0))) {
                if (m.sendmemberid == AGENT) {
                    fromAgent.add(m);
                }
            }
            return e.page(fromAgent, call);
        });
        s.get("insMysqlData.php", call -> {
            Message m = new Message();
            m.id = e.nextId++;
            m.crtTime = now();
            m.sendmemberid = call.intParam("sendmemberid", 0);
            m.recvmemberid = call.intParam("recvmemberid", 0);
            m.msg = call.param("msg");
            List<Message> list = e.conversation(m.sendmemberid == AGENT ? m.recvmemberid : m.sendmemberid);
            for (Message old : m.sendmemberid == AGENT ? list : Collections.<Message>emptyList()) {
                if (old.sendmemberid != AGENT && old.mdfTime.isEmpty()) {
                    old.mdfTime = m.crtTime;
                }
            }
            list.add(m);
            return e.page(list, call);
        });
        s.get("ioscoreapi/pictures/qiniu/zhuawawa", call -> {
            call.user();
            return e.token();
        });
        try {
            e.upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException x) {
            throw new UncheckedIOException(x);
        }
        e.upload.createContext("/", e::serveUpload);
        e.upload.start();
        return e;
    }

    /** The upload host as the app's setting takes it (host:port). */
    String uploadHost() {
        return "127.0.0.1:" + upload.getAddress().getPort();
    }

    private List<Message> conversation(int memberId) {
        return conversations.computeIfAbsent(memberId, k -> new ArrayList<>());
    }

    /** Page pageNo (from 1) of pageSize rows, newest first. */
    private Map<String, Object> page(List<Message> list, StandInServer.Call call) {
        List<Message> newest = new ArrayList<>(list);
        Collections.reverse(newest);
        return call.page(newest, 20);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    /** A Qiniu upload token: access key, signature, and the encoded policy (scope, deadline). */
    private String token() {
        String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + tokenSeconds) + "}";
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign(encoded) + ":" + encoded;
    }

    private boolean validToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[1].equals(sign(parts[2]))) {
            return false;
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        String deadline = policy.replaceAll(".*\"deadline\":(\\d+).*", "$1");
        return Long.parseLong(deadline) > System.currentTimeMillis() / 1000;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException x) {
            throw new IllegalStateException(x);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    /** Qiniu's hash of a file up to one 4 MB block: 0x16 then the SHA-1, URL-safe Base64. */
    private static String hash(byte[] data) {
        // Unlike Qiniu, which hashes a file over 4 MB as 0x96 followed by the SHA-1 of its blocks'
        // SHA-1s, this always uses 0x16 and the SHA-1 of the whole file, so a larger file's hash,
        // and its key when none is sent, differ from Qiniu's.
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(sha1, 0, out, 1, 20);
            return b64(out);
        } catch (GeneralSecurityException x) {
            throw new IllegalStateException(x);
        }
    }

    private void serveUpload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        System.out.println("[stand-in] upload host: " + ex.getRequestMethod() + " " + path);
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] file = files.get(path.substring(1));
            if (file == null) {
                reply(ex, 404, "application/json", "{\"error\":\"no such file or directory\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 200, file.length > 1 && file[0] == (byte) 0xff && file[1] == (byte) 0xd8 ? "image/jpeg" : "image/png", file);
            }
            return;
        }
        Map<String, byte[]> form = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] file = form.get("file");
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String json;
        int status = 200;
        if (!validToken(token)) {
            status = 401;
            json = "{\"error\":\"bad token\"}";
        } else if (file == null) {
            status = 400;
            json = "{\"error\":\"file is empty\"}";
        } else {
            String hash = hash(file);
            String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
            files.put(key, file);
            json = "{\"hash\":\"" + hash + "\",\"key\":\"" + key + "\"}";
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        reply(ex, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(data, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            parts.put(name, Arrays.copyOfRange(data, headersEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
