/* Stand-in for the app's backend server (stubs/backend): file upload and download (§3.5). Uploaded bytes stay in
   the store (table "files") and are served back at the URL the upload answered. */
package backend;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class FileApi extends Api {
    @Override
    protected Object handle(String route, Req q) {
        if (route.equals("Image/uploadimg")) return upload(q, "http://img.workhub.example/uploads/");
        if (route.equals("Video/uploadfile")) return upload(q, "http://workhub.example/uploads/");
        if (route.startsWith("uploads/") && "GET".equals(q.method)) return download(route.substring(8));
        return null;
    }

    /** Keeps the multipart part "file" and answers {status:200, msg, url}. */
    private Object upload(Req q, String base) {
        if (q.file == null || q.file.length == 0) return fail("请选择文件");
        String ext = q.fileName.contains(".") ? q.fileName.substring(q.fileName.lastIndexOf('.')).toLowerCase() : "";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = "";
        Map<String, Object> f = store().insert("files", Store.row("bytes", q.file));
        String name = "f" + f.get("id") + ext;
        String type = q.fileType.isEmpty() || q.fileType.startsWith("application/octet") ? URLConnection.guessContentTypeFromName(name) : q.fileType;
        f.put("name", name);
        f.put("type", type == null ? "application/octet-stream" : type);
        f.put("url", base + name);
        f.put("createtime", now());
        Map<String, Object> r = ok("上传成功");
        r.put("url", f.get("url"));
        return r;
    }

    private Object download(String name) {
        List<Map<String, Object>> f = store().find("files", "name", name);
        if (f.isEmpty()) return new Raw(404, "text/plain; charset=utf-8", "文件不存在".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new Raw(200, (String) f.get(0).get("type"), (byte[]) f.get(0).get("bytes"));
    }
}
