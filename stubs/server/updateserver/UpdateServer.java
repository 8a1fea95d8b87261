// Stand-in for the app's update server (not to be had here): serves, from one folder of APKs named
// <app>_<version>.apk, the update check of ApiCenter and the downloads of DownloadApiCenter.
// Start: UpdateServer <port> <folder>
package updateserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves update checks and APK downloads over HTTP on localhost from one folder. A check finds the
 * files named appName_*.apk, orders them by dot-separated numeric version (missing parts count as
 * 0, so 1.2 equals 1.2.0) and reports the newest, with a download URL built from the request's
 * Host header. Check replies are HTTP 200 JSON: success false means no APK matched, and
 * isLastVersion holds when the sent version is at least the newest.
 */
public class UpdateServer {
    private final HttpServer server;
    private final File folder;

    private UpdateServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/app/check-update", this::checkUpdate);
        server.createContext("/download/", this::download);
        server.start();
    }

    public static UpdateServer start(int port, File folder) throws IOException {
        return new UpdateServer(port, folder);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        UpdateServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("update server on http://localhost:" + server.port() + "/ serving " + args[1]);
    }

    /** The APKs held for an app, oldest version first. */
    private List<File> apks(String app) {
        List<File> apks = new ArrayList<>();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().startsWith(app + "_") && file.getName().endsWith(".apk")) {
                apks.add(file);
            }
        }
        apks.sort((a, b) -> compareVersions(version(a), version(b)));
        return apks;
    }

    private static String version(File apk) {
        String name = apk.getName();
        return name.substring(name.lastIndexOf('_') + 1, name.length() - ".apk".length());
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private void checkUpdate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String app = query.getOrDefault("appName", "");
        List<File> apks = apks(app);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (apks.isEmpty()) {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("message", "没有找到应用的安装包");
            error.put("details", "appName=" + app);
            answer.put("success", false);
            answer.put("error", error);
        } else {
            File newest = apks.get(apks.size() - 1);
            boolean isLast = compareVersions(query.getOrDefault("version", "0"), version(newest)) >= 0;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("version", version(newest));
            result.put("versionSort", apks.size());
            result.put("fileSize", newest.length());
            result.put("creationTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(newest.lastModified())));
            result.put("fileName", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + newest.getName());
            result.put("isLastVersion", isLast);
            result.put("isIsShowUpdateDioLog", !isLast);
            answer.put("success", true);
            answer.put("result", result);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        File file = new File(folder, name);
        if (name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }
}
