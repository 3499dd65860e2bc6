/* Stand-in for the app's backend server (stubs/backend): chat metadata and deal negotiation (§3.15: peer card, deal
   banner, logs of the text sent), feedback lists and system messages (§3.16), team and blacklist (§3.17).
   Chat messages themselves go through the chat stand-in (com.hyphenate), not this server. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatApi extends Api {
    /** Deal actions, the codes News/operating receives: agree to work together, decline, confirm the work done. */
    static final String AGREE = "1", DECLINE = "2", DONE = "3";

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "News/information": return chatInfo(q);
            case "News/to_whatWith": return banner(q.get("token"), q.get("uid"), q.get("id"));
            case "News/operating": return operating(q);
            case "News/otherMsg": return log(q.get("come_id"), q.get("uid"), "", "0", "", q.get("msg"));
            case "News/chatFeedback":
                return log(q.get("token"), q.get("uid"), q.get("projectid"), q.get("type"), q.get("mark"), q.get("msg"));
            case "News/feedbackNewsList": return feedbackNews(q);
            case "Common/systemMessages": return systemMessages(q);
            case "Common/myTeam": return myTeam(q);
            case "Common/pullblack": return pullBlack(q);
            case "Common/blacklist": return blacklist(q);
            case "Common/remove": return removeBlack(q);
            default: return null;
        }
    }

    static String nameOf(Map<String, Object> u) {
        return str(u.get("nickname")).isEmpty() ? str(u.get("name")) : str(u.get("nickname"));
    }

    /** The card of the peer (toid) for the chat title and both avatars. */
    private Object chatInfo(Req q) {
        Map<String, Object> me = store().user(q.get("forid")), peer = store().user(q.get("toid"));
        if (peer == null) return fail("用户不存在");
        Map<String, Object> r = ok("获取成功");
        r.put("info", Store.row("nickname", nameOf(peer), "identity", peer.get("identity"), "toid", peer.get("id"),
                "forid_icon", me == null ? "" : me.get("icon"), "toid_icon", peer.get("icon")));
        return r;
    }

    /** The deal between two users about one post (either user may have started it), made when first asked for. */
    private static Map<String, Object> deal(String a, String b, String projectid) {
        for (Map<String, Object> d : store().find("deals", "projectid", projectid))
            if ((a.equals(d.get("forid")) && b.equals(d.get("toid"))) || (b.equals(d.get("forid")) && a.equals(d.get("toid"))))
                return d;
        return store().insert("deals", Store.row("forid", a, "toid", b, "projectid", projectid, "state", "open",
                "agreed", new ArrayList<String>(), "createtime", now()));
    }

    /** The banner as user me sees the deal with peer: its text and the actions open to me (a lone "0" hides it). */
    private Object banner(String me, String peer, String projectid) {
        if (store().user(me) == null || store().user(peer) == null) return fail("用户不存在");
        if (projectid.isEmpty()) return fail("没有关联的项目");
        Map<String, Object> d = deal(me, peer, projectid);
        @SuppressWarnings("unchecked") List<String> agreed = (List<String>) d.get("agreed");
        String content;
        List<Object> marks = new ArrayList<>();
        switch (str(d.get("state"))) {
            case "agreed":
                content = "双方已确认合作";
                marks.add(mark("确认完工", DONE));
                break;
            case "done":
                content = "已完工";
                marks.add(mark("已完工", "0"));
                break;
            case "closed":
                content = "合作已取消";
                marks.add(mark("已取消", "0"));
                break;
            default:
                if (agreed.contains(me)) {
                    content = "您已确认合作，等待对方确认";
                } else {
                    content = agreed.contains(peer) ? "对方已确认合作，请确认" : "正在洽谈，谈妥后请确认合作";
                    marks.add(mark("确认合作", AGREE));
                }
                marks.add(mark("不合适", DECLINE));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("info", Store.row("content", content, "mark", marks));
        return r;
    }

    private static Map<String, Object> mark(String name, String status) {
        return Store.row("name", name, "status", status);
    }

    /** Applies my action to the deal; both agreeing makes the two a team. Answers the new banner. */
    private Object operating(Req q) {
        String me = q.get("forid"), peer = q.get("toid"), action = q.get("type");
        if (store().user(me) == null || store().user(peer) == null) return fail("用户不存在");
        if (!q.has("projectid")) return fail("没有关联的项目");
        Map<String, Object> d = deal(me, peer, q.get("projectid"));
        @SuppressWarnings("unchecked") List<String> agreed = (List<String>) d.get("agreed");
        String state = str(d.get("state"));
        if (AGREE.equals(action) && state.equals("open")) {
            if (!agreed.contains(me)) agreed.add(me);
            if (agreed.contains(peer)) {
                d.put("state", "agreed");
                d.put("teamtime", now());
            }
        } else if (DECLINE.equals(action) && state.equals("open")) {
            d.put("state", "closed");
        } else if (DONE.equals(action) && state.equals("agreed")) {
            d.put("state", "done");
        } else {
            return fail("当前状态不能进行此操作");
        }
        return banner(me, peer, q.get("projectid"));
    }

    /** Logs a text a user sent in a chat (about a post when projectid is given), for the feedback lists. */
    private Object log(String from, String to, String projectid, String type, String mark, String msg) {
        if (store().user(from) == null || store().user(to) == null) return fail("用户不存在");
        store().insert("chat_log", Store.row("from", from, "to", to, "projectid", projectid, "type", type.isEmpty() ? "0" : type,
                "mark", mark, "msg", msg, "createtime", now()));
        return ok("发送成功");
    }

    /**
     * The users who answered my post id - signed up for it (News/signUp), were invited by me to it (News/solicitation),
     * or wrote to me about it - one row each with the latest of these, newest first. Posts are told apart by chat
     * type (`type` when given): 1 a worker's post, 3 a job, 4 a project. The post id is put where the client looks
     * for it: planning_id for a worker's post, hireinfo_worker_id for a job, projectid otherwise.
     */
    private Object feedbackNews(Req q) {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> s : store().find("signups", "toid", q.get("token")))
            events.add(Store.row("from", s.get("forid"), "projectid", s.get("projectid"), "type", "1".equals(s.get("type")) ? "3" : "4",
                    "msg", "报名了您的发布", "createtime", s.get("createtime")));
        for (Map<String, Object> i : store().find("invitations", "toid", q.get("token")))
            events.add(Store.row("from", i.get("forid"), "projectid", i.get("planning_id"), "type", "1",
                    "msg", "邀约了您", "createtime", i.get("createtime")));
        events.addAll(store().find("chat_log", "to", q.get("token")));
        Map<String, Map<String, Object>> last = new LinkedHashMap<>();
        for (Map<String, Object> m : events)
            if (q.has("id") && q.get("id").equals(m.get("projectid")) && (q.num("type", 0) == 0 || q.get("type").equals(m.get("type")))
                    && (!last.containsKey(str(m.get("from"))) || newer(m, last.get(str(m.get("from")))) >= 0))
                last.put(str(m.get("from")), m);
        List<Map<String, Object>> latest = new ArrayList<>(last.values());
        Collections.sort(latest, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return newer(b, a);
            }
        });
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : latest) {
            Map<String, Object> u = store().user(str(m.get("from")));
            String type = str(m.get("type"));
            list.add(Store.row("id", m.get("id"), "to_uid", u.get("id"), "to_name", nameOf(u), "come_icon", u.get("icon"),
                    "identity", u.get("identity"), "messges", m.get("msg"), "createtime", m.get("createtime"),
                    "planning_id", type.equals("1") ? m.get("projectid") : "",
                    "hireinfo_worker_id", type.equals("3") ? m.get("projectid") : "",
                    "projectid", type.equals("1") || type.equals("3") ? "" : m.get("projectid")));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    /** Compares the times (Unix seconds) of two records. */
    private static int newer(Map<String, Object> a, Map<String, Object> b) {
        return Long.compare(Long.parseLong(str(a.get("createtime"))), Long.parseLong(str(b.get("createtime"))));
    }

    /** The notices (table system_messages) for everyone, for the role or for the user, newest first. */
    private Object systemMessages(Req q) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : store().table("system_messages"))
            if ((str(m.get("identity")).isEmpty() || q.get("identity").equals(m.get("identity")))
                    && (str(m.get("uid")).isEmpty() || q.get("token").equals(m.get("uid"))))
                list.add(0, Store.row("icon", m.get("icon"), "title", m.get("title"), "content", m.get("content"),
                        "createtime", m.get("createtime"), "url", m.get("url")));
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    /** Whether the user's role passes the filter: 1-4 that role, 5 (or none) all. */
    private static boolean ofType(Map<String, Object> u, Req q) {
        int type = q.num("type", 5);
        return type < 1 || type > 4 || String.valueOf(type).equals(u.get("identity"));
    }

    /** The users I agreed a deal with (id = their uid), by role, newest first. */
    private Object myTeam(Req q) {
        String me = q.get("token");
        List<Object> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> d : store().table("deals")) {
            if (!d.containsKey("teamtime") || !(me.equals(d.get("forid")) || me.equals(d.get("toid")))) continue;
            Map<String, Object> u = store().user(str(me.equals(d.get("forid")) ? d.get("toid") : d.get("forid")));
            if (u == null || seen.contains(str(u.get("id"))) || !ofType(u, q)) continue;
            seen.add(str(u.get("id")));
            list.add(0, Store.row("id", u.get("id"), "name", nameOf(u), "icon", u.get("icon"), "identity", u.get("identity"),
                    "createtime", d.get("teamtime")));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private static Map<String, Object> block(String me, String uid) {
        for (Map<String, Object> b : store().find("blacklist", "uid", me)) if (uid.equals(b.get("to_uid"))) return b;
        return null;
    }

    private Object pullBlack(Req q) {
        String me = q.get("token"), uid = q.get("pullBlack_id");
        Map<String, Object> u = store().user(uid);
        if (store().user(me) == null || u == null) return fail("用户不存在");
        if (me.equals(uid)) return fail("不能拉黑自己");
        if (block(me, uid) != null) return fail("该用户已在黑名单中");
        store().insert("blacklist", Store.row("uid", me, "to_uid", uid, "createtime", now()));
        return ok("已加入黑名单");
    }

    /** The users I blocked, by role, newest first: id is the block's own id, to_uid the blocked user. */
    private Object blacklist(Req q) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> b : store().find("blacklist", "uid", q.get("token"))) {
            Map<String, Object> u = store().user(str(b.get("to_uid")));
            if (u != null && ofType(u, q))
                list.add(0, Store.row("id", b.get("id"), "to_uid", u.get("id"), "name", nameOf(u), "icon", u.get("icon"),
                        "identity", u.get("identity"), "createtime", b.get("createtime")));
        }
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    private Object removeBlack(Req q) {
        Map<String, Object> b = block(q.get("token"), q.get("toid"));
        if (b == null) return fail("该用户不在黑名单中");
        store().remove("blacklist", str(b.get("id")));
        return ok("已移出黑名单");
    }
}
