/* Stand-in for the app's backend server (stubs/backend): work life (§3.18-3.21) - the daily sign-in with points
   (table "checkins", users.jifen) and its paged history, the worker's schedule ("plannings": free plans with
   planning_id "0" and rows linked to the worker's find-work posts in "work_posts"), work experience ("experiences")
   and work videos ("job_videos"). Dates are Unix seconds; areas and trades are stored as ids and shown as names. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WorkLifeApi extends Api {
    /** Points one day's sign-in adds. */
    static final int SIGN_POINTS = 5;
    /** Fields Workers/appointmentPlanningEdit POST may change. */
    static final List<String> PLAN = Arrays.asList("begindate", "enddate", "servicearea", "other", "program_matters");
    /** Fields Workers/editJobs POST may change. */
    static final List<String> EXPERIENCE = Arrays.asList("address", "begindate", "enddate", "totalpeople", "twid",
            "unitname", "description");

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Common/signIn": return signIn(q);
            case "Common/punchCardRecords": return signRecords(q);
            case "Workers/addPlanning": return addPlan(q);
            case "Workers/appointmentPlanningEdit": return "GET".equals(q.method) ? plan(q) : patch("plannings", PLAN, q);
            case "Workers/planningList": return plans(q);
            case "Workers/planningConfirm": return confirmPlan(q);
            case "Workers/planningDel": return remove("plannings", q, "计划不存在");
            case "Workers/workExperienceList": return experiences(q);
            case "Workers/addworkExperience": return addExperience(q);
            case "Workers/editJobs": return "GET".equals(q.method) ? experience(q) : patch("experiences", EXPERIENCE, q);
            case "Workers/delJobs": return remove("experiences", q, "工作经历不存在");
            case "Workers/jobs_list": return videos(q);
            case "Workers/jobs_up": return addVideo(q);
            case "Workers/jobs_del": return remove("job_videos", q, "视频不存在");
            default: return null;
        }
    }

    /** One check-in a day: the first adds SIGN_POINTS, a second is refused; both answer the run of days and the points. */
    private Object signIn(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        Map<String, Object> r;
        if (u == null) {
            r = fail("请先登录");
            r.put("info", Store.row("days", "0", "lavescore", "0"));
            return r;
        }
        Set<String> days = new HashSet<>();
        for (Map<String, Object> c : store().find("checkins", "uid", u.get("id"))) days.add(day(str(c.get("createtime"))));
        String today = day(now());
        if (days.contains(today)) {
            r = fail("今天已经签到过了");
        } else {
            store().insert("checkins", Store.row("uid", u.get("id"), "lat", q.get("lat"), "lng", q.get("lng"),
                    "identity", q.get("identity"), "createtime", now(), "address", address(q.get("lat"), q.get("lng"))));
            days.add(today);
            u.put("jifen", String.valueOf(num(u.get("jifen")) + SIGN_POINTS));
            r = ok("签到成功，积分+" + SIGN_POINTS);
        }
        int run = 0;
        Calendar c = Calendar.getInstance();
        while (days.contains(day(String.valueOf(c.getTimeInMillis() / 1000)))) {
            run++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        r.put("info", Store.row("days", String.valueOf(run), "lavescore", str(u.get("jifen"))));
        return r;
    }

    /** The user's check-ins, newest first, paged. */
    private Object signRecords(Req q) {
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> mine = store().find("checkins", "uid", q.get("token"));
        for (int i = mine.size() - 1; i >= 0; i--)
            rows.add(Store.row("address", mine.get(i).get("address"), "createtime", mine.get(i).get("createtime")));
        return page(ok("获取成功"), rows, q.num("page", 0));
    }

    /** Where a check-in was made, from the position sent. */
    static String address(String lat, String lng) {
        try {
            return String.format(Locale.CHINA, "北纬%.4f°，东经%.4f°", Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return "未知位置";
        }
    }

    private Object addPlan(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.get("begindate").matches("\\d+") || !q.get("enddate").matches("\\d+")) return fail("请选择预约时间");
        if (!q.has("servicearea")) return fail("请选择期望地点");
        if (Long.parseLong(q.get("enddate")) < Long.parseLong(q.get("begindate"))) return fail("结束日期不能早于开始日期");
        Map<String, Object> row = Store.row("uid", u.get("id"), "planning_id", "0", "status", "1", "releasetime", now());
        for (String f : PLAN) row.put(f, q.get(f));
        store().insert("plannings", row);
        return ok("添加成功");
    }

    private Object plan(Req q) {
        Map<String, Object> p = store().get("plannings", q.get("id"));
        if (p == null) return fail("计划不存在");
        Map<String, Object> info = new LinkedHashMap<>(p);
        info.put("servicearea", Dicts.names("areas", p.get("servicearea"), "-"));
        info.put("servicearea_id", p.get("servicearea"));
        Map<String, Object> r = ok("获取成功");
        r.put("info", info);
        return r;
    }

    /** The user's schedule, newest first: free plans and one row for each find-work post (made on first listing). */
    private Object plans(Req q) {
        String uid = q.get("token");
        for (Map<String, Object> post : store().find("work_posts", "uid", uid))
            if (!post.containsKey("planning"))
                post.put("planning", store().insert("plannings", Store.row("uid", uid, "planning_id", post.get("id"),
                        "status", "1", "releasetime", str(post.get("releasetime")).isEmpty() ? now() : post.get("releasetime"))).get("id"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : store().find("plannings", "uid", uid)) {
            boolean free = "0".equals(p.get("planning_id"));
            Map<String, Object> src = free ? p : store().get("work_posts", str(p.get("planning_id")));
            if (src == null) { // 找活信息已删除
                store().remove("plannings", str(p.get("id")));
                continue;
            }
            String content = free ? "空闲时间：" + join(Dicts.names("areas", p.get("servicearea"), "-"), str(p.get("program_matters")))
                    : "预约找活：" + join(Dicts.names("trades", src.get("twid"), "、"), Dicts.names("areas", src.get("servicearea"), "-"));
            list.add(0, Store.row("id", p.get("id"), "planning_id", p.get("planning_id"), "content", content,
                    "releasetime", free ? p.get("releasetime") : src.get("releasetime"), "status", p.get("status"),
                    "days", days(str(src.get("begindate")), str(src.get("enddate")))));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    /** Days from begin to end, both counted; 0 when a date is missing. */
    static int days(String begin, String end) {
        if (!begin.matches("\\d+") || !end.matches("\\d+")) return 0;
        return (int) Math.max(0, (Long.parseLong(end) - Long.parseLong(begin)) / 86400 + 1);
    }

    /** The person turned up as planned: status 2. */
    private Object confirmPlan(Req q) {
        Map<String, Object> p = store().get("plannings", q.get("id"));
        if (p == null) return fail("计划不存在");
        p.put("status", "2");
        return ok("已确认到位");
    }

    private Object experiences(Req q) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : store().find("experiences", "uid", q.get("token"))) {
            String end = str(e.get("enddate")).isEmpty() ? "今" : month(str(e.get("enddate")));
            list.add(Store.row("id", e.get("id"), "zh_content", join(month(str(e.get("begindate"))) + "至" + end,
                    str(e.get("unitname")), Dicts.names("trades", e.get("twid"), "、"),
                    Dicts.names("areas", e.get("address"), "-"), str(e.get("description")))));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Object addExperience(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.get("begindate").matches("\\d+")) return fail("请选择工作时间");
        if (!q.has("twid")) return fail("请选择所含工种");
        if (!q.has("unitname")) return fail("请输入项目名称");
        Map<String, Object> row = Store.row("uid", u.get("id"), "createtime", now());
        for (String f : EXPERIENCE) row.put(f, q.get(f));
        store().insert("experiences", row);
        return ok("添加成功");
    }

    private Object experience(Req q) {
        Map<String, Object> e = store().get("experiences", q.get("id"));
        if (e == null) return fail("工作经历不存在");
        Map<String, Object> info = new LinkedHashMap<>(e);
        info.put("address", Dicts.names("areas", e.get("address"), "-"));
        info.put("twid", Dicts.names("trades", e.get("twid"), ","));
        Map<String, Object> r = ok("获取成功");
        r.put("info", info);
        return r;
    }

    /** The user's videos, newest first; always a list (the client reads it without checks). */
    private Object videos(Req q) {
        List<Map<String, Object>> list = new ArrayList<>(store().find("job_videos", "uid", q.get("uid")));
        Collections.reverse(list);
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Object addVideo(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.has("video")) return fail("请先上传视频");
        store().insert("job_videos", Store.row("uid", u.get("id"), "title", q.get("title"), "video", q.get("video"),
                "video_img", q.get("video_img"), "createtime", now()));
        return ok("发布成功");
    }

    /** POST id plus the fields to change (the client sends one at a time). */
    private Object patch(String table, List<String> fields, Req q) {
        Map<String, Object> row = store().get(table, q.get("id"));
        if (row == null) return fail("信息不存在");
        for (String f : fields) if (q.params.containsKey(f)) row.put(f, q.get(f));
        return ok("修改成功");
    }

    private Object remove(String table, Req q, String missing) {
        return store().remove(table, q.get("id")) ? ok("删除成功") : fail(missing);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) if (!p.isEmpty()) sb.append(sb.length() > 0 ? "，" : "").append(p);
        return sb.toString();
    }

    /** The day (yyyy-MM-dd, local time) of a time in seconds. */
    static String day(String secs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(secs) * 1000));
    }

    static String month(String secs) {
        return secs.matches("\\d+") ? new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(Long.parseLong(secs) * 1000)) : "";
    }

    static long num(Object o) {
        try {
            return Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
