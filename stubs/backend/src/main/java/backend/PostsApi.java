/* Stand-in for the app's backend server (stubs/backend): the posts the roles publish (§2.5, §2.6, §3.6, §3.7, §3.9,
   §3.10, §3.25) - worker find-work posts (table "work_posts"), worker find-foreman requests ("foreman_requests"),
   recruitment posts ("recruit_posts"), project posts ("project_posts", mark 3 找包工头 / 4 找工程) - with their
   load-for-edit (GET) and one-field edit (POST) on one URL, delete, and the "my posts" list with its bump
   (Common/refresh, types 1-5; type 3 lists MaterialApi's "material_needs"). A row keeps the params as sent (ids, dates
   in seconds) plus "uid" (owner), "identity", "mark", "releasetime" (seconds) and "seq" (bump order, newest highest). */
package backend;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PostsApi extends Api {
    static final List<String> WORK = Arrays.asList("begindate", "enddate", "servicearea", "twid", "dailywage", "salary",
            "welfare", "username", "phone", "hourly");
    static final List<String> FOREMAN = Arrays.asList("birthplace", "servicearea", "twid", "dailywage", "salary",
            "welfare", "username", "phone", "hourly", "other");
    static final List<String> RECRUIT = Arrays.asList("paddress", "begindate", "linkmen", "phone", "workerinfo",
            "workernum", "wclass", "salary", "dailywage", "hourly", "welfare", "seniority", "description");
    static final List<String> PROJECT = Arrays.asList("birthplace", "projecttype", "projectname", "projectlocation",
            "openinghour", "duration", "projectbudget", "projectprofiles", "contacts", "contactnumber", "pricing_method_id");
    /** The table of each Common/refresh type (index = type). */
    static final String[] TABLES = {null, "work_posts", "foreman_requests", "material_needs", "recruit_posts", "project_posts"};
    /** Fields holding a date, kept in Unix seconds. */
    static final List<String> DATES = Arrays.asList("begindate", "enddate", "openinghour", "usagetime");
    /** The wage fields and the option-list type of each: one wage kind per post. */
    static final String[][] WAGES = {{"salary", "2"}, {"dailywage", "4"}, {"hourly", "5"}};
    private static final AtomicLong SEQ = new AtomicLong();

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Workers/releaseReserve": return publish("work_posts", WORK, "twid", "请选择工种", q);
            case "Workers/edit": return edit("work_posts", WORK, q);
            case "Workers/del": return delete("work_posts", q);
            case "Workers/foremanReservation": return publish("foreman_requests", FOREMAN, "twid", "请选择工种", q);
            case "Workers/editBaoGongHead": return edit("foreman_requests", FOREMAN, q);
            case "Workers/delBaoGongHead": return delete("foreman_requests", q);
            case "Contractors/addfindWorkers": return publish("recruit_posts", RECRUIT, "workerinfo", "请选择工种", q);
            case "Contractors/editFindWorkers": return edit("recruit_posts", RECRUIT, q);
            case "Contractors/delFindWorkers": return delete("recruit_posts", q);
            case "Contractors/posted_findforeman": return publish("project_posts", PROJECT, "projecttype", "请选择工程类型", q);
            case "Contractors/posted_findforemanEdit": return edit("project_posts", PROJECT, q);
            case "Contractors/deleteFindforeman": return delete("project_posts", q);
            case "Common/refresh": return refresh(q);
            default: return null;
        }
    }

    /** Stores a new post of the user uid with the fields sent; the required field must be given. */
    static Object publish(String table, List<String> fields, String required, String missing, Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.has(required)) return fail(missing);
        Map<String, Object> row = Store.row("uid", u.get("id"), "identity", q.get("identity"), "mark", q.get("mark"),
                "createtime", now());
        for (String f : fields) {
            String bad = invalid(f, q.get(f));
            if (bad != null) return fail(bad);
            row.put(f, DATES.contains(f) ? secs(q.get(f)) : q.get(f));
        }
        bump(row);
        store().insert(table, row);
        return ok("发布成功");
    }

    /** GET: the post shown for its edit form; POST: patches the fields sent (the client sends one at a time). */
    static Object edit(String table, List<String> fields, Req q) {
        Map<String, Object> row = store().get(table, q.get("id"));
        if (row == null) return fail("信息不存在");
        if ("GET".equals(q.method)) {
            Map<String, Object> r = ok("获取成功");
            r.put("info", shown(row));
            return r;
        }
        int changed = 0;
        for (String f : fields) {
            if (!q.params.containsKey(f)) continue;
            String bad = invalid(f, q.get(f));
            if (bad != null) return fail(bad);
            row.put(f, DATES.contains(f) ? secs(q.get(f)) : q.get(f));
            for (String[] w : WAGES) if (isWage(f) && !w[0].equals(f) && row.containsKey(w[0])) row.put(w[0], "");
            changed++;
        }
        return changed == 0 ? fail("没有要修改的内容") : ok("修改成功");
    }

    static Object delete(String table, Req q) {
        return store().remove(table, q.get("id")) ? ok("删除成功") : fail("信息不存在");
    }

    /** The user's posts of one type (and mark, when sent), latest bump first; with id, bumps that post first. */
    private Object refresh(Req q) {
        Map<String, Object> u = store().user(q.get("token"));
        if (u == null) return fail("请先登录");
        int type = q.num("type", 0);
        if (type < 1 || type >= TABLES.length) return fail("类型有误");
        String table = TABLES[type];
        if (q.has("id")) {
            Map<String, Object> row = store().get(table, q.get("id"));
            if (row == null || !u.get("id").equals(row.get("uid"))) return fail("信息不存在");
            bump(row);
        }
        List<Map<String, Object>> mine = store().find(table, "uid", u.get("id"));
        if (q.has("mark")) mine.retainAll(store().find(table, "mark", q.get("mark")));
        Collections.sort(mine, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("seq"), (Long) a.get("seq"));
            }
        });
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : mine)
            list.add(Store.row("id", row.get("id"), "releasetime", row.get("releasetime"),
                    type == 4 || type == 5 ? "content" : "zh_content", summary(table, row)));
        Map<String, Object> r = ok(q.has("id") ? "刷新成功" : "获取成功");
        r.put("list", list);
        return r;
    }

    /** Marks the row as just released, so it ranks first. */
    static void bump(Map<String, Object> row) {
        row.put("releasetime", now());
        row.put("seq", SEQ.incrementAndGet());
    }

    /** An error message when a wage id is not an option of its kind, else null. */
    static String invalid(String field, String value) {
        for (String[] w : WAGES)
            if (w[0].equals(field) && !value.isEmpty() && option(w[1], value) == null) return "薪资选项有误";
        return null;
    }

    static boolean isWage(String field) {
        return field.equals("salary") || field.equals("dailywage") || field.equals("hourly");
    }

    /** The name of option id in option list type (Common/getWelfare), or null. */
    static String option(String type, Object id) {
        JsonElement items = Dicts.get("dictionary").getAsJsonObject().get(type);
        if (items != null)
            for (JsonElement e : items.getAsJsonArray())
                if (e.getAsJsonObject().get("id").getAsString().equals(str(id))) return e.getAsJsonObject().get("dname").getAsString();
        return null;
    }

    /** A post as the edit forms read it: ids shown as names (the ids kept under *_id), payroll as the wage text, a date
        never chosen ("0") as "". */
    public static Map<String, Object> shown(Map<String, Object> row) {
        Map<String, Object> p = new LinkedHashMap<>(row);
        p.remove("seq");
        for (String f : DATES) if ("0".equals(row.get(f))) p.put(f, ""); // 0: no date chosen (long-term)
        for (String f : new String[]{"servicearea", "birthplace", "paddress", "projectlocation"})
            if (row.containsKey(f)) name(p, f, Dicts.names("areas", row.get(f), "-"));
        for (String f : new String[]{"twid", "workerinfo"})
            if (row.containsKey(f)) name(p, f, Dicts.names("trades", row.get(f), ","));
        if (row.containsKey("projecttype")) name(p, "projecttype", Dicts.names("project_types", row.get("projecttype"), ","));
        if (row.containsKey("welfare")) p.put("welfare", Dicts.names("dictionary", row.get("welfare"), ","));
        if (row.containsKey("wclass")) p.put("wclass", str(option("8", row.get("wclass"))));
        if (row.containsKey("projectbudget")) p.put("projectbudget", str(option("7", row.get("projectbudget"))));
        if (row.containsKey("pricing_method_id")) p.put("pricing_method_name", str(option("9", row.get("pricing_method_id"))));
        if (row.containsKey("goods_category_id")) p.put("category_name", Dicts.names("goods_categories", row.get("goods_category_id"), ","));
        if (row.containsKey("salary")) p.put("payroll", payroll(row));
        return p;
    }

    private static void name(Map<String, Object> p, String field, String names) {
        p.put(field + "_id", p.get(field));
        p.put(field, names);
    }

    /** The wage text of the one wage kind set, e.g. "3000-5000元". */
    static String payroll(Map<String, Object> row) {
        for (String[] w : WAGES) {
            String n = option(w[1], row.get(w[0]));
            if (n != null) return n;
        }
        return "";
    }

    /** The one-line summary the "my posts" lists show. */
    static String summary(String table, Map<String, Object> row) {
        Map<String, Object> p = shown(row);
        switch (table) {
            case "work_posts":
                return line("预约找活", p.get("twid"), p.get("servicearea"),
                        date(row.get("begindate")) + "至" + date(row.get("enddate")), p.get("payroll"));
            case "foreman_requests":
                return line("找工头", p.get("twid"), p.get("servicearea"), p.get("payroll"), p.get("other"));
            case "recruit_posts":
                return line("招工", p.get("workerinfo"), str(row.get("workernum")).isEmpty() ? "" : row.get("workernum") + "人",
                        p.get("paddress"), p.get("payroll"));
            case "project_posts":
                return line("4".equals(row.get("mark")) ? "找工程" : "找包工头", p.get("projecttype"),
                        p.get("projectlocation"), str(row.get("openinghour")).isEmpty() ? "" : date(row.get("openinghour")) + "开工");
            default:
                return line("材料需求", p.get("warename"), str(row.get("numb")) + str(row.get("unit")), p.get("category_name"));
        }
    }

    private static String line(String kind, Object... parts) {
        StringBuilder sb = new StringBuilder(kind).append("：");
        boolean first = true;
        for (Object o : parts) {
            if (str(o).isEmpty()) continue;
            sb.append(first ? "" : "，").append(o);
            first = false;
        }
        return sb.toString();
    }

    static String date(Object secs) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(str(secs)) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
