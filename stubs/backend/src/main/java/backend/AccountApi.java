/* Stand-in for the app's backend server (stubs/backend): accounts (§3.1) - SMS codes, register, login by code or
   password, switching role, changing the password. One user per (phone, identity); its id is the token. */
package backend;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountApi extends Api {
    /** How long an SMS code stays valid, in seconds. */
    static final long CODE_TTL = 600;
    private static final Random RANDOM = new Random();

    /** The profile fields every user row holds, empty at first. */
    static final String[] FIELDS = {"phone", "nickname", "name", "icon", "workyear", "wstatus", "grade", "twid",
            "wechat", "email", "qq", "education", "schoolname", "servicearea", "storeintroduction", "description",
            "label", "lat", "lng", "username", "sex", "dateofbirth", "origin", "idcardnum", "idcardiconf", "idcardiconb",
            "multiupload", "licence", "licencenum", "establishdate", "registered_address", "address", "detail_address"};
    /** Device fields saved from login, register and switch. */
    static final String[] DEVICE = {"imei", "imsi", "phone_model", "phone_system", "phone_version"};

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Common/randomkeys": return randomkeys(q);
            case "Common/register": return register(q);
            case "Common/login": return login(q);
            case "Common/switchRegistration": return switchRegistration(q);
            case "Common/edit_password": return editPassword(q);
            default: return null;
        }
    }

    private Object randomkeys(Req q) {
        if (!q.get("phone").matches("\\d{11}")) return fail("请输入正确的手机号");
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        store().insert("sms_codes", Store.row("phone", q.get("phone"), "code", code, "createtime", now(), "used", false));
        System.out.println("[backend] SMS to " + q.get("phone") + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    /** True when code is the newest unused, unexpired code sent to the phone; it is then used up. */
    static boolean useCode(String phone, String code) {
        List<Map<String, Object>> codes = store().find("sms_codes", "phone", phone);
        if (codes.isEmpty() || code.isEmpty()) return false;
        Map<String, Object> c = codes.get(codes.size() - 1);
        boolean good = code.equals(c.get("code")) && !(Boolean) c.get("used")
                && Long.parseLong(now()) - Long.parseLong((String) c.get("createtime")) <= CODE_TTL;
        if (good) c.put("used", true);
        return good;
    }

    private Object register(Req q) {
        String phone = q.get("phone"), identity = q.get("identity");
        if (!phone.matches("\\d{11}")) return fail("请输入正确的手机号");
        if (!identity.matches("[1-4]")) return fail("请选择身份");
        if (!q.has("password")) return fail("请输入密码");
        if (store().user(phone, identity) != null) return fail("该手机号已注册");
        if (!useCode(phone, q.get("code"))) return fail("验证码错误");
        Map<String, Object> u = newUser(phone, identity, q.get("password"));
        device(u, q);
        return loginReply(u, "注册成功");
    }

    private Object login(Req q) {
        String phone = q.get("phone"), identity = q.get("identity");
        if (!phone.matches("\\d{11}")) return fail("请输入正确的手机号");
        if (!identity.matches("[1-4]")) return fail("请选择身份");
        Map<String, Object> u = store().user(phone, identity);
        if ("1".equals(q.get("type"))) {
            if (!useCode(phone, q.get("code"))) return fail("验证码错误");
            if (u == null) u = newUser(phone, identity, ""); // 快捷注册/登录
        } else {
            if (u == null) return fail("该手机号未注册");
            if (!q.has("password")) return fail("请输入密码");
            if (!q.get("password").equalsIgnoreCase((String) u.get("password"))) return fail("密码错误");
        }
        device(u, q);
        return loginReply(u, "登录成功");
    }

    /** identity is the role to switch to, identityB the current one (ChangeAcountActivity.change). */
    private Object switchRegistration(Req q) {
        String phone = q.get("phone"), to = q.get("identity");
        if (!phone.matches("\\d{11}")) return fail("请输入正确的手机号");
        if (!to.matches("[1-4]")) return fail("请选择身份");
        Map<String, Object> from = store().user(phone, q.get("identityB"));
        if (from == null) return fail("该手机号未注册");
        Map<String, Object> u = store().user(phone, to);
        if (u == null) u = newUser(phone, to, (String) from.get("password"));
        device(u, q);
        return loginReply(u, "切换成功");
    }

    private Object editPassword(Req q) {
        if (!q.has("phone")) return fail("请输入手机号");
        if (!q.has("password")) return fail("请输入新密码");
        List<Map<String, Object>> users = store().find("users", "mobile", q.get("phone"));
        Map<String, Object> me = store().user(q.get("token"));
        if (me != null) {
            if (!q.get("phone").equals(me.get("mobile"))) return fail("手机号与当前账号不符");
            users.clear();
            users.add(me);
        }
        if (users.isEmpty()) return fail("该手机号未注册");
        if (!useCode(q.get("phone"), q.get("code"))) return fail("验证码错误");
        for (Map<String, Object> u : users) u.put("password", q.get("password"));
        return ok("密码修改成功");
    }

    /** A new user row: account phone ("mobile"), role, password md5, empty profile, state "not verified". */
    static Map<String, Object> newUser(String phone, String identity, String password) {
        Map<String, Object> u = Store.row("mobile", phone, "identity", identity, "password", password);
        for (String f : FIELDS) u.put(f, "");
        u.put("phone", phone);
        u.put("sex", "1");
        u.put("classification", "1");
        u.put("authentication", "1");
        u.put("ketubbah", "1");
        u.put("jifen", "0");
        u.put("location_type", "2");
        u.put("createtime", now());
        return store().insert("users", u);
    }

    private static void device(Map<String, Object> u, Req q) {
        for (String f : DEVICE) if (q.has(f)) u.put(f, q.get(f));
        if (q.has("lat") && q.has("lng")) {
            u.put("lat", q.get("lat"));
            u.put("lng", q.get("lng"));
        }
    }

    /** The names of the user's twid ids: crew (班组) types for a foreman (identity 2), trades otherwise. */
    static String twidNames(Map<String, Object> u) {
        return Dicts.names("2".equals(u.get("identity")) ? "crew_types" : "trades", u.get("twid"), ",");
    }

    /** The flat Login reply: token, stored password md5 and the profile summary (names plus ids). */
    static Map<String, Object> loginReply(Map<String, Object> u, String msg) {
        Map<String, Object> r = ok(msg);
        r.put("token", u.get("id"));
        r.put("identity", u.get("identity"));
        r.put("password", u.get("password"));
        r.put("authentication", u.get("authentication"));
        r.put("label", u.get("label"));
        r.put("jifen", u.get("jifen"));
        r.put("nickname", str(u.get("nickname")).isEmpty() ? u.get("name") : u.get("nickname"));
        r.put("phone", u.get("phone"));
        r.put("servicearea", Dicts.names("areas", u.get("servicearea"), "-"));
        r.put("serviceareaId", u.get("servicearea"));
        r.put("twid", twidNames(u));
        r.put("twidId", u.get("twid"));
        return r;
    }
}
