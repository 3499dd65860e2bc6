/* Stand-in for the app's backend server (stubs/backend): base of an endpoint group. A group answers the routes
   it knows ("Common/login" for /api.php/Common/login) and returns null for the others; Backend.GROUPS lists them. */
package backend;

import java.util.List;
import java.util.Map;

public abstract class Api {
    public static final int PAGE_SIZE = 10;

    /** The reply (a Map or bean serialized as JSON, or a Raw) for this route, or null when not this group's. */
    protected abstract Object handle(String route, Req q) throws Exception;

    protected static Store store() {
        return Backend.store();
    }

    /** {status:200, msg}. */
    public static Map<String, Object> ok(String msg) {
        return Store.row("status", 200, "msg", msg);
    }

    /** {status:201, msg}: the client toasts msg. */
    public static Map<String, Object> fail(String msg) {
        return Store.row("status", 201, "msg", msg);
    }

    /** The reply with {@code list} set to page {@code page} (0-based) of the rows; an empty page omits list. */
    public static Map<String, Object> page(Map<String, Object> reply, List<?> rows, int page) {
        int from = Math.max(page, 0) * PAGE_SIZE;
        if (from < rows.size()) reply.put("list", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        return reply;
    }

    /** Now, in Unix seconds. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A date sent in milliseconds (13 digits) turned into seconds; other values unchanged. */
    public static String secs(String t) {
        return t.matches("\\d{13,}") ? t.substring(0, t.length() - 3) : t;
    }

    public static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** A raw reply (file bytes) instead of JSON. */
    public static class Raw {
        public final int code;
        public final String type;
        public final byte[] bytes;

        public Raw(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }
}
