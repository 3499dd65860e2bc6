/* Stand-in for the app's backend server (stubs/backend): the "Find" community (§3.23) - exposures (曝光: reports
   naming a person by to_name/to_phone) and consult questions (咨询), each with threaded comments. Both lists are
   newest first and paged from page 1 (BaoguangActivity and ConsultActivity count pages from 1). */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FindApi extends Api {
    @Override
    protected Object handle(String route, Req q) throws Exception {
        switch (route) {
            case "Find/exposure": return exposures(q);
            case "Find/add_exposure": return addExposure(q);
            case "Find/exposure_comment": return comment(q, "exposures", q.get("exposure_id"), "exposure_comments");
            case "Find/problem_list": return problems(q);
            case "Find/problem_add": return addProblem(q);
            case "Find/comment": return comment(q, "problems", q.get("problem_id"), "problem_comments");
            default: return null;
        }
    }

    /** Exposures whose name, phone, place or text contains the search text ("phone"), with their comments. */
    private Object exposures(Req q) throws UnsupportedEncodingException {
        String key = q.get("phone").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : newestFirst("exposures")) {
            if (!key.isEmpty() && !(str(e.get("to_name")) + "\n" + e.get("to_phone") + "\n" + e.get("location") + "\n"
                    + e.get("content")).contains(key)) continue;
            rows.add(Store.row("id", e.get("id"), "to_name", e.get("to_name"), "to_phone", e.get("to_phone"),
                    "location", e.get("location"), "content", e.get("content"), "createtime", e.get("createtime"),
                    "icon", urls(e.get("icon")), "pl", comments("exposure_comments", e.get("id"), true)));
        }
        return page(ok("获取成功"), rows, q.num("page", 1) - 1);
    }

    private Object addExposure(Req q) {
        if (store().user(q.get("uid")) == null) return fail("请先登录");
        if (!q.has("to_name")) return fail("请输入被曝光人姓名");
        if (!q.has("content")) return fail("请输入曝光内容");
        store().insert("exposures", Store.row("uid", q.get("uid"), "to_name", q.get("to_name"), "to_phone", q.get("to_phone"),
                "location", q.get("location"), "content", q.get("content"), "icon", q.get("icon"), "createtime", now()));
        return ok("曝光成功");
    }

    /** The questions with the asker's name, avatar and role, their images and comments. */
    private Object problems(Req q) throws UnsupportedEncodingException {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : newestFirst("problems")) {
            Map<String, Object> u = store().user(str(p.get("uid")));
            rows.add(Store.row("id", p.get("id"), "uid", p.get("uid"), "name", name(u), "icon", u == null ? "" : u.get("icon"),
                    "identity", u == null ? "" : u.get("identity"), "content", p.get("content"),
                    "problem_icon", urls(p.get("icon")), "createtime", p.get("createtime"),
                    "pl", comments("problem_comments", p.get("id"), false)));
        }
        return page(ok("获取成功"), rows, q.num("page", 1) - 1);
    }

    private Object addProblem(Req q) {
        if (store().user(q.get("uid")) == null) return fail("请先登录");
        if (!q.has("content")) return fail("请输入问题内容");
        store().insert("problems", Store.row("uid", q.get("uid"), "content", q.get("content"), "icon", q.get("icon"),
                "position", q.get("position"), "createtime", now()));
        return ok("提问成功");
    }

    /** A comment on the post (pclassid "0" or empty), or a reply to comment pclassid whose author becomes to_name. */
    private Object comment(Req q, String posts, String postId, String table) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.has("content")) return fail("请输入评论内容");
        if (store().get(posts, postId) == null) return fail("内容不存在");
        String toName = "";
        if (q.has("pclassid") && !"0".equals(q.get("pclassid"))) {
            Map<String, Object> parent = store().get(table, q.get("pclassid"));
            if (parent == null || !postId.equals(parent.get("post_id"))) return fail("评论不存在");
            toName = str(parent.get("name"));
        }
        store().insert(table, Store.row("post_id", postId, "uid", u.get("id"), "name", name(u), "pclassid",
                q.has("pclassid") ? q.get("pclassid") : "0", "to_name", toName, "content", q.get("content"), "createtime", now()));
        return ok("评论成功");
    }

    /** The post's comments, oldest first; exposure comments travel URL-encoded (BaoguangActivity decodes them). */
    private List<Object> comments(String table, Object postId, boolean encode) throws UnsupportedEncodingException {
        List<Object> pl = new ArrayList<>();
        for (Map<String, Object> c : store().find(table, "post_id", postId)) {
            String content = str(c.get("content"));
            pl.add(Store.row("id", c.get("id"), "name", c.get("name"), "to_name", c.get("to_name"),
                    "content", encode ? URLEncoder.encode(content, "UTF-8") : content));
        }
        return pl;
    }

    private static List<Map<String, Object>> newestFirst(String table) {
        List<Map<String, Object>> rows = new ArrayList<>(store().table(table));
        Collections.reverse(rows);
        return rows;
    }

    /** The comma-separated image URLs as a list, empty entries dropped. */
    private static List<String> urls(Object icon) {
        List<String> out = new ArrayList<>();
        for (String s : str(icon).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** The name a user shows under: nickname, else name, else the account phone. */
    private static String name(Map<String, Object> u) {
        if (u == null) return "";
        if (!str(u.get("nickname")).isEmpty()) return str(u.get("nickname"));
        return str(u.get("name")).isEmpty() ? str(u.get("mobile")) : str(u.get("name"));
    }
}
