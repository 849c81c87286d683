/*
 * Stand-in for the app's backend server: the HTTP API under /fujin/api/ that
 * com.beltebex.ForUntil.URLS points at, and the images under /fujin/Public/. The real server
 * cannot be had here; this one does the same work from its own small store (see Store and
 * stubs/server/store.json).
 *
 * Run: java -cp <classes>:fastjson.jar server.StandInServer [port]   (default port 80, binds 127.0.0.1)
 * Tests: StandInServer s = StandInServer.start(18080); ... s.stop();
 * Store file: system property "standin.store", default "stubs/server/store.json" (relative to the
 * working directory).
 *
 * Every request line, and every SMS code sent ("SMS code for <phone>: <code>", the stand-in for
 * sending the SMS), is logged at INFO to java.util.logging.Logger.getLogger("StandInServer").
 * The code is never put in a reply: register and resetpwd check the one the user typed.
 *
 * Requests: parameters come from the query (UTF-8 percent-decoding, '+' as space) and, for a
 * POST, from the form body (decoded as UTF-8 whatever its charset label says); when a key repeats,
 * the last value wins. `user_id` is the user's phone.
 * Replies: HTTP 200 with "Content-Type: application/json; charset=utf-8" (HTML pages:
 * "text/html; charset=utf-8"); images are one blank 64x64 light-gray PNG for any path. `fileurl`
 * is "http://<Host header>/fujin/Public/".
 *
 * Paging: area and search return PAGE_SIZE (5) sellers per page `p` (from 1); a page past the end
 * has an empty SellerList.
 * Orders: orders_state "0" = not settled, "1" = settled (consumed); is_comment "1" = commented,
 * "2" = not yet. orders/all lists every order of the user, orders/consumed those with
 * orders_state "1", orders/unsettled those with "0"; newest first. Submitted orders start as
 * "0"/"2"; nothing here settles an order (the shop does that on the real server).
 * Comment stars arrive as float text ("3.0", "4.5") or "null"; they are rounded and kept as "0".."5".
 * Coupons: coupon_type is the stored state, except that an unused coupon past its coupon_endtime
 * (seconds since the epoch) is reported as "2" (expired).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StandInServer {

    private static final Logger LOG = Logger.getLogger("StandInServer");

    /** Sellers per page in area and search. */
    public static final int PAGE_SIZE = 5;

    private static final String API = "/fujin/api/";
    private static final String PUBLIC = "/fujin/Public/";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String HTML_TYPE = "text/html; charset=utf-8";

    private static byte[] placeholderPng;

    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor;

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        Thread.currentThread().join();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port, see getPort()). */
    public static StandInServer start(int port) {
        try {
            Store store = Store.load(Paths.get(System.getProperty("standin.store", "stubs/server/store.json")));
            return new StandInServer(store, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StandInServer(Store store, int port) throws IOException {
        this.store = store;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(daemonThreads("StandInServer-http"));
        http.setExecutor(executor);
        http.start();
        LOG.info("StandInServer listening on http://127.0.0.1:" + getPort() + "/");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    static ThreadFactory daemonThreads(String name) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    // ---- HTTP plumbing

    private static final class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(JSONObject o) {
        String text = JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(JSON_TYPE, text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Reply(HTML_TYPE, page.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            String query = uri.getRawQuery();
            LOG.info(ex.getRequestMethod() + " " + path + (query != null ? "?" + query : ""));
            Reply reply;
            int status = 200;
            if (path.startsWith(PUBLIC)) {
                reply = new Reply("image/png", placeholderPng());
            } else if (path.startsWith(API)) {
                Request r = new Request(ex);
                synchronized (store) {
                    reply = dispatch(path.substring(API.length()), r);
                }
                if (reply == null) {
                    status = 404;
                    reply = new Reply(JSON_TYPE, "{\"code\":404,\"message\":\"no such endpoint\"}"
                            .getBytes(StandardCharsets.UTF_8));
                }
            } else {
                status = 404;
                reply = new Reply("text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
            send(ex, status, reply);
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "request failed", e);
            send(ex, 500, new Reply("text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(status, reply.body.length == 0 ? -1 : reply.body.length);
        ex.getResponseBody().write(reply.body);
    }

    private static synchronized byte[] placeholderPng() {
        if (placeholderPng == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, 0xDDDDDD);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            placeholderPng = out.toByteArray();
        }
        return placeholderPng;
    }

    /** The parameters of one request and the host it was addressed to. */
    private static final class Request {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final String host;

        Request(HttpExchange ex) throws IOException {
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) {
                    parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
                }
            }
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null && !h.isEmpty() ? h
                    : "127.0.0.1:" + ex.getLocalAddress().getPort();
        }

        /** The value as sent; "" when absent. */
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String fileurl() {
            return "http://" + host + PUBLIC;
        }

        /** {lat, lon} from latitude/longitude, or null when either is missing or not a position. */
        double[] coords() {
            try {
                double lat = Double.parseDouble(get("latitude").trim());
                double lon = Double.parseDouble(get("longitude").trim());
                if ((lat == 0 && lon == 0) || Double.isNaN(lat) || Double.isNaN(lon)) {
                    return null;
                }
                return new double[] {lat, lon};
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** Parses "k=v&k2=v2" into the map; a repeated key keeps its last value. */
    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private Reply dispatch(String name, Request r) {
        switch (name) {
            case "cityhome":
            case "home":
                return home(r);
            case "city":
                return cities(r);
            case "area":
                return sellerSearch(r, false);
            case "search":
                return sellerSearch(r, true);
            case "shop":
                return shop(r);
            case "pingluncount":
                return reviewCount(r);
            case "acess":
                return reviews(r);
            case "addstore":
                return addFavourite(r);
            case "store/serves":
                return favouriteServes(r);
            case "store/shops":
                return favouriteShops(r);
            case "shareshop":
                return shareShop(r);
            case "shareservice":
                return shareService(r);
            case "submitorder":
                return submitOrder(r);
            case "login":
                return login(r);
            case "smscode":
                return registerSmsCode(r);
            case "register":
                return register(r);
            case "forgetsmscode":
                return resetSmsCode(r);
            case "resetpwd":
                return resetPassword(r);
            case "coupons":
                return coupons(r);
            case "coupon":
                return couponPage(r);
            case "orders/all":
                return orders(r, null);
            case "orders/consumed":
                return orders(r, "1");
            case "orders/unsettled":
                return orders(r, "0");
            case "addcomment":
                return addComment(r, "server_id", false);
            case "ordercomment/add":
                return addComment(r, "serve_id", true);
            case "ordercomment":
                return orderComment(r);
            case "mycomments":
                return myComments(r);
            case "more":
                return morePage(r);
            default:
                return null;
        }
    }

    // ---- JSON pieces

    private static JSONObject reply(Object code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            Object v = from.get(k);
            o.put(k, v instanceof JSONArray ? new JSONArray(new ArrayList<Object>((JSONArray) v)) : v);
        }
        return o;
    }

    private static JSONArray images(JSONObject seller) {
        JSONArray a = seller.getJSONArray("seller_images");
        return a == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(a));
    }

    /** A seller with all its fields, `image` (the gallery), seller_phone and distance. */
    private JSONObject sellerOut(JSONObject s, double[] at, boolean withServes) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : s.entrySet()) {
            if (!"serve".equals(e.getKey()) && !"seller_images".equals(e.getKey())) {
                o.put(e.getKey(), e.getValue());
            }
        }
        o.put("seller_phone", s.getString("seller_tel"));
        o.put("distance", Store.distanceText(Store.metersTo(at, s)));
        o.put("seller_images", images(s));
        o.put("image", images(s));
        if (withServes) {
            JSONArray serves = new JSONArray();
            for (Object v : s.getJSONArray("serve")) {
                serves.add(serveOut((JSONObject) v, s, at));
            }
            o.put("serve", serves);
        }
        return o;
    }

    private JSONObject serveOut(JSONObject serve, JSONObject seller, double[] at) {
        JSONObject o = new JSONObject(true);
        o.put("serve_id", serve.getString("serve_id"));
        o.put("seller_id", seller.getString("seller_id"));
        o.putAll(serve);
        o.put("serve_city", seller.getString("seller_city"));
        o.put("distance", Store.distanceText(Store.metersTo(at, seller)));
        return o;
    }

    private static JSONObject userOut(JSONObject u) {
        return pick(u, "user_id", "user_name", "user_pwd", "user_state", "user_nick", "user_addtime");
    }

    private static double num(JSONObject o, String key) {
        try {
            return Double.parseDouble(o.getString(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- home page

    private Reply home(Request r) {
        double[] at = r.coords();
        JSONObject city = store.city(r.get("CityID"));
        if (city == null) {
            city = store.nearestCity(at);
        }
        String cityId = city.getString("CityID");

        JSONArray tiles = new JSONArray();
        for (JSONObject t : store.where(store.recommend, "city", cityId)) {
            JSONObject seller = store.seller(t.getString("seller_id"));
            if (seller == null) {
                continue;
            }
            JSONObject o = pick(t, "id", "title", "title_sub", "type", "image");
            o.put("seller", sellerOut(seller, at, true));
            tiles.add(o);
        }

        JSONArray ads = new JSONArray();
        for (JSONObject a : store.where(store.ads, "city", cityId)) {
            JSONObject o = pick(a, "advertisement_id", "advertisement_image", "advertisement_type");
            String url = a.getString("advertisement_url");
            if (url == null) {
                url = "";
            } else if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + r.host + "/" + url;
            }
            o.put("advertisement_url", url);
            JSONArray sellers = new JSONArray();
            JSONObject seller = store.seller(a.getString("seller_id"));
            if (seller != null) {
                sellers.add(sellerOut(seller, at, false));
            }
            o.put("seller", sellers);
            ads.add(o);
        }

        List<JSONObject> citySellers = store.where(store.sellers, "seller_city", cityId);
        if (at != null) {
            citySellers.sort(Comparator.comparingDouble(s -> Store.metersTo(at, s)));
        }
        JSONArray serveList = new JSONArray();
        JSONArray sellerList = new JSONArray();
        for (JSONObject s : citySellers) {
            for (Object v : s.getJSONArray("serve")) {
                JSONObject serve = (JSONObject) v;
                if ("1".equals(serve.getString("serve_top"))) {
                    JSONObject o = serveOut(serve, s, at);
                    o.put("seller", pick(s, "seller_id", "seller_title", "seller_address", "seller_star",
                            "seller_tel", "seller_location_x", "seller_location_y", "seller_images"));
                    serveList.add(o);
                }
            }
            if ("1".equals(s.getString("vip"))) {
                sellerList.add(sellerOut(s, at, false));
            }
        }

        JSONObject data = new JSONObject(true);
        data.put("recommend", tiles);
        data.put("AdvertisementList", ads);
        data.put("CategoryList", categoriesOut());
        data.put("ServeList", serveList);
        data.put("SellerList", sellerList);
        JSONObject o = reply(0, "ok");
        o.put("cityId", cityId);
        o.put("fileurl", r.fileurl());
        o.put("data", data);
        return json(o);
    }

    private JSONArray categoriesOut() {
        JSONArray a = new JSONArray();
        for (Object c : store.categories) {
            a.add(pick((JSONObject) c, "category_id", "category_title", "category_image"));
        }
        return a;
    }

    // ---- city picker

    private Reply cities(Request r) {
        JSONArray list = new JSONArray();
        JSONArray hot = new JSONArray();
        for (Object v : store.cities) {
            JSONObject c = (JSONObject) v;
            list.add(pick(c, "CityID", "CityName", "image"));
            if ("1".equals(c.getString("hot"))) {
                JSONObject h = pick(c, "CityID", "CityName");
                // The hot-city image is used as it comes, so it is a whole URL.
                h.put("image", r.fileurl() + c.getString("image"));
                hot.add(h);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("hot", hot);
        JSONObject o = reply(0, "ok");
        o.put("fileurl", r.fileurl());
        o.put("data", data);
        return json(o);
    }

    // ---- area and search

    private Reply sellerSearch(Request r, boolean byKeyword) {
        JSONObject city = store.city(r.get("CityID"));
        String areaId = r.get("areaId").trim();
        String categoryId = r.get("category_id").trim();
        String rank = r.get("RankID").trim();
        String[] words = byKeyword ? r.get("search").trim().toLowerCase(Locale.ROOT).split("\\s+") : new String[0];
        double[] at = r.coords();
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.get("p").trim()));
        } catch (NumberFormatException e) {
            // Page 1.
        }

        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (Object v : store.sellers) {
            JSONObject s = (JSONObject) v;
            if ((city == null || city.getString("CityID").equals(s.getString("seller_city")))
                    && (areaId.isEmpty() || areaId.equals(s.getString("seller_area")))
                    && (categoryId.isEmpty() || categoryId.equals(s.getString("category_id")))
                    && matches(s, words)) {
                hits.add(s);
            }
        }
        hits.sort(Comparator.comparingDouble(s -> num(s, "seller_sort")));
        if ("1".equals(rank) && at != null) {
            hits.sort(Comparator.comparingDouble(s -> Store.metersTo(at, s)));
        } else if ("2".equals(rank)) {
            hits.sort(Comparator.comparingDouble(s -> num(s, "seller_capita")));
        } else if ("3".equals(rank)) {
            hits.sort(Comparator.comparingDouble(s -> -num(s, "seller_star")));
        }

        JSONArray sellers = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            sellers.add(sellerOut(hits.get(i), at, false));
        }
        JSONArray areas = new JSONArray();
        for (Object v : store.cities) {
            JSONObject c = (JSONObject) v;
            if (city == null || c == city) {
                for (Object a : c.getJSONArray("areas")) {
                    areas.add(pick((JSONObject) a, "CityID", "CityName"));
                }
            }
        }
        JSONArray sorts = new JSONArray();
        for (Object v : store.sorts) {
            sorts.add(pick((JSONObject) v, "sort_id", "sort_title"));
        }
        JSONObject data = new JSONObject(true);
        data.put("SellerList", sellers);
        data.put("CategoryList", categoriesOut());
        data.put("areaList", areas);
        data.put("sortList", sorts);
        JSONObject o = reply(0, "ok");
        o.put("data", data);
        return json(o);
    }

    /** Every word is in the seller's title or in one of its services' titles. */
    private static boolean matches(JSONObject seller, String[] words) {
        StringBuilder text = new StringBuilder(seller.getString("seller_title"));
        for (Object v : seller.getJSONArray("serve")) {
            text.append('\n').append(((JSONObject) v).getString("serve_title"));
        }
        String haystack = text.toString().toLowerCase(Locale.ROOT);
        for (String w : words) {
            if (!w.isEmpty() && !haystack.contains(w)) {
                return false;
            }
        }
        return true;
    }

    // ---- one shop

    private Reply shop(Request r) {
        JSONObject seller = store.seller(r.get("seller_id"));
        JSONArray data = new JSONArray();
        JSONObject o;
        if (seller == null) {
            o = reply(10002, "商家不存在");
        } else {
            data.add(sellerOut(seller, r.coords(), true));
            o = reply(0, "ok");
        }
        o.put("data", data);
        return json(o);
    }

    // ---- reviews of a service

    private List<JSONObject> newestFirst(List<JSONObject> list, String idKey) {
        list.sort(Comparator.comparingDouble((JSONObject o) -> num(o, idKey)).reversed());
        return list;
    }

    private Reply reviewCount(Request r) {
        JSONObject o = reply(0, "ok");
        o.put("data", String.valueOf(store.where(store.comments, "serve_id", r.get("serve_id")).size()));
        return json(o);
    }

    private Reply reviews(Request r) {
        JSONArray data = new JSONArray();
        for (JSONObject c : newestFirst(store.where(store.comments, "serve_id", r.get("serve_id")), "comment_id")) {
            data.add(pick(c, "comment_id", "serve_id", "orders_id", "user_id", "comment_star",
                    "comment_content", "comment_addtime"));
        }
        JSONObject o = reply(0, "ok");
        o.put("data", data);
        return json(o);
    }

    // ---- favourites

    private Reply addFavourite(Request r) {
        JSONObject user = store.user(r.get("user_id"));
        if (user == null) {
            return json(reply(10001, "请先登录"));
        }
        String phone = user.getString("user_name");
        String type = r.get("favorites_type");
        String target = r.get("serve_id");
        boolean exists = "1".equals(type) ? store.serve(target) != null
                : "2".equals(type) && store.seller(target) != null;
        if (!exists) {
            return json(reply(40002, "收藏失败"));
        }
        for (JSONObject f : store.where(store.favorites, "user_id", phone)) {
            if (type.equals(f.getString("favorites_type")) && target.equals(f.getString("serve_id"))) {
                return json(reply(40005, "您已经收藏过啦！"));
            }
        }
        JSONObject f = new JSONObject(true);
        f.put("user_id", phone);
        f.put("serve_id", target);
        f.put("favorites_type", type);
        f.put("favorites_addtime", Store.now());
        f = Store.add(store.favorites, "favorites_id", f);
        JSONObject o = reply(40001, "收藏成功");
        o.put("favorites_id", f.getString("favorites_id"));
        return json(o);
    }

    private List<JSONObject> favouritesOf(Request r, String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONObject user = store.user(r.get("user_id"));
        if (user != null) {
            for (JSONObject f : store.where(store.favorites, "user_id", user.getString("user_name"))) {
                if (type.equals(f.getString("favorites_type"))) {
                    out.add(f);
                }
            }
        }
        return newestFirst(out, "favorites_id");
    }

    private Reply favouriteServes(Request r) {
        double[] at = r.coords();
        JSONArray data = new JSONArray();
        for (JSONObject f : favouritesOf(r, "1")) {
            JSONObject serve = store.serve(f.getString("serve_id"));
            if (serve == null) {
                continue;
            }
            JSONObject seller = store.sellerOfServe(f.getString("serve_id"));
            JSONObject o = pick(f, "favorites_id", "user_id", "serve_id", "favorites_addtime", "favorites_type");
            JSONObject so = serveOut(serve, seller, at);
            so.put("favorites_id", f.getString("favorites_id"));
            o.put("serve", so);
            JSONObject sel = pick(seller, "seller_id", "seller_title", "seller_address", "seller_star", "seller_tel",
                    "seller_location_x", "seller_location_y", "seller_images");
            sel.put("favorites_id", f.getString("favorites_id"));
            o.put("seller", sel);
            data.add(o);
        }
        JSONObject o = store.user(r.get("user_id")) == null ? reply(10001, "请先登录") : reply(0, "ok");
        o.put("data", data);
        return json(o);
    }

    private Reply favouriteShops(Request r) {
        double[] at = r.coords();
        JSONArray data = new JSONArray();
        for (JSONObject f : favouritesOf(r, "2")) {
            JSONObject seller = store.seller(f.getString("serve_id"));
            if (seller == null) {
                continue;
            }
            JSONObject o = pick(f, "favorites_id", "serve_id", "user_id", "favorites_addtime", "favorites_type");
            JSONObject sel = new JSONObject(true);
            sel.put("favorites_id", f.getString("favorites_id"));
            sel.putAll(pick(seller, "category_id", "seller_id", "seller_title", "seller_capita", "seller_logo",
                    "seller_address", "seller_abstract", "seller_email", "seller_linkman", "seller_tel", "seller_web",
                    "seller_star", "seller_images"));
            sel.put("distance", Store.distanceText(Store.metersTo(at, seller)));
            o.put("seller", sel);
            data.add(o);
        }
        JSONObject o = store.user(r.get("user_id")) == null ? reply(10001, "请先登录") : reply(0, "ok");
        o.put("data", data);
        return json(o);
    }

    // ---- share pages

    private Reply shareShop(Request r) {
        JSONObject s = store.seller(r.get("id"));
        if (s == null) {
            return html("商家不存在", "<h1>商家不存在</h1>");
        }
        StringBuilder b = new StringBuilder();
        b.append("<h1>").append(esc(s.getString("seller_title"))).append("</h1>");
        b.append("<p>").append(esc(s.getString("seller_abstract"))).append("</p>");
        b.append("<p>地址：").append(esc(s.getString("seller_address"))).append("</p>");
        b.append("<p>电话：").append(esc(s.getString("seller_tel"))).append("</p>");
        b.append("<p>人均：").append(esc(s.getString("seller_capita"))).append("元</p>");
        b.append("<p>营业时间：").append(esc(s.getString("seller_openTime"))).append("</p>");
        b.append("<ul>");
        for (Object v : s.getJSONArray("serve")) {
            JSONObject serve = (JSONObject) v;
            b.append("<li>").append(esc(serve.getString("serve_title"))).append(" ￥")
                    .append(esc(serve.getString("serve_yh_price"))).append("</li>");
        }
        b.append("</ul>");
        return html(s.getString("seller_title"), b.toString());
    }

    private Reply shareService(Request r) {
        JSONObject serve = store.serve(r.get("id"));
        if (serve == null) {
            return html("服务不存在", "<h1>服务不存在</h1>");
        }
        JSONObject s = store.sellerOfServe(r.get("id"));
        String b = "<h1>" + esc(serve.getString("serve_title")) + "</h1>"
                + "<p>" + esc(s.getString("seller_title")) + " · " + esc(s.getString("seller_address")) + "</p>"
                + "<p>优惠价 ￥" + esc(serve.getString("serve_yh_price")) + "（原价 ￥" + esc(serve.getString("serve_price")) + "）</p>"
                + "<p>" + esc(serve.getString("serve_introduction")) + "</p>"
                + "<p>须知：" + esc(serve.getString("serve_inform")) + "</p>";
        return html(serve.getString("serve_title"), b);
    }

    // ---- orders

    private Reply submitOrder(Request r) {
        JSONObject user = store.user(r.get("user_id"));
        if (user == null) {
            return json(reply(50002, "提交订单失败,请检查你是否已登录"));
        }
        String serveId = r.get("sever_id");
        JSONObject seller = store.sellerOfServe(serveId);
        int num;
        try {
            num = Integer.parseInt(r.get("orders_num").trim());
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (seller == null || num <= 0) {
            return json(reply(50003, "订单信息有误"));
        }
        String cityId = r.get("CityID");
        JSONObject order = new JSONObject(true);
        order.put("user_id", user.getString("user_name"));
        order.put("serve_id", serveId);
        order.put("orders_num", String.valueOf(num));
        order.put("phone", r.get("phone"));
        order.put("CityID", Store.isBlank(cityId) ? seller.getString("seller_city") : cityId);
        order.put("orders_state", "0");
        order.put("is_comment", "2");
        order.put("orders_addtime", Store.now());
        order = Store.add(store.orders, "orders_id", order);
        JSONObject o = reply(50001, "提交订单成功");
        o.put("orders_id", order.getString("orders_id"));
        return json(o);
    }

    /** The user's orders; state null = all, "1" = settled, "0" = not settled. */
    private Reply orders(Request r, String state) {
        JSONObject user = store.user(r.get("user_id"));
        JSONArray data = new JSONArray();
        if (user != null) {
            for (JSONObject order : newestFirst(store.where(store.orders, "user_id", user.getString("user_name")), "orders_id")) {
                if (state != null && !state.equals(order.getString("orders_state"))) {
                    continue;
                }
                JSONObject serve = store.serve(order.getString("serve_id"));
                JSONObject seller = store.sellerOfServe(order.getString("serve_id"));
                JSONObject o = pick(order, "orders_id", "user_id", "serve_id");
                o.put("seller_id", seller == null ? "" : seller.getString("seller_id"));
                o.put("seller_title", seller == null ? "" : seller.getString("seller_title"));
                o.put("serve_title", serve == null ? "" : serve.getString("serve_title"));
                o.put("serve_price", serve == null ? "0" : serve.getString("serve_price"));
                o.put("serve_yh_price", serve == null ? "" : serve.getString("serve_yh_price"));
                o.put("serve_image", serve == null ? "" : serve.getString("serve_image"));
                o.putAll(pick(order, "orders_num", "phone", "CityID", "orders_state", "is_comment", "orders_addtime"));
                data.add(o);
            }
        }
        JSONObject o = user == null ? reply(10001, "请先登录") : reply(0, "ok");
        o.put("data", data);
        return json(o);
    }

    // ---- accounts

    private Reply login(Request r) {
        JSONObject user = store.user(r.get("username"));
        if (user == null || !user.getString("user_pwd").equals(r.get("pasword"))) {
            return json(reply(20002, "账号或是密码错误"));
        }
        JSONObject o = reply(0, "登录成功");
        o.put("Login_state", "2");
        o.put("data", userOut(user));
        return json(o);
    }

    private Reply registerSmsCode(Request r) {
        String phone = r.get("phone").trim();
        if (phone.isEmpty()) {
            JSONObject o = reply(30001, "短信发送失败");
            o.put("phone", "");
            return json(o);
        }
        if (store.user(phone) != null) {
            JSONObject o = reply(20003, "此手机号已注册，请直接登录");
            o.put("phone", phone);
            return json(o);
        }
        return json(sendSmsCode(phone));
    }

    private JSONObject sendSmsCode(String phone) {
        int code = store.newSmsCode(phone);
        LOG.info("SMS code for " + phone + ": " + code);
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("phone", phone);
        o.put("message", "短信发送成功");
        return o;
    }

    private Reply register(Request r) {
        String phone = r.get("user_name").trim();
        if (store.user(phone) != null) {
            return json(reply(20003, "您已经注册过了，请直接登录"));
        }
        Integer kept = store.smsCode(phone);
        if (kept == null) {
            return json(reply(30003, "未绑定短信验证"));
        }
        if (!String.valueOf(kept).equals(r.get("smscode").trim())) {
            return json(reply(30002, "短信验证失败"));
        }
        JSONObject user = new JSONObject(true);
        user.put("user_name", phone);
        user.put("user_pwd", r.get("user_pwd"));
        user.put("user_state", "1");
        user.put("user_nick", r.get("user_nick"));
        user.put("user_addtime", Store.now());
        Store.add(store.users, "user_id", user);
        store.forgetSmsCode(phone);
        return json(reply(0, "注册成功"));
    }

    private Reply resetSmsCode(Request r) {
        String phone = r.get("phone").trim();
        if (store.user(phone) == null) {
            JSONObject o = reply(20005, "此手机号未注册");
            o.put("phone", phone);
            o.put("smscode", 0);
            return json(o);
        }
        return json(sendSmsCode(phone));
    }

    private Reply resetPassword(Request r) {
        String phone = r.get("user_name").trim();
        Integer kept = store.smsCode(phone);
        if (kept == null || !String.valueOf(kept).equals(r.get("smscode").trim())) {
            return json(reply(30002, "短信验证已失效"));
        }
        JSONObject user = store.user(phone);
        if (user == null) {
            return json(reply(20005, "密码修改失败"));
        }
        user.put("user_pwd", r.get("user_pwd"));
        store.forgetSmsCode(phone);
        return json(reply(0, "密码修改成功"));
    }

    // ---- coupons

    private String couponState(JSONObject held, JSONObject coupon) {
        String type = held.getString("coupon_type");
        long end;
        try {
            end = Long.parseLong(coupon.getString("coupon_endtime"));
        } catch (RuntimeException e) {
            end = Long.MAX_VALUE;
        }
        if ("0".equals(type) && end < System.currentTimeMillis() / 1000) {
            return "2";
        }
        return type;
    }

    private Reply coupons(Request r) {
        JSONObject user = store.user(r.get("user_id"));
        JSONArray list = new JSONArray();
        if (user != null) {
            for (JSONObject held : store.where(store.userCoupons, "user_id", user.getString("user_name"))) {
                JSONObject coupon = Store.find(store.coupons, "coupon_id", held.getString("coupon_id"));
                if (coupon == null) {
                    continue;
                }
                JSONObject o = pick(held, "cong_cou_id", "coupon_id", "user_id", "coupon_no");
                o.put("coupon_type", couponState(held, coupon));
                o.put("cong_addtime", held.getString("cong_addtime"));
                JSONObject c = new JSONObject(true);
                c.putAll(coupon);
                JSONObject seller = store.seller(coupon.getString("coupon_seller"));
                c.put("seller_title", seller == null ? "" : seller.getString("seller_title"));
                c.put("cong_cou_id", held.getString("cong_cou_id"));
                o.put("coupon", c);
                list.add(o);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("CouponList", list);
        JSONObject o = user == null ? reply(10001, "请先登录") : reply(0, "ok");
        o.put("data", data);
        return json(o);
    }

    private Reply couponPage(Request r) {
        JSONObject user = store.user(r.get("user_id"));
        JSONObject held = Store.find(store.userCoupons, "cong_cou_id", r.get("coupon_id"));
        JSONObject coupon = held == null ? null : Store.find(store.coupons, "coupon_id", held.getString("coupon_id"));
        if (user == null || coupon == null || !user.getString("user_name").equals(held.getString("user_id"))) {
            return html("优惠券", "<h1>优惠券不存在</h1>");
        }
        JSONObject seller = store.seller(coupon.getString("coupon_seller"));
        String state = couponState(held, coupon);
        String stateText = "1".equals(state) ? "已使用" : "2".equals(state) ? "已过期" : "未使用";
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        String end;
        try {
            end = day.format(new java.util.Date(Long.parseLong(coupon.getString("coupon_endtime")) * 1000));
        } catch (RuntimeException e) {
            end = "";
        }
        String b = "<h1>" + esc(coupon.getString("coupon_title")) + "</h1>"
                + "<h2>" + esc(coupon.getString("coupon_title_fu")) + "</h2>"
                + "<p>商家：" + esc(seller == null ? "" : seller.getString("seller_title")) + "</p>"
                + "<p>券号：" + esc(held.getString("coupon_no")) + "（" + stateText + "）</p>"
                + "<p>面值：" + esc(coupon.getString("coupon_price")) + "元，满" + esc(coupon.getString("coupon_price_yh")) + "元可用</p>"
                + "<p>适用范围：" + esc(coupon.getString("coupon_range")) + "</p>"
                + "<p>有效期至：" + end + "</p>"
                + "<p>" + esc(coupon.getString("coupon_content")) + "</p>";
        return html(coupon.getString("coupon_title"), b);
    }

    // ---- comments on orders and my reviews

    private static String stars(String text) {
        try {
            long n = Math.round(Double.parseDouble(text.trim()));
            return String.valueOf(Math.max(0, Math.min(5, n)));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** ADD_PINJIA (code as a number) and ORDER_ACESS_HOME_API (code as text). */
    private Reply addComment(Request r, String serveKey, boolean codeAsText) {
        int code;
        String message;
        JSONObject user = store.user(r.get("user_id"));
        JSONObject order = Store.find(store.orders, "orders_id", r.get("orders_id"));
        if (user == null) {
            code = 10001;
            message = "请先登录";
        } else if (order == null || !user.getString("user_name").equals(order.getString("user_id"))) {
            code = 60002;
            message = "订单不存在";
        } else if ("1".equals(order.getString("is_comment"))) {
            code = 60003;
            message = "该订单已评价";
        } else {
            String serveId = order.getString("serve_id");
            if (serveId == null || serveId.isEmpty()) {
                serveId = r.get(serveKey);
            }
            JSONObject c = new JSONObject(true);
            c.put("serve_id", serveId);
            c.put("orders_id", order.getString("orders_id"));
            c.put("user_id", user.getString("user_name"));
            c.put("comment_star", stars(r.get("comment_star")));
            c.put("comment_content", r.get("comment_content"));
            c.put("comment_addtime", Store.now());
            Store.add(store.comments, "comment_id", c);
            order.put("is_comment", "1");
            code = 60001;
            message = "提交评论成功";
        }
        return json(reply(codeAsText ? String.valueOf(code) : code, message));
    }

    private Reply orderComment(Request r) {
        JSONObject order = Store.find(store.orders, "orders_id", r.get("id"));
        JSONObject comment = store.commentOfOrder(r.get("id"));
        JSONObject o;
        JSONObject data;
        if (comment != null) {
            o = reply(0, "ok");
            data = pick(comment, "comment_id", "orders_id", "serve_id", "user_id", "comment_star",
                    "comment_content", "comment_addtime");
        } else {
            o = reply(60004, "该订单暂无评价");
            data = new JSONObject(true);
            data.put("orders_id", r.get("id"));
            data.put("user_id", order == null ? "" : order.getString("user_id"));
            data.put("comment_star", "0");
            data.put("comment_content", "");
            data.put("comment_addtime", "");
        }
        o.put("data", data);
        return json(o);
    }

    private Reply myComments(Request r) {
        JSONObject user = store.user(r.get("user_id"));
        JSONArray data = new JSONArray();
        if (user != null) {
            for (JSONObject c : newestFirst(store.where(store.comments, "user_id", user.getString("user_name")), "comment_id")) {
                JSONObject o = pick(c, "comment_id", "serve_id", "orders_id", "user_id", "comment_star",
                        "comment_content", "comment_addtime");
                data.add(o);
            }
        }
        JSONObject o = user == null ? reply(10001, "请先登录") : reply(0, "ok");
        o.put("data", data);
        return json(o);
    }

    // ---- the "more" page

    private Reply morePage(Request r) {
        JSONObject m = store.more;
        String b = "<h1>" + esc(m.getString("title")) + "</h1>"
                + "<p>" + esc(m.getString("about")) + "</p>"
                + "<h2>联系我们</h2>"
                + "<p>客服电话：" + esc(m.getString("tel")) + "</p>"
                + "<p>邮箱：" + esc(m.getString("email")) + "</p>"
                + "<p>地址：" + esc(m.getString("address")) + "</p>"
                + "<p>版本：" + esc(m.getString("version")) + "</p>";
        return html(m.getString("title"), b);
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
