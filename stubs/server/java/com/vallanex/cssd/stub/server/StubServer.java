/*
 * Stand-in for the app's backend, which cannot be reached here: the cloud account service
 * (app.net.api.CloudAccountApi, served under /cloud/) and the site service (app.net.api.SterileSupplyApi,
 * under /api/, with the /api/Common/LoadImage image URL), in one in-memory server on the JDK's HTTP server.
 * State is loaded from seed.json and changed by the requests. Replies: {isSuccess, code (0 = success), message, data}.
 */
package com.vallanex.cssd.stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.*;

public final class StubServer {
  static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final Pattern REL = Pattern.compile("@([+-]?\\d+)d(?: (\\d\\d:\\d\\d))?");
  static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
  final HttpServer http;
  final JsonObject db;
  final Map<String, byte[]> images = new HashMap<>();
  final Map<String, String[]> sms = new HashMap<>(); // "site:phone" -> {code, expiry millis}
  final List<Object[]> routes = new ArrayList<>();
  final Random random = new Random();

  /** Starts the server on localhost at the port (0 = a free one); seed: -Dstub.seed=FILE, else seed.json beside the class, else stubs/server/seed.json. */
  public static StubServer start(int port) throws IOException { return new StubServer(port); }
  public int port() { return http.getAddress().getPort(); }
  /** The site service origin, also every site's siteServiceUrl: http://localhost:PORT */
  public String baseUrl() { return "http://localhost:" + port(); }
  /** The app's cloud base URL: http://localhost:PORT/cloud/ */
  public String cloudUrl() { return baseUrl() + "/cloud/"; }
  public void stop() { http.stop(0); }
  /** The stand-in SMS gateway's outbox: the live code sent to (site, phone), or null. */
  public synchronized String smsCode(int siteId, String phone) { String[] c = sms.get(siteId + ":" + phone); return c == null ? null : c[0]; }

  public static void main(String[] args) throws IOException {
    StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    System.out.println("Stand-in server: cloud base URL " + s.cloudUrl() + ", site URL " + s.baseUrl());
  }

  StubServer(int port) throws IOException {
    String file = System.getProperty("stub.seed");
    InputStream in = file != null ? new FileInputStream(file) : StubServer.class.getResourceAsStream("seed.json");
    if (in == null) in = new FileInputStream("stubs/server/seed.json");
    try (InputStream s = in) { db = fix(JsonParser.parseString(new String(s.readAllBytes(), UTF_8))).getAsJsonObject(); }
    db.getAsJsonObject("images").entrySet().forEach(e -> images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString())));
    cloud();
    site();
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", ex -> {
      try { synchronized (this) { handle(ex); } } catch (RuntimeException e) { e.printStackTrace(); reply(ex, 500, new byte[0]); } finally { ex.close(); }
    });
    http.start();
  }

  /** Seed dates "@-2d 09:30" / "@+3d" become yyyy-MM-dd HH:mm:ss relative to now. */
  static JsonElement fix(JsonElement e) {
    if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(fix(x.getValue())));
    else if (e.isJsonArray()) for (int k = 0; k < e.getAsJsonArray().size(); k++) e.getAsJsonArray().set(k, fix(e.getAsJsonArray().get(k)));
    else if (e.getAsJsonPrimitive().isString()) {
      Matcher m = REL.matcher(e.getAsString());
      if (m.matches()) {
        LocalDateTime t = LocalDateTime.now().withNano(0).plusDays(Long.parseLong(m.group(1)));
        return new JsonPrimitive((m.group(2) == null ? t : t.with(LocalTime.parse(m.group(2)))).format(F));
      }
    }
    return e;
  }

  // ---- HTTP ----
  static final class Q {
    Matcher m; String origin; JsonObject b = new JsonObject(); final Map<String, String> q = new HashMap<>(); List<Object[]> parts = new ArrayList<>();
    String p(int i) { return URLDecoder.decode(m.group(i), UTF_8); }
    long pl(int i) { return Long.parseLong(p(i)); }
    long ql(String k) { return Long.parseLong(q.get(k)); }
    String part(String n) { for (Object[] p : parts) if (n.equals(p[0])) return new String((byte[]) p[2], UTF_8); return null; }
  }

  static final class Page { final List<JsonObject> rows; final int index, size; Page(List<JsonObject> r, int i, int s) { rows = r; index = i; size = s; } }

  static final class Fail extends RuntimeException {
    final int code; final Object data;
    Fail(int code, String msg, Object data) { super(msg, null, false, false); this.code = code; this.data = data; }
  }

  /** route: "METHOD /path/{x}" */
  void on(String route, Function<Q, Object> f) {
    String[] mp = route.split(" ");
    routes.add(new Object[]{mp[0], Pattern.compile(mp[1].replaceAll("\\{\\w+}", "([^/]+)")), f});
  }

  @SuppressWarnings("unchecked")
  void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/"), raw = ex.getRequestURI().getRawQuery();
    Q r = new Q();
    if (raw != null) for (String kv : raw.split("&")) { int e = kv.indexOf('='); if (e > 0) r.q.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8)); }
    if (path.equals("/api/Common/LoadImage")) {
      String url = String.valueOf(r.q.get("url")), ext = url.replaceAll(".*\\.", "").toLowerCase();
      ex.getResponseHeaders().set("Content-Type", ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream");
      reply(ex, images.containsKey(url) ? 200 : 404, images.getOrDefault(url, new byte[0]));
      return;
    }
    byte[] body = ex.getRequestBody().readAllBytes();
    String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), host = ex.getRequestHeaders().getFirst("Host");
    r.origin = "http://" + (host != null ? host : "localhost:" + port());
    for (Object[] rt : routes) {
      r.m = ((Pattern) rt[1]).matcher(path);
      if (!rt[0].equals(ex.getRequestMethod()) || !r.m.matches()) continue;
      try {
        if (ct.startsWith("multipart/")) r.parts = multipart(body, ct);
        else if (body.length > 0) r.b = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
      } catch (RuntimeException e) { reply(ex, 400, new byte[0]); return; }
      int code = 0; String msg = null; Object data;
      try { data = ((Function<Q, Object>) rt[2]).apply(r); }
      catch (Fail f) { code = f.code; msg = f.getMessage(); data = f.data; }
      catch (NumberFormatException | IllegalStateException | UnsupportedOperationException | JsonParseException e) { code = 1; msg = "Invalid input"; data = null; }
      JsonObject env = o("isSuccess", code == 0, "code", code, "message", msg);
      if (data instanceof Page) {
        Page p = (Page) data; int n = p.rows.size();
        put(env, "pageIndex", p.index, "pageSize", p.size, "rowCount", n, "pageCount", (n + p.size - 1) / p.size);
        data = arr(p.rows.stream().skip((long) (p.index - 1) * p.size).limit(p.size));
      }
      put(env, "data", data);
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      reply(ex, 200, G.toJson(env).replace("\"@@", "\"" + r.origin + "/api/Common/LoadImage?url=").getBytes(UTF_8));
      return;
    }
    reply(ex, 404, new byte[0]);
  }

  static void reply(HttpExchange ex, int status, byte[] b) throws IOException {
    ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
    if (b.length > 0) ex.getResponseBody().write(b);
  }

  /** Parts of a multipart/form-data body: {name, filename or null, bytes}. */
  static List<Object[]> multipart(byte[] body, String ct) {
    List<Object[]> out = new ArrayList<>();
    Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
    for (String p : new String(body, ISO_8859_1).split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
      int h = p.indexOf("\r\n\r\n");
      if (h < 0 || !p.endsWith("\r\n")) continue;
      Matcher n = name.matcher(p.substring(0, h)), f = file.matcher(p.substring(0, h));
      out.add(new Object[]{n.find() ? n.group(1) : "", f.find() ? f.group(1) : null, p.substring(h + 4, p.length() - 2).getBytes(ISO_8859_1)});
    }
    return out;
  }

  // ---- JSON and state helpers ----
  static String s(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
  static long l(JsonObject o, String k) { String v = s(o, k); return v == null || v.isEmpty() ? 0 : Long.parseLong(v); }
  static int i(JsonObject o, String k) { return (int) l(o, k); }
  static boolean bo(JsonObject o, String k) { return "true".equals(s(o, k)); }
  static String nz(String v) { return v == null ? "" : v; }
  static JsonObject put(JsonObject o, Object... kv) {
    for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : G.toJsonTree(kv[k + 1]));
    return o;
  }
  static JsonObject o(Object... kv) { return put(new JsonObject(), kv); }
  static JsonArray arr(Stream<? extends JsonElement> s) { JsonArray a = new JsonArray(); s.forEach(a::add); return a; }
  static Stream<JsonObject> objs(JsonArray a) { return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject); }
  static Set<Long> ids(JsonObject o, String k) { Set<Long> r = new HashSet<>(); if (o.has(k)) o.getAsJsonArray(k).forEach(e -> r.add(e.getAsLong())); return r; }
  static <T> T need(T v, String msg) { if (v == null) throw new Fail(2, msg, null); return v; }
  static void check(boolean ok, int code, String msg) { if (!ok) throw new Fail(code, msg, null); }
  static Comparator<JsonObject> desc(String k) { return Comparator.comparing((JsonObject o) -> nz(s(o, k))).reversed(); }
  /** d (yyyy-MM-dd...) within the inclusive days from..to; null or short bounds are open. */
  static boolean inDays(String d, String from, String to) {
    String day = nz(d).length() > 10 ? d.substring(0, 10) : nz(d);
    return (from == null || from.length() < 10 || day.compareTo(from.substring(0, 10)) >= 0) && (to == null || to.length() < 10 || day.compareTo(to.substring(0, 10)) <= 0);
  }
  static boolean like(String v, String filter) { return filter == null || filter.isEmpty() || nz(v).contains(filter); }
  static String now() { return LocalDateTime.now().format(F); }
  static Page page(Stream<JsonObject> rows, JsonObject b) { int size = i(b, "pageSize"); return new Page(rows.collect(toList()), Math.max(1, i(b, "pageIndex")), size > 0 ? size : 20); }

  Stream<JsonObject> all(String k) { return objs(db.getAsJsonArray(k)); }
  JsonObject find(String k, String f, Object v) { return all(k).filter(o -> String.valueOf(v).equals(s(o, f))).findFirst().orElse(null); }
  long next(String k, String f) { return all(k).mapToLong(o -> l(o, f)).max().orElse(0) + 1; }
  void add(String k, JsonObject o) { db.getAsJsonArray(k).add(o); }
  JsonObject account(String phone) { return need(find("accounts", "phone", phone), "Unknown user"); }
  JsonObject bySite(String k, String siteKey, String phone, long site) { return all(k).filter(u -> phone.equals(s(u, "phone")) && l(u, siteKey) == site).findFirst().orElse(null); }
  JsonObject user(long id) { return find("users", "userId", id); }
  String userName(long id) { return s(user(id), "displayName"); }
  JsonObject def(long id) { return find("defs", "id", id); }
  JsonObject ta(long id) { return find("turnarounds", "id", id); }
  JsonObject hospital(long dept) { return all("hospitals").filter(h -> objs(h.getAsJsonArray("departments")).anyMatch(d -> l(d, "id") == dept)).findFirst().orElse(null); }
  JsonObject dept(long id) { return objs(need(hospital(id), "Unknown department").getAsJsonArray("departments")).filter(d -> l(d, "id") == id).findFirst().get(); }
  String deptName(long id) { JsonObject h = hospital(id); return h == null ? null : s(dept(id), "name"); }
  String deptNames(JsonObject def) { return ids(def, "depts").stream().sorted().map(this::deptName).collect(joining(", ")); }
  String baseName(JsonObject def) { return s(find("baseTypes", "id", l(def, "itemBaseTypeId")), "name"); }
  String label(long status) { return db.getAsJsonArray("statusLabels").get((int) status).getAsString(); }
  boolean used(long ta) { return find("uses", "turnaroundId", ta) != null; }
  /** Expiry of a pack a department holds (reached it: status 2 or 3, not used yet): 1 expired, 2 within the warning days, else 0. */
  int expiry(JsonObject t) {
    String e = s(t, "expiry");
    if (i(t, "status") < 2 || l(t, "dept") == 0 || used(l(t, "id"))) return 0;
    return e.compareTo(now()) < 0 ? 1 : e.compareTo(LocalDateTime.now().plusDays(l(db, "warningDays")).format(F)) < 0 ? 2 : 0;
  }
  long lastTa(long inst) { return all("turnarounds").filter(t -> l(t, "inst") == inst).mapToLong(t -> l(t, "id")).max().orElse(0); }
  void status(JsonObject t, int st) {
    put(t, "status", st, "last", now());
    JsonObject in = find("instances", "id", l(t, "inst"));
    if (in != null) put(in, "status", st, "last", now());
  }
  void event(long ta, int type, String name, long userId) {
    add("events", o("id", next("events", "id"), "turnaroundId", ta, "turnaroundEventTypeId", type, "turnaroundEventName", name, "userId", userId, "userName", userName(userId), "createdDate", now()));
  }
  /** Keeps the "file" parts for LoadImage under prefix + n.ext and lists them. */
  JsonArray save(Q r, String prefix) {
    JsonArray a = new JsonArray();
    for (Object[] p : r.parts) {
      if (!"file".equals(p[0])) continue;
      String fn = String.valueOf(p[1]), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1).toLowerCase().replaceAll("[^a-z0-9]", "") : "jpg", url = prefix + (a.size() + 1) + "." + ext;
      images.put(url, (byte[]) p[2]);
      a.add(o("url", url, "description", fn, "extension", ext, "createdDate", now()));
    }
    return a;
  }

  // ---- cloud account service (CloudAccountApi) ----
  JsonArray addresses(JsonObject acc) { if (!acc.has("addresses")) acc.add("addresses", new JsonArray()); return acc.getAsJsonArray("addresses"); }
  boolean putAddress(JsonObject acc, JsonObject x, JsonObject b) {
    for (String k : new String[]{"contactName", "contactPhone", "country", "province", "city", "district", "line1", "line2"}) x.addProperty(k, nz(s(b, k)));
    JsonArray list = addresses(acc);
    if (!list.contains(x)) list.add(x);
    boolean d = bo(b, "isDefault") || list.size() == 1;
    if (d) objs(list).forEach(y -> y.addProperty("isDefault", false));
    x.addProperty("isDefault", d);
    return true;
  }
  JsonObject address(Q r) { return need(objs(addresses(account(r.p(1)))).filter(a -> l(a, "id") == r.pl(2)).findFirst().orElse(null), "Address not found"); }
  Stream<JsonObject> acquisitions(String phone, long site) { return all("acquisitions").filter(a -> phone.equals(s(a, "phone")) && l(a, "siteId") == site); }
  JsonObject activity(long site) { return all("promotions").filter(p -> l(p, "siteId") == site && bo(p, "isActive")).findFirst().orElse(null); }
  long points(String phone, long site) { return l(account(phone).getAsJsonObject("points"), "" + site) - acquisitions(phone, site).mapToLong(a -> l(a, "promotionItemPoints")).sum(); }
  boolean same(JsonObject acq, JsonObject act, JsonObject item) { return l(acq, "promotionActivityId") == l(act, "id") && l(acq, "promotionItemId") == l(item, "id"); }
  long left(JsonObject act, JsonObject item) { return l(item, "totalQuantity") - all("acquisitions").filter(a -> same(a, act, item)).count(); }

  void cloud() {
    on("GET /cloud/ServiceRouter", r -> arr(all("sites").map(x -> { JsonObject y = x.deepCopy(); if (!y.has("siteServiceUrl")) y.addProperty("siteServiceUrl", r.origin); return y; })));
    on("POST /cloud/authentication", r -> {
      String phone = nz(s(r.b, "UserName")); long site = l(r.b, "SiteId");
      check(phone.matches("1\\d{10}"), 1, "Invalid phone number");
      need(find("sites", "id", site), "Unknown site");
      String code = String.format("%04d", random.nextInt(10000));
      sms.put(site + ":" + phone, new String[]{code, "" + (System.currentTimeMillis() + 300_000)});
      System.out.println("SMS " + site + " " + phone + " " + code);
      return true;
    });
    on("POST /cloud/Tokenization", r -> {
      String name = nz(s(r.b, "userName")), pw = s(r.b, "password"); long site = l(r.b, "siteId"); JsonObject acc;
      need(find("sites", "id", site), "Unknown site");
      if (bo(r.b, "usePasswordAuthentication")) {
        acc = all("accounts").filter(a -> (name.equals(s(a, "phone")) || name.equals(s(a, "loginName"))) && pw != null && pw.equals(s(a, "password"))).findFirst().orElse(null);
        check(acc != null, 4, "Wrong user name or password");
      } else {
        String[] live = sms.get(site + ":" + name);
        check(live != null && Long.parseLong(live[1]) > System.currentTimeMillis() && live[0].equals(s(r.b, "authCode")), 4, "Wrong or expired code");
        sms.remove(site + ":" + name);
        acc = find("accounts", "phone", name);
        if (acc == null) add("accounts", acc = o("phone", name, "name", "", "gender", "0"));
      }
      String phone = s(acc, "phone");
      JsonObject su = bySite("users", "siteId", phone, site), auth = bySite("auths", "siteRouteId", phone, site);
      return o("userId", l(su, "userId"), "userName", phone, "authInfo", auth == null && su == null ? o("authStatus", -1, "siteRouteId", site) : auth);
    });
    on("GET /cloud/RefreshToken/{p}", r -> { String t = UUID.randomUUID().toString(); account(r.p(1)).addProperty("token", t); return t; });
    on("POST /cloud/Authentication/SubmitAuthInfo", r -> {
      JsonObject q = JsonParser.parseString(need(r.part("request"), "Missing request")).getAsJsonObject();
      String phone = nz(s(q, "PhoneNumber")); long site = l(q, "SiteRouteId");
      check(phone.matches("1\\d{10}") && find("sites", "id", site) != null, 1, "Invalid phone or site");
      if (find("accounts", "phone", phone) == null) add("accounts", o("phone", phone, "name", s(q, "Name"), "gender", nz(s(q, "Gender"))));
      JsonObject a = bySite("auths", "siteRouteId", phone, site);
      if (a == null) add("auths", a = o("phone", phone, "siteRouteId", site));
      a.remove("note");
      put(a, "authStatus", -2, "cloudUserName", s(q, "Name"), "cloudUserGender", i(q, "Gender"), "authHospital", s(q, "AuthHospital"), "authDepartment", s(q, "AuthDepartment"),
          "authNote", s(q, "AuthNote"), "createdDate", now(), "images", save(r, "auth/" + phone + "/" + System.currentTimeMillis() + "-"));
      return true;
    });
    on("GET /cloud/Agreement", r -> db.get("agreement"));
    on("GET /cloud/Update/Version/{s}", r -> { need(find("sites", "id", r.pl(1)), "Unknown site"); return db.get("version"); });
    on("GET /cloud/Common/SystemContactInfo", r -> db.get("contact"));
    Function<Q, Object> userInfo = r -> { JsonObject a = account(r.p(1)); return o("name", s(a, "name"), "phone", s(a, "phone"), "avatar", nz(s(a, "avatar")), "gender", s(a, "gender") == null ? "0" : s(a, "gender")); };
    on("GET /cloud/User/{p}", userInfo);
    on("PUT /cloud/User/{p}", r -> {
      JsonObject a = account(r.p(1));
      for (String k : new String[]{"name", "gender"}) if (s(r.b, k) != null) a.addProperty(k, s(r.b, k));
      return userInfo.apply(r);
    });
    on("GET /cloud/User/{p}/ShippingAddress/All", r -> arr(objs(addresses(account(r.p(1)))).sorted(Comparator.comparing(a -> !bo(a, "isDefault")))));
    on("POST /cloud/User/{p}/ShippingAddress", r -> {
      JsonObject acc = account(r.p(1));
      return putAddress(acc, o("id", objs(addresses(acc)).mapToLong(a -> l(a, "id")).max().orElse(0) + 1), r.b);
    });
    on("PUT /cloud/User/{p}/ShippingAddress/{id}", r -> putAddress(account(r.p(1)), address(r), r.b));
    on("DELETE /cloud/User/{p}/ShippingAddress/{id}", r -> addresses(account(r.p(1))).remove(address(r)));
    on("GET /cloud/Promotion/user/{p}/site/{s}/Activity", r -> {
      String phone = s(account(r.p(1)), "phone"); JsonObject act = activity(r.pl(2)), x = act == null ? null : act.deepCopy();
      if (x != null) objs(x.getAsJsonArray("promotionItems")).forEach(it -> put(it, "remainingQuantity", left(act, it), "isAcquisited", acquisitions(phone, r.pl(2)).anyMatch(a -> same(a, act, it))));
      return x;
    });
    on("GET /cloud/Promotion/User/{p}/Site/{s}/Points", r -> points(r.p(1), r.pl(2)));
    on("GET /cloud/Promotion/User/{p}/Site/{s}/ItemAcquisitionList", r -> arr(acquisitions(s(account(r.p(1)), "phone"), r.pl(2)).sorted(desc("acquisitionDate"))));
    on("POST /cloud/Promotion/User/{p}/Site/{s}/Acquisite", r -> {
      String phone = s(account(r.p(1)), "phone"); long site = r.pl(2); JsonObject act = activity(site);
      check(act != null && l(act, "id") == l(r.b, "promotionActivityId"), 3, "No such activity here");
      JsonObject it = need(objs(act.getAsJsonArray("promotionItems")).filter(x -> l(x, "id") == l(r.b, "promotionItemId") && bo(x, "isActive")).findFirst().orElse(null), "Gift not found");
      check(left(act, it) > 0, 3, "Out of stock");
      check(acquisitions(phone, site).noneMatch(a -> same(a, act, it)), 3, "Already exchanged");
      check(points(phone, site) >= l(it, "pointsNeeded"), 3, "Not enough points");
      check(!nz(s(r.b, "shippingAddress")).isEmpty(), 1, "Shipping address missing");
      add("acquisitions", o("id", next("acquisitions", "id"), "phone", phone, "userId", l(bySite("users", "siteId", phone, site), "userId"), "siteId", site, "promotionActivityId", l(act, "id"),
          "promotionActivityTitle", s(act, "title"), "promotionItemId", l(it, "id"), "promotionItemPoints", l(it, "pointsNeeded"), "promotionItemQuantity", 1, "acquisitionDate", now(),
          "shippingAddress", s(r.b, "shippingAddress"), "isShipped", false, "promotionItemTitle", s(it, "title"), "promotionItemDescription", s(it, "description"), "promotionItemImgUrl", s(it, "imagePath")));
      return true;
    });
  }

  // ---- site service (SterileSupplyApi) ----
  /** A package definition under the keys of every reply that shows one (list, detail, recycling types). */
  JsonObject defView(JsonObject x) {
    long id = l(x, "id");
    return put(x.deepCopy(), "itemDefinitionId", id, "itemDefinitionID", id, "name", s(x, "itemName"), "itemBaseTypeName", baseName(x),
        "departmentStr", deptNames(x), "departmentList", arr(ids(x, "depts").stream().sorted().map(d -> o("id", d, "name", deptName(d)))));
  }
  /** A turnaround (one pass of a pack) under the keys of every reply that shows one. */
  JsonObject view(JsonObject t) {
    JsonObject df = def(l(t, "def")); long d = l(t, "dept"), inst = l(t, "inst");
    return put(defView(df), "turnaroundId", l(t, "id"), "lastTurnaroundId", l(t, "id"), "extId", s(t, "id"), "itemId", l(df, "id"), "itemdefinitionId", s(df, "id"), "itemType", s(df, "itemTypeName"),
        "itemVersion", l(df, "version"), "itemInstanceId", inst == 0 ? null : inst, "deliveryPointId", d, "departmentId", d, "deliveryPoint", deptName(d), "deliveryPointName", deptName(d),
        "currentStatus", l(t, "status"), "lastUpdateDate", s(t, "last"), "packUseExpiryDate", s(t, "expiry"), "expiryDate", s(t, "expiry"), "totalInstrumentCount", l(df, "sumInstrumentActural"),
        "totalComponentCount", l(df, "sumComponentCount"), "hospitalDefinitionId", l(hospital(d), "definitionId"));
  }
  JsonObject receipt(JsonObject x) {
    List<JsonObject> items = objs(x.getAsJsonArray("items")).collect(toList());
    long all = items.size(), rej = items.stream().filter(it -> bo(it, "isRejected")).count(), recv = i(x, "acceptStatus") == 0 ? 0 : all - rej;
    return put(x.deepCopy(), "allCount", all, "rejectCount", rej, "recieveCount", recv, "recievePareAllStr", recv + "/" + all, "departmentName", deptName(l(x, "deliveryPointId")),
        "items", null, "itemList", arr(items.stream().map(it -> put(view(ta(l(it, "ta"))), "isRejected", bo(it, "isRejected"), "rejectId", l(it, "rejectId"), "rejectNote", s(it, "rejectNote")))));
  }
  JsonObject recycling(JsonObject x) {
    List<JsonObject> items = objs(x.getAsJsonArray("items")).collect(toList());
    return put(x.deepCopy(), "orderNo", l(x, "orderId"), "createdUserName", userName(l(x, "createdUserID")), "deliveryPointName", deptName(l(x, "deliveryPointId")),
        "itemCount", items.stream().mapToLong(it -> l(it, "quantity")).sum(), "items", null, "itemList", arr(items.stream().map(it -> {
          JsonObject df = def(l(it, "def"));
          return o("id", l(df, "id"), "definitionId", l(df, "id"), "name", s(df, "itemName"), "typeName", s(df, "itemTypeName"), "quantity", l(it, "quantity"), "note", s(it, "note"));
        })));
  }
  JsonObject use(JsonObject u) {
    JsonObject y = view(ta(l(u, "turnaroundId")));
    u.entrySet().forEach(e -> y.add(e.getKey(), e.getValue()));
    return put(y, "departmentName", deptName(l(u, "departmentId")), "departmentStr", deptName(l(u, "departmentId")));
  }
  JsonObject complaint(JsonObject x) {
    return put(x.deepCopy(), "createUserName", userName(l(x, "createUserId")), "deliveryPoint", deptName(l(x, "deliveryPointId")), "complainClass", s(find("categories", "id", l(x, "complainClassId")), "text"),
        "complainSeverity", s(find("severities", "id", l(x, "complainSeverityId")), "text"));
  }
  /** Per day of the last 7 (oldest first): the sum of value over rows of coll in the request's departments dated that day. */
  JsonObject daily(Q r, String coll, String deptKey, String dateKey, ToLongFunction<JsonObject> value) {
    return o("dataType", 0, "dailyCount", arr(IntStream.rangeClosed(0, 6).mapToObj(k -> LocalDate.now().minusDays(6 - k).toString()).map(day -> o("key", day, "value",
        all(coll).filter(x -> ids(r.b, "deliveryPointIds").contains(l(x, deptKey)) && nz(s(x, dateKey)).startsWith(day)).mapToLong(value).sum()))));
  }
  Stream<JsonObject> in(Q r, String coll, String deptKey, String listKey) { return all(coll).filter(x -> ids(r.b, listKey).contains(l(x, deptKey))); }

  void site() {
    on("GET /api/User/{id}", r -> {
      JsonObject u = need(user(r.pl(1)), "Unknown user");
      return put(u.deepCopy(), "hospitals", arr(all("hospitals").filter(h -> ids(u, "hospitals").contains(l(h, "id")))));
    });
    on("POST /api/User/Password", r -> {
      JsonObject u = user(l(r.b, "userId")), acc = account(u != null ? s(u, "phone") : s(r.b, "userName"));
      check(nz(s(acc, "password")).equals(nz(s(r.b, "oldPassword"))), 4, "Wrong old password");
      check(!nz(s(r.b, "newPassword")).isEmpty(), 1, "New password missing");
      acc.addProperty("password", s(r.b, "newPassword"));
      return true;
    });
    on("POST /api/Common/AwaitElectricAssignCount", r -> in(r, "receipts", "deliveryPointId", "deliveryPointIds").filter(x -> i(x, "acceptStatus") == 0).count());
    on("POST /api/Common/AwaitSendBackCount", r -> in(r, "recyclings", "deliveryPointId", "deliveryPointIds").filter(x -> i(x, "orderStatus") == 5 && i(x, "pickStatus") == 0).count());
    on("POST /api/Common/ComplainResultStatistics", r -> {
      List<JsonObject> cs = in(r, "complaints", "deliveryPointId", "deliveryPointIds").collect(toList());
      String[] groups = {"5 6 7", "9", "10", "11"}, names = {"Open", "Satisfied", "Not satisfied", "Cancelled"};
      return o("dataType", 0, "complainResultStatistics", arr(IntStream.range(0, 4).mapToObj(t -> {
        long n = cs.stream().filter(x -> (" " + groups[t] + " ").contains(" " + i(x, "complainEvent") + " ")).count();
        return o("resultTypeId", t, "resultTypeName", names[t], "count", n, "percentage", cs.isEmpty() ? 0f : (float) n / cs.size());
      })));
    });
    on("POST /api/Common/PackStatusInfo", r -> o("dataType", 0, "statusInfo", arr(LongStream.range(0, 4).mapToObj(st ->
        o("key", label(st), "value", in(r, "turnarounds", "dept", "deliveryPointIds").filter(t -> l(t, "status") == st).count())))));
    on("POST /api/Common/PackStatistics", r -> o("dataType", 0, "packStatistics", arr(in(r, "turnarounds", "dept", "deliveryPointIds").collect(groupingBy(t -> s(def(l(t, "def")), "itemName"), counting()))
        .entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(10).map(e -> o("key", e.getKey(), "value", e.getValue())))));
    on("POST /api/Common/DailyUseCount", r -> daily(r, "uses", "departmentId", "createdDateTime", x -> 1));
    on("POST /api/Common/DailySendBackCount", r -> daily(r, "recyclings", "deliveryPointId", "createdDate", x -> i(x, "orderStatus") == 3 ? 0 : objs(x.getAsJsonArray("items")).mapToLong(it -> l(it, "quantity")).sum()));
    on("POST /api/ItemExpiry/Summary", r -> {
      JsonObject x = new JsonObject();
      for (int k = 1; k <= 2; k++) {
        int kind = k;
        Map<String, Long> m = in(r, "turnarounds", "dept", "deliveryPointIds").filter(t -> expiry(t) == kind).collect(groupingBy(t -> baseName(def(l(t, "def"))), TreeMap::new, counting()));
        put(x, k == 1 ? "expiredList" : "warningList", arr(m.entrySet().stream().map(e -> o("typeName", e.getKey(), "count", e.getValue()))),
            k == 1 ? "expiredTotoalCount" : "warningTotoalCount", m.values().stream().mapToLong(v -> v).sum());
      }
      return x;
    });
    on("POST /api/ItemExpiry/List", r -> page(in(r, "turnarounds", "dept", "deliveryPointIds").filter(t -> expiry(t) > 0 && (l(r.b, "turnaroundId") == 0 || l(t, "id") == l(r.b, "turnaroundId"))
        && (l(r.b, "itemBaseTypeId") == 0 || l(def(l(t, "def")), "itemBaseTypeId") == l(r.b, "itemBaseTypeId")) && inDays(s(t, "expiry"), s(r.b, "dateStart"), s(r.b, "dateEnd")))
        .sorted(Comparator.comparing(t -> s(t, "expiry")))
        .map(t -> put(view(t), "packUseExpiryDate", LocalDateTime.parse(s(t, "expiry"), F).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))), r.b));
    // receipts
    on("POST /api/PackRecevie/List", r -> {
      int st = i(r.b, "status");
      return page(in(r, "receipts", "deliveryPointId", "departmentIdList").filter(x -> st == 0 ? i(x, "acceptStatus") == 0 : st == 10 ? i(x, "acceptStatus") > 0 : i(x, "acceptStatus") == st)
          .sorted(desc("deliveryDate")).map(this::receipt), r.b);
    });
    on("GET /api/PackRecevie/Single", r -> receipt(need(find("receipts", "deliveryId", r.ql("deliveryId")), "Receipt not found")));
    on("POST /api/PackRecevie", r -> {
      JsonObject x = find("receipts", "deliveryId", l(r.b, "deliveryId"));
      check(x != null && i(x, "acceptStatus") == 0, 3, "Receipt not open");
      List<JsonObject> items = objs(x.getAsJsonArray("items")).collect(toList());
      Map<Long, String> issues = new HashMap<>();
      objs(r.b.getAsJsonArray("issueList")).forEach(is -> issues.put(l(is, "turnaroundId"), nz(s(is, "issueNote"))));
      check(items.stream().map(it -> l(it, "ta")).collect(toSet()).containsAll(issues.keySet()), 1, "Pack not in this receipt");
      long uid = l(r.b, "userId");
      for (JsonObject it : items) {
        boolean rej = issues.containsKey(l(it, "ta"));
        if (rej) put(it, "isRejected", true, "rejectId", 1, "rejectNote", issues.get(l(it, "ta")));
        status(ta(l(it, "ta")), rej ? 1 : 3);
        event(l(it, "ta"), rej ? 42 : 41, rej ? "Rejected" : "Received", uid);
      }
      put(x, "acceptStatus", issues.isEmpty() ? 1 : issues.size() == items.size() ? 3 : 2, "acceptNote", s(r.b, "note"), "recieveTime", now(), "recieveUserId", uid, "recieveUserName", userName(uid));
      return true;
    });
    on("GET /api/PackRecevie/RecieveMethod", r -> l(need(find("hospitals", "definitionId", r.ql("hospitalDefinitioinId")), "Unknown hospital"), "receiptMode"));
    on("GET /api/PackRecevie/SingleIdByTurnaroundId", r -> l(need(all("receipts").filter(x -> objs(x.getAsJsonArray("items")).anyMatch(it -> l(it, "ta") == r.ql("turnaroundId")))
        .max(Comparator.comparing(x -> s(x, "deliveryDate"))).orElse(null), "No receipt"), "deliveryId"));
    // recyclings
    on("POST /api/PackageBack/List", r -> {
      int st = i(r.b, "orderStatus"); // 0 all, 1 applied, 2 picked up, 3 cancelled
      return page(in(r, "recyclings", "deliveryPointId", "deliveryId").filter(x -> like(s(x, "orderId"), s(r.b, "orderId")) && inDays(s(x, "createdDate"), s(r.b, "dateStart"), s(r.b, "dateEnd"))
          && (st == 0 || (st == 3 ? i(x, "orderStatus") == 3 : i(x, "orderStatus") == 5 && i(x, "pickStatus") == st - 1))).sorted(desc("createdDate")).map(this::recycling), r.b);
    });
    on("GET /api/PackageBack/Single", r -> recycling(need(find("recyclings", "orderId", r.ql("orderId")), "Order not found")));
    on("DELETE /api/PackageBack", r -> {
      JsonObject x = need(find("recyclings", "orderId", r.ql("orderId")), "Order not found");
      check(i(x, "orderStatus") == 5 && i(x, "pickStatus") == 0, 3, "Cannot cancel now");
      x.addProperty("orderStatus", 3);
      return true;
    });
    on("POST /api/PackageBack", r -> {
      long dp = l(dept(l(r.b, "deliveryPointId")), "id");
      List<JsonObject> its = objs(r.b.getAsJsonArray("itemList")).collect(toList());
      check(!its.isEmpty() && its.stream().allMatch(it -> def(l(it, "itemDefinitionID")) != null && l(it, "quantity") > 0), 1, "Check packages");
      long id = next("recyclings", "orderId");
      add("recyclings", o("orderId", id, "deliveryPointId", dp, "createdUserID", l(r.b, "createdUserID"), "backDate", s(r.b, "backDate"), "deliveryDate", s(r.b, "deliveryDate"), "note", s(r.b, "note"),
          "hasPreWash", l(r.b, "hasPreWash"), "orderStatus", 5, "pickStatus", 0, "createdDate", now(),
          "items", arr(its.stream().map(it -> o("def", l(it, "itemDefinitionID"), "quantity", l(it, "quantity"), "note", s(it, "note"))))));
      return id;
    });
    on("GET /api/PackageBack/ItemList/{d}", r -> { long dp = l(dept(r.pl(1)), "id"); return arr(all("defs").filter(x -> ids(x, "depts").contains(dp)).map(this::defView)); });
    on("GET /api/PackageBack/PickDeliverTimes/{d}", r -> {
      JsonObject d = dept(r.pl(1));
      return o("pickTimes", d.has("pickTimes") ? d.get("pickTimes") : new JsonArray(), "deliveryTimes", d.has("deliveryTimes") ? d.get("deliveryTimes") : new JsonArray());
    });
    // uses
    on("GET /api/Item/TurnaroundWareHousre", r -> view(need(ta(r.ql("turnaroundid")), "Pack not found")));
    on("POST /api/PatientTurnaround/List", r -> page(in(r, "uses", "departmentId", "deliveryPointId").filter(u -> inDays(s(u, "createdDateTime"), s(r.b, "dateStart"), s(r.b, "dateEnd"))
        && Stream.of("turnaroundId", "patientNo", "patientName", "operationNo", "operationRoomNo").allMatch(k -> like(s(u, k), s(r.b, k)))).sorted(desc("createdDateTime")).map(this::use), r.b));
    on("GET /api/PatientTurnaround/Single", r -> use(need(find("uses", "id", r.ql("id")), "Record not found")));
    on("POST /api/PatientTurnaround/Create", r -> { // failures carry data 0
      String id = nz(s(r.b, "turnaroundId")).trim();
      JsonObject t = id.matches("\\d{1,18}") ? ta(Long.parseLong(id)) : null;
      if (t == null || used(l(t, "id"))) throw new Fail(3, id + (t == null ? ": pack not found" : ": pack already used"), 0);
      if (hospital(l(r.b, "departmentId")) == null) throw new Fail(1, "Unknown department", 0);
      long uid = l(r.b, "createUserId"), n = next("uses", "id");
      add("uses", o("id", n, "turnaroundId", l(t, "id"), "departmentId", l(r.b, "departmentId"), "patientName", s(r.b, "patientName"), "patientNo", s(r.b, "patientNo"), "patientSex", s(r.b, "patientSex"),
          "operationNo", s(r.b, "operationNo"), "operationRoomNo", s(r.b, "operationRoomNo"), "userId", uid, "createdDateTime", now()));
      event(l(t, "id"), 50, "Used", uid);
      return n;
    });
    // complaints
    on("GET /api/Complain/ClassList", r -> db.get("categories"));
    on("GET /api/Item/ItemInstance", r -> {
      JsonObject in = need(find("instances", "id", r.ql("instanceid")), "Instance not found");
      long last = lastTa(l(in, "id"));
      JsonObject ev = all("events").filter(e -> l(e, "turnaroundId") == last).max(Comparator.comparing(e -> s(e, "createdDate"))).orElse(null);
      return o("id", l(in, "id"), "createdDate", s(in, "createdDate"), "lastUpdate", s(in, "last"), "deliveryPointId", l(in, "dept"), "lastTurnaroundId", last, "itemDefinitionID", l(in, "def"),
          "itemInstanceStatusId", l(in, "status"), "lastUpdateUserId", l(ev, "userId"), "lastEventId", l(ev, "id"), "lastEvent", s(ev, "turnaroundEventName"), "statusString", label(l(in, "status")));
    });
    on("POST /api/Complain/CreateWithImage", r -> {
      JsonObject q = JsonParser.parseString(need(r.part("request"), "Missing request")).getAsJsonObject(), t = null;
      long dp = l(dept(l(q, "deliveryPointId")), "id");
      check(find("categories", "id", l(q, "complainClassId")) != null && find("severities", "id", l(q, "complainSeverityId")) != null, 1, "Choose category and severity");
      String type = nz(s(q, "compalinTargetType")), name = s(q, "itemName");
      if (type.equals("1")) name = s(def(l(t = need(ta(l(q, "turnaroundId")), "Pack not found"), "def")), "itemName");
      if (type.equals("2")) name = s(def(l(t = need(find("instances", "id", l(q, "itemInstanceId")), "Instance not found"), "def")), "itemName");
      check(type.matches("[1-4]") && !nz(name).isEmpty(), 1, "Name the item");
      long id = next("complaints", "id");
      add("complaints", o("id", id, "createUserId", l(q, "createUserID"), "raiseDate", now(), "complainEvent", 5, "deliveryPointId", dp, "type", type,
          type.equals("1") ? "turnaroundId" : "itemInstanceId", t == null ? null : l(t, "id"), "itemName", name, "complainClassId", l(q, "complainClassId"),
          "complainSeverityId", l(q, "complainSeverityId"), "otherDetails", s(q, "otherDetails"), "attachList", save(r, "complaint/" + id + "/")));
      return id;
    });
    on("POST /api/Complain/List", r -> {
      int ev = i(r.b, "complainEvent"); // tab codes: 0 all, 22 open, 24 replied, 11 cancelled
      String g = " " + (ev == 22 ? "5 6" : ev == 24 ? "7 9 10" : ev) + " ";
      return page(in(r, "complaints", "deliveryPointId", "deliveryPointId").filter(x -> (ev == 0 || g.contains(" " + i(x, "complainEvent") + " ")) && like(s(x, "id"), s(r.b, "id"))
          && Stream.of("complainClassId", "complainSeverityId").allMatch(k -> l(r.b, k) == 0 || l(x, k) == l(r.b, k)) && inDays(s(x, "raiseDate"), s(r.b, "dateStart"), s(r.b, "dateEnd")))
          .sorted(desc("raiseDate")).map(this::complaint), r.b);
    });
    on("GET /api/Complain/Single", r -> complaint(need(find("complaints", "id", r.ql("id")), "Complaint not found")));
    on("DELETE /api/Complain/delete", r -> {
      JsonObject x = need(find("complaints", "id", r.ql("id")), "Complaint not found");
      check(l(x, "createUserId") == r.ql("userid") && (i(x, "complainEvent") == 5 || i(x, "complainEvent") == 6), 3, "Cannot cancel");
      x.addProperty("complainEvent", 11);
      return true;
    });
    on("PUT /api/Complain/score", r -> {
      JsonObject x = need(find("complaints", "id", l(r.b, "id")), "Complaint not found");
      check(l(x, "createUserId") == l(r.b, "createUserId") && i(x, "complainEvent") == 7, 3, "Cannot rate");
      x.addProperty("complainEvent", bo(r.b, "userAccept") ? 9 : 10);
      return "Thanks for your rating";
    });
    // package types and tracing
    on("GET /api/Item/ItemBaseTypeList", r -> { List<JsonObject> rows = all("baseTypes").collect(toList()); return new Page(rows, 1, Math.max(1, rows.size())); });
    on("POST /api/Item/ItemList", r -> page(all("defs").filter(x -> ids(x, "depts").stream().anyMatch(ids(r.b, "deliveryPointId")::contains) && like(s(x, "itemName"), s(r.b, "itemName"))
        && (l(r.b, "itemBaseTypeId") == 0 || l(x, "itemBaseTypeId") == l(r.b, "itemBaseTypeId")) && (l(r.b, "itemDefinitionId") == 0 || l(x, "id") == l(r.b, "itemDefinitionId"))).map(this::defView), r.b));
    on("POST /api/Item/ItemDetailWithContent", r -> {
      JsonObject x = need(def(l(r.b, "itemDefinitionId")), "Package type not found");
      return o("itemInfo", defView(x), "contentList", x.get("contentList"), "deliveryPointStr", deptNames(x));
    });
    on("POST /api/Item/ItemInstanceList", r -> page(all("instances").filter(x -> l(x, "def") == l(r.b, "itemDefinitioinId") && (l(r.b, "itemInstanceId") == 0 || l(x, "id") == l(r.b, "itemInstanceId"))
        && (l(r.b, "currentStatus") == -1 || l(x, "status") == l(r.b, "currentStatus")) && (l(r.b, "lastTurnAroundId") == 0 || lastTa(l(x, "id")) == l(r.b, "lastTurnAroundId")))
        .map(x -> put(defView(def(l(x, "def"))), "itemInstanceId", l(x, "id"), "deliveryPointId", l(x, "dept"), "deliveryPoint", deptName(l(x, "dept")), "itemType", s(def(l(x, "def")), "itemTypeName"),
            "extID", s(x, "id"), "lastTurnaroundId", lastTa(l(x, "id")), "currentStatus", l(x, "status"), "lastUpdateDate", s(x, "last"))), r.b));
    on("POST /api/Item/ItemTurnaroundList", r -> page(all("turnarounds").filter(t -> l(t, "def") == l(r.b, "itemDefinitioinId") && (l(r.b, "turnaroundId") == 0 || l(t, "id") == l(r.b, "turnaroundId"))
        && (l(r.b, "currentStatus") == -1 || l(t, "status") == l(r.b, "currentStatus"))).sorted(desc("last")).map(this::view), r.b));
    on("POST /api/Item/ItemTurnaroundEvents", r -> {
      long tid = l(r.b, "turnaroundId"), iid = l(r.b, "itemInstanceId"), did = l(r.b, "itemDefinitionId");
      Set<Long> tas = all("turnarounds").filter(t -> tid > 0 ? l(t, "id") == tid : iid > 0 ? l(t, "inst") == iid : l(t, "def") == did).map(t -> l(t, "id")).collect(toSet());
      return page(all("events").filter(e -> tas.contains(l(e, "turnaroundId")) && inDays(s(e, "createdDate"), s(r.b, "dateStart"), s(r.b, "dateEnd"))).sorted(desc("createdDate")), r.b);
    });
  }
}
