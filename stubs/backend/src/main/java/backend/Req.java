/* Stand-in for the app's backend server (stubs/backend): one request, its params from the query and the body
   (form-urlencoded or multipart/form-data, UTF-8) and the uploaded file of a multipart body. */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public final String method, host, path, route;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The part named "file" of a multipart body, or null. */
    public byte[] file;
    public String fileName = "", fileType = "";

    Req(String method, String host, String path, String query, String contentType, InputStream body) throws IOException {
        this.method = method;
        this.host = host == null ? "" : host.toLowerCase();
        this.path = path;
        String r = path.startsWith("/") ? path.substring(1) : path;
        if (r.startsWith("api.php/") || r.startsWith("video.php/")) r = r.substring(r.indexOf('/') + 1);
        this.route = r;
        form(query);
        byte[] b = readAll(body);
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/form-data")) multipart(b, ct);
        else if (b.length > 0) form(new String(b, StandardCharsets.UTF_8));
    }

    /** The param as sent, "" when absent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** True when the param is present and not empty ("" means "not given"). */
    public boolean has(String key) {
        return !get(key).isEmpty();
    }

    public int num(String key, int dflt) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private void form(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] b, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String bound = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + bound).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(b, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fname = attr(head, "filename");
            if (fname != null) {
                if ("file".equals(name) || file == null) {
                    file = data;
                    fileName = fname;
                    for (String line : head.split("\r\n"))
                        if (line.toLowerCase().startsWith("content-type:")) fileType = line.substring(13).trim();
                }
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
