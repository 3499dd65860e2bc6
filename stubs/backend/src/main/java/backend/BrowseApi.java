/* Stand-in for the app's backend server (stubs/backend): browsing other people's posts and profiles (§3.6-3.10
   browse parts): job openings (recruit_posts), workers (work_posts and worker résumés), crew leaders (users of
   identity 2 with their experiences), projects (project_posts), direct-hiring employers, with their filters and
   paging; the details; signing up for a post (signups) and inviting a worker (invitations). Lists are newest first
   and leave out the users the viewer (token) has blocked (blacklist: uid, blocked_uid). */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrowseApi extends Api {
    static final long DAY = 86400;

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Workers/findworklist": return jobs(q);
            case "Workers/findworkDtail": return jobDetail(q);
            case "Contractors/findWorkers": return workers(q);
            case "Contractors/findWorkersDetails": return workerDetail(q);
            case "Workers/findcontractors":
            case "Contractors/findcontractors": return foremen(q);
            case "Contractors/findcontractorsDetail": return foremanDetail(q);
            case "Contractors/findProjectList": return projects(q);
            case "Contractors/findProjectDtail": return projectDetail(q);
            case "owner/recruitment_list": return employers(q);
            case "owner/recruitment_details": return employerDetail(q);
            case "News/signUp": return signUp(q);
            case "News/solicitation": return invite(q);
            case "Common/connection": return contactViewed(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- job openings (recruit_posts)

    private Object jobs(Req q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : visible("recruit_posts", q))
            if (area(q.get("paddress"), p.get("paddress")) && has(p.get("workerinfo"), q.get("workerinfo"))
                    && onDay(q.get("time"), p.get("begindate")) && wage(q, p) && welfare(q.get("welfare"), p)
                    && kw(q, names("trades", p.get("workerinfo")), names("areas", p.get("paddress")), p.get("description"), p.get("linkmen")))
                out.add(jobItem(p));
        return page(ok("获取成功"), out, q.num("page", 0));
    }

    /** A recruitment post as the job lists show it (ZhaohuoL item). */
    static Map<String, Object> jobItem(Map<String, Object> p) {
        return Store.row("id", p.get("id"), "workerinfo", names("trades", p.get("workerinfo")), "payroll", payroll(p),
                "paddress", Dicts.names("areas", p.get("paddress"), "-"), "begindate", or(str(p.get("begindate")), "0"),
                "is_fanxian", str(p.get("return_money")).isEmpty() ? 0 : 1);
    }

    private Object jobDetail(Req q) {
        Map<String, Object> p = store().get("recruit_posts", q.get("id"));
        if (p == null) return fail("该招工信息已不存在");
        Map<String, Object> u = user(p.get("uid")), d = badges(u);
        d.put("id", p.get("id"));
        d.put("linkmen", str(p.get("linkmen")));
        d.put("phone", str(p.get("phone")));
        d.put("paddress", Dicts.names("areas", p.get("paddress"), "-"));
        d.put("payroll", payroll(p));
        d.put("begindate", or(str(p.get("begindate")), "0"));
        d.put("description", str(p.get("description")));
        String num = str(p.get("workernum"));
        d.put("twidNum", names("trades", p.get("workerinfo")) + (num.isEmpty() ? "" : " " + num + "人"));
        d.put("wclass", names("dictionary", p.get("wclass")));
        d.put("welfare", welfareList(p.get("welfare")));
        boolean applied = !find("signups", "forid", q.get("token"), "projectid", p.get("id"), "type", "1").isEmpty();
        d.put("baoming", applied ? 1 : 2);
        d.put("return_money", str(p.get("return_money")));
        d.put("return_money_description", str(p.get("return_money_description")));
        Map<String, Object> r = ok("获取成功");
        r.put("list", Collections.singletonList(d));
        return r;
    }

    // ---------------------------------------------------------------- workers (work_posts + résumés)

    /** Work posts (is_no 1) and, after them, the résumés of workers with trades set and no post (is_no 2). */
    private Object workers(Req q) {
        List<Object> out = new ArrayList<>();
        Set<String> posting = new HashSet<>();
        for (Map<String, Object> p : visible("work_posts", q)) {
            Map<String, Object> u = user(p.get("uid"));
            posting.add(str(p.get("uid")));
            if (area(q.get("servicearea"), p.get("servicearea")) && has(p.get("twid"), q.get("twid")) && wage(q, p)
                    && area(q.get("origin"), u.get("origin")) && welfare(q.get("welfare"), p)
                    && kw(q, nick(u), u.get("name"), names("trades", p.get("twid")), u.get("description")))
                out.add(workPostItem(p));
        }
        boolean wageAsked = q.has("salary") || q.has("dailywage") || q.has("hourly") || q.has("welfare");
        Set<String> blocked = blocked(q.get("token"));
        for (Map<String, Object> u : newest("users"))
            if ("1".equals(u.get("identity")) && !str(u.get("twid")).isEmpty() && !posting.contains(str(u.get("id")))
                    && !blocked.contains(str(u.get("id"))) && !wageAsked && area(q.get("servicearea"), u.get("servicearea"))
                    && has(u.get("twid"), q.get("twid")) && area(q.get("origin"), u.get("origin"))
                    && kw(q, nick(u), u.get("name"), names("trades", u.get("twid")), u.get("description"))) {
                Map<String, Object> w = workerItem(u, u.get("twid"));
                w.put("id", u.get("id"));
                w.put("is_no", 2);
                out.add(w);
            }
        return page(ok("获取成功"), out, q.num("page", 0));
    }

    /** A worker list row (FindWorkersL item) from the worker's profile; the caller adds id, is_no and the wage. */
    static Map<String, Object> workerItem(Map<String, Object> u, Object twid) {
        return Store.row("uid", u.get("id"), "nickname", nick(u), "icon", str(u.get("icon")), "label", str(u.get("label")),
                "authentication", num(u.get("authentication")), "ketubbah", num(u.get("ketubbah")),
                "twid", names("trades", twid), "workyear", str(u.get("workyear")), "xinzi", "", "begindate", "",
                "lat", str(u.get("lat")), "lng", str(u.get("lng")));
    }

    /** The worker-list row of a work post (is_no 1). */
    static Map<String, Object> workPostItem(Map<String, Object> p) {
        Map<String, Object> w = workerItem(user(p.get("uid")), p.get("twid"));
        w.put("id", p.get("id"));
        w.put("is_no", 1);
        w.put("xinzi", payroll(p));
        w.put("begindate", str(p.get("begindate")));
        return w;
    }

    private Object workerDetail(Req q) {
        Map<String, Object> p = store().get("work_posts", q.get("id"));
        if (p == null) return fail("该找活信息已不存在");
        Map<String, Object> u = user(p.get("uid")), d = badges(u);
        d.put("id", p.get("id"));
        d.put("nickname", nick(u));
        d.put("username", or(str(p.get("username")), str(u.get("name"))));
        d.put("origin", Dicts.names("areas", u.get("origin"), "-"));
        d.put("phone", or(str(p.get("phone")), str(u.get("phone"))));
        d.put("servicearea", Dicts.names("areas", p.get("servicearea"), "-"));
        d.put("twid", names("trades", p.get("twid")));
        d.put("workyear", str(u.get("workyear")));
        d.put("xueli", str(u.get("education")));
        d.put("payroll", payroll(p));
        d.put("begindate", str(p.get("begindate")));
        d.put("description", str(u.get("description")));
        d.put("mark", or(str(p.get("mark")), "1"));
        boolean invited = !find("invitations", "forid", q.get("token"), "planning_id", p.get("id")).isEmpty();
        d.put("isYaoyue", invited ? 1 : 0);
        d.put("welfare", welfareList(p.get("welfare")));
        d.put("worker_exp", experiences(u));
        List<Object> videos = new ArrayList<>(), thumbs = new ArrayList<>();
        for (Map<String, Object> v : store().find("job_videos", "uid", u.get("id"))) {
            videos.add(str(v.get("video")));
            thumbs.add(str(v.get("video_img")));
        }
        d.put("video_list", videos);
        d.put("phone_list", thumbs);
        Map<String, Object> r = ok("获取成功");
        r.put("info", Collections.singletonList(d));
        return r;
    }

    // ---------------------------------------------------------------- crew leaders (users of identity 2)

    private Object foremen(Req q) {
        Set<String> blocked = blocked(q.get("token"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : newest("users"))
            if ("2".equals(u.get("identity")) && !blocked.contains(str(u.get("id")))
                    && area(q.get("servicearea"), u.get("servicearea")) && area(q.get("origin"), u.get("origin"))
                    && has(u.get("twid"), q.get("twid")) && badgesMatch(q, u)
                    && kw(q, nick(u), u.get("name"), AccountApi.twidNames(u), u.get("description")))
                out.add(foremanItem(u));
        return page(ok("获取成功"), out, q.num("page", 0));
    }

    /** A crew leader list row (FindGongtouL item); its id is the user id. */
    static Map<String, Object> foremanItem(Map<String, Object> u) {
        return Store.row("id", u.get("id"), "icon", str(u.get("icon")), "nickname", str(u.get("nickname")),
                "name", str(u.get("name")), "priorityName", str(u.get("username")),
                "servicearea", Dicts.names("areas", u.get("servicearea"), "-"), "twid", AccountApi.twidNames(u),
                "authentication", num(u.get("authentication")), "ketubbah", num(u.get("ketubbah")),
                "label", str(u.get("label")), "lat", str(u.get("lat")), "lng", str(u.get("lng")));
    }

    private Object foremanDetail(Req q) {
        Map<String, Object> u = store().user(q.get("id"));
        if (u == null || !"2".equals(u.get("identity"))) return fail("该工头不存在");
        Map<String, Object> d = badges(u);
        d.put("id", u.get("id"));
        d.put("nickname", nick(u));
        d.put("username", or(str(u.get("name")), nick(u)));
        d.put("origin", Dicts.names("areas", u.get("origin"), "-"));
        d.put("phone", str(u.get("phone")));
        d.put("description", str(u.get("description")));
        d.put("fuwuquyu", Dicts.names("areas", u.get("servicearea"), "-"));
        d.put("gongchengleixing", AccountApi.twidNames(u));
        d.put("tradescollection", AccountApi.twidNames(u));
        d.put("workyear", str(u.get("workyear")));
        d.put("worker_exp", experiences(u));
        Map<String, Object> r = ok("获取成功");
        r.put("info", Collections.singletonList(d));
        return r;
    }

    // ---------------------------------------------------------------- projects (project_posts)

    private Object projects(Req q) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : visible("project_posts", q))
            if (area(q.get("projectlocation"), p.get("projectlocation")) && has(p.get("projecttype"), q.get("projecttype"))
                    && onDay(q.get("time"), p.get("openinghour")) && (!q.has("choujin") || q.get("choujin").equals(p.get("projectbudget")))
                    && badgesMatch(q, user(p.get("uid")))
                    && kw(q, p.get("projectname"), names("project_types", p.get("projecttype")), p.get("projectprofiles"),
                    Dicts.names("areas", p.get("projectlocation"), "-")))
                out.add(projectItem(p));
        return page(ok("获取成功"), out, q.num("page", 0));
    }

    /** A project list row (FindWorkL item). */
    static Map<String, Object> projectItem(Map<String, Object> p) {
        Map<String, Object> u = user(p.get("uid"));
        return Store.row("id", p.get("id"), "identity", num(u.get("identity")), "label", str(u.get("label")),
                "openinghour", str(p.get("openinghour")), "projectbudget", names("dictionary", p.get("projectbudget")),
                "projectlocation", Dicts.names("areas", p.get("projectlocation"), "-"),
                "projecttype", names("project_types", p.get("projecttype")));
    }

    private Object projectDetail(Req q) {
        Map<String, Object> p = store().get("project_posts", q.get("id"));
        if (p == null) return fail("该项目已不存在");
        Map<String, Object> d = badges(user(p.get("uid")));
        d.put("id", p.get("id"));
        d.put("birthplace", names("areas", p.get("birthplace")));
        d.put("projecttype", names("project_types", p.get("projecttype")));
        d.put("projectlocation", Dicts.names("areas", p.get("projectlocation"), "-"));
        d.put("openinghour", or(str(p.get("openinghour")), "0"));
        d.put("duration", str(p.get("duration")));
        d.put("projectbudget", names("dictionary", p.get("projectbudget")));
        d.put("pricing_method_name", names("dictionary", p.get("pricing_method_id")));
        for (String k : new String[]{"projectprofiles", "contacts", "contactnumber", "mark"}) d.put(k, str(p.get(k)));
        Map<String, Object> r = ok("获取成功");
        r.put("info", d);
        return r;
    }

    // ---------------------------------------------------------------- direct hiring (employers' recruit posts)

    /** One row per employer (identity 3) with matching posts: summary of the newest post and the count. */
    private Object employers(Req q) {
        Map<String, List<Map<String, Object>>> by = new LinkedHashMap<>();
        for (Map<String, Object> p : newest("recruit_posts"))
            if ("3".equals(user(p.get("uid")).get("identity")) && area(q.get("servicearea"), p.get("paddress"))
                    && has(p.get("workerinfo"), q.get("workerinfo")) && wage(q, p)
                    && (!q.has("return_money") || !str(p.get("return_money")).isEmpty())) {
                if (!by.containsKey(str(p.get("uid")))) by.put(str(p.get("uid")), new ArrayList<Map<String, Object>>());
                by.get(str(p.get("uid"))).add(p);
            }
        List<Object> out = new ArrayList<>();
        for (List<Map<String, Object>> posts : by.values()) {
            Map<String, Object> u = user(posts.get(0).get("uid"));
            Set<String> trades = new LinkedHashSet<>();
            boolean rebate = false;
            for (Map<String, Object> p : posts) {
                if (!names("trades", p.get("workerinfo")).isEmpty()) trades.add(names("trades", p.get("workerinfo")));
                rebate |= !str(p.get("return_money")).isEmpty();
            }
            out.add(Store.row("uid", u.get("id"), "icon", str(u.get("icon")), "name", or(str(u.get("name")), nick(u)),
                    "address", employerAddress(u, posts.get(0)), "xinzi", payroll(posts.get(0)),
                    "twid", String.join("、", trades), "str", "共" + posts.size() + "个职位", "is_fanqian", rebate ? "1" : "0"));
        }
        return page(ok("获取成功"), out, q.num("page", 0));
    }

    private Object employerDetail(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("该用工方不存在");
        List<Object> jobs = new ArrayList<>();
        Map<String, Object> first = null;
        for (Map<String, Object> p : newest("recruit_posts"))
            if (str(u.get("id")).equals(str(p.get("uid")))) {
                if (first == null) first = p;
                jobs.add(jobItem(p));
            }
        List<String> pics = new ArrayList<>();
        for (String s : str(u.get("multiupload")).split(",")) if (!s.trim().isEmpty()) pics.add(s.trim());
        Map<String, Object> r = ok("获取成功");
        r.put("info", Store.row("name", or(str(u.get("name")), nick(u)), "icon", str(u.get("icon")),
                "address", employerAddress(u, first), "phone", or(str(u.get("phone")), first == null ? "" : str(first.get("phone"))),
                "description", or(str(u.get("storeintroduction")), str(u.get("description"))), "multiupload", pics));
        if (!jobs.isEmpty()) r.put("list", jobs);
        return r;
    }

    private static String employerAddress(Map<String, Object> u, Map<String, Object> post) {
        String a = Dicts.names("areas", u.get("address"), "-") + str(u.get("detail_address"));
        return a.isEmpty() && post != null ? Dicts.names("areas", post.get("paddress"), "-") : a;
    }

    // ---------------------------------------------------------------- sign-up, invitation, contact

    /** Records that forid applies for post projectid of toid (type 1 job opening, 2 project), once. */
    private Object signUp(Req q) {
        String table = "1".equals(q.get("type")) ? "recruit_posts" : "2".equals(q.get("type")) ? "project_posts" : null;
        if (store().user(q.get("forid")) == null) return fail("请先登录");
        Map<String, Object> p = table == null ? null : store().get(table, q.get("projectid"));
        if (p == null) return fail("该信息已不存在");
        if (q.get("forid").equals(str(p.get("uid")))) return fail("不能报名自己发布的信息");
        if (!find("signups", "forid", q.get("forid"), "projectid", q.get("projectid"), "type", q.get("type")).isEmpty())
            return fail("您已报名");
        store().insert("signups", Store.row("forid", q.get("forid"), "toid", str(p.get("uid")), "projectid",
                q.get("projectid"), "type", q.get("type"), "createtime", now()));
        return ok("报名成功");
    }

    /** Records that forid invites the worker of work post planning_id, once. */
    private Object invite(Req q) {
        if (store().user(q.get("forid")) == null) return fail("请先登录");
        Map<String, Object> p = store().get("work_posts", q.get("planning_id"));
        if (p == null) return fail("该找活信息已不存在");
        if (q.get("forid").equals(str(p.get("uid")))) return fail("不能邀约自己");
        if (!find("invitations", "forid", q.get("forid"), "planning_id", q.get("planning_id")).isEmpty())
            return fail("您已邀约过");
        store().insert("invitations", Store.row("forid", q.get("forid"), "toid", str(p.get("uid")), "planning_id",
                q.get("planning_id"), "mark", q.get("mark"), "createtime", now()));
        return ok("邀约成功");
    }

    /** Notes that the contact of user token (of role identity) was looked at. */
    private Object contactViewed(Req q) {
        if (store().user(q.get("token")) == null) return fail("用户不存在");
        store().insert("contact_views", Store.row("uid", q.get("token"), "identity", q.get("identity"), "createtime", now()));
        return ok("获取成功");
    }

    // ---------------------------------------------------------------- helpers

    /** The user row of this id, or an empty row. */
    static Map<String, Object> user(Object id) {
        Map<String, Object> u = store().user(str(id));
        return u == null ? new LinkedHashMap<String, Object>() : u;
    }

    static String nick(Map<String, Object> u) {
        return or(str(u.get("nickname")), str(u.get("name")));
    }

    /** A numeric state (authentication, ketubbah, identity) as text; "1" when unset. */
    static String num(Object v) {
        return str(v).matches("\\d+") ? str(v) : "1";
    }

    static String or(String s, String dflt) {
        return s.isEmpty() ? dflt : s;
    }

    /** The names of the ids in that part of the data, or the value itself when it names none (free text). */
    static String names(String part, Object ids) {
        String n = Dicts.names(part, ids, "、");
        return n.isEmpty() ? str(ids) : n;
    }

    /** The wage text of a post: the names of its monthly, daily and hourly wage choices. */
    static String payroll(Map<String, Object> p) {
        List<String> parts = new ArrayList<>();
        for (String k : new String[]{"salary", "dailywage", "hourly"}) {
            String n = Dicts.names("dictionary", p.get(k), "、");
            if (!n.isEmpty()) parts.add(n);
        }
        return String.join(" / ", parts);
    }

    /** The poster's profile fields the details share: uid, icon, identity, badges, label, position. */
    private static Map<String, Object> badges(Map<String, Object> u) {
        return Store.row("uid", str(u.get("id")), "icon", str(u.get("icon")), "identity", num(u.get("identity")),
                "authentication", num(u.get("authentication")), "ketubbah", num(u.get("ketubbah")),
                "label", str(u.get("label")), "lat", str(u.get("lat")), "lng", str(u.get("lng")));
    }

    private static List<Object> welfareList(Object ids) {
        List<Object> out = new ArrayList<>();
        for (String id : str(ids).split(","))
            if (!Dicts.names("dictionary", id, "").isEmpty()) out.add(Store.row("dname", Dicts.names("dictionary", id, ""), "icon", ""));
        return out;
    }

    private static List<Object> experiences(Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : store().find("experiences", "uid", u.get("id")))
            out.add(Store.row("twid", names("trades", e.get("twid")), "unitname", str(e.get("unitname")),
                    "begindate", or(str(e.get("begindate")), "0"), "enddate", str(e.get("enddate")),
                    "description", str(e.get("description"))));
        return out;
    }

    /** The rows of a table, newest (releasetime, then id) first. */
    static List<Map<String, Object>> newest(String table) {
        List<Map<String, Object>> rows = new ArrayList<>(store().table(table));
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Long.compare(longOf(b.get("releasetime")), longOf(a.get("releasetime")));
                return c != 0 ? c : Long.compare(longOf(b.get("id")), longOf(a.get("id")));
            }
        });
        return rows;
    }

    /** The newest rows of a table whose poster the viewer (token) has not blocked. */
    private static List<Map<String, Object>> visible(String table, Req q) {
        Set<String> blocked = blocked(q.get("token"));
        List<Map<String, Object>> rows = newest(table);
        for (int i = rows.size() - 1; i >= 0; i--) if (blocked.contains(str(rows.get(i).get("uid")))) rows.remove(i);
        return rows;
    }

    private static Set<String> blocked(String token) {
        Set<String> ids = new HashSet<>();
        if (!token.isEmpty()) for (Map<String, Object> b : store().find("blacklist", "uid", token)) ids.add(str(b.get("blocked_uid")));
        return ids;
    }

    private static long longOf(Object v) {
        try {
            return Long.parseLong(str(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Rows of a table matching all the key, value pairs (compared as text). */
    static List<Map<String, Object>> find(String table, Object... kv) {
        List<Map<String, Object>> out = new ArrayList<>();
        rows:
        for (Map<String, Object> r : store().table(table)) {
            for (int i = 0; i + 1 < kv.length; i += 2) if (!str(r.get((String) kv[i])).equals(str(kv[i + 1]))) continue rows;
            out.add(r);
        }
        return out;
    }

    /** An area filter "prov[,city[,area]]" matches a value whose ids start with the same ids; "" matches all. */
    static boolean area(String filter, Object value) {
        if (filter.trim().isEmpty()) return true;
        List<String> f = Arrays.asList(filter.replace(" ", "").split(",")), v = Arrays.asList(str(value).replace(" ", "").split(","));
        return v.size() >= f.size() && v.subList(0, f.size()).equals(f);
    }

    /** True when the comma list holds the id, or no id is asked. */
    static boolean has(Object list, String id) {
        return id.trim().isEmpty() || Arrays.asList(str(list).replace(" ", "").split(",")).contains(id.trim());
    }

    /** A day filter (Unix seconds of its start; "" or "0" = any) matches a start on that day, or "0" (long-term). */
    private static boolean onDay(String day, Object begin) {
        if (day.isEmpty() || "0".equals(day)) return true;
        long b = longOf(begin), d = longOf(day);
        return b == 0 || (b >= d && b < d + DAY);
    }

    /** The monthly, daily and hourly wage filters (dictionary ids) against the post's choices. */
    private static boolean wage(Req q, Map<String, Object> p) {
        for (String k : new String[]{"salary", "dailywage", "hourly"})
            if (q.has(k) && !q.get(k).equals(str(p.get(k)))) return false;
        return true;
    }

    /** Every welfare id asked is among the post's; "999" asks for a cash-back (return_money) post. */
    private static boolean welfare(String asked, Map<String, Object> p) {
        for (String id : asked.split(","))
            if (!id.trim().isEmpty() && ("999".equals(id.trim()) ? str(p.get("return_money")).isEmpty() : !has(p.get("welfare"), id)))
                return false;
        return true;
    }

    /** The verified (authentication 2), deposit (ketubbah 2) and star (a grade label) filters on a user. */
    private static boolean badgesMatch(Req q, Map<String, Object> u) {
        return (!q.has("authentication") || "0".equals(q.get("authentication")) || q.get("authentication").equals(num(u.get("authentication"))))
                && (!q.has("ketubbah") || "0".equals(q.get("ketubbah")) || q.get("ketubbah").equals(num(u.get("ketubbah"))))
                && (!q.has("star") || "0".equals(q.get("star")) || !(str(u.get("label")).isEmpty() || ".".equals(u.get("label"))));
    }

    /** The keyword (case ignored) is in one of the texts, or no keyword is asked. */
    private static boolean kw(Req q, Object... texts) {
        String k = q.get("keyword").trim().toLowerCase();
        if (k.isEmpty()) return true;
        for (Object t : texts) if (str(t).toLowerCase().contains(k)) return true;
        return false;
    }
}
