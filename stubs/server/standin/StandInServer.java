/*
 * A stand-in for the app's own server (which can't be had), used by the tests and the start command.
 * It keeps real users, SMS codes, login keys, applications and uploaded files in memory, and reads
 * industries, news, adverts, the about / contact texts and the institution account from seed.json.
 * The app reaches it through the JVM's proxy settings (http.proxyHost / http.proxyPort), so request
 * lines carry absolute URIs with raw query values; it serves by path, whatever the host.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/nbwebapi/sys/webapi/";
    private static final String FILES = "/nbwebapi/files/";
    private static final String FILE_URL = "http://app.example" + FILES;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String JSON = "application/json; charset=UTF-8";

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final List<JsonObject> news = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();       // by phone
    private final Map<String, User> keys = new HashMap<>();        // by login key
    private final Map<String, String> codes = new HashMap<>();     // phone -> unused SMS code
    private final Map<Integer, JsonObject> applies = new TreeMap<>(Comparator.reverseOrder()); // newest first
    private final Map<String, Part> files = new HashMap<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>(); // path -> answer after
    private final Map<String, String> queries = new ConcurrentHashMap<>();      // path -> last query
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>(); // path -> last parameters
    private int nextUserId = 1, nextApplyId = 1, nextFileId = 1;

    private static class User {
        int id, utype;
        String phone, pass, username, key;
    }

    private static class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** Starts on the port (0 = a free one) with stubs/server/seed.json under the working directory. */
    public static StandInServer start(int port) {
        return start(port, Paths.get("stubs/server/seed.json"));
    }

    public static StandInServer start(int port, Path seedFile) {
        try {
            return new StandInServer(port, seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInServer(int port, Path seedFile) throws IOException {
        // The seed file is read once, when the server starts. Industries, adverts, texts and news
        // are served from that copy and are never written back, while users, codes, keys,
        // applications and files live only in memory and are gone after stop().
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("news")) news.add(e.getAsJsonObject());
        news.sort(Comparator.comparing((JsonObject n) -> str(n, "createTime")).reversed());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            addUser(str(u, "phone"), str(u, "pass"), str(u, "username"), u.get("utype").getAsInt());
        }
        // Only the loopback address is bound, so the app reaches this server only from the same
        // machine, through the JVM proxy settings.
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "stand-in-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** The code last sent to this phone and not used yet, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Holds back answers on an API path (e.g. "common/getAllIndustry.do") until the latch is counted down. */
    public CountDownLatch hold(String apiPath) {
        CountDownLatch latch = new CountDownLatch(1);
        held.put(API + apiPath, latch);
        return latch;
    }

    /** The query string ("" for none) of the last request on an API path, or null if none came. */
    public String lastQuery(String apiPath) {
        return queries.get(API + apiPath);
    }

    /** The parameters, from the query and the body, of the last request on an API path. */
    public Map<String, String> lastParams(String apiPath) {
        return received.get(API + apiPath);
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stand-in] port " + server.port());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (IOException | RejectedExecutionException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] headBytes = readHead(in);
            if (headBytes == null) return;
            String[] lines = new String(headBytes, StandardCharsets.UTF_8).split("\r?\n");
            String line = lines[0];
            int first = line.indexOf(' '), last = line.lastIndexOf(' ');
            Reply reply;
            if (first < 0 || last <= first) {
                reply = json(400, "1", "请求格式错误", null);
            } else {
                Map<String, String> headers = new HashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int c = lines[i].indexOf(':');
                    if (c > 0) headers.put(lines[i].substring(0, c).trim().toLowerCase(Locale.ROOT), lines[i].substring(c + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                try {
                    reply = request(line.substring(first + 1, last), headers, body);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = json(500, "1", "服务器错误", null);
                }
            }
            String reason = reply.code == 200 ? "OK" : reply.code == 404 ? "Not Found" : reply.code == 400 ? "Bad Request" : "Internal Server Error";
            // Every reply closes its connection, and the reason phrase covers only 200, 404 and
            // 400; any other code is sent as Internal Server Error.
            String head = "HTTP/1.1 " + reply.code + " " + reason + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException ignored) {
        }
    }

    /** The request head up to the blank line, or null if the peer closed first. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b, n = 0;
        while ((b = in.read()) >= 0) {
            head.write(b);
            if (b == '\n') {
                if (n == 0) return head.toByteArray();
                n = 0;
            } else if (b != '\r') {
                n++;
            }
        }
        return null;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in).split(";")[0].trim();
                int n = size.isEmpty() ? 0 : Integer.parseInt(size, 16);
                if (n == 0) break;
                body.write(in.readNBytes(n));
                readLine(in);
            }
            while (!readLine(in).isEmpty()) ;
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') if (b != '\r') line.write(b);
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private Reply request(String uri, Map<String, String> headers, byte[] body) {
        String target = uri;
        int scheme = target.indexOf("://");
        if (!target.startsWith("/") && scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        List<Part> parts = new ArrayList<>();
        if (q >= 0) parseForm(target.substring(q + 1), false, params);
        String type = headers.getOrDefault("content-type", "");
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, params, parts);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), true, params);
        }
        queries.put(path, q < 0 ? "" : target.substring(q + 1));
        received.put(path, params);
        CountDownLatch hold = held.get(path);
        if (hold != null) {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        synchronized (this) {
            return handle(path, params, parts);
        }
    }

    /** name=value pairs split on & and the first =; %XX is decoded as UTF-8, '+' only if plus is set. */
    private static void parseForm(String s, boolean plus, Map<String, String> params) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) params.put(decode(pair, plus), "");
            else params.put(decode(pair.substring(0, eq), plus), decode(pair.substring(eq + 1), plus));
        }
    }

    private static String decode(String s, boolean plus) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
                out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
                i += 2;
            } else {
                out.write(plus && b[i] == '+' ? ' ' : b[i]);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int hex(byte c) {
        return Character.digit(c, 16);
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> params, List<Part> parts) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        byte[] delim = ("--" + m.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start < body.length && body[start] == '\r') start++;
            if (start < body.length && body[start] == '\n') start++;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end > start && body[end - 1] == '\n') end--;
            if (end > start && body[end - 1] == '\r') end--;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(headEnd + 4, end), end);
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (fileName != null) parts.add(new Part(fileName, content));
                else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- replies ----

    private static Reply json(int code, String status, String detail, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("detail", detail);
        o.addProperty("RSCode", status);
        if (data != null) o.add("data", data);
        return new Reply(code, JSON, GSON.toJson(o));
    }

    private static Reply ok(String detail, JsonElement data) {
        return json(200, "0", detail, data);
    }

    private static Reply refuse(String detail) {
        return json(200, "1", detail, null);
    }

    private static Reply stale() {
        return refuse("登录已失效，请重新登录");
    }

    private static Reply notFound() {
        return json(404, "1", "接口不存在", null);
    }

    // ---- paths ----

    private Reply handle(String path, Map<String, String> p, List<Part> parts) {
        if (path.startsWith(FILES)) return file(path.substring(FILES.length()));
        if (!path.startsWith(API)) return notFound();
        switch (path.substring(API.length())) {
            case "user/getRegisterSmsCode.do": return smsCode(p.get("phone"), false);
            case "user/getModifySmsCode.do": return smsCode(p.get("phone"), true);
            case "user/register.do": return register(p);
            case "user/modifyPassBySmsCode.do": return modifyPass(p);
            case "user/login.do": return login(p);
            case "news/getNewsByPage.do": return newsPage(p);
            case "news/getNewsById.do": return page(news, p.get("newsId"));
            case "advert/getAdvertById.do": return page(list(seed.getAsJsonArray("adverts")), p.get("advertId"));
            case "advert/getAllAdvert.do": return ok("获取成功", entities(list(seed.getAsJsonArray("adverts"))));
            case "common/getAllIndustry.do": return ok("获取成功", seed.getAsJsonArray("industries").deepCopy());
            case "common/uploadImages.do":
            case "common/upload.do": return upload(p, parts);
            case "common/uploadSingleFile.do": return uploadSingle(p);
            case "common/aboutMe.do": return ok("获取成功", text("about"));
            case "common/contactMe.do": return ok("获取成功", text("contact"));
            case "nbapply/create.do": return create(p);
            case "nbapply/update.do": return update(p);
            case "nbapply/getApplyByUser.do": return applyList(p, false);
            case "nbapply/getApplyByPage.do": return applyList(p, true);
            case "nbapply/getApplyById.do": return applyDetail(p);
            case "nbapply/acceptApply.do": return accept(p);
            case "nbapply/delete.do": return delete(p);
            default: return notFound();
        }
    }

    // ---- users ----

    private User addUser(String phone, String pass, String username, int utype) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.pass = pass;
        u.username = username;
        u.utype = utype;
        users.put(phone, u);
        return u;
    }

    private User user(Map<String, String> p) {
        String key = p.get("key");
        return key == null ? null : keys.get(key);
    }

    private boolean codeMatches(String phone, String code) {
        String sent = codes.get(phone);
        return sent != null && sent.equals(code);
    }

    private Reply smsCode(String phone, boolean registered) {
        if (empty(phone)) return refuse("手机号不能为空");
        if (!registered && users.containsKey(phone)) return refuse("该手机号已注册");
        if (registered && !users.containsKey(phone)) return refuse("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is only printed to standard output and kept in codes until a successful
        // register or password change removes it; no SMS is sent, so tests read it back through
        // lastCode.
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    private Reply register(Map<String, String> p) {
        String phone = p.get("phone");
        if (!codeMatches(phone, p.get("code"))) return refuse("验证码错误");
        if (users.containsKey(phone)) return refuse("该手机号已注册");
        if (empty(p.get("pass"))) return refuse("密码不能为空");
        codes.remove(phone);
        addUser(phone, p.get("pass"), phone, 1);
        return ok("注册成功", null);
    }

    private Reply modifyPass(Map<String, String> p) {
        String phone = p.get("phone");
        User u = phone == null ? null : users.get(phone);
        if (u == null) return refuse("该手机号未注册");
        if (!codeMatches(phone, p.get("code"))) return refuse("验证码错误");
        if (empty(p.get("newPass"))) return refuse("密码不能为空");
        codes.remove(phone);
        u.pass = p.get("newPass");
        return ok("密码修改成功", null);
    }

    private Reply login(Map<String, String> p) {
        String phone = p.get("phone");
        User u = phone == null ? null : users.get(phone);
        if (u == null || !u.pass.equals(p.get("pass"))) return refuse("用户名或密码错误");
        if (u.key != null) keys.remove(u.key);
        byte[] b = new byte[16];
        random.nextBytes(b);
        u.key = String.format("%032x", new BigInteger(1, b));
        keys.put(u.key, u);
        JsonObject data = new JsonObject();
        data.addProperty("id", u.id);
        data.addProperty("username", u.username);
        data.addProperty("key", u.key);
        data.addProperty("utype", u.utype);
        return ok("登录成功", data);
    }

    // ---- news, adverts, texts ----

    private Reply newsPage(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.add("datas", entities(page(news, p)));
        return ok("获取成功", data);
    }

    /** id, title, summary, imgUrl, createTime of each item (entity.NewsEntity). */
    private static JsonArray entities(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject n : items) {
            JsonObject e = new JsonObject();
            for (String f : new String[]{"id", "title", "summary", "imgUrl", "createTime"}) e.addProperty(f, str(n, f));
            out.add(e);
        }
        return out;
    }

    /** The HTML page the WebView shows for a news item or an advert. */
    private static Reply page(List<JsonObject> items, String id) {
        for (JsonObject n : items) {
            if (str(n, "id").equals(id)) {
                String title = html(str(n, "title"));
                return new Reply(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3><p>" + str(n, "createTime") + "</p><p>"
                        + html(str(n, "content")).replace("\n", "<br>") + "</p></body></html>");
            }
        }
        return new Reply(404, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><p>内容不存在</p></body></html>");
    }

    private JsonObject text(String name) {
        JsonObject t = seed.getAsJsonObject(name), data = new JsonObject();
        data.addProperty("title", str(t, "title"));
        data.addProperty("content", str(t, "content"));
        return data;
    }

    // ---- files ----

    private JsonObject keep(String fileName, byte[] bytes) {
        String id = String.valueOf(nextFileId++);
        if (empty(fileName)) fileName = "image" + id + ".jpg";
        files.put(id, new Part(fileName, bytes));
        JsonObject f = new JsonObject();
        f.addProperty("fileId", id);
        f.addProperty("fileUrl", FILE_URL + id);
        f.addProperty("fileName", fileName);
        return f;
    }

    private Reply upload(Map<String, String> p, List<Part> parts) {
        if (user(p) == null) return stale();
        if (parts.isEmpty()) return refuse("请选择文件");
        JsonArray data = new JsonArray();
        for (Part part : parts) data.add(keep(part.fileName, part.bytes));
        return ok("上传成功", data);
    }

    private Reply uploadSingle(Map<String, String> p) {
        if (user(p) == null) return stale();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(p.getOrDefault("strImage", ""));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return refuse("图片数据错误");
        JsonArray data = new JsonArray();
        data.add(keep(p.get("imageName"), bytes));
        return ok("上传成功", data);
    }

    private Reply file(String id) {
        Part f = files.get(id);
        if (f == null) return json(404, "1", "文件不存在", null);
        String name = f.fileName.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".webp") ? "image/webp" : name.endsWith(".bmp") ? "image/bmp" : "image/jpeg";
        return new Reply(200, type, f.bytes);
    }

    // ---- applications ----

    private Reply create(Map<String, String> p) {
        User u = user(p);
        if (u == null) return stale();
        if (u.utype != 1) return refuse("无权限");
        JsonObject a = new JsonObject();
        int id = nextApplyId;
        a.addProperty("id", id);
        String error = fill(a, p, true);
        if (error != null) return refuse(error);
        nextApplyId++;
        a.addProperty("bizStatus", 0);
        a.addProperty("createTime", LocalDateTime.now().format(TIME));
        a.addProperty("applyPhone", u.phone);
        applies.put(id, a);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok("提交成功", data);
    }

    private Reply update(Map<String, String> p) {
        User u = user(p);
        if (u == null) return stale();
        JsonObject a = applies.get(parseInt(p.get("id"), -1));
        if (a == null) return refuse("申请不存在");
        if (!owns(u, a)) return refuse("无权限");
        if (a.get("bizStatus").getAsInt() != 0) return refuse("已受理的申请不能修改");
        JsonObject copy = a.deepCopy();
        String error = fill(copy, p, false);
        if (error != null) return refuse(error);
        applies.put(copy.get("id").getAsInt(), copy);
        return ok("修改成功", null);
    }

    /** Copies the form's fields into a (all of them when creating, those sent when updating). */
    private String fill(JsonObject a, Map<String, String> p, boolean create) {
        for (String f : new String[]{"companyName", "industry", "introduce", "management", "loan"}) {
            if (create || p.containsKey(f)) a.addProperty(f, p.getOrDefault(f, "").trim());
        }
        if (create || p.containsKey("industry")) a.addProperty("industryName", industryName(str(a, "industry")));
        if (create || p.containsKey("quota")) {
            String quota = p.getOrDefault("quota", "").trim();
            try {
                // 万 as typed, kept in yuan
                a.addProperty("quota", quota.isEmpty() ? "0"
                        : new BigDecimal(quota).multiply(BigDecimal.valueOf(10000)).setScale(0, RoundingMode.HALF_UP).toPlainString());
            } catch (NumberFormatException e) {
                return "贷款额度格式错误";
            }
        }
        for (String f : new String[]{"records", "certificates"}) {
            if (!create && !p.containsKey(f)) continue;
            try {
                JsonElement files = empty(p.get(f)) ? new JsonArray() : JsonParser.parseString(p.get(f));
                if (!files.isJsonArray()) return "附件格式错误";
                a.add(f, files);
            } catch (JsonParseException e) {
                return "附件格式错误";
            }
        }
        return str(a, "companyName").isEmpty() ? "公司名称不能为空" : null;
    }

    private String industryName(String code) {
        for (JsonElement e : seed.getAsJsonArray("industries")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) return str(e.getAsJsonObject(), "name");
        }
        return "";
    }

    private static boolean owns(User u, JsonObject a) {
        return u.phone.equals(str(a, "applyPhone"));
    }

    private Reply applyList(Map<String, String> p, boolean all) {
        User u = user(p);
        if (u == null) return stale();
        if (all && u.utype != 2) return refuse("无权限");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : applies.values()) if (all || owns(u, a)) found.add(a);
        JsonArray datas = new JsonArray();
        for (JsonObject a : page(found, p)) {
            JsonObject e = new JsonObject();
            for (String f : new String[]{"id", "bizStatus", "companyName", "applyPhone", "createTime", "industry", "industryName"}) e.add(f, a.get(f));
            datas.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("datas", datas);
        return ok("获取成功", data);
    }

    private Reply applyDetail(Map<String, String> p) {
        User u = user(p);
        if (u == null) return stale();
        JsonObject a = applies.get(parseInt(p.get("applyId"), -1));
        if (a == null) return refuse("申请不存在");
        if (!owns(u, a) && u.utype != 2) return refuse("无权限");
        return ok("获取成功", a.deepCopy());
    }

    private Reply accept(Map<String, String> p) {
        User u = user(p);
        if (u == null) return stale();
        if (u.utype != 2) return refuse("无权限");
        JsonObject a = applies.get(parseInt(p.get("applyId"), -1));
        if (a == null) return refuse("申请不存在");
        a.addProperty("bizStatus", 1);
        return ok("受理成功", null);
    }

    private Reply delete(Map<String, String> p) {
        User u = user(p);
        if (u == null) return stale();
        int id = parseInt(p.get("applyId"), -1);
        JsonObject a = applies.get(id);
        if (a == null) return refuse("申请不存在");
        if (!owns(u, a)) return refuse("无权限");
        if (a.get("bizStatus").getAsInt() != 0) return refuse("已受理的申请不能删除");
        applies.remove(id);
        return ok("删除成功", null);
    }

    // ---- helpers ----

    /** One page by pageSize (default 10) and pageNumber (default 1, from 1); empty past the end. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = parseInt(p.get("pageSize"), 10), number = parseInt(p.get("pageNumber"), 1);
        if (size < 1) size = 10;
        if (number < 1) number = 1;
        long from = (long) (number - 1) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList((int) from, (int) Math.min(from + size, all.size()));
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
