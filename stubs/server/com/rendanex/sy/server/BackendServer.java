// Stand-in for the app's HTTP backend, compiled with the tests; not part of the app: a plain JDK HTTP server over an in-memory store seeded from seed.json.
package com.rendanex.sy.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's HTTP backend, which can't be had here; not part of the app. A plain JDK
 * HTTP server answering POST /V2/&lt;endpoint&gt; as HttpX sends them (form fields or multipart,
 * authInfo {appId, sig = token, userId}), replying {"isOk","msg","value"}, over an in-memory store
 * seeded from seed.json beside this class. Uploaded files and the seed's images are served back
 * under /files/. Run alone: main [port], default 8080.
 */
public class BackendServer {
    private static final String EXPIRED = "登录过期或失效,请重新登录";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> DATES = Set.of("createTime", "stateDate", "commitDate", "createDate", "stopDate");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final Map<String, JSONArray> db = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Api> open = new HashMap<>(), own = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 10000;

    interface Api {
        Object call(Req r) throws Exception;
    }

    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static class Req {
        final Map<String, String> p = new HashMap<>();
        final List<String[]> files = new ArrayList<>(); // {file name, body as ISO-8859-1}
        final JSONObject extra = new JSONObject();
        JSONObject user;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        JSONObject j(String k) {
            return s(k) == null ? new JSONObject() : JSON.parseObject(s(k));
        }
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer (stand-in) at " + s.url());
        Thread.currentThread().join();
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONObject seed = JSON.parseObject(text.replace("\"@", "\"" + url + "/files/").replace(";@", ";" + url + "/files/"));
            for (String table : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(table), cols = rows.getJSONArray(0), list = new JSONArray();
                for (int i = 1; i < rows.size(); i++) {
                    JSONObject row = new JSONObject(true);
                    for (int c = 0; c < cols.size(); c++) {
                        String k = cols.getString(c);
                        Object v = rows.getJSONArray(i).get(c);
                        if (v instanceof Integer && DATES.contains(k)) v = day((Integer) v, i);
                        if (v instanceof Integer && k.equals("bindDate")) v = System.currentTimeMillis() + 86400000L * (Integer) v;
                        row.put(k, v);
                    }
                    list.add(row);
                }
                db.put(table, list);
            }
        }
        for (JSONObject p : rows("products")) p.put("finishProductId", p.get("id"));
        routes();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    public String url() {
        return url;
    }

    /** The last SMS code sent to the mobile, as its phone shows it. */
    public String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- transport

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] b = files.get(name);
                if (b == null) try (InputStream in = BackendServer.class.getResourceAsStream("img/" + name)) {
                    b = in == null ? null : in.readAllBytes();
                }
                send(ex, b == null ? 404 : 200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", b == null ? new byte[0] : b);
                return;
            }
            String m = path.startsWith("/V2/") ? path.substring(4) : path;
            Req r = parse(ex);
            JSONObject reply = new JSONObject(true);
            try {
                Api api = open.get(m);
                Object value;
                synchronized (this) {
                    if (api == null && (api = own.get(m)) != null) {
                        JSONObject a = r.j("authInfo");
                        String uid = a.getString("sig") == null ? null : tokens.get(a.getString("sig"));
                        if (uid == null || !uid.equals(a.getString("userId"))) throw new Refused(EXPIRED);
                        r.user = one("users", "userId", uid);
                    }
                    if (api == null) throw new Refused("没有这个接口: " + m);
                    value = api.call(r);
                }
                reply.fluentPut("isOk", true).fluentPut("code", 200).fluentPut("msg", "no error").fluentPut("value", value);
                reply.putAll(r.extra);
            } catch (Refused e) {
                reply.fluentPut("isOk", false).fluentPut("msg", e.getMessage());
            }
            send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", "{\"isOk\":false,\"msg\":\"服务出错\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] bytes = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(r, query);
        if (!type.startsWith("multipart/")) {
            form(r, new String(bytes, StandardCharsets.UTF_8));
            return r;
        }
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        for (String part : body.split("--" + Pattern.quote(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) continue;
            String data = part.substring(h + 4, part.length() - 2);
            if (m.group(3) != null) r.files.add(new String[]{m.group(3), data});
            else r.p.put(m.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---- store

    private static String day(int offset, int seq) {
        return LocalDate.now().plusDays(offset).atTime(9 + seq % 10, seq * 7 % 60).format(TIME);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private List<JSONObject> rows(String table) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : db.get(table)) list.add((JSONObject) o);
        return list;
    }

    private List<JSONObject> where(String table, Predicate<JSONObject> test) {
        return rows(table).stream().filter(test).collect(Collectors.toList());
    }

    private static boolean eq(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private JSONObject one(String table, String key, Object value) {
        for (JSONObject row : rows(table)) if (eq(row.get(key), value)) return row;
        throw new Refused("数据不存在");
    }

    private JSONObject add(String table, JSONObject row) {
        if (!row.containsKey("id")) row.put("id", ++nextId);
        db.get(table).add(row);
        return row;
    }

    private static JSONObject copy(JSONObject row) {
        return row.clone();
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Sorts by pageInfo.sortDesc ("sale_num DESC" reads column saleNum; a column a row lacks falls back to id) and cuts the page. */
    private static JSONObject page(Req r, List<JSONObject> list) {
        JSONObject info = r.j("pageInfo");
        String[] sort = String.valueOf(info.getString("sortDesc")).trim().split("\\s+");
        if (!sort[0].isEmpty() && !sort[0].equals("null")) {
            String col = Pattern.compile("_(\\w)").matcher(sort[0]).replaceAll(m -> m.group(1).toUpperCase());
            Comparator<JSONObject> c = (a, b) -> {
                Object x = a.containsKey(col) ? a.get(col) : a.get("id"), y = b.containsKey(col) ? b.get(col) : b.get("id");
                return x instanceof Number && y instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
                        : String.valueOf(x).compareTo(String.valueOf(y));
            };
            list.sort(sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? c.reversed() : c);
        }
        long size = info.getIntValue("pageSize") > 0 ? info.getIntValue("pageSize") : 10, from = info.getIntValue("pageNum") * size;
        List<JSONObject> content = from >= list.size() ? List.of() : list.subList((int) from, (int) Math.min(list.size(), from + size));
        return obj("content", content, "totalElements", list.size());
    }

    private static boolean inRange(Object date, String from, String to) {
        String d = String.valueOf(date);
        d = d.length() > 10 ? d.substring(0, 10) : d;
        return (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0);
    }

    /** True when category `type` is `id` or lies under it; a null id takes every category. */
    private boolean under(Object type, String id) {
        for (Object t = type; id != null; t = one("types", "id", t).get("parentId")) {
            if (eq(t, id)) return true;
            if (eq(t, 0)) return false;
        }
        return true;
    }

    private String store(String name, byte[] data) {
        String file = "u" + (++nextId) + (name != null && name.toLowerCase().endsWith(".jpg") ? ".jpg" : ".png");
        files.put(file, data);
        return url + "/files/" + file;
    }

    private List<String> storeFiles(Req r) {
        return r.files.stream().map(f -> store(f[0], f[1].getBytes(StandardCharsets.ISO_8859_1))).collect(Collectors.toList());
    }

    /**
     * No text message goes out here, unlike a real SMS send. The code is only printed to the
     * console and kept in codes, where smsCode hands it to a test.
     */
    private String code(String mobile, int len) {
        StringBuilder code = new StringBuilder();
        while (code.length() < len) code.append(random.nextInt(10));
        codes.put(mobile, code.toString());
        System.out.println("[短信] " + mobile + " 验证码: " + code);
        return code.toString();
    }

    // ---- endpoints

    private JSONObject session(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.getString("userId"));
        return obj("userId", u.get("userId"), "token", token, "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl"),
                "userType", u.get("userType"), "account", u.get("account"), "accountType", 0);
    }

    private JSONObject myShop(Req r, Object id) {
        JSONObject shop = one("shops", "id", id);
        if (!eq(shop.get("userId"), r.user.get("userId"))) throw new Refused("无权操作该门店");
        return shop;
    }

    private long soldPrice(JSONObject p) {
        return p.getLongValue("workOffPrice") > 0 ? p.getLongValue("workOffPrice") : p.getLongValue("price");
    }

    private JSONObject shopView(JSONObject shop) {
        long total = where("shopProducts", p -> eq(p.get("shopId"), shop.get("id")) && eq(p.get("state"), 1)).stream().mapToLong(this::soldPrice).sum();
        return copy(shop).fluentPut("totalSale", total);
    }

    private JSONObject productView(JSONObject p) {
        JSONObject v = copy(p).fluentPut("photoUrl", where("photoLinks", l -> eq(l.get("albumId"), p.get("albumId"))).stream()
                .map(l -> l.getString("picUrl")).collect(Collectors.joining(";")));
        if (p.get("workOff") != null) v.put("workOffName", one("contacts", "id", p.get("workOff")).get("name"));
        return v;
    }

    private List<JSONObject> myOrders(Req r, String from, String to) {
        return where("orders", o -> eq(o.get("designerId"), r.user.get("userId")) && inRange(o.get("commitDate"), from, to));
    }

    private List<JSONObject> matched(List<JSONObject> list, Predicate<JSONObject> match, String onlyMatching) {
        return list.stream().map(x -> copy(x).fluentPut("matchFlag", match.test(x) ? "1" : "0"))
                .filter(x -> !"1".equals(onlyMatching) || "1".equals(x.get("matchFlag"))).collect(Collectors.toList());
    }

    private void routes() {
        // users
        open.put("User/UserManager/login", r -> {
            JSONObject u = r.j("user"), row = rows("users").stream().filter(x -> eq(x.get("account"), u.get("account"))).findFirst().orElse(null);
            if (row == null || !eq(row.get("password"), u.get("password"))) throw new Refused("账号或密码错误");
            return session(row);
        });
        open.put("ThirdParty/SMS/SendCode", r -> {
            JSONObject info = r.j("smsInfo");
            if (!String.valueOf(info.get("mobile")).matches("\\d{11}")) throw new Refused("手机号格式不正确");
            code(info.getString("mobile"), info.getIntValue("codeLen") > 0 ? info.getIntValue("codeLen") : 4);
            return null;
        });
        own.put("sms/smsSend", r -> {
            r.extra.put("data", code(r.user.getString("account"), 4));
            return null;
        });
        open.put("User/UserManager/loginWithSMS", r -> {
            JSONObject u = r.j("user");
            if (u.get("code") == null || !eq(codes.get(String.valueOf(u.get("account"))), u.get("code"))) throw new Refused("验证码错误");
            codes.remove(u.getString("account"));
            JSONObject row = rows("users").stream().filter(x -> eq(x.get("account"), u.get("account"))).findFirst().orElse(null);
            if (row == null) throw new Refused("该手机号未注册");
            return session(row);
        });
        own.put("User/UserManager/getUserInfo", r -> {
            JSONObject u = one("users", "userId", r.s("userId") == null ? r.user.get("userId") : r.s("userId"));
            return obj("userId", u.get("userId"), "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl"), "account", u.get("account"),
                    "userType", u.get("userType"), "shopDesigner", u.get("shopDesigner"),
                    "countShop", where("shops", s -> eq(s.get("userId"), u.get("userId"))).size());
        });
        own.put("User/UserManager/updateUser", r -> {
            JSONObject u = r.j("user");
            if (u.get("userId") != null && !eq(u.get("userId"), r.user.get("userId"))) throw new Refused("无权修改该用户");
            if (u.get("nickName") != null) r.user.put("nickName", u.get("nickName"));
            if (u.get("avatar") != null) r.user.put("avatarUrl", u.get("avatar"));
            return null;
        });
        own.put("User/UserManager/updateAccount", r -> {
            JSONObject u = r.j("user");
            if (!eq(u.get("oldPassword"), r.user.get("password"))) throw new Refused("原密码错误");
            if (!String.valueOf(u.get("password")).matches("^[a-zA-Z0-9_]{8,16}$")) throw new Refused("新密码须为8-16位字母、数字或下划线");
            r.user.put("password", u.get("password"));
            return null;
        });

        // catalogue
        open.put("Goods/AndroidDesigner/getTypeLevel", r -> where("types", t -> eq(t.get("typeFlage"), r.s("typeFlage")) && eq(t.get("parentId"), r.s("parentLevel"))));
        open.put("Goods/AndroidDesigner/getType", r -> page(r, where("types", t -> eq(t.get("parentId"), r.s("id")))).get("content"));
        open.put("Goods/AndroidDesigner/StoneManager/getPage", r -> page(r, where("stones", s -> under(s.get("secondTypeId"), r.j("stonePojo").getString("secondTypeId")))));
        open.put("Goods/AndroidDesigner/StoneManager/getCustomMadeStoneList", r -> {
            JSONObject q = r.j("styleParam"), style = one("styles", "id", q.get("styleId"));
            return page(r, matched(where("stones", s -> under(s.get("secondTypeId"), q.getString("secondTypeId"))),
                    s -> style.getJSONArray("stones").contains(s.get("id")), q.getString("matchFlag")));
        });
        open.put("Goods/AndroidDesigner/StoneManager/getInfo", r -> {
            JSONObject s = one("stones", "id", r.s("id"));
            return copy(s).fluentPut("classifyName", one("types", "id", s.get("secondTypeId")).get("name"));
        });
        open.put("Goods/AndroidDesigner/StyleManager/getPage", r -> page(r, where("styles", s -> under(s.get("styleSecondId"), r.j("stylePojo").getString("styleSecondId")))));
        open.put("Goods/AndroidDesigner/StyleManager/getCustomMadeStyleList", r -> {
            JSONObject q = r.j("stoneParam");
            return page(r, matched(where("styles", s -> under(s.get("styleSecondId"), q.getString("styleSecondType"))),
                    s -> s.getJSONArray("stones").contains(q.getInteger("stoneId")), q.getString("matchFlag")));
        });
        open.put("Goods/AndroidDesigner/StyleManager/getInfo", r -> {
            JSONObject s = one("styles", "id", r.s("id"));
            return copy(s).fluentPut("classifyName", one("types", "id", s.get("styleSecondId")).get("name"));
        });
        for (String kind : new String[]{"Sling", "Pack"}) {
            String table = kind.toLowerCase() + "s", params = kind.toLowerCase() + "Params", idKey = kind.toLowerCase() + "Id";
            open.put("Goods/AndroidDesigner/" + kind + "Manager/getByKind", r -> page(r, where(table, x -> under(x.get("kind"), r.s("kind")))));
            open.put("Goods/AndroidDesigner/" + kind + "Manager/getInfo", r -> copy(one(table, "id", r.s("id")))
                    .fluentPut(idKey.replace("Id", "ParamPojoList"), where(params, x -> eq(x.get(idKey), r.s("id")))));
        }
        open.put("Goods/AndroidDesigner/FinishProductManager/getProductList", r -> page(r, rows("products")));
        open.put("Goods/AndroidDesigner/FinishProductManager/getProductDetail", r -> one("products", "id", r.s("finishProductId") == null ? r.s("id") : r.s("finishProductId")));
        open.put("Goods/AndroidDesigner/CardBatch/getCardBatch", r -> page(r, rows("cards")));
        open.put("Goods/AndroidDesigner/CardBatch/getCardBatchDetail", r -> one("cards", "id", r.s("id")));
        open.put("Goods/AndroidDesigner/PriceDifferenceManager/getInfo", r -> one("priceDiffs", "id", r.s("id")));
        open.put("Configuration/AndroidDesigner/AppMail/getMailPhotoUrl", r -> rows("tiles"));
        open.put("Configuration/AndroidDesigner/AppVersion/getNewest", r -> rows("versions").stream()
                .max(Comparator.comparingInt(x -> x.getIntValue("versionCode"))).orElse(null));
        open.put("Goods/AndroidDesigner/SearchServiceManager/getSearchList", r -> {
            JSONObject q = r.j("smartSearch");
            String word = q.getString("keyword") == null ? "" : q.getString("keyword").toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            Object[][] sources = {{1, "products", "photoUrl", "describes"}, {2, "stones", "photoList", "descInfo"}, {3, "styles", "coverPhoto", "descInfo"}};
            for (Object[] src : sources) {
                if (q.get("type") != null && !eq(q.get("type"), src[0])) continue;
                for (JSONObject x : rows((String) src[1])) {
                    if (!(x.getString("name") + x.getString((String) src[3])).toLowerCase().contains(word)) continue;
                    found.add(obj("objectId", x.get("id"), "id", x.get("id"), "type", src[0], "name", x.get("name"), "price", x.get("price"),
                            "descpt", x.get(src[3]), "image", x.getString((String) src[2]).split(";")[0], "count", x.get("saleNum"), "saleNum", x.get("saleNum")));
                }
            }
            return page(r, found);
        });

        // shops
        own.put("User/SearchShopManager/getPage", r -> {
            JSONObject q = r.j("searchShopPojo");
            String name = q.getString("shopName") == null ? "" : q.getString("shopName");
            return page(r, where("shops", s -> eq(s.get("userId"), r.user.get("userId")) && s.getString("shopName").contains(name)
                    && inRange(s.get("createTime"), q.getString("startDate"), q.getString("endDate"))).stream().map(this::shopView).collect(Collectors.toList()));
        });
        own.put("User/SearchShopManager/addOrUpdate", r -> {
            JSONObject q = r.j("searchShopPojo");
            JSONObject shop = q.get("id") != null ? myShop(r, q.get("id")) : add("shops", obj("userId", r.user.get("userId"),
                    "photoUrl", url + "/files/" + (1 + random.nextInt(6)) + ".png", "sort", where("shops", s -> eq(s.get("userId"), r.user.get("userId"))).size() + 1, "createTime", now()));
            for (String k : new String[]{"shopName", "shopAddr", "businessScope"}) if (q.get(k) != null) shop.put(k, q.get(k));
            return shop.getLong("id");
        });
        own.put("User/SearchShopManager/delete", r -> {
            JSONObject shop = myShop(r, r.s("id"));
            db.get("shops").remove(shop);
            db.get("contacts").removeIf(c -> eq(((JSONObject) c).get("shopId"), shop.get("id")));
            db.get("shopProducts").removeIf(c -> eq(((JSONObject) c).get("shopId"), shop.get("id")));
            return null;
        });
        own.put("User/SearchShopManager/getInfo", r -> shopView(myShop(r, r.s("id"))).fluentPut("customerList", where("contacts", c -> eq(c.get("shopId"), r.s("id")))));
        own.put("User/SearchShopManager/addOrEditShopCustomer", r -> {
            JSONObject q = r.j("customerPojo");
            JSONObject c = q.get("id") != null ? one("contacts", "id", q.get("id")) : add("contacts", obj("shopId", myShop(r, q.get("shopId")).get("id")));
            myShop(r, c.get("shopId"));
            for (String k : new String[]{"name", "position", "telphone", "wechatNo"}) if (q.get(k) != null) c.put(k, q.get(k));
            return c.get("id");
        });
        own.put("User/SearchShopManager/deleteCustomerInfo", r -> {
            JSONObject c = one("contacts", "id", r.s("id"));
            myShop(r, c.get("shopId"));
            db.get("contacts").remove(c);
            return null;
        });
        own.put("User/SearchShopManager/getShopProductList", r -> {
            myShop(r, r.s("id"));
            List<JSONObject> all = where("shopProducts", p -> eq(p.get("shopId"), r.s("id")) && inRange(p.get("stateDate"), r.s("startDate"), r.s("endDate")));
            JSONObject count = obj("0", 0, "1", 0, "2", 0);
            for (JSONObject p : all) count.put(p.getString("state"), count.getIntValue(p.getString("state")) + 1);
            return obj("shopProductPojoList", page(r, all.stream().filter(p -> r.s("state") == null || eq(p.get("state"), r.s("state")))
                            .map(this::productView).collect(Collectors.toList())),
                    "allPrice", all.stream().filter(p -> eq(p.get("state"), 1)).mapToLong(this::soldPrice).sum(), "stateCount", count);
        });
        own.put("User/SearchShopManager/addOrEditShopProduct", r -> {
            JSONObject q = r.j("shopProductPojo");
            JSONObject p = q.get("id") != null ? one("shopProducts", "id", q.get("id"))
                    : add("shopProducts", obj("shopId", myShop(r, q.get("shopId")).get("id"), "albumId", q.get("albumId"), "state", 0, "stateDate", now(), "workOffPrice", 0));
            myShop(r, p.get("shopId"));
            boolean move = q.get("id") != null && q.getBooleanValue("migrationFlag");
            Object target = move ? myShop(r, q.get("shopId")).get("id") : null;
            JSONObject seller = q.get("workOff") == null ? null : one("contacts", "id", q.get("workOff"));
            if (seller != null) myShop(r, seller.get("shopId"));
            for (String k : new String[]{"name", "color", "certificateNo", "material"}) if (q.get(k) != null) p.put(k, q.get(k));
            if (q.get("price") != null) p.put("price", Math.round(q.getDoubleValue("price")));
            if (move) {
                add("shopProducts", obj("shopId", target, "albumId", q.getOrDefault("albumId", p.get("albumId")), "name", p.get("name"), "color", p.get("color"),
                        "price", p.get("price"), "certificateNo", p.get("certificateNo"), "material", p.get("material"), "state", 0, "stateDate", now(), "workOffPrice", 0));
                p.fluentPut("state", 2).fluentPut("stateDate", now()).fluentPut("migrationFlag", "true");
            } else if (q.get("state") != null && !eq(q.get("state"), p.get("state"))) p.fluentPut("state", q.getIntValue("state")).fluentPut("stateDate", now());
            if (seller != null) p.fluentPut("workOff", seller.getString("id")).fluentPut("workOffPrice", Math.round(q.getDoubleValue("workOffPrice")));
            if (p.getIntValue("state") != 1) p.fluentPut("workOff", null).fluentPut("workOffPrice", 0);
            return p.get("id");
        });
        own.put("User/SearchShopManager/getShopProductByCustomId", r -> {
            JSONObject q = r.j("shopProductWrapPojo");
            myShop(r, one("contacts", "id", q.get("customId")).get("shopId"));
            List<JSONObject> sold = where("shopProducts", p -> eq(p.get("workOff"), q.get("customId")) && eq(p.get("state"), 1)
                    && inRange(p.get("stateDate"), q.getString("startDate"), q.getString("endDate")));
            return obj("allPrice", sold.stream().mapToLong(this::soldPrice).sum(), "shopProductPojos", page(r, sold.stream().map(p -> productView(p)
                    .fluentPut("stateDate", LocalDateTime.parse(p.getString("stateDate"), TIME).atZone(TimeZone.getDefault().toZoneId()).toInstant().toEpochMilli()))
                    .collect(Collectors.toList())));
        });

        // albums and uploads
        own.put("Goods/WebManager/PhotoRepository/getAlbumDetail", r -> copy(one("albums", "id", r.s("id"))).fluentPut("stockPhotoLinkPojos",
                where("photoLinks", l -> eq(l.get("albumId"), r.s("id"))).stream().map(l -> copy(l).fluentPut("photoId", l.get("albumId"))).collect(Collectors.toList())));
        own.put("Goods/PhotoClient/addPhoto", r -> {
            List<String> urls = storeFiles(r);
            if (r.s("androidStockPhotoPojo") == null) return urls;
            JSONObject album = add("albums", r.j("androidStockPhotoPojo"));
            for (String u : urls) add("photoLinks", obj("albumId", album.get("id"), "picUrl", u));
            return album.getString("id");
        });
        own.put("Goods/WebManager/PhotoRepository/addPhotoLink", r -> {
            JSONObject album = one("albums", "id", r.s("id"));
            List<String> urls = storeFiles(r);
            for (String u : urls) add("photoLinks", obj("albumId", album.get("id"), "picUrl", u));
            return urls;
        });
        own.put("Goods/WebManager/PhotoRepository/deletePhotoLink", r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.s("ids")).split(","));
            db.get("photoLinks").removeIf(l -> eq(((JSONObject) l).get("albumId"), r.s("id")) && ids.contains(((JSONObject) l).getString("id")));
            return null;
        });
        own.put("upload/upload", r -> {
            JSONObject picture = obj("picture", store(null, Base64.getMimeDecoder().decode(String.valueOf(r.s("u_file")))));
            r.extra.put("data", picture);
            return picture;
        });

        // members and orders
        own.put("User/ShopManager/getDesignerShopMember", r -> {
            List<JSONObject> members = where("members", m -> eq(m.get("designerId"), r.user.get("userId"))).stream().map(m -> copy(m).fluentPut("incomePrice",
                    where("orders", o -> eq(o.get("memberId"), m.get("userId"))).stream().mapToLong(o -> o.getLongValue("shopIncomePrice")).sum())).collect(Collectors.toList());
            return obj("price", members.stream().mapToLong(m -> m.getLongValue("incomePrice")).sum(), "shopUserPojoPage", page(r, members));
        });
        own.put("Order/AndroidDesigner/OrderManager/getOrderByShopUser", r -> page(r, myOrders(r, null, null).stream()
                .filter(o -> eq(o.get("memberId"), r.j("shopUserPojo").get("userId")))
                .map(o -> obj("id", o.get("id"), "orderId", o.get("id"), "orderNo", o.get("orderNo"), "commitPrice", o.getString("price"),
                        "shopIncomePrice", o.getString("shopIncomePrice"), "commitDate", o.get("commitDate"), "orderState", o.get("state"))).collect(Collectors.toList())));
        own.put("Order/AndroidDesigner/OrderManager/getPage", r -> page(r, myOrders(r, r.s("startTime"), r.s("endTime"))));
        own.put("Order/AndroidDesigner/OrderManager/getInfo", r -> myOrders(r, null, null).stream().filter(o -> eq(o.get("id"), r.s("orderId")))
                .findFirst().orElseThrow(() -> new Refused("订单不存在")));
        own.put("Order/AndroidDesigner/OrderManager/countOrder", r -> {
            List<JSONObject> orders = myOrders(r, r.s("startTime"), r.s("endTime"));
            long[] bounds = {0, 50000, 200000, 500000, 1000000, Long.MAX_VALUE};
            String[] labels = {"0-500", "500-2千", "2千-5千", "5千-1万", "1万以上"};
            JSONArray ranges = new JSONArray();
            for (int i = 0; i < labels.length; i++) {
                long lo = bounds[i], hi = bounds[i + 1];
                ranges.add(obj("priceRange", labels[i], "num", orders.stream().filter(o -> o.getLongValue("price") >= lo && o.getLongValue("price") < hi).count()));
            }
            return obj("orderNum", String.valueOf(orders.size()), "countOrderPojoList", ranges,
                    "orderAveragePrice", String.valueOf(Math.round(orders.stream().mapToLong(o -> o.getLongValue("price")).average().orElse(0))));
        });

        // fund
        own.put("Fund/AndroidDesigner/FundManager/getInfo", r -> obj("balance", r.user.get("balance"), "credit", r.user.get("credit")));
        own.put("Fund/AndroidDesigner/FundManager/getBalanceList", r -> page(r, where("balance", b -> eq(b.get("userId"), r.user.get("userId"))
                && inRange(b.get("createDate"), r.s("startTime"), r.s("endTime")))));
        own.put("Fund/AndroidDesigner/FundManager/takeOut", r -> {
            long cash = r.s("cash") == null ? 0 : Long.parseLong(r.s("cash")), balance = r.user.getLongValue("balance");
            if (cash <= 0) throw new Refused("请输入提现金额");
            if (cash > balance) throw new Refused("余额不足");
            r.user.put("balance", balance - cash);
            add("balance", obj("userId", r.user.get("userId"), "createDate", now(), "amount", cash, "allAmount", balance - cash, "type", "提现",
                    "state", "0", "cashInOrOut", "false", "bank", r.s("bank"), "name", r.s("name"), "bankNo", r.s("bankNo")));
            return null;
        });

        // customer service
        own.put("User/CustomerService/getUser", r -> page(r, where("customers", c -> eq(c.get("designerId"), r.user.get("userId")))));
        own.put("User/CustomerService/getDesignerList", r -> page(r, where("users", u -> eq(u.get("userType"), 2)).stream()
                .map(u -> obj("userId", u.get("userId"), "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl"), "state", u.get("online"))).collect(Collectors.toList())));
        own.put("User/CustomerService/transferDesigner", r -> {
            JSONObject customer = one("customers", "userId", r.s("userId")), designer = one("users", "userId", r.s("designerUserId"));
            if (!eq(customer.get("designerId"), r.user.get("userId"))) throw new Refused("该客户不属于你");
            if (!eq(designer.get("userType"), 2)) throw new Refused("对方不是客服设计师");
            customer.put("designerId", designer.get("userId"));
            return null;
        });
        own.put("User/CustomerService/sendOnline", r -> {
            r.user.put("online", Boolean.parseBoolean(r.s("state")));
            return null;
        });
    }
}
