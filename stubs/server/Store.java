/*
 * The database of the stand-in for the app's backend server (see StandInServer).
 *
 * Loaded once from a small JSON file (stubs/server/store.json by default, or the path in the
 * system property "standin.store") into memory. Registrations, password resets, favourites,
 * orders, comments and SMS codes change only this in-memory copy; the file is never written.
 *
 * Records (values are text, except the numbers lat and lon of a city):
 * - cities: CityID, CityName, hot ("1" = hot city), image, lat, lon (centre), areas[{CityID, CityName}]
 * - sorts: sort_id, sort_title ("1" nearest, "2" lowest capita, "3" best rated)
 * - categories: category_id, category_title, category_image
 * - sellers: seller_* fields, category_id, seller_city (city id), seller_area (area id),
 *   seller_location_x (longitude), seller_location_y (latitude), vip ("1" = shown on the home
 *   page), seller_images[], serve[{serve_id, serve_title, serve_price, serve_yh_price, serve_image,
 *   serve_introduction, serve_inform, serve_top ("1" = shown on the home page), ...}]
 * - recommend: city, id, title, title_sub, type, image, seller_id (the home page tiles)
 * - ads: city, advertisement_image, advertisement_type ("1" opens advertisement_url, a URL or a
 *   path on this server; "0" opens the shop seller_id)
 * - users: user_id (row id), user_name (the phone, which is the app's user id), user_pwd (upper-case
 *   MD5 hex), user_state, user_nick, user_addtime
 * - coupons (the coupon kinds) and userCoupons (cong_cou_id, coupon_id, user_id, coupon_no,
 *   coupon_type "0" unused / "1" used / "2" expired, cong_addtime)
 * - orders: orders_id, user_id (phone), serve_id, orders_num, phone, CityID, orders_state ("0" not
 *   settled, "1" settled), is_comment ("1" commented, "2" not yet), orders_addtime
 * - comments: comment_id, serve_id, orders_id, user_id (phone), comment_star ("0".."5"),
 *   comment_content, comment_addtime
 * - favorites: favorites_id, user_id (phone), serve_id (a serve id for type "1", a seller id for
 *   type "2"), favorites_type, favorites_addtime
 * - more: the texts of the "more" page
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

final class Store {

    final JSONArray cities;
    final JSONArray sorts;
    final JSONArray categories;
    final JSONArray sellers;
    final JSONArray recommend;
    final JSONArray ads;
    final JSONArray users;
    final JSONArray coupons;
    final JSONArray userCoupons;
    final JSONArray orders;
    final JSONArray comments;
    final JSONArray favorites;
    final JSONObject more;

    /** The last SMS code sent to each phone (registration or reset). */
    private final Map<String, Integer> smsCodes = new HashMap<String, Integer>();
    private final Random random = new SecureRandom();

    private Store(JSONObject root) {
        cities = array(root, "cities");
        sorts = array(root, "sorts");
        categories = array(root, "categories");
        sellers = array(root, "sellers");
        recommend = array(root, "recommend");
        ads = array(root, "ads");
        users = array(root, "users");
        coupons = array(root, "coupons");
        userCoupons = array(root, "userCoupons");
        orders = array(root, "orders");
        comments = array(root, "comments");
        favorites = array(root, "favorites");
        JSONObject m = root.getJSONObject("more");
        more = m != null ? m : new JSONObject(true);
    }

    static Store load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new Store(JSON.parseObject(text, Feature.OrderedField));
    }

    private static JSONArray array(JSONObject root, String key) {
        JSONArray a = root.getJSONArray(key);
        return a != null ? a : new JSONArray();
    }

    // ---- look-ups

    static JSONObject find(JSONArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** A city by id, or by name (with or without the trailing 市). */
    JSONObject city(String idOrName) {
        if (isBlank(idOrName)) {
            return null;
        }
        JSONObject c = find(cities, "CityID", idOrName);
        if (c != null) {
            return c;
        }
        String name = idOrName.endsWith("市") ? idOrName.substring(0, idOrName.length() - 1) : idOrName;
        for (int i = 0; i < cities.size(); i++) {
            JSONObject o = cities.getJSONObject(i);
            String n = o.getString("CityName");
            if (n.equals(idOrName) || n.equals(name) || n.equals(name + "市")) {
                return o;
            }
        }
        return null;
    }

    /** The city whose centre is nearest; the first city when no coordinates are known. */
    JSONObject nearestCity(double[] at) {
        JSONObject best = cities.isEmpty() ? null : cities.getJSONObject(0);
        if (at == null) {
            return best;
        }
        double bestMeters = Double.MAX_VALUE;
        for (int i = 0; i < cities.size(); i++) {
            JSONObject c = cities.getJSONObject(i);
            double m = meters(at[0], at[1], c.getDoubleValue("lat"), c.getDoubleValue("lon"));
            if (m < bestMeters) {
                bestMeters = m;
                best = c;
            }
        }
        return best;
    }

    JSONObject seller(String sellerId) {
        return find(sellers, "seller_id", sellerId);
    }

    /** The serve with this id, or null. */
    JSONObject serve(String serveId) {
        JSONObject seller = sellerOfServe(serveId);
        return seller == null ? null : find(seller.getJSONArray("serve"), "serve_id", serveId);
    }

    JSONObject sellerOfServe(String serveId) {
        if (serveId == null) {
            return null;
        }
        for (int i = 0; i < sellers.size(); i++) {
            JSONObject s = sellers.getJSONObject(i);
            if (find(s.getJSONArray("serve"), "serve_id", serveId) != null) {
                return s;
            }
        }
        return null;
    }

    JSONObject user(String phone) {
        return isBlank(phone) ? null : find(users, "user_name", phone);
    }

    List<JSONObject> where(JSONArray list, String key, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject o = list.getJSONObject(i);
            if (value != null && value.equals(o.getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    JSONObject commentOfOrder(String ordersId) {
        return isBlank(ordersId) ? null : find(comments, "orders_id", ordersId);
    }

    // ---- changes

    /** Adds a record with the next free numeric id under idKey and returns it. */
    static JSONObject add(JSONArray list, String idKey, JSONObject record) {
        long max = 0;
        for (int i = 0; i < list.size(); i++) {
            try {
                max = Math.max(max, Long.parseLong(list.getJSONObject(i).getString(idKey)));
            } catch (NumberFormatException e) {
                // Non-numeric ids do not take part in numbering.
            }
        }
        JSONObject withId = new JSONObject(true);
        withId.put(idKey, String.valueOf(max + 1));
        withId.putAll(record);
        list.add(withId);
        return withId;
    }

    /** Makes, keeps and returns a new 6-digit code for the phone (no leading zero). */
    int newSmsCode(String phone) {
        int code = 100000 + random.nextInt(900000);
        smsCodes.put(phone, code);
        return code;
    }

    Integer smsCode(String phone) {
        return smsCodes.get(phone);
    }

    void forgetSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    // ---- helpers

    static boolean isBlank(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    /** Great-circle distance in metres (haversine). */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Metres from the point to the seller, or -1 when either is unknown. */
    static double metersTo(double[] at, JSONObject seller) {
        if (at == null) {
            return -1;
        }
        try {
            double lon = Double.parseDouble(seller.getString("seller_location_x"));
            double lat = Double.parseDouble(seller.getString("seller_location_y"));
            return meters(at[0], at[1], lat, lon);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "350m" under a kilometre, "1.2km" from there; "" when unknown. */
    static String distanceText(double meters) {
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(java.util.Locale.ROOT, "%.1fkm", meters / 1000);
    }
}
