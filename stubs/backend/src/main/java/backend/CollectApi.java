/* Stand-in for the app's backend server (stubs/backend): favourites (§3.14), table "collections" (uid, titleid,
   mark, createtime). mark: 1 job opening (recruit_posts), 2 crew leader (users), 3 work post (work_posts),
   4 project (project_posts), 5 goods (goods), 6 material need (material_needs). The lists answer each favourite
   with the current data of its item, in the shape of that kind's browse list; items since removed are left out. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectApi extends Api {
    static final String[] TABLES = {null, "recruit_posts", "users", "work_posts", "project_posts", "goods", "material_needs"};
    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Common/set_collectionList": return add(q);
            case "Common/get_collection": return list(q);
            case "Common/delCollection": return remove(q);
            default: return null;
        }
    }

    private Object add(Req q) {
        if (store().user(q.get("uid")) == null) return fail("请先登录");
        int mark = q.num("mark", 0);
        if (item(mark, q.get("titleid")) == null) return fail("该信息已不存在");
        if (!BrowseApi.find("collections", "uid", q.get("uid"), "titleid", q.get("titleid"), "mark", mark).isEmpty())
            return fail("您已收藏过");
        store().insert("collections", Store.row("uid", q.get("uid"), "titleid", q.get("titleid"), "mark", String.valueOf(mark),
                "createtime", now()));
        return ok("收藏成功");
    }

    private Object list(Req q) {
        if (store().user(q.get("token")) == null) return fail("请先登录");
        int mark = q.num("mark", 0);
        // 收藏页删除时不带类别：记下每人最后列出的类别（collection_tabs），删除只在这一类里找
        List<Map<String, Object>> tab = store().find("collection_tabs", "uid", q.get("token"));
        if (tab.isEmpty()) store().insert("collection_tabs", Store.row("uid", q.get("token"), "mark", String.valueOf(mark)));
        else tab.get(0).put("mark", String.valueOf(mark));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : BrowseApi.newest("collections"))
            if (str(c.get("uid")).equals(q.get("token")) && str(c.get("mark")).equals(String.valueOf(mark))) {
                Map<String, Object> it = item(mark, str(c.get("titleid")));
                if (it != null) out.add(row(mark, it));
            }
        Map<String, Object> r = ok("获取成功");
        if (!out.isEmpty()) r.put("list", out);
        return r;
    }

    /** Removes the user's favourite of item id, of the kind last listed (of any kind when none was). */
    private Object remove(Req q) {
        boolean removed = false;
        List<Map<String, Object>> tab = store().find("collection_tabs", "uid", q.get("token"));
        Object mark = tab.isEmpty() ? null : tab.get(0).get("mark");
        for (Map<String, Object> c : BrowseApi.find("collections", "uid", q.get("token"), "titleid", q.get("id")))
            if (mark == null || mark.equals(c.get("mark"))) removed |= store().remove("collections", str(c.get("id")));
        return removed ? ok("已取消收藏") : fail("该收藏不存在");
    }

    /** The item of that kind, or null. */
    private static Map<String, Object> item(int mark, String id) {
        if (mark < 1 || mark >= TABLES.length) return null;
        Map<String, Object> it = store().get(TABLES[mark], id);
        return it == null || (mark == 2 && !"2".equals(it.get("identity"))) ? null : it;
    }

    private static Map<String, Object> row(int mark, Map<String, Object> it) {
        switch (mark) {
            case 1: return BrowseApi.jobItem(it);
            case 2: return BrowseApi.foremanItem(it);
            case 3: return BrowseApi.workPostItem(it);
            case 4: return BrowseApi.projectItem(it);
            default: return goodsItem(mark, it);
        }
    }

    /** A goods (mark 5) or material need (mark 6) row in the ToolMaterial shape, with the publisher's badges. */
    private static Map<String, Object> goodsItem(int mark, Map<String, Object> it) {
        Map<String, Object> u = BrowseApi.user(it.get("uid"));
        boolean goods = mark == 5;
        String pics = str(it.get(goods ? "icon" : "otheruploads"));
        String mode = str(it.get(goods ? "moed" : "mode"));
        return Store.row("id", it.get("id"), "icon", pics.split(",")[0], "cname", str(it.get(goods ? "cname" : "warename")),
                "username", BrowseApi.nick(u), "productprice", str(it.get("productprice")),
                "productprice_end", str(it.get("productprice_end")), "lowestprice", str(it.get("lowestprice")),
                "highestprice", str(it.get("highestprice")), "numb", str(it.get("numb")), "usagetime", str(it.get("usagetime")),
                "releasetime", str(it.get("releasetime")), "moed", mode.matches("\\d+") ? mode : "0",
                "whether_delivery", BrowseApi.num(it.get("whether_delivery")), "identity", BrowseApi.num(u.get("identity")),
                "label", str(u.get("label")), "authentication", BrowseApi.num(u.get("authentication")),
                "ketubbah", BrowseApi.num(u.get("ketubbah")), "lat", str(u.get("lat")), "lng", str(u.get("lng")));
    }
}
