/* Stand-in for the app's backend server (stubs/backend): supplier goods and equipment (§3.13), table "goods":
   publish, load-for-edit (GET) and one-field edit (POST) on supplier/goodsEdit, delete, the seller's own list; the
   goods, equipment (sale mode 2, lease) and client-need browse lists (the needs are MaterialApi's "material_needs",
   §3.12) with their filters and paging; the goods detail with the shop's other goods, and the need detail.
   A goods row keeps the params as sent plus "id", "uid" (the seller) and "releasetime" (seconds). Area, badges,
   grade label, position and shop rating ("tianmaolevel", 0-5) are the seller's, from the user row. */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsApi extends Api {
    static final List<String> FIELDS = Arrays.asList("icon", "cname", "specifications", "productprice", "productprice_end",
            "goods_category_id", "moed", "whether_delivery", "description", "video", "video_image");

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "supplier/goodsRelease": return publish(q);
            case "supplier/goodsEdit": return "GET".equals(q.method) ? load(q) : edit(q);
            case "supplier/goodsDel": return store().remove("goods", q.get("id")) ? ok("删除成功") : fail("商品不存在");
            case "supplier/goodsManageList": return own(q);
            case "Common/toolMaterialsList": return goods(q, q.get("moed"), q.get("priceType"));
            case "supplier/lease_list": return goods(q, "2", q.get("pricetype"));
            case "Common/toolMaterialsDtail": return detail(q);
            case "supplier/clientNeeds": return needs(q);
            case "supplier/clientNeedsDetails": return needDetail(q);
            default: return null;
        }
    }

    private Object publish(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.has("cname")) return fail("请输入商品名称");
        if (category(q.get("goods_category_id")).isEmpty()) return fail("请选择商品类别");
        Map<String, Object> row = Store.row("uid", u.get("id"));
        for (String f : FIELDS) row.put(f, q.get(f));
        row.put("releasetime", now());
        store().insert("goods", row);
        return ok("发布成功");
    }

    /** The item for its edit form: the category shown by name, the thumbnail read back as video_img. */
    private Object load(Req q) {
        Map<String, Object> g = store().get("goods", q.get("id"));
        if (g == null) return fail("商品不存在");
        Map<String, Object> info = new LinkedHashMap<>(g);
        info.put("goods_category", category(g.get("goods_category_id")));
        info.put("video_img", g.get("video_image"));
        Map<String, Object> r = ok("获取成功");
        r.put("info", info);
        return r;
    }

    private Object edit(Req q) {
        Map<String, Object> g = store().get("goods", q.get("id"));
        if (g == null) return fail("商品不存在");
        for (String f : FIELDS) if (q.params.containsKey(f)) g.put(f, q.get(f));
        return ok("修改成功");
    }

    /** The seller's own goods, newest first, of one category ("" all) and sale mode (0 all). */
    private Object own(Req q) {
        if (store().user(q.get("token")) == null) return fail("请先登录");
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> g : newest("goods"))
            if (q.get("token").equals(str(g.get("uid"))) && eq(q.get("goods_category_id"), g.get("goods_category_id"))
                    && eq(mode(q.get("moed")), g.get("moed")))
                items.add(goodsItem(g));
        return page(ok("获取成功"), items, q.num("page", 0));
    }

    /** Goods of a sale mode (0 or "" all), filtered and ordered as asked. */
    private Object goods(Req q, String moed, String priceType) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> g : match(q, "goods", "moed", moed, priceType, "productprice", "productprice_end",
                "cname", "specifications"))
            items.add(goodsItem(g));
        return page(ok("获取成功"), items, q.num("page", 0));
    }

    /** Material needs for suppliers, in the ToolMaterial shape (warename as cname, mode as moed). */
    private Object needs(Req q) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> n : match(q, "material_needs", "mode", q.get("mode"), q.get("priceType"), "lowestprice",
                "highestprice", "warename", "product_specifications", "description")) {
            Map<String, Object> u = seller(n);
            items.add(Store.row("id", n.get("id"), "icon", first(n.get("otheruploads")), "cname", str(n.get("warename")),
                    "username", nick(u), "lowestprice", str(n.get("lowestprice")), "highestprice", str(n.get("highestprice")),
                    "identity", num(u.get("identity")), "moed", num(n.get("mode")), "numb", str(n.get("numb")),
                    "usagetime", str(n.get("usagetime")), "releasetime", str(n.get("releasetime")),
                    "lat", str(u.get("lat")), "lng", str(u.get("lng"))));
        }
        return page(ok("获取成功"), items, q.num("page", 0));
    }

    /** The goods with its seller's contact and badges; list2 holds the same shop's other goods. */
    private Object detail(Req q) {
        Map<String, Object> g = store().get("goods", q.get("id"));
        if (g == null) return fail("商品不存在");
        Map<String, Object> u = seller(g);
        Map<String, Object> d = withSeller(g, u);
        d.put("goods_category", category(g.get("goods_category_id")));
        d.put("name", str(u.get("username")).isEmpty() ? nick(u) : u.get("username"));
        d.put("phone", str(u.get("phone")));
        d.put("username", nick(u));
        d.put("pic", pics(g.get("icon")));
        d.put("whether_delivery", num(g.get("whether_delivery")));
        List<Object> shop = new ArrayList<>();
        for (Map<String, Object> o : newest("goods"))
            if (str(o.get("uid")).equals(str(g.get("uid"))) && !o.get("id").equals(g.get("id"))) shop.add(goodsItem(o));
        Map<String, Object> r = ok("获取成功");
        r.put("list", Collections.singletonList(d));
        r.put("list2", shop);
        return r;
    }

    private Object needDetail(Req q) {
        Map<String, Object> n = store().get("material_needs", q.get("id"));
        if (n == null) return fail("该需求不存在");
        Map<String, Object> d = withSeller(n, seller(n));
        d.put("goods_category_id", category(n.get("goods_category_id")));
        d.put("pic", pics(n.get("otheruploads")));
        Map<String, Object> r = ok("获取成功");
        r.put("list", Collections.singletonList(d));
        return r;
    }

    /** A goods row as the lists show it (browse, equipment, own goods, the shop's other goods). */
    static Map<String, Object> goodsItem(Map<String, Object> g) {
        Map<String, Object> u = seller(g);
        return Store.row("id", g.get("id"), "icon", first(g.get("icon")), "cname", str(g.get("cname")), "username", nick(u),
                "goods_category_id", category(g.get("goods_category_id")), "product_specifications", str(g.get("specifications")),
                "productprice", str(g.get("productprice")), "productprice_end", str(g.get("productprice_end")),
                "moed", num(g.get("moed")), "whether_delivery", num(g.get("whether_delivery")), "label", str(u.get("label")),
                "authentication", num(u.get("authentication")), "ketubbah", num(u.get("ketubbah")),
                "tianmaolevel", rating(u), "lat", str(u.get("lat")), "lng", str(u.get("lng")));
    }

    /**
     * The rows of table that pass the browse filters: sale mode (modeKey; "", 0 all), seller's area
     * (servicearea "prov[,city[,area]]"), goods_category_id, seller's authentication / ketubbah ("2") and five stars
     * (star "1"), price range startpic-endpic overlapping the row's low-high prices, and keyword in the word fields
     * or the seller's name. Ordered by low price (priceType 1 ascending, 2 descending), else newest first.
     */
    private static List<Map<String, Object>> match(Req q, String table, String modeKey, String mode, String priceType,
                                                   final String low, String high, String... words) {
        List<Map<String, Object>> out = new ArrayList<>();
        String kw = q.get("keyword").trim();
        for (Map<String, Object> r : newest(table)) {
            Map<String, Object> u = seller(r);
            boolean found = kw.isEmpty() || nick(u).contains(kw);
            for (String w : words) found |= str(r.get(w)).contains(kw);
            if (found && eq(mode(mode), r.get(modeKey)) && area(q.get("servicearea"), u.get("servicearea"))
                    && eq(q.get("goods_category_id"), r.get("goods_category_id"))
                    && eq(q.get("authentication"), num(u.get("authentication"))) && eq(q.get("ketubbah"), num(u.get("ketubbah")))
                    && (!"1".equals(q.get("star")) || number(rating(u)) >= 5)
                    && (!q.has("startpic") || number(or(r.get(high), r.get(low))) >= number(q.get("startpic")))
                    && (!q.has("endpic") || number(r.get(low)) <= number(q.get("endpic"))))
                out.add(r);
        }
        final int order = "1".equals(priceType) ? 1 : "2".equals(priceType) ? -1 : 0;
        if (order != 0) Collections.sort(out, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return order * Double.compare(number(a.get(low)), number(b.get(low)));
            }
        });
        return out;
    }

    /** The rows of a table, newest (releasetime, then id) first. */
    private static List<Map<String, Object>> newest(String table) {
        List<Map<String, Object>> rows = new ArrayList<>(store().table(table));
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Double.compare(number(b.get("releasetime")), number(a.get("releasetime")));
                return c != 0 ? c : Double.compare(number(b.get("id")), number(a.get("id")));
            }
        });
        return rows;
    }

    /** A copy of the row with its seller's grade label, badges and position. */
    private static Map<String, Object> withSeller(Map<String, Object> row, Map<String, Object> u) {
        Map<String, Object> d = new LinkedHashMap<>(row);
        d.put("label", str(u.get("label")));
        d.put("authentication", num(u.get("authentication")));
        d.put("ketubbah", num(u.get("ketubbah")));
        d.put("lat", str(u.get("lat")));
        d.put("lng", str(u.get("lng")));
        return d;
    }

    /** The user who published the row, or an empty row. */
    private static Map<String, Object> seller(Map<String, Object> row) {
        Map<String, Object> u = store().user(str(row.get("uid")));
        return u == null ? new LinkedHashMap<String, Object>() : u;
    }

    private static String nick(Map<String, Object> u) {
        return or(u.get("nickname"), u.get("name"));
    }

    private static String rating(Map<String, Object> u) {
        return or(u.get("tianmaolevel"), "0");
    }

    private static String category(Object id) {
        return Dicts.names("goods_categories", id, "");
    }

    /** "" (no filter) or the sale mode asked; 0 means all. */
    private static String mode(String m) {
        return "0".equals(m.trim()) ? "" : m.trim();
    }

    /** True when no value is asked or the row's value is it. */
    private static boolean eq(String asked, Object value) {
        return asked.trim().isEmpty() || asked.trim().equals(str(value));
    }

    /** An area filter "prov[,city[,area]]" matches an area whose ids start with the same ids. */
    private static boolean area(String filter, Object value) {
        if (filter.trim().isEmpty()) return true;
        List<String> f = Arrays.asList(filter.replace(" ", "").split(",")), v = Arrays.asList(str(value).replace(" ", "").split(","));
        return v.size() >= f.size() && v.subList(0, f.size()).equals(f);
    }

    /** The image URLs of a comma list, without empty or "null" slots. */
    private static List<String> pics(Object list) {
        List<String> out = new ArrayList<>();
        for (String p : str(list).split(",")) if (!p.trim().isEmpty() && !p.trim().equals("null")) out.add(p.trim());
        return out;
    }

    private static String first(Object list) {
        List<String> p = pics(list);
        return p.isEmpty() ? "" : p.get(0);
    }

    /** A numeric state or code as text; "1" when unset. */
    private static String num(Object v) {
        return str(v).matches("\\d+") ? str(v) : "1";
    }

    private static String or(Object s, Object dflt) {
        return str(s).isEmpty() ? str(dflt) : str(s);
    }

    private static double number(Object v) {
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
