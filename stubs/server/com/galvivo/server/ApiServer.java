package com.galvivo.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's API server (not available here): a small working replacement on
 * 127.0.0.1 that answers every endpoint the app calls from its data file (stubs/server/dramas.json:
 * dramas, the play sources it can parse, danmu, third-party danmu of some play paths) and from what it is
 * sent (comments, danmu, play reports and the daily sign are kept in memory).
 * start() points the app's API setting (UrlManager) at it.
 */
public class ApiServer {
    private static final String DATA_FILE = "stubs/server/dramas.json";
    private static final Gson gson = new Gson();
    private static ApiServer current;

    private final HttpServer server;
    private final String url;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, List<JsonObject>> danmu = new HashMap<>();
    private final Map<Integer, Integer> plays = new HashMap<>();
    private int nextId = 1;
    private LocalDate signDate;
    private int signDays;

    /**
     * Starts a new server (stopping the one before) and points the app at it; answers its url.
     */
    public static synchronized String start() {
        stop();
        try {
            current = new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("galvivo.api.url", current.url);
        return current.url;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
            System.clearProperty("galvivo.api.url");
        }
    }

    public static synchronized String url() {
        return current.url;
    }

    private ApiServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("danmu").entrySet()) {
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                item.getAsJsonObject().addProperty("danmuId", nextId++);
                danmu.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(item.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        switch (path) {
            case "/api/drama/getDramaDetail.do": {
                JsonObject drama = drama(q.get("id"));
                result(ex, drama != null ? ok(drama) : fail(404, "影片不存在"));
                break;
            }
            case "/api/drama/reportPlayRecord.do": {
                JsonObject drama = drama(form(ex).get("movieId"));
                if (drama == null) {
                    result(ex, fail(404, "影片不存在"));
                    break;
                }
                int id = drama.get("id").getAsInt();
                plays.put(id, plays.getOrDefault(id, 0) + 1);
                result(ex, ok("" + plays.get(id)));
                break;
            }
            case "/api/user/dailySign.do":
                if (LocalDate.now().equals(signDate)) {
                    result(ex, fail(400, "今日已签到"));
                } else {
                    signDate = LocalDate.now();
                    signDays++;
                    result(ex, ok("" + signDays));
                }
                break;
            case "/api/comment/submitMovieComment.do": {
                Map<String, String> f = form(ex);
                if (isEmpty(f.get("content"))) {
                    result(ex, fail(400, "评论内容不能为空"));
                    break;
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("id", nextId++);
                comment.addProperty("userName", "游客");
                comment.addProperty("content", f.get("content"));
                comment.addProperty("time", System.currentTimeMillis());
                comment.addProperty("likes", 0);
                list(comments, f.get("movieId"), f.get("movieKey")).add(comment);
                result(ex, ok("" + comment.get("id").getAsInt()));
                break;
            }
            case "/api/comment/getMovieCommentCount.do":
                result(ex, ok("" + list(comments, q.get("movieId"), q.get("movieKey")).size()));
                break;
            case "/api/comment/getMovieCommentList.do":
                result(ex, ok(commentPage(q)));
                break;
            case "/api/danmu/sendDanmu.do": {
                JsonObject body = JsonParser.parseString(body(ex)).getAsJsonObject();
                if (!body.has("danmuContent") || isEmpty(body.get("danmuContent").getAsString())) {
                    result(ex, fail(400, "弹幕内容不能为空"));
                    break;
                }
                JsonObject item = new JsonObject();
                item.addProperty("danmuId", nextId++);
                item.addProperty("danmuTime", body.get("danmuTime").getAsLong());
                item.addProperty("danmuContent", body.get("danmuContent").getAsString());
                item.add("danmuAttrs", body.get("danmuAttrs"));
                list(danmu, body.get("movieId").getAsString(), body.get("movieKey").getAsString()).add(item);
                result(ex, ok("" + item.get("danmuId").getAsInt()));
                break;
            }
            case "/api/danmu/getDanmuList.do":
                result(ex, ok(danmuWindow(q)));
                break;
            case "/api/ex/danmu/third.do": {
                JsonArray rows = thirdDanmu(q.get("path"));
                if (rows == null) {
                    send(ex, 404, "text/plain", "no danmu");
                    break;
                }
                JsonObject body = new JsonObject();
                body.addProperty("code", 0);
                body.addProperty("name", q.get("path"));
                body.addProperty("danum", rows.size());
                body.add("danmuku", rows);
                send(ex, 200, "application/json", body.toString());
                break;
            }
            case "/api/ex/v3/security/videoUsableUrl":
                parse(ex, q);
                break;
            default:
                play(ex, path);
        }
    }

    // The parse service: a known source's play path gets a usable url (on this server).
    private void parse(HttpExchange ex, Map<String, String> q) throws IOException {
        if (q.containsKey("query")) {
            q = params(new String(Base64.getDecoder().decode(q.get("query")), StandardCharsets.UTF_8));
        }
        JsonObject source = null;
        for (JsonElement s : data.getAsJsonArray("sources")) {
            if (s.getAsJsonObject().get("source").getAsString().equals(q.get("vodPlayFrom"))) {
                source = s.getAsJsonObject();
            }
        }
        JsonObject video = null;
        for (JsonElement d : data.getAsJsonArray("dramas")) {
            for (JsonElement v : d.getAsJsonObject().getAsJsonArray("videos")) {
                JsonObject o = v.getAsJsonObject();
                if (o.get("source").getAsString().equals(q.get("vodPlayFrom"))
                        && o.get("path").getAsString().equals(q.get("playUrl"))) {
                    video = o;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", source != null && video != null);
        if (source != null && video != null) {
            String name = source.get("source").getAsString() + "/" + video.get("dramaId").getAsInt()
                    + "-" + video.get("episode").getAsInt();
            boolean redirect = source.has("redirect") && source.get("redirect").getAsBoolean();
            answer.addProperty("url", url + (redirect ? "/redirect/" + name : "/play/" + name + ".m3u8"));
            answer.addProperty("redirect", redirect);
            JsonObject headers = new JsonObject();
            headers.addProperty("Referer", source.get("referer").getAsString());
            answer.add("headers", headers);
        } else {
            answer.addProperty("msg", "无法解析该播放源");
        }
        String encoded = Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8));
        result(ex, ok(encoded));
    }

    // /redirect/<source>/<drama>-<episode> answers a 302 to its play url; /play/... a playlist.
    private void play(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/redirect/")) {
            ex.getResponseHeaders().add("Location", url + "/play/" + path.substring("/redirect/".length()) + ".m3u8");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else if (path.startsWith("/play/") && path.endsWith(".m3u8")) {
            send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private JsonArray commentPage(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>(list(comments, q.get("movieId"), q.get("movieKey")));
        String order = "comment_up".equals(q.get("orderBy")) ? "likes" : "time";
        Comparator<JsonObject> comparator = Comparator.<JsonObject>comparingLong(c -> c.get(order).getAsLong())
                .thenComparingInt(c -> c.get("id").getAsInt());
        list.sort("true".equals(q.get("desc")) ? comparator.reversed() : comparator);
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int pageSize = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 20;
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(list.size(), page * pageSize); i++) {
            answer.add(list.get(i));
        }
        return answer;
    }

    // Danmu sent for the movie in the window, then the third-party danmu of the exDanmuUrl paths.
    private JsonArray danmuWindow(Map<String, String> q) {
        long start = Long.parseLong(q.get("danmuStart"));
        long end = Long.parseLong(q.get("danmuEnd"));
        JsonArray answer = new JsonArray();
        for (JsonObject item : list(danmu, q.get("movieId"), q.get("movieKey"))) {
            long time = item.get("danmuTime").getAsLong();
            if (time >= start && time <= end) {
                answer.add(item);
            }
        }
        if (!isEmpty(q.get("exDanmuUrl"))) {
            int id = 1000000;
            for (String path : q.get("exDanmuUrl").split(",")) {
                JsonArray rows = thirdDanmu(path);
                for (int i = 0; rows != null && i < rows.size(); i++) {
                    JsonArray row = rows.get(i).getAsJsonArray();
                    id++;
                    if (row.size() < 5) {
                        continue;
                    }
                    long time = Math.round(row.get(0).getAsDouble());
                    if (time < start || time > end) {
                        continue;
                    }
                    JsonObject attrs = new JsonObject();
                    attrs.addProperty("mode", 1);
                    attrs.addProperty("color", row.get(2).getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("danmuId", id);
                    item.addProperty("danmuTime", time);
                    item.addProperty("danmuContent", row.get(4).getAsString());
                    item.addProperty("danmuAttrs", attrs.toString());
                    answer.add(item);
                }
            }
        }
        return answer;
    }

    // The third-party danmu rows of a play path (none for a path it has no danmu for; null for a path it doesn't know).
    private JsonArray thirdDanmu(String path) {
        JsonElement rows = data.getAsJsonObject("thirdDanmu").get(path);
        if (rows != null) {
            return rows.getAsJsonArray();
        }
        for (JsonElement d : data.getAsJsonArray("dramas")) {
            for (JsonElement v : d.getAsJsonObject().getAsJsonArray("videos")) {
                if (v.getAsJsonObject().get("path").getAsString().equals(path)) {
                    return new JsonArray();
                }
            }
        }
        return null;
    }

    private JsonObject drama(String id) {
        for (JsonElement d : data.getAsJsonArray("dramas")) {
            if (d.getAsJsonObject().get("id").getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> store, String movieId, String movieKey) {
        return store.computeIfAbsent(movieId + "|" + movieKey, k -> new ArrayList<>());
    }

    private static JsonObject ok(Object value) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.add("data", gson.toJsonTree(value));
        return result;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return params(body(ex));
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void result(HttpExchange ex, JsonObject result) throws IOException {
        send(ex, 200, "application/json", result.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
