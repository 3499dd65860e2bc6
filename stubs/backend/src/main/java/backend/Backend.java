/* Stand-in for the app's backend server (stubs/backend): an HTTP server on loopback that the app reaches through
   the JVM proxy settings (http.proxyHost/http.proxyPort), routing on the request path for every host. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Backend {
    /** The endpoint groups, asked in order; a new group is one more entry here. */
    static final List<Api> GROUPS = Arrays.<Api>asList(
            new AccountApi(),
            new ProfileApi(),
            new DictionaryApi(),
            new FileApi(),
            new FindApi(),
            new PostsApi(), new MaterialApi(),
            new BrowseApi(), new CollectApi(),
            new GoodsApi(),
            new ChatApi(),
            new MiscApi(),
            new WorkLifeApi(),
            new MoneyApi());

    private static final Store STORE = new Store();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;

    /** Starts the server once per JVM on a free loopback port, points the HTTP proxy at it, returns the port. */
    public static synchronized int start() {
        if (server == null) {
            final HttpServer[] made = new HttpServer[1];
            final IOException[] err = new IOException[1];
            // Started from a daemon thread so the server's own thread is a daemon too and never keeps the JVM alive.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        made[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                        made[0].createContext("/", new HttpHandler() {
                            public void handle(HttpExchange ex) throws IOException {
                                serve(ex);
                            }
                        });
                        made[0].start();
                    } catch (IOException e) {
                        err[0] = e;
                    }
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (err[0] != null) throw new IllegalStateException("backend did not start", err[0]);
            server = made[0];
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** Empties the store, for a fresh test. */
    public static void reset() {
        STORE.clear();
    }

    public static Store store() {
        return STORE;
    }

    /** The last SMS code issued to this phone by Common/randomkeys, or null. */
    public static String smsCode(String phone) {
        List<Map<String, Object>> codes = STORE.find("sms_codes", "phone", phone);
        return codes.isEmpty() ? null : (String) codes.get(codes.size() - 1).get("code");
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object reply;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            Req q = new Req(ex.getRequestMethod(), host, uri.getRawPath() == null ? "/" : uri.getPath(), uri.getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            reply = null;
            synchronized (STORE) {
                for (Api g : GROUPS) if ((reply = g.handle(q.route, q)) != null) break;
            }
            if (reply == null) reply = new Api.Raw(404, "application/json; charset=utf-8",
                    GSON.toJson(Store.row("status", 404, "msg", "接口不存在")).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Api.Raw(500, "application/json; charset=utf-8",
                    GSON.toJson(Store.row("status", 500, "msg", "服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
        Api.Raw raw = reply instanceof Api.Raw ? (Api.Raw) reply
                : new Api.Raw(200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(raw.bytes);
        out.close();
    }
}
