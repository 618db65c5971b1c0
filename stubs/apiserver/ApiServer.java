/*
 * Stand-in for the company's API server (the v4/api/ endpoints of UserApi), for running and testing
 * the app here; not the real server. Listens on 127.0.0.1 only; data in memory, loaded at start from
 * /apiserver/data.json. Replies {status, msg, data}: status 1 = success, refusals use the codes of
 * ResponseCodeUtils. SMS codes and captcha texts are printed to standard output (the SMS gateway here).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class ApiServer {

    /** 每页条数（size 为 0 或未给时） */
    static final int PAGE_SIZE = 4;
    /** 短信验证码、图形验证码：有效 5 分钟，错 5 次作废 */
    static final long CODE_TTL = 5 * 60 * 1000L;
    static final int MAX_TRIES = 5;
    /** 拒绝只用 app 两个 ResponseCodeUtils 里列出的码（app 按码显示自己的文字） */
    static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        String[] pairs = {"2007", "账号不存在", "4003", "验证码错误", "4050", "验证码错误多次，请重新获取",
                "4051", "验证码已过期，请重新获取", "4052", "验证失败", "4053", "请输入验证码", "4054", "登陆过期，请重新登陆",
                "4070", "数据异常", "4071", "手机号为空", "4072", "请输入新密码", "4073", "重置密码失败：两次密码不一致",
                "4074", "账号或密码错误", "4075", "新密码不能和旧密码相同", "404", "数据不存在", "400", "请求格式错误"};
        for (int i = 0; i < pairs.length; i += 2) {
            MESSAGES.put(Integer.parseInt(pairs[i]), pairs[i + 1]);
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    /** "GET auth/send" -> handler */
    private final Map<String, Function<Req, Object>> endpoints = new HashMap<>();
    private final JsonArray users, customers, notices, categories, levels;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    /** The app sends no captcha key: the most recently issued unused captcha is the pending one. */
    private Code captcha;
    /** "hx_uid/type" -> need */
    private final Map<String, JsonObject> needs = new HashMap<>();
    /** "smaller id-larger id" -> ids of those two users who asked for / agreed to the phone swap */
    private final Map<String, Set<Integer>> swaps = new HashMap<>();

    static class Code {
        final String text;
        final long at = System.currentTimeMillis();
        int tries;

        Code(String text) {
            this.text = text;
        }
    }

    /** A refusal, answered as {status, msg}. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status) {
            super(MESSAGES.get(status));
            this.status = status;
        }
    }

    /** One request: query parameters (GET) or JSON body fields (POST), and the token header. */
    class Req {
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;

        String s(String key) {
            return query.containsKey(key) ? query.get(key).trim() : str(body, key);
        }

        int n(String key) {
            return num(s(key));
        }

        /** The logged-in caller, from the "token" header. */
        JsonObject me() {
            JsonObject u = token == null ? null : tokens.get(token);
            if (u == null) {
                throw new Refusal(4054);
            }
            return u;
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(Integer.parseInt(System.getProperty("apiserver.port", "8089")));
        System.out.println("API server listening on " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with fresh data from /apiserver/data.json. */
    public static ApiServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/data.json");
        if (in == null) {
            throw new IOException("/apiserver/data.json not on the class path");
        }
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        users = data.getAsJsonArray("users");
        customers = data.getAsJsonArray("customers");
        notices = data.getAsJsonArray("notices");
        categories = data.getAsJsonArray("categories");
        levels = data.getAsJsonArray("levels");
        endpoints.put("GET auth/send", this::send);
        endpoints.put("GET auth/captcha", r -> captchaImage());
        endpoints.put("POST auth/register", this::register);
        endpoints.put("POST auth/login", this::login);
        endpoints.put("POST auth/sms_login", this::smsLogin);
        endpoints.put("POST auth/pwd_retrieval", this::pwdRetrieval);
        endpoints.put("POST auth/mobilelogin", this::mobileLogin);
        endpoints.put("POST auth/logout", this::logout);
        endpoints.put("GET customer/list", this::poolList);
        endpoints.put("GET customer/prilist", r -> libraryList(r, "pri"));
        endpoints.put("GET customer/gettranlist", r -> libraryList(r, "tran"));
        endpoints.put("GET customer/getseclist", r -> libraryList(r, "sec"));
        endpoints.put("POST customer/downsale", this::downsale);
        endpoints.put("GET customer/getdownloadtimesbyuserid", r -> {
            crm(r);
            return downloads(r.me());
        });
        endpoints.put("GET customer/getcategorylist", r -> {
            r.me();
            return categories.deepCopy();
        });
        endpoints.put("GET customer/getcustomerlevel", r -> {
            r.me();
            return levels.deepCopy();
        });
        endpoints.put("POST notice/list", this::noticeList);
        endpoints.put("POST notice/detail", this::noticeDetail);
        endpoints.put("POST notice/getneed", this::getNeed);
        endpoints.put("POST notice/submitneed", this::submitNeed);
        endpoints.put("POST notice/swapmobile", this::swapMobile);
        endpoints.put("POST notice/getstudents", r -> people(r, "student"));
        endpoints.put("POST teacher/typelist", r -> people(r, "teacher"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        int httpCode = 200;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String name = path.startsWith("/v4/api/") ? path.substring(8) : path;
            Function<Req, Object> endpoint = endpoints.get(method + " " + name);
            if (endpoint == null) {
                throw new Refusal(httpCode = 404);
            }
            Req r = new Req();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
                bos.write(buf, 0, n);
            }
            String text = bos.toString("UTF-8").trim();
            if (method.equals("POST") && !text.isEmpty()) {
                try {
                    r.body = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Refusal(httpCode = 400);
                }
            }
            r.token = ex.getRequestHeaders().getFirst("token");
            Object result;
            synchronized (this) {
                result = endpoint.apply(r);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "image/png";
            } else {
                out = reply(1, "成功", (JsonElement) result);
            }
        } catch (Refusal refusal) {
            out = reply(refusal.status, refusal.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = reply(500, "服务器错误", null);
            httpCode = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpCode, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private byte[] reply(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private Object send(Req r) {
        String mobile = r.s("mobile");
        checkMobileFormat(mobile);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new Code(code));
        System.out.println("[apiserver] SMS code for " + mobile + ": " + code);
        return null;
    }

    private byte[] captchaImage() {
        String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        captcha = new Code(sb.toString());
        System.out.println("[apiserver] captcha code: " + captcha.text);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 10; i++) {
            g.setColor(new Color(random.nextInt(0xffffff)));
            if (i < 6) {
                g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
            } else {
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
                g.setColor(g.getColor().darker());
                g.drawString(captcha.text.substring(i - 6, i - 5), 8 + (i - 6) * 22, 26 + random.nextInt(6));
            }
        }
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    /** 新用户是学生（角色 2），无 CRM 账号。 */
    private Object register(Req r) {
        String mobile = r.s("mobile"), password = r.s("password");
        checkMobileFormat(mobile);
        if (byField("mobile", mobile) != null) {
            throw new Refusal(4052); // 已注册
        }
        checkPasswordFormat(password);
        checkCaptcha(r.s("code"));
        checkSms(mobile, r.s("smsCode"));
        int id = 0;
        for (JsonElement e : users) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject u = gson.fromJson("{avatar:'',crm_user_id:0,downloadtimes:0,student:{industry:''},"
                + "role:{selrole:2,roletype:1,selrole_list:[],sysrole_list:[{id:2}]}}", JsonObject.class);
        u.addProperty("id", ++id);
        u.addProperty("hx_uid", "zd_user" + id);
        u.addProperty("hx_pwd", new BigInteger(64, random).toString(36));
        u.addProperty("rname", "用户" + mobile.substring(7));
        u.addProperty("uname", "用户" + mobile.substring(7));
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.getAsJsonObject("student").addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        users.add(u);
        return signIn(u);
    }

    private Object login(Req r) {
        if (r.s("mobile").isEmpty()) {
            throw new Refusal(4071);
        }
        checkCaptcha(r.s("code"));
        JsonObject u = account(r.s("mobile"));
        if (!str(u, "password").equals(r.s("password"))) {
            throw new Refusal(4074);
        }
        return signIn(u);
    }

    private Object smsLogin(Req r) {
        String mobile = r.s("mobile"), code = r.s("smsCode");
        if (mobile.isEmpty() || code.isEmpty()) {
            throw new Refusal(mobile.isEmpty() ? 4071 : 4053);
        }
        JsonObject u = account(mobile);
        checkSms(mobile, code);
        return signIn(u);
    }

    private Object pwdRetrieval(Req r) {
        String mobile = r.s("mobile"), code = r.s("smsCode"), password = r.s("password");
        if (mobile.isEmpty()) {
            throw new Refusal(4071);
        }
        JsonObject u = account(mobile);
        if (code.isEmpty()) {
            throw new Refusal(4053);
        }
        if (!password.isEmpty() && !password.equals(r.s("password1"))) {
            throw new Refusal(4073);
        }
        checkPasswordFormat(password);
        if (password.equals(str(u, "password"))) {
            throw new Refusal(4075);
        }
        checkSms(mobile, code);
        u.addProperty("password", password);
        // 改密码后，该用户已发出的 token 全部作废
        tokens.values().removeIf(x -> x == u);
        return null;
    }

    /** The one-pass stand-in's token is "onepass:" + the device's number; unknown numbers are refused. */
    private Object mobileLogin(Req r) {
        String token = r.s("token");
        if (!token.startsWith("onepass:") || token.length() == 8) {
            throw new Refusal(4052);
        }
        return signIn(account(token.substring(8)));
    }

    private Object logout(Req r) {
        if (r.body.has("userId") && r.n("userId") != r.me().get("id").getAsInt()) {
            throw new Refusal(4052);
        }
        tokens.remove(r.token, r.me());
        return null;
    }

    /** 公海：category -1 全部，1 学历，2 职业，0 按 edulevelid（0 = 不限）；手机号打码。 */
    private Object poolList(Req r) {
        crm(r);
        int category = r.n("category"), edulevelid = r.n("edulevelid");
        JsonArray list = new JsonArray();
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "lib").equals("pool") && (category <= 0 || num(str(c, "category")) == category)
                    && (category != 0 || edulevelid == 0 || num(str(c, "edulevelid")) == edulevelid)) {
                String m = str(c, "mobile");
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.addProperty("category", categoryName(c));
                o.addProperty("phone", m.substring(0, 3) + "****" + m.substring(7));
                list.add(o);
            }
        }
        return wrapData(list);
    }

    /** 调用者在 pri（私有库）/tran（成交库）/sec（二开库）里的客户，按姓名包含、等级 key 过滤。 */
    private Object libraryList(Req r, String lib) {
        int owner = crm(r);
        String name = r.s("name"), level = r.s("level");
        JsonArray list = new JsonArray();
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "lib").equals(lib) || num(str(c, "owner")) != owner
                    || !str(c, "name").contains(name) || (!level.isEmpty() && !str(c, "level").equals(level))) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : "id name mobile weixin qq level".split(" ")) {
                o.add(k, c.get(k));
            }
            o.addProperty("category", categoryName(c));
            o.addProperty("levelname", "");
            for (JsonElement l : levels) {
                if (str(l.getAsJsonObject(), "key").equals(str(c, "level"))) {
                    o.add("levelname", l.getAsJsonObject().get("value"));
                }
            }
            list.add(o);
        }
        return wrapData(list);
    }

    /** 花一次下载，把公海客户移到调用者的私有库。 */
    private Object downsale(Req r) {
        int owner = crm(r);
        JsonObject me = r.me(), c = null;
        for (JsonElement e : customers) {
            if (num(str(e.getAsJsonObject(), "id")) == r.n("id")) {
                c = e.getAsJsonObject();
            }
        }
        if (c == null || !str(c, "lib").equals("pool")) {
            throw new Refusal(404);
        }
        int left = me.get("downloadtimes").getAsInt();
        if (left <= 0) {
            throw new Refusal(4052); // 下载次数已用完
        }
        me.addProperty("downloadtimes", left - 1);
        c.addProperty("lib", "pri");
        c.addProperty("owner", owner);
        return downloads(me);
    }

    private Object downloads(JsonObject me) {
        JsonObject o = new JsonObject();
        o.add("downloadtimes", me.get("downloadtimes"));
        return o;
    }

    /** 调用者的通知（uid 0 = 所有人），新的在前，标题或内容含 keyword。 */
    private Object noticeList(Req r) {
        JsonObject me = self(r);
        JsonArray all = new JsonArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JsonObject n = notices.get(i).getAsJsonObject();
            if (mine(me, n) && (str(n, "title").contains(r.s("keyword")) || str(n, "content").contains(r.s("keyword")))) {
                all.add(noticeBean(n));
            }
        }
        return page(all, r.n("page"), PAGE_SIZE);
    }

    private Object noticeDetail(Req r) {
        JsonObject me = self(r);
        for (JsonElement e : notices) {
            JsonObject n = e.getAsJsonObject();
            if (num(str(n, "id")) == r.n("id") && mine(me, n)) {
                return noticeBean(n);
            }
        }
        throw new Refusal(404);
    }

    private Object getNeed(Req r) {
        JsonObject need = needs.get(str(self(r), "hx_uid") + "/" + needType(r));
        return need != null ? need.deepCopy() : needBean(new Req());
    }

    /** type 1 职业：age/job/company/industry/year；type 2 学历：now_edu/aim_edu/year 与 diff_level 1 或 2。 */
    private Object submitNeed(Req r) {
        int type = needType(r);
        for (String k : (type == 1 ? "age job company industry year" : "now_edu aim_edu year").split(" ")) {
            if (r.s(k).isEmpty()) {
                throw new Refusal(4070);
            }
        }
        if (type == 2 && r.n("diff_level") != 1 && r.n("diff_level") != 2) {
            throw new Refusal(4070);
        }
        needs.put(str(self(r), "hx_uid") + "/" + type, needBean(r));
        return null;
    }

    /**
     * type 0: the caller, uid or other_uid, asks the other for a phone swap; type 1: the caller agrees
     * to a swap one of the two asked for. Both given by user id or IM id. Once both have agreed:
     * is_swap 1 and other_uid's mobile.
     */
    private Object swapMobile(Req r) {
        JsonObject me = r.me(), u = person(r.s("uid")), other = person(r.s("other_uid"));
        int type = r.n("type");
        if (u == null || other == null || u == other) {
            throw new Refusal(2007);
        }
        if (me != u && me != other) {
            throw new Refusal(4052);
        }
        if (type != 0 && type != 1) {
            throw new Refusal(4070);
        }
        int a = u.get("id").getAsInt(), o = other.get("id").getAsInt();
        Set<Integer> agreed = swaps.computeIfAbsent(Math.min(a, o) + "-" + Math.max(a, o), k -> new HashSet<>());
        if (type == 1 && agreed.isEmpty()) {
            throw new Refusal(4052); // 双方都未发起交换
        }
        agreed.add(me.get("id").getAsInt());
        boolean done = agreed.contains(a) && agreed.contains(o);
        JsonObject result = new JsonObject();
        result.addProperty("is_swap", done ? 1 : 0);
        result.addProperty("mobile", done ? str(other, "mobile") : "");
        return result;
    }

    /** notice/getstudents（kind student）与 teacher/typelist（kind teacher，type 0 = 全部），不含调用者。 */
    private Object people(Req r, String kind) {
        JsonObject me = self(r);
        String keyword = r.s("keyword");
        boolean student = kind.equals("student");
        JsonArray all = new JsonArray();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject(), p = u.getAsJsonObject(kind);
            if (p == null || u == me || !(str(u, "uname").contains(keyword)
                    || str(p, student ? "industry" : "title").contains(keyword))
                    || (!student && r.n("type") != 0 && num(str(p, "type")) != r.n("type"))) {
                continue;
            }
            JsonObject o = p.deepCopy();
            for (String k : "id hx_uid uname avatar".split(" ")) {
                o.add(k, u.get(k));
            }
            all.add(o);
        }
        return page(all, r.n("page"), r.n("size") > 0 ? r.n("size") : PAGE_SIZE);
    }

    private Object signIn(JsonObject u) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, u);
        JsonObject user = new JsonObject();
        for (String k : "id hx_uid hx_pwd rname uname avatar mobile crm_user_id".split(" ")) {
            user.add(k, u.get(k));
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("user", user);
        o.add("role", u.get("role").deepCopy());
        return o;
    }

    private JsonObject account(String mobile) {
        JsonObject u = byField("mobile", mobile);
        if (u == null) {
            throw new Refusal(2007);
        }
        return u;
    }

    /** The caller's CRM account id; the app sends as crm_user_id either that or its user id. */
    private int crm(Req r) {
        JsonObject me = r.me();
        int crm = me.get("crm_user_id").getAsInt(), given = r.n("crm_user_id");
        if (crm == 0 || (given != crm && given != me.get("id").getAsInt())) {
            throw new Refusal(4052);
        }
        return crm;
    }

    /** The caller; a uid in the body, when given, must be the caller (user id or IM id). */
    private JsonObject self(Req r) {
        if (!r.s("uid").isEmpty() && person(r.s("uid")) != r.me()) {
            throw new Refusal(4052);
        }
        return r.me();
    }

    private int needType(Req r) {
        self(r);
        if (r.n("type") != 1 && r.n("type") != 2) {
            throw new Refusal(4070);
        }
        return r.n("type");
    }

    private void checkMobileFormat(String mobile) {
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            throw new Refusal(mobile.isEmpty() ? 4071 : 4052);
        }
    }

    /** Same rule as the app's RegularUtils.isPwd: 6-16 letters and digits, with both. */
    private void checkPasswordFormat(String password) {
        if (!password.matches("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z0-9]{6,16}$")) {
            throw new Refusal(4072);
        }
    }

    private void checkSms(String mobile, String text) {
        check(smsCodes.get(mobile), text);
        smsCodes.remove(mobile);
    }

    private void checkCaptcha(String text) {
        check(captcha, text);
        captcha = null;
    }

    /** Refuses unless text matches the pending code, which the caller then spends. */
    private void check(Code c, String text) {
        if (text.isEmpty()) {
            throw new Refusal(4053);
        }
        if (c == null || c.tries >= MAX_TRIES || System.currentTimeMillis() - c.at > CODE_TTL) {
            throw new Refusal(c != null && c.tries >= MAX_TRIES ? 4050 : 4051);
        }
        if (!c.text.equalsIgnoreCase(text)) {
            throw new Refusal(++c.tries >= MAX_TRIES ? 4050 : 4003);
        }
    }

    private JsonObject byField(String field, String value) {
        for (JsonElement e : users) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user given by IM id or by user id. */
    private JsonObject person(String idOrHx) {
        JsonObject u = byField("hx_uid", idOrHx);
        return u != null || idOrHx.isEmpty() ? u : byField("id", String.valueOf(num(idOrHx)));
    }

    private boolean mine(JsonObject me, JsonObject notice) {
        int uid = num(str(notice, "uid"));
        return uid == 0 || uid == me.get("id").getAsInt();
    }

    private JsonObject noticeBean(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("uid");
        return o;
    }

    /** NeedBean: strings ("" when absent, never null) and diff_level. */
    private JsonObject needBean(Req from) {
        JsonObject o = new JsonObject();
        for (String k : "age job company industry now_edu aim_edu year".split(" ")) {
            o.addProperty(k, from.s(k));
        }
        o.addProperty("diff_level", from.n("diff_level"));
        return o;
    }

    private String categoryName(JsonObject c) {
        for (JsonElement e : categories) {
            if (str(e.getAsJsonObject(), "id").equals(str(c, "category"))) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    private static JsonObject wrapData(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /** {list, page:{current_page, last_page, total}}; page 0 means the first page. */
    private static JsonObject page(JsonArray all, int page, int size) {
        page = Math.max(page, 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("last_page", Math.max(1, (all.size() + size - 1) / size));
        p.addProperty("total", all.size());
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("page", p);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
