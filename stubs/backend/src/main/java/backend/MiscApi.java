/* Stand-in for the app's backend server (stubs/backend): misc content (§3.26: weather, version check, banners,
   help, feedback, hot words, online stats) and location (§3.22: editCoordinates, nearby, Find/check_all). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MiscApi extends Api {
    /** How far Common/nearby looks, in km. */
    static final double NEAR_KM = 50;

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Common/weather": return weather(q);
            case "Version/versionUpdate": return version(q);
            case "Common/advertising": return advertising(q);
            case "Common/helpList": return help(q);
            case "Common/suggest": return suggest(q);
            case "Common/hotKeyword": return hotWords(q);
            case "Common/cooperationAndOnline": return online(q);
            case "Common/editCoordinates": return coordinates(q);
            case "Common/nearby": return nearby(q.get("lat"), q.get("lng"), q.get("type"));
            case "Find/check_all": return nearby(q.get("lat"), q.get("lng"), q.get("identity"));
            default: return null;
        }
    }

    /** {status, info:"海口 晴 28℃"} for the city asked (cityname, with or without 市/县). */
    private Object weather(Req q) {
        String city = (q.has("cityname") ? q.get("cityname") : q.get("city")).trim();
        String key = city.replaceAll("[市县]$", "");
        JsonElement w = Dicts.get("weather").getAsJsonObject().get(key);
        if (w == null) return fail("暂无该城市天气");
        Map<String, Object> r = ok("获取成功");
        r.put("info", key + " " + w.getAsString());
        return r;
    }

    /** Status 200 with the APK url when the seed version is newer than versionNum, else 201 "已是最新版本". */
    private Object version(Req q) {
        JsonObject v = Dicts.get("version").getAsJsonObject();
        if (q.num("versionNum", 0) >= v.get("code").getAsInt()) return fail("已是最新版本");
        Map<String, Object> r = ok("发现新版本" + v.get("name").getAsString());
        r.put("url", v.get("url").getAsString());
        r.put("version", v.get("code").getAsInt());
        return r;
    }

    private Object advertising(Req q) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : Dicts.get("banners").getAsJsonArray()) {
            JsonObject b = e.getAsJsonObject();
            if (!q.has("type") || b.get("type").getAsString().equals(q.get("type")))
                list.add(Store.row("icon", b.get("icon").getAsString(), "url", b.get("url").getAsString()));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    /** The help documents of the role; an empty list (not null) for an unknown role. */
    private Object help(Req q) {
        JsonElement items = Dicts.get("help").getAsJsonObject().get(q.get("identity"));
        Map<String, Object> r = ok("获取成功");
        r.put("list", items == null ? new ArrayList<>() : items);
        return r;
    }

    private Object suggest(Req q) {
        if (!q.has("content")) return fail("请输入反馈内容");
        store().insert("suggestions", Store.row("uid", q.get("uid"), "identity", q.get("identity"),
                "username", q.get("username"), "content", q.get("content"), "createtime", now()));
        return ok("感谢您的反馈");
    }

    private Object hotWords(Req q) {
        JsonElement words = Dicts.get("hot_words").getAsJsonObject().get(q.has("type") ? q.get("type") : "1");
        List<Object> list = new ArrayList<>();
        if (words != null) for (JsonElement w : words.getAsJsonArray()) list.add(Store.row("name", w.getAsString()));
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    /** Records the reported online/click counts and answers the totals with the number of users. */
    private Object online(Req q) {
        store().insert("online_stats", Store.row("numberPeople", q.get("numberPeople"), "volume", q.get("volume"), "createtime", now()));
        long clicks = 0;
        for (Map<String, Object> s : store().table("online_stats"))
            try {
                clicks += Long.parseLong(str(s.get("volume")));
            } catch (NumberFormatException ignored) {
            }
        Map<String, Object> r = ok("获取成功");
        r.put("info", Store.row("numberPeople", String.valueOf(store().table("users").size()), "volume", String.valueOf(clicks)));
        return r;
    }

    /** Saves the user's position and whether it is shown to others (type 2 shown, 1 hidden). */
    private Object coordinates(Req q) {
        Map<String, Object> u = ProfileApi.me(q);
        if (u == null) return fail("用户不存在");
        if (!isNum(q.get("lat")) || !isNum(q.get("lng"))) return fail("位置信息有误");
        u.put("lat", q.get("lat"));
        u.put("lng", q.get("lng"));
        if (q.has("type")) u.put("location_type", q.get("type"));
        u.put("loctime", now());
        return ok("提交成功");
    }

    /** Visible users of role 1-4 (any other value: every role) within NEAR_KM of (lat, lng), nearest first;
        no list when nobody is near. */
    private Object nearby(String la, String ln, String role) {
        if (!isNum(la) || !isNum(ln)) return fail("位置信息有误");
        final double lat = Double.parseDouble(la), lng = Double.parseDouble(ln);
        final List<Map<String, Object>> near = new ArrayList<>();
        boolean anyRole = !role.matches("[1-4]");
        for (Map<String, Object> u : anyRole ? store().table("users") : store().find("users", "identity", role))
            if ("2".equals(u.get("location_type")) && isNum(str(u.get("lat"))) && isNum(str(u.get("lng")))
                    && km(lat, lng, u) <= NEAR_KM) near.add(u);
        Collections.sort(near, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(km(lat, lng, a), km(lat, lng, b));
            }
        });
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> u : near)
            list.add(Store.row("id", u.get("id"), "identity", u.get("identity"),
                    "nickname", str(u.get("nickname")).isEmpty() ? u.get("name") : u.get("nickname"),
                    "icon", u.get("icon"), "label", u.get("label"), "origin", u.get("origin"), "phone", u.get("phone"),
                    "time", u.containsKey("loctime") ? u.get("loctime") : u.get("createtime"),
                    "twid", AccountApi.twidNames(u), "lat", u.get("lat"), "lng", u.get("lng")));
        Map<String, Object> r = ok("获取成功");
        if (!list.isEmpty()) r.put("list", list);
        return r;
    }

    private static boolean isNum(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Great-circle distance in km from (lat, lng) to the user's position. */
    static double km(double lat, double lng, Map<String, Object> u) {
        double la = Math.toRadians(Double.parseDouble(str(u.get("lat")))), lo = Math.toRadians(Double.parseDouble(str(u.get("lng"))));
        double a = Math.pow(Math.sin((la - Math.toRadians(lat)) / 2), 2)
                + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin((lo - Math.toRadians(lng)) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
