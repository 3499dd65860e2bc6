/* Stand-in for the app's backend server (stubs/backend): profile / personal center (§3.2) and real-name
   verification (§3.3), both kept on the user row. */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileApi extends Api {
    /** Fields Common/personalCenter POST may change. */
    static final List<String> EDITABLE = Arrays.asList("icon", "nickname", "workyear", "wstatus", "grade", "twid",
            "phone", "wechat", "email", "qq", "education", "schoolname", "servicearea", "name", "storeintroduction",
            "description");
    /** Fields of the verification (personal ID card or company licence) Common/editValidate may set. */
    static final List<String> VERIFY = Arrays.asList("username", "sex", "dateofbirth", "origin", "idcardnum",
            "idcardiconf", "idcardiconb", "multiupload", "licence", "licencenum", "establishdate",
            "registered_address", "address", "detail_address", "classification");
    static final String[] INTROS = {
            "我是%s，从事%s工作%s年，常驻%s，踏实肯干，诚信守约，期待与您合作。",
            "本人%s，有%s经验%s年，熟悉施工流程，注重质量与安全，服务区域%s。",
            "%s，擅长%s，%s年从业经验，吃苦耐劳，可承接%s及周边的活。"};

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Common/personalCenter": return "GET".equals(q.method) ? personalCenter(q) : editProfile(q);
            case "Common/lazy_method": return lazyMethod(q);
            case "Common/iconDetail": return iconDetail(q);
            case "Common/validateManage": return validateManage(q);
            case "Common/editValidate": return editValidate(q);
            default: return null;
        }
    }

    /** The user for the token param, or null. */
    static Map<String, Object> me(Req q) {
        return q.has("token") ? store().user(q.get("token")) : null;
    }

    /** A user row as the client reads it: ids shown as names (with the ids under *_id), no password or device data. */
    public static Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>(u);
        p.remove("password");
        for (String f : AccountApi.DEVICE) p.remove(f);
        p.put("uid", u.get("id"));
        p.put("twid", AccountApi.twidNames(u));
        p.put("twid_id", u.get("twid"));
        p.put("servicearea", Dicts.names("areas", u.get("servicearea"), "-"));
        p.put("servicearea_id", u.get("servicearea"));
        p.put("wstatus", Dicts.names("dictionary", u.get("wstatus"), ","));
        p.put("wstatus_id", u.get("wstatus"));
        return p;
    }

    private Object personalCenter(Req q) {
        Map<String, Object> u = me(q);
        if (u == null) return fail("用户不存在");
        Map<String, Object> r = ok("获取成功");
        r.put("info", profile(u));
        return r;
    }

    private Object editProfile(Req q) {
        Map<String, Object> u = me(q);
        if (u == null) return fail("用户不存在");
        for (String f : EDITABLE) if (q.params.containsKey(f)) u.put(f, q.get(f));
        return ok("修改成功");
    }

    /** Writes a self-introduction from the profile with template #type and answers the next template number. */
    private Object lazyMethod(Req q) {
        Map<String, Object> u = me(q);
        if (u == null) return fail("用户不存在");
        int type = Math.max(1, q.num("type", 1));
        Map<String, Object> p = profile(u);
        String name = str(p.get("nickname")).isEmpty() ? str(p.get("name")) : str(p.get("nickname"));
        String content = String.format(INTROS[(type - 1) % INTROS.length], or(name, "我"), or(str(p.get("twid")).replace(",", "、"), "施工"),
                or(str(p.get("workyear")), "多"), or(str(p.get("servicearea")), "本地"));
        Map<String, Object> r = ok("生成成功");
        r.put("info", Store.row("content", content, "type", type % INTROS.length + 1));
        return r;
    }

    private static String or(String s, String dflt) {
        return s.isEmpty() ? dflt : s;
    }

    /** Another user's public profile, with the ratings (table "evaluations") and job videos (table "job_videos"). */
    private Object iconDetail(Req q) {
        Map<String, Object> u = store().user(q.get("id"));
        if (u == null) return fail("用户不存在");
        Map<String, Object> p = profile(u);
        Map<String, Object> info = new LinkedHashMap<>();
        for (String k : new String[]{"uid", "icon", "identity", "nickname", "name", "label", "authentication", "ketubbah",
                "establishdate", "origin", "phone", "servicearea", "twid", "workyear", "wstatus"})
            info.put(k, p.get(k));
        info.put("xueli", p.get("education"));
        List<Object> pl = new ArrayList<>();
        for (Map<String, Object> e : store().find("evaluations", "uid", u.get("id")))
            pl.add(Store.row("pl_name", e.get("pl_name"), "pl_content", e.get("pl_content"), "pl_time", e.get("pl_time")));
        info.put("pl_num", String.valueOf(pl.size()));
        info.put("pl", pl);
        List<Object> videos = new ArrayList<>(), thumbs = new ArrayList<>();
        for (Map<String, Object> v : store().find("job_videos", "uid", u.get("id"))) {
            videos.add(str(v.get("video")));
            thumbs.add(str(v.get("video_img")));
        }
        info.put("video_list", videos);
        info.put("phone_list", thumbs);
        Map<String, Object> r = ok("获取成功");
        r.put("info", info);
        return r;
    }

    private Object validateManage(Req q) {
        Map<String, Object> u = me(q);
        if (u == null) return fail("用户不存在");
        Map<String, Object> info = new LinkedHashMap<>();
        for (String f : VERIFY) info.put(f, u.get(f));
        // areas are stored as ids and read as names ("海南省-海口市")
        for (String f : new String[]{"origin", "registered_address", "address"})
            info.put(f, Dicts.names("areas", u.get(f), "-"));
        info.put("authentication", u.get("authentication"));
        Map<String, Object> r = ok("1".equals(u.get("authentication")) ? "尚未认证" : "获取成功");
        r.put("info", info);
        return r;
    }

    /** A full submission (authentication sent) puts the record under review (3); otherwise patches the fields sent. */
    private Object editValidate(Req q) {
        Map<String, Object> u = me(q);
        if (u == null) {
            Map<String, Object> r = fail("用户不存在");
            r.put("authentication", "1");
            return r;
        }
        for (String f : VERIFY)
            if (q.params.containsKey(f))
                u.put(f, f.equals("dateofbirth") || f.equals("establishdate") ? secs(q.get(f)) : q.get(f));
        boolean submit = q.has("authentication");
        if (submit) u.put("authentication", "3");
        Map<String, Object> r = ok(submit ? "提交成功，请等待审核" : "修改成功");
        r.put("authentication", u.get("authentication"));
        return r;
    }
}
