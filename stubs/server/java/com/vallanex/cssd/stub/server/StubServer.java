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
  static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
  static final Pattern RELATIVE_DATE = Pattern.compile("@([+-]?\\d+)d(?: (\\d\\d:\\d\\d))?");
  static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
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
    try (InputStream s = in) { db = resolveRelativeDates(JsonParser.parseString(new String(s.readAllBytes(), UTF_8))).getAsJsonObject(); }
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
  static JsonElement resolveRelativeDates(JsonElement e) {
    if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(resolveRelativeDates(x.getValue())));
    else if (e.isJsonArray()) for (int k = 0; k < e.getAsJsonArray().size(); k++) e.getAsJsonArray().set(k, resolveRelativeDates(e.getAsJsonArray().get(k)));
    else if (e.getAsJsonPrimitive().isString()) {
      Matcher m = RELATIVE_DATE.matcher(e.getAsString());
      if (m.matches()) {
        LocalDateTime t = LocalDateTime.now().withNano(0).plusDays(Long.parseLong(m.group(1)));
        return new JsonPrimitive((m.group(2) == null ? t : t.with(LocalTime.parse(m.group(2)))).format(TIMESTAMP));
      }
    }
    return e;
  }

  // ---- HTTP ----
  static final class Request {
    Matcher matcher; String origin; JsonObject body = new JsonObject(); final Map<String, String> query = new HashMap<>(); List<Object[]> parts = new ArrayList<>();
    String pathParam(int i) { return URLDecoder.decode(matcher.group(i), UTF_8); }
    long pathLong(int i) { return Long.parseLong(pathParam(i)); }
    long queryLong(String k) { return Long.parseLong(query.get(k)); }
    String part(String n) { for (Object[] p : parts) if (n.equals(p[0])) return new String((byte[]) p[2], UTF_8); return null; }
  }

  static final class Page { final List<JsonObject> rows; final int index, size; Page(List<JsonObject> r, int i, int s) { rows = r; index = i; size = s; } }

  static final class Fail extends RuntimeException {
    final int code; final Object data;
    Fail(int code, String msg, Object data) { super(msg, null, false, false); this.code = code; this.data = data; }
  }

  /** route: "METHOD /path/{x}" */
  void on(String route, Function<Request, Object> f) {
    String[] mp = route.split(" ");
    routes.add(new Object[]{mp[0], Pattern.compile(mp[1].replaceAll("\\{\\w+}", "([^/]+)")), f});
  }

  @SuppressWarnings("unchecked")
  void handle(HttpExchange ex) throws IOException {
    String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/"), raw = ex.getRequestURI().getRawQuery();
    Request r = new Request();
    if (raw != null) for (String kv : raw.split("&")) { int e = kv.indexOf('='); if (e > 0) r.query.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8)); }
    if (path.equals("/api/Common/LoadImage")) {
      String url = String.valueOf(r.query.get("url")), ext = url.replaceAll(".*\\.", "").toLowerCase();
      ex.getResponseHeaders().set("Content-Type", ext.equals("png") ? "image/png" : ext.matches("jpe?g") ? "image/jpeg" : "application/octet-stream");
      reply(ex, images.containsKey(url) ? 200 : 404, images.getOrDefault(url, new byte[0]));
      return;
    }
    byte[] body = ex.getRequestBody().readAllBytes();
    String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), host = ex.getRequestHeaders().getFirst("Host");
    r.origin = "http://" + (host != null ? host : "localhost:" + port());
    for (Object[] rt : routes) {
      r.matcher = ((Pattern) rt[1]).matcher(path);
      if (!rt[0].equals(ex.getRequestMethod()) || !r.matcher.matches()) continue;
      try {
        if (ct.startsWith("multipart/")) r.parts = multipart(body, ct);
        else if (body.length > 0) r.body = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
      } catch (RuntimeException e) { reply(ex, 400, new byte[0]); return; }
      int code = 0; String msg = null; Object data;
      try { data = ((Function<Request, Object>) rt[2]).apply(r); }
      catch (Fail f) { code = f.code; msg = f.getMessage(); data = f.data; }
      catch (NumberFormatException | IllegalStateException | UnsupportedOperationException | JsonParseException e) { code = 1; msg = "Invalid input"; data = null; }
      JsonObject env = json("isSuccess", code == 0, "code", code, "message", msg);
      if (data instanceof Page) {
        Page p = (Page) data; int n = p.rows.size();
        put(env, "pageIndex", p.index, "pageSize", p.size, "rowCount", n, "pageCount", (n + p.size - 1) / p.size);
        data = arr(p.rows.stream().skip((long) (p.index - 1) * p.size).limit(p.size));
      }
      put(env, "data", data);
      ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      reply(ex, 200, GSON.toJson(env).replace("\"@@", "\"" + r.origin + "/api/Common/LoadImage?url=").getBytes(UTF_8));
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
  static String text(JsonObject o, String k) { JsonElement e = o == null ? null : o.get(k); return e == null || e.isJsonNull() ? null : e.getAsString(); }
  static long number(JsonObject o, String k) { String v = text(o, k); return v == null || v.isEmpty() ? 0 : Long.parseLong(v); }
  static int integer(JsonObject o, String k) { return (int) number(o, k); }
  static boolean flag(JsonObject o, String k) { return "true".equals(text(o, k)); }
  static String orEmpty(String v) { return v == null ? "" : v; }
  static JsonObject put(JsonObject o, Object... kv) {
    for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
    return o;
  }
  static JsonObject json(Object... kv) { return put(new JsonObject(), kv); }
  static JsonArray arr(Stream<? extends JsonElement> s) { JsonArray a = new JsonArray(); s.forEach(a::add); return a; }
  static Stream<JsonObject> objs(JsonArray a) { return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject); }
  static Set<Long> ids(JsonObject o, String k) { Set<Long> r = new HashSet<>(); if (o.has(k)) o.getAsJsonArray(k).forEach(e -> r.add(e.getAsLong())); return r; }
  static <T> T need(T v, String msg) { if (v == null) throw new Fail(2, msg, null); return v; }
  static void check(boolean ok, int code, String msg) { if (!ok) throw new Fail(code, msg, null); }
  static Comparator<JsonObject> desc(String k) { return Comparator.comparing((JsonObject o) -> orEmpty(text(o, k))).reversed(); }
  /** d (yyyy-MM-dd...) within the inclusive days from..to; null or short bounds are open. */
  static boolean inDays(String d, String from, String to) {
    String day = orEmpty(d).length() > 10 ? d.substring(0, 10) : orEmpty(d);
    return (from == null || from.length() < 10 || day.compareTo(from.substring(0, 10)) >= 0) && (to == null || to.length() < 10 || day.compareTo(to.substring(0, 10)) <= 0);
  }
  static boolean like(String v, String filter) { return filter == null || filter.isEmpty() || orEmpty(v).contains(filter); }
  static String now() { return LocalDateTime.now().format(TIMESTAMP); }
  static Page page(Stream<JsonObject> rows, JsonObject b) { int size = integer(b, "pageSize"); return new Page(rows.collect(toList()), Math.max(1, integer(b, "pageIndex")), size > 0 ? size : 20); }

  Stream<JsonObject> all(String k) { return objs(db.getAsJsonArray(k)); }
  JsonObject find(String k, String f, Object v) { return all(k).filter(o -> String.valueOf(v).equals(text(o, f))).findFirst().orElse(null); }
  long next(String k, String f) { return all(k).mapToLong(o -> number(o, f)).max().orElse(0) + 1; }
  void add(String k, JsonObject o) { db.getAsJsonArray(k).add(o); }
  JsonObject account(String phone) { return need(find("accounts", "phone", phone), "Unknown user"); }
  JsonObject bySite(String k, String siteKey, String phone, long site) { return all(k).filter(u -> phone.equals(text(u, "phone")) && number(u, siteKey) == site).findFirst().orElse(null); }
  JsonObject user(long id) { return find("users", "userId", id); }
  String userName(long id) { return text(user(id), "displayName"); }
  JsonObject definition(long id) { return find("defs", "id", id); }
  JsonObject turnaround(long id) { return find("turnarounds", "id", id); }
  JsonObject hospital(long dept) { return all("hospitals").filter(h -> objs(h.getAsJsonArray("departments")).anyMatch(d -> number(d, "id") == dept)).findFirst().orElse(null); }
  JsonObject dept(long id) { return objs(need(hospital(id), "Unknown department").getAsJsonArray("departments")).filter(d -> number(d, "id") == id).findFirst().get(); }
  String deptName(long id) { JsonObject h = hospital(id); return h == null ? null : text(dept(id), "name"); }
  String deptNames(JsonObject def) { return ids(def, "depts").stream().sorted().map(this::deptName).collect(joining(", ")); }
  String baseName(JsonObject def) { return text(find("baseTypes", "id", number(def, "itemBaseTypeId")), "name"); }
  String label(long status) { return db.getAsJsonArray("statusLabels").get((int) status).getAsString(); }
  boolean used(long ta) { return find("uses", "turnaroundId", ta) != null; }
  /** Expiry of a pack a department holds (reached it: status 2 or 3, not used yet): 1 expired, 2 within the warning days, else 0. */
  int expiry(JsonObject t) {
    String e = text(t, "expiry");
    if (integer(t, "status") < 2 || number(t, "dept") == 0 || used(number(t, "id"))) return 0;
    return e.compareTo(now()) < 0 ? 1 : e.compareTo(LocalDateTime.now().plusDays(number(db, "warningDays")).format(TIMESTAMP)) < 0 ? 2 : 0;
  }
  long lastTa(long inst) { return all("turnarounds").filter(t -> number(t, "inst") == inst).mapToLong(t -> number(t, "id")).max().orElse(0); }
  void status(JsonObject t, int st) {
    put(t, "status", st, "last", now());
    JsonObject in = find("instances", "id", number(t, "inst"));
    if (in != null) put(in, "status", st, "last", now());
  }
  void event(long ta, int type, String name, long userId) {
    add("events", json("id", next("events", "id"), "turnaroundId", ta, "turnaroundEventTypeId", type, "turnaroundEventName", name, "userId", userId, "userName", userName(userId), "createdDate", now()));
  }
  /** Keeps the "file" parts for LoadImage under prefix + n.ext and lists them. */
  JsonArray save(Request r, String prefix) {
    JsonArray a = new JsonArray();
    for (Object[] p : r.parts) {
      if (!"file".equals(p[0])) continue;
      String fn = String.valueOf(p[1]), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1).toLowerCase().replaceAll("[^a-z0-9]", "") : "jpg", url = prefix + (a.size() + 1) + "." + ext;
      images.put(url, (byte[]) p[2]);
      a.add(json("url", url, "description", fn, "extension", ext, "createdDate", now()));
    }
    return a;
  }

  // ---- cloud account service (CloudAccountApi) ----
  JsonArray addresses(JsonObject acc) { if (!acc.has("addresses")) acc.add("addresses", new JsonArray()); return acc.getAsJsonArray("addresses"); }
  boolean putAddress(JsonObject acc, JsonObject x, JsonObject b) {
    for (String k : new String[]{"contactName", "contactPhone", "country", "province", "city", "district", "line1", "line2"}) x.addProperty(k, orEmpty(text(b, k)));
    JsonArray list = addresses(acc);
    if (!list.contains(x)) list.add(x);
    boolean d = flag(b, "isDefault") || list.size() == 1;
    if (d) objs(list).forEach(y -> y.addProperty("isDefault", false));
    x.addProperty("isDefault", d);
    return true;
  }
  JsonObject address(Request r) { return need(objs(addresses(account(r.pathParam(1)))).filter(a -> number(a, "id") == r.pathLong(2)).findFirst().orElse(null), "Address not found"); }
  Stream<JsonObject> acquisitions(String phone, long site) { return all("acquisitions").filter(a -> phone.equals(text(a, "phone")) && number(a, "siteId") == site); }
  JsonObject activity(long site) { return all("promotions").filter(p -> number(p, "siteId") == site && flag(p, "isActive")).findFirst().orElse(null); }
  long points(String phone, long site) { return number(account(phone).getAsJsonObject("points"), "" + site) - acquisitions(phone, site).mapToLong(a -> number(a, "promotionItemPoints")).sum(); }
  boolean same(JsonObject acq, JsonObject act, JsonObject item) { return number(acq, "promotionActivityId") == number(act, "id") && number(acq, "promotionItemId") == number(item, "id"); }
  long left(JsonObject act, JsonObject item) { return number(item, "totalQuantity") - all("acquisitions").filter(a -> same(a, act, item)).count(); }

  void cloud() {
    on("GET /cloud/ServiceRouter", r -> arr(all("sites").map(x -> { JsonObject y = x.deepCopy(); if (!y.has("siteServiceUrl")) y.addProperty("siteServiceUrl", r.origin); return y; })));
    on("POST /cloud/authentication", r -> {
      String phone = orEmpty(text(r.body, "UserName")); long site = number(r.body, "SiteId");
      check(phone.matches("1\\d{10}"), 1, "Invalid phone number");
      need(find("sites", "id", site), "Unknown site");
      String code = String.format("%04d", random.nextInt(10000));
      sms.put(site + ":" + phone, new String[]{code, "" + (System.currentTimeMillis() + 300_000)});
      System.out.println("SMS " + site + " " + phone + " " + code);
      return true;
    });
    on("POST /cloud/Tokenization", r -> {
      String name = orEmpty(text(r.body, "userName")), pw = text(r.body, "password"); long site = number(r.body, "siteId"); JsonObject acc;
      need(find("sites", "id", site), "Unknown site");
      if (flag(r.body, "usePasswordAuthentication")) {
        acc = all("accounts").filter(a -> (name.equals(text(a, "phone")) || name.equals(text(a, "loginName"))) && pw != null && pw.equals(text(a, "password"))).findFirst().orElse(null);
        check(acc != null, 4, "Wrong user name or password");
      } else {
        String[] live = sms.get(site + ":" + name);
        check(live != null && Long.parseLong(live[1]) > System.currentTimeMillis() && live[0].equals(text(r.body, "authCode")), 4, "Wrong or expired code");
        sms.remove(site + ":" + name);
        acc = find("accounts", "phone", name);
        if (acc == null) add("accounts", acc = json("phone", name, "name", "", "gender", "0"));
      }
      String phone = text(acc, "phone");
      JsonObject su = bySite("users", "siteId", phone, site), auth = bySite("auths", "siteRouteId", phone, site);
      return json("userId", number(su, "userId"), "userName", phone, "authInfo", auth == null && su == null ? json("authStatus", -1, "siteRouteId", site) : auth);
    });
    on("GET /cloud/RefreshToken/{p}", r -> { String t = UUID.randomUUID().toString(); account(r.pathParam(1)).addProperty("token", t); return t; });
    on("POST /cloud/Authentication/SubmitAuthInfo", r -> {
      JsonObject q = JsonParser.parseString(need(r.part("request"), "Missing request")).getAsJsonObject();
      String phone = orEmpty(text(q, "PhoneNumber")); long site = number(q, "SiteRouteId");
      check(phone.matches("1\\d{10}") && find("sites", "id", site) != null, 1, "Invalid phone or site");
      if (find("accounts", "phone", phone) == null) add("accounts", json("phone", phone, "name", text(q, "Name"), "gender", orEmpty(text(q, "Gender"))));
      JsonObject a = bySite("auths", "siteRouteId", phone, site);
      if (a == null) add("auths", a = json("phone", phone, "siteRouteId", site));
      a.remove("note");
      put(a, "authStatus", -2, "cloudUserName", text(q, "Name"), "cloudUserGender", integer(q, "Gender"), "authHospital", text(q, "AuthHospital"), "authDepartment", text(q, "AuthDepartment"),
          "authNote", text(q, "AuthNote"), "createdDate", now(), "images", save(r, "auth/" + phone + "/" + System.currentTimeMillis() + "-"));
      return true;
    });
    on("GET /cloud/Agreement", r -> db.get("agreement"));
    on("GET /cloud/Update/Version/{s}", r -> { need(find("sites", "id", r.pathLong(1)), "Unknown site"); return db.get("version"); });
    on("GET /cloud/Common/SystemContactInfo", r -> db.get("contact"));
    Function<Request, Object> userInfo = r -> { JsonObject a = account(r.pathParam(1)); return json("name", text(a, "name"), "phone", text(a, "phone"), "avatar", orEmpty(text(a, "avatar")), "gender", text(a, "gender") == null ? "0" : text(a, "gender")); };
    on("GET /cloud/User/{p}", userInfo);
    on("PUT /cloud/User/{p}", r -> {
      JsonObject a = account(r.pathParam(1));
      for (String k : new String[]{"name", "gender"}) if (text(r.body, k) != null) a.addProperty(k, text(r.body, k));
      return userInfo.apply(r);
    });
    on("GET /cloud/User/{p}/ShippingAddress/All", r -> arr(objs(addresses(account(r.pathParam(1)))).sorted(Comparator.comparing(a -> !flag(a, "isDefault")))));
    on("POST /cloud/User/{p}/ShippingAddress", r -> {
      JsonObject acc = account(r.pathParam(1));
      return putAddress(acc, json("id", objs(addresses(acc)).mapToLong(a -> number(a, "id")).max().orElse(0) + 1), r.body);
    });
    on("PUT /cloud/User/{p}/ShippingAddress/{id}", r -> putAddress(account(r.pathParam(1)), address(r), r.body));
    on("DELETE /cloud/User/{p}/ShippingAddress/{id}", r -> addresses(account(r.pathParam(1))).remove(address(r)));
    on("GET /cloud/Promotion/user/{p}/site/{s}/Activity", r -> {
      String phone = text(account(r.pathParam(1)), "phone"); JsonObject act = activity(r.pathLong(2)), x = act == null ? null : act.deepCopy();
      if (x != null) objs(x.getAsJsonArray("promotionItems")).forEach(it -> put(it, "remainingQuantity", left(act, it), "isAcquisited", acquisitions(phone, r.pathLong(2)).anyMatch(a -> same(a, act, it))));
      return x;
    });
    on("GET /cloud/Promotion/User/{p}/Site/{s}/Points", r -> points(r.pathParam(1), r.pathLong(2)));
    on("GET /cloud/Promotion/User/{p}/Site/{s}/ItemAcquisitionList", r -> arr(acquisitions(text(account(r.pathParam(1)), "phone"), r.pathLong(2)).sorted(desc("acquisitionDate"))));
    on("POST /cloud/Promotion/User/{p}/Site/{s}/Acquisite", r -> {
      String phone = text(account(r.pathParam(1)), "phone"); long site = r.pathLong(2); JsonObject act = activity(site);
      check(act != null && number(act, "id") == number(r.body, "promotionActivityId"), 3, "No such activity here");
      JsonObject it = need(objs(act.getAsJsonArray("promotionItems")).filter(x -> number(x, "id") == number(r.body, "promotionItemId") && flag(x, "isActive")).findFirst().orElse(null), "Gift not found");
      check(left(act, it) > 0, 3, "Out of stock");
      check(acquisitions(phone, site).noneMatch(a -> same(a, act, it)), 3, "Already exchanged");
      check(points(phone, site) >= number(it, "pointsNeeded"), 3, "Not enough points");
      check(!orEmpty(text(r.body, "shippingAddress")).isEmpty(), 1, "Shipping address missing");
      add("acquisitions", json("id", next("acquisitions", "id"), "phone", phone, "userId", number(bySite("users", "siteId", phone, site), "userId"), "siteId", site, "promotionActivityId", number(act, "id"),
          "promotionActivityTitle", text(act, "title"), "promotionItemId", number(it, "id"), "promotionItemPoints", number(it, "pointsNeeded"), "promotionItemQuantity", 1, "acquisitionDate", now(),
          "shippingAddress", text(r.body, "shippingAddress"), "isShipped", false, "promotionItemTitle", text(it, "title"), "promotionItemDescription", text(it, "description"), "promotionItemImgUrl", text(it, "imagePath")));
      return true;
    });
  }

  // ---- site service (SterileSupplyApi) ----
  /** A package definition under the keys of every reply that shows one (list, detail, recycling types). */
  JsonObject defView(JsonObject x) {
    long id = number(x, "id");
    return put(x.deepCopy(), "itemDefinitionId", id, "itemDefinitionID", id, "name", text(x, "itemName"), "itemBaseTypeName", baseName(x),
        "departmentStr", deptNames(x), "departmentList", arr(ids(x, "depts").stream().sorted().map(d -> json("id", d, "name", deptName(d)))));
  }
  /** A turnaround (one pass of a pack) under the keys of every reply that shows one. */
  JsonObject view(JsonObject t) {
    JsonObject df = definition(number(t, "def")); long d = number(t, "dept"), inst = number(t, "inst");
    return put(defView(df), "turnaroundId", number(t, "id"), "lastTurnaroundId", number(t, "id"), "extId", text(t, "id"), "itemId", number(df, "id"), "itemdefinitionId", text(df, "id"), "itemType", text(df, "itemTypeName"),
        "itemVersion", number(df, "version"), "itemInstanceId", inst == 0 ? null : inst, "deliveryPointId", d, "departmentId", d, "deliveryPoint", deptName(d), "deliveryPointName", deptName(d),
        "currentStatus", number(t, "status"), "lastUpdateDate", text(t, "last"), "packUseExpiryDate", text(t, "expiry"), "expiryDate", text(t, "expiry"), "totalInstrumentCount", number(df, "sumInstrumentActural"),
        "totalComponentCount", number(df, "sumComponentCount"), "hospitalDefinitionId", number(hospital(d), "definitionId"));
  }
  JsonObject receipt(JsonObject x) {
    List<JsonObject> items = objs(x.getAsJsonArray("items")).collect(toList());
    long all = items.size(), rej = items.stream().filter(it -> flag(it, "isRejected")).count(), recv = integer(x, "acceptStatus") == 0 ? 0 : all - rej;
    return put(x.deepCopy(), "allCount", all, "rejectCount", rej, "recieveCount", recv, "recievePareAllStr", recv + "/" + all, "departmentName", deptName(number(x, "deliveryPointId")),
        "items", null, "itemList", arr(items.stream().map(it -> put(view(turnaround(number(it, "ta"))), "isRejected", flag(it, "isRejected"), "rejectId", number(it, "rejectId"), "rejectNote", text(it, "rejectNote")))));
  }
  JsonObject recycling(JsonObject x) {
    List<JsonObject> items = objs(x.getAsJsonArray("items")).collect(toList());
    return put(x.deepCopy(), "orderNo", number(x, "orderId"), "createdUserName", userName(number(x, "createdUserID")), "deliveryPointName", deptName(number(x, "deliveryPointId")),
        "itemCount", items.stream().mapToLong(it -> number(it, "quantity")).sum(), "items", null, "itemList", arr(items.stream().map(it -> {
          JsonObject df = definition(number(it, "def"));
          return json("id", number(df, "id"), "definitionId", number(df, "id"), "name", text(df, "itemName"), "typeName", text(df, "itemTypeName"), "quantity", number(it, "quantity"), "note", text(it, "note"));
        })));
  }
  JsonObject use(JsonObject u) {
    JsonObject y = view(turnaround(number(u, "turnaroundId")));
    u.entrySet().forEach(e -> y.add(e.getKey(), e.getValue()));
    return put(y, "departmentName", deptName(number(u, "departmentId")), "departmentStr", deptName(number(u, "departmentId")));
  }
  JsonObject complaint(JsonObject x) {
    return put(x.deepCopy(), "createUserName", userName(number(x, "createUserId")), "deliveryPoint", deptName(number(x, "deliveryPointId")), "complainClass", text(find("categories", "id", number(x, "complainClassId")), "text"),
        "complainSeverity", text(find("severities", "id", number(x, "complainSeverityId")), "text"));
  }
  /** Per day of the last 7 (oldest first): the sum of value over rows of coll in the request's departments dated that day. */
  JsonObject daily(Request r, String coll, String deptKey, String dateKey, ToLongFunction<JsonObject> value) {
    return json("dataType", 0, "dailyCount", arr(IntStream.rangeClosed(0, 6).mapToObj(k -> LocalDate.now().minusDays(6 - k).toString()).map(day -> json("key", day, "value",
        all(coll).filter(x -> ids(r.body, "deliveryPointIds").contains(number(x, deptKey)) && orEmpty(text(x, dateKey)).startsWith(day)).mapToLong(value).sum()))));
  }
  Stream<JsonObject> in(Request r, String coll, String deptKey, String listKey) { return all(coll).filter(x -> ids(r.body, listKey).contains(number(x, deptKey))); }

  void site() {
    on("GET /api/User/{id}", r -> {
      JsonObject u = need(user(r.pathLong(1)), "Unknown user");
      return put(u.deepCopy(), "hospitals", arr(all("hospitals").filter(h -> ids(u, "hospitals").contains(number(h, "id")))));
    });
    on("POST /api/User/Password", r -> {
      JsonObject u = user(number(r.body, "userId")), acc = account(u != null ? text(u, "phone") : text(r.body, "userName"));
      check(orEmpty(text(acc, "password")).equals(orEmpty(text(r.body, "oldPassword"))), 4, "Wrong old password");
      check(!orEmpty(text(r.body, "newPassword")).isEmpty(), 1, "New password missing");
      acc.addProperty("password", text(r.body, "newPassword"));
      return true;
    });
    on("POST /api/Common/AwaitElectricAssignCount", r -> in(r, "receipts", "deliveryPointId", "deliveryPointIds").filter(x -> integer(x, "acceptStatus") == 0).count());
    on("POST /api/Common/AwaitSendBackCount", r -> in(r, "recyclings", "deliveryPointId", "deliveryPointIds").filter(x -> integer(x, "orderStatus") == 5 && integer(x, "pickStatus") == 0).count());
    on("POST /api/Common/ComplainResultStatistics", r -> {
      List<JsonObject> cs = in(r, "complaints", "deliveryPointId", "deliveryPointIds").collect(toList());
      String[] groups = {"5 6 7", "9", "10", "11"}, names = {"Open", "Satisfied", "Not satisfied", "Cancelled"};
      return json("dataType", 0, "complainResultStatistics", arr(IntStream.range(0, 4).mapToObj(t -> {
        long n = cs.stream().filter(x -> (" " + groups[t] + " ").contains(" " + integer(x, "complainEvent") + " ")).count();
        return json("resultTypeId", t, "resultTypeName", names[t], "count", n, "percentage", cs.isEmpty() ? 0f : (float) n / cs.size());
      })));
    });
    on("POST /api/Common/PackStatusInfo", r -> json("dataType", 0, "statusInfo", arr(LongStream.range(0, 4).mapToObj(st ->
        json("key", label(st), "value", in(r, "turnarounds", "dept", "deliveryPointIds").filter(t -> number(t, "status") == st).count())))));
    on("POST /api/Common/PackStatistics", r -> json("dataType", 0, "packStatistics", arr(in(r, "turnarounds", "dept", "deliveryPointIds").collect(groupingBy(t -> text(definition(number(t, "def")), "itemName"), counting()))
        .entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(10).map(e -> json("key", e.getKey(), "value", e.getValue())))));
    on("POST /api/Common/DailyUseCount", r -> daily(r, "uses", "departmentId", "createdDateTime", x -> 1));
    on("POST /api/Common/DailySendBackCount", r -> daily(r, "recyclings", "deliveryPointId", "createdDate", x -> integer(x, "orderStatus") == 3 ? 0 : objs(x.getAsJsonArray("items")).mapToLong(it -> number(it, "quantity")).sum()));
    on("POST /api/ItemExpiry/Summary", r -> {
      JsonObject x = new JsonObject();
      for (int k = 1; k <= 2; k++) {
        int kind = k;
        Map<String, Long> m = in(r, "turnarounds", "dept", "deliveryPointIds").filter(t -> expiry(t) == kind).collect(groupingBy(t -> baseName(definition(number(t, "def"))), TreeMap::new, counting()));
        put(x, k == 1 ? "expiredList" : "warningList", arr(m.entrySet().stream().map(e -> json("typeName", e.getKey(), "count", e.getValue()))),
            k == 1 ? "expiredTotoalCount" : "warningTotoalCount", m.values().stream().mapToLong(v -> v).sum());
      }
      return x;
    });
    on("POST /api/ItemExpiry/List", r -> page(in(r, "turnarounds", "dept", "deliveryPointIds").filter(t -> expiry(t) > 0 && (number(r.body, "turnaroundId") == 0 || number(t, "id") == number(r.body, "turnaroundId"))
        && (number(r.body, "itemBaseTypeId") == 0 || number(definition(number(t, "def")), "itemBaseTypeId") == number(r.body, "itemBaseTypeId")) && inDays(text(t, "expiry"), text(r.body, "dateStart"), text(r.body, "dateEnd")))
        .sorted(Comparator.comparing(t -> text(t, "expiry")))
        .map(t -> put(view(t), "packUseExpiryDate", LocalDateTime.parse(text(t, "expiry"), TIMESTAMP).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))), r.body));
    // receipts
    on("POST /api/PackRecevie/List", r -> {
      int st = integer(r.body, "status");
      return page(in(r, "receipts", "deliveryPointId", "departmentIdList").filter(x -> st == 0 ? integer(x, "acceptStatus") == 0 : st == 10 ? integer(x, "acceptStatus") > 0 : integer(x, "acceptStatus") == st)
          .sorted(desc("deliveryDate")).map(this::receipt), r.body);
    });
    on("GET /api/PackRecevie/Single", r -> receipt(need(find("receipts", "deliveryId", r.queryLong("deliveryId")), "Receipt not found")));
    on("POST /api/PackRecevie", r -> {
      JsonObject x = find("receipts", "deliveryId", number(r.body, "deliveryId"));
      check(x != null && integer(x, "acceptStatus") == 0, 3, "Receipt not open");
      List<JsonObject> items = objs(x.getAsJsonArray("items")).collect(toList());
      Map<Long, String> issues = new HashMap<>();
      objs(r.body.getAsJsonArray("issueList")).forEach(is -> issues.put(number(is, "turnaroundId"), orEmpty(text(is, "issueNote"))));
      check(items.stream().map(it -> number(it, "ta")).collect(toSet()).containsAll(issues.keySet()), 1, "Pack not in this receipt");
      long uid = number(r.body, "userId");
      for (JsonObject it : items) {
        boolean rej = issues.containsKey(number(it, "ta"));
        if (rej) put(it, "isRejected", true, "rejectId", 1, "rejectNote", issues.get(number(it, "ta")));
        status(turnaround(number(it, "ta")), rej ? 1 : 3);
        event(number(it, "ta"), rej ? 42 : 41, rej ? "Rejected" : "Received", uid);
      }
      put(x, "acceptStatus", issues.isEmpty() ? 1 : issues.size() == items.size() ? 3 : 2, "acceptNote", text(r.body, "note"), "recieveTime", now(), "recieveUserId", uid, "recieveUserName", userName(uid));
      return true;
    });
    on("GET /api/PackRecevie/RecieveMethod", r -> number(need(find("hospitals", "definitionId", r.queryLong("hospitalDefinitioinId")), "Unknown hospital"), "receiptMode"));
    on("GET /api/PackRecevie/SingleIdByTurnaroundId", r -> number(need(all("receipts").filter(x -> objs(x.getAsJsonArray("items")).anyMatch(it -> number(it, "ta") == r.queryLong("turnaroundId")))
        .max(Comparator.comparing(x -> text(x, "deliveryDate"))).orElse(null), "No receipt"), "deliveryId"));
    // recyclings
    on("POST /api/PackageBack/List", r -> {
      int st = integer(r.body, "orderStatus"); // 0 all, 1 applied, 2 picked up, 3 cancelled
      return page(in(r, "recyclings", "deliveryPointId", "deliveryId").filter(x -> like(text(x, "orderId"), text(r.body, "orderId")) && inDays(text(x, "createdDate"), text(r.body, "dateStart"), text(r.body, "dateEnd"))
          && (st == 0 || (st == 3 ? integer(x, "orderStatus") == 3 : integer(x, "orderStatus") == 5 && integer(x, "pickStatus") == st - 1))).sorted(desc("createdDate")).map(this::recycling), r.body);
    });
    on("GET /api/PackageBack/Single", r -> recycling(need(find("recyclings", "orderId", r.queryLong("orderId")), "Order not found")));
    on("DELETE /api/PackageBack", r -> {
      JsonObject x = need(find("recyclings", "orderId", r.queryLong("orderId")), "Order not found");
      check(integer(x, "orderStatus") == 5 && integer(x, "pickStatus") == 0, 3, "Cannot cancel now");
      x.addProperty("orderStatus", 3);
      return true;
    });
    on("POST /api/PackageBack", r -> {
      long dp = number(dept(number(r.body, "deliveryPointId")), "id");
      List<JsonObject> its = objs(r.body.getAsJsonArray("itemList")).collect(toList());
      check(!its.isEmpty() && its.stream().allMatch(it -> definition(number(it, "itemDefinitionID")) != null && number(it, "quantity") > 0), 1, "Check packages");
      long id = next("recyclings", "orderId");
      add("recyclings", json("orderId", id, "deliveryPointId", dp, "createdUserID", number(r.body, "createdUserID"), "backDate", text(r.body, "backDate"), "deliveryDate", text(r.body, "deliveryDate"), "note", text(r.body, "note"),
          "hasPreWash", number(r.body, "hasPreWash"), "orderStatus", 5, "pickStatus", 0, "createdDate", now(),
          "items", arr(its.stream().map(it -> json("def", number(it, "itemDefinitionID"), "quantity", number(it, "quantity"), "note", text(it, "note"))))));
      return id;
    });
    on("GET /api/PackageBack/ItemList/{d}", r -> { long dp = number(dept(r.pathLong(1)), "id"); return arr(all("defs").filter(x -> ids(x, "depts").contains(dp)).map(this::defView)); });
    on("GET /api/PackageBack/PickDeliverTimes/{d}", r -> {
      JsonObject d = dept(r.pathLong(1));
      return json("pickTimes", d.has("pickTimes") ? d.get("pickTimes") : new JsonArray(), "deliveryTimes", d.has("deliveryTimes") ? d.get("deliveryTimes") : new JsonArray());
    });
    // uses
    on("GET /api/Item/TurnaroundWareHousre", r -> view(need(turnaround(r.queryLong("turnaroundid")), "Pack not found")));
    on("POST /api/PatientTurnaround/List", r -> page(in(r, "uses", "departmentId", "deliveryPointId").filter(u -> inDays(text(u, "createdDateTime"), text(r.body, "dateStart"), text(r.body, "dateEnd"))
        && Stream.of("turnaroundId", "patientNo", "patientName", "operationNo", "operationRoomNo").allMatch(k -> like(text(u, k), text(r.body, k)))).sorted(desc("createdDateTime")).map(this::use), r.body));
    on("GET /api/PatientTurnaround/Single", r -> use(need(find("uses", "id", r.queryLong("id")), "Record not found")));
    on("POST /api/PatientTurnaround/Create", r -> { // failures carry data 0
      String id = orEmpty(text(r.body, "turnaroundId")).trim();
      JsonObject t = id.matches("\\d{1,18}") ? turnaround(Long.parseLong(id)) : null;
      if (t == null || used(number(t, "id"))) throw new Fail(3, id + (t == null ? ": pack not found" : ": pack already used"), 0);
      if (hospital(number(r.body, "departmentId")) == null) throw new Fail(1, "Unknown department", 0);
      long uid = number(r.body, "createUserId"), n = next("uses", "id");
      add("uses", json("id", n, "turnaroundId", number(t, "id"), "departmentId", number(r.body, "departmentId"), "patientName", text(r.body, "patientName"), "patientNo", text(r.body, "patientNo"), "patientSex", text(r.body, "patientSex"),
          "operationNo", text(r.body, "operationNo"), "operationRoomNo", text(r.body, "operationRoomNo"), "userId", uid, "createdDateTime", now()));
      event(number(t, "id"), 50, "Used", uid);
      return n;
    });
    // complaints
    on("GET /api/Complain/ClassList", r -> db.get("categories"));
    on("GET /api/Item/ItemInstance", r -> {
      JsonObject in = need(find("instances", "id", r.queryLong("instanceid")), "Instance not found");
      long last = lastTa(number(in, "id"));
      JsonObject ev = all("events").filter(e -> number(e, "turnaroundId") == last).max(Comparator.comparing(e -> text(e, "createdDate"))).orElse(null);
      return json("id", number(in, "id"), "createdDate", text(in, "createdDate"), "lastUpdate", text(in, "last"), "deliveryPointId", number(in, "dept"), "lastTurnaroundId", last, "itemDefinitionID", number(in, "def"),
          "itemInstanceStatusId", number(in, "status"), "lastUpdateUserId", number(ev, "userId"), "lastEventId", number(ev, "id"), "lastEvent", text(ev, "turnaroundEventName"), "statusString", label(number(in, "status")));
    });
    on("POST /api/Complain/CreateWithImage", r -> {
      JsonObject q = JsonParser.parseString(need(r.part("request"), "Missing request")).getAsJsonObject(), t = null;
      long dp = number(dept(number(q, "deliveryPointId")), "id");
      check(find("categories", "id", number(q, "complainClassId")) != null && find("severities", "id", number(q, "complainSeverityId")) != null, 1, "Choose category and severity");
      String type = orEmpty(text(q, "compalinTargetType")), name = text(q, "itemName");
      if (type.equals("1")) name = text(definition(number(t = need(turnaround(number(q, "turnaroundId")), "Pack not found"), "def")), "itemName");
      if (type.equals("2")) name = text(definition(number(t = need(find("instances", "id", number(q, "itemInstanceId")), "Instance not found"), "def")), "itemName");
      check(type.matches("[1-4]") && !orEmpty(name).isEmpty(), 1, "Name the item");
      long id = next("complaints", "id");
      add("complaints", json("id", id, "createUserId", number(q, "createUserID"), "raiseDate", now(), "complainEvent", 5, "deliveryPointId", dp, "type", type,
          type.equals("1") ? "turnaroundId" : "itemInstanceId", t == null ? null : number(t, "id"), "itemName", name, "complainClassId", number(q, "complainClassId"),
          "complainSeverityId", number(q, "complainSeverityId"), "otherDetails", text(q, "otherDetails"), "attachList", save(r, "complaint/" + id + "/")));
      return id;
    });
    on("POST /api/Complain/List", r -> {
      int ev = integer(r.body, "complainEvent"); // tab codes: 0 all, 22 open, 24 replied, 11 cancelled
      String g = " " + (ev == 22 ? "5 6" : ev == 24 ? "7 9 10" : ev) + " ";
      return page(in(r, "complaints", "deliveryPointId", "deliveryPointId").filter(x -> (ev == 0 || g.contains(" " + integer(x, "complainEvent") + " ")) && like(text(x, "id"), text(r.body, "id"))
          && Stream.of("complainClassId", "complainSeverityId").allMatch(k -> number(r.body, k) == 0 || number(x, k) == number(r.body, k)) && inDays(text(x, "raiseDate"), text(r.body, "dateStart"), text(r.body, "dateEnd")))
          .sorted(desc("raiseDate")).map(this::complaint), r.body);
    });
    on("GET /api/Complain/Single", r -> complaint(need(find("complaints", "id", r.queryLong("id")), "Complaint not found")));
    on("DELETE /api/Complain/delete", r -> {
      JsonObject x = need(find("complaints", "id", r.queryLong("id")), "Complaint not found");
      check(number(x, "createUserId") == r.queryLong("userid") && (integer(x, "complainEvent") == 5 || integer(x, "complainEvent") == 6), 3, "Cannot cancel");
      x.addProperty("complainEvent", 11);
      return true;
    });
    on("PUT /api/Complain/score", r -> {
      JsonObject x = need(find("complaints", "id", number(r.body, "id")), "Complaint not found");
      check(number(x, "createUserId") == number(r.body, "createUserId") && integer(x, "complainEvent") == 7, 3, "Cannot rate");
      x.addProperty("complainEvent", flag(r.body, "userAccept") ? 9 : 10);
      return "Thanks for your rating";
    });
    // package types and tracing
    on("GET /api/Item/ItemBaseTypeList", r -> { List<JsonObject> rows = all("baseTypes").collect(toList()); return new Page(rows, 1, Math.max(1, rows.size())); });
    on("POST /api/Item/ItemList", r -> page(all("defs").filter(x -> ids(x, "depts").stream().anyMatch(ids(r.body, "deliveryPointId")::contains) && like(text(x, "itemName"), text(r.body, "itemName"))
        && (number(r.body, "itemBaseTypeId") == 0 || number(x, "itemBaseTypeId") == number(r.body, "itemBaseTypeId")) && (number(r.body, "itemDefinitionId") == 0 || number(x, "id") == number(r.body, "itemDefinitionId"))).map(this::defView), r.body));
    on("POST /api/Item/ItemDetailWithContent", r -> {
      JsonObject x = need(definition(number(r.body, "itemDefinitionId")), "Package type not found");
      return json("itemInfo", defView(x), "contentList", x.get("contentList"), "deliveryPointStr", deptNames(x));
    });
    on("POST /api/Item/ItemInstanceList", r -> page(all("instances").filter(x -> number(x, "def") == number(r.body, "itemDefinitioinId") && (number(r.body, "itemInstanceId") == 0 || number(x, "id") == number(r.body, "itemInstanceId"))
        && (number(r.body, "currentStatus") == -1 || number(x, "status") == number(r.body, "currentStatus")) && (number(r.body, "lastTurnAroundId") == 0 || lastTa(number(x, "id")) == number(r.body, "lastTurnAroundId")))
        .map(x -> put(defView(definition(number(x, "def"))), "itemInstanceId", number(x, "id"), "deliveryPointId", number(x, "dept"), "deliveryPoint", deptName(number(x, "dept")), "itemType", text(definition(number(x, "def")), "itemTypeName"),
            "extID", text(x, "id"), "lastTurnaroundId", lastTa(number(x, "id")), "currentStatus", number(x, "status"), "lastUpdateDate", text(x, "last"))), r.body));
    on("POST /api/Item/ItemTurnaroundList", r -> page(all("turnarounds").filter(t -> number(t, "def") == number(r.body, "itemDefinitioinId") && (number(r.body, "turnaroundId") == 0 || number(t, "id") == number(r.body, "turnaroundId"))
        && (number(r.body, "currentStatus") == -1 || number(t, "status") == number(r.body, "currentStatus"))).sorted(desc("last")).map(this::view), r.body));
    on("POST /api/Item/ItemTurnaroundEvents", r -> {
      long tid = number(r.body, "turnaroundId"), iid = number(r.body, "itemInstanceId"), did = number(r.body, "itemDefinitionId");
      Set<Long> tas = all("turnarounds").filter(t -> tid > 0 ? number(t, "id") == tid : iid > 0 ? number(t, "inst") == iid : number(t, "def") == did).map(t -> number(t, "id")).collect(toSet());
      return page(all("events").filter(e -> tas.contains(number(e, "turnaroundId")) && inDays(text(e, "createdDate"), text(r.body, "dateStart"), text(r.body, "dateEnd"))).sorted(desc("createdDate")), r.body);
    });
  }
}
