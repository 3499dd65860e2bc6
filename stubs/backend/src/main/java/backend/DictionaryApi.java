/* Stand-in for the app's backend server (stubs/backend): dictionaries and lookups (§3.4) served from
   dictionaries.json, plus user-proposed categories. */
package backend;

import com.google.gson.JsonElement;

import java.util.Map;

public class DictionaryApi extends Api {
    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Common/getTrades": return tree("trades");
            case "Common/get_project_type": return tree("project_types");
            case "Common/foreman_type": return tree("crew_types");
            case "Common/get_goods_category": return list(Dicts.get("goods_categories"));
            case "Common/getCity": return list(Dicts.get("areas"));
            case "Common/getWelfare": return options(q.get("type"));
            case "Common/getMonthlySalary": return options("2");
            case "Common/twid_other": return otherKind(q);
            default: return null;
        }
    }

    /** {status, data:{list:[…]}}: the shape of Trades and ProjectType. */
    private Object tree(String part) {
        Map<String, Object> r = ok("获取成功");
        r.put("data", Store.row("list", Dicts.get(part)));
        return r;
    }

    private Object list(JsonElement items) {
        Map<String, Object> r = ok("获取成功");
        r.put("list", items);
        return r;
    }

    /** The {id, dname} options of one dictionary type (1 welfare, 2 month salary, 4 day wage, 5 hour wage, ...). */
    private Object options(String type) {
        JsonElement items = Dicts.get("dictionary").getAsJsonObject().get(type);
        if (items == null) return fail("没有该类型");
        return list(items);
    }

    /** Stores a user-proposed category (mark: which tree) under the parent ids given. */
    private Object otherKind(Req q) {
        if (!q.has("sub_class") && !q.has("sun_class") && !q.has("father_class")) return fail("请输入类别名称");
        store().insert("custom_categories", Store.row("uid", q.get("token"), "father_class", q.get("father_class"),
                "sub_class", q.get("sub_class"), "sun_class", q.get("sun_class"), "mark", q.get("mark"),
                "createtime", now()));
        return ok("提交成功");
    }

}
