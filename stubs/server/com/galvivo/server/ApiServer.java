/*
 * Stands in for the app's API server (not available here): a small working replacement on
 * 127.0.0.1 that answers the endpoints the app calls from its data file stubs/server/dramas.json
 * (dramas, the sources its parse service knows, comments, danmu, third-party danmu of some play
 * paths) and from what it is sent (comments, danmu, play reports, daily sign; kept in memory).
 * start() points the app's API setting (UrlManager) at it.
 */
package com.galvivo.server;

import com.galvivo.net.url.UrlManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static ApiServer current;

    private final HttpServer server;
    private final String url;
    private final JsonObject data;
    // "movieId|movieKey" -> items
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, List<JsonObject>> danmu = new HashMap<>();
    private final Map<String, Integer> plays = new HashMap<>();
    private int nextId = 1;
    private LocalDate signDate;
    private int signDays;

    /** Starts a new server (stopping the one before), points the app at it and answers its url. */
    public static synchronized String start() {
        stop();
        try {
            current = new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(UrlManager.PROPERTY, current.url);
        return current.url;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
            System.clearProperty(UrlManager.PROPERTY);
        }
    }

    public static synchronized String url() {
        return current.url;
    }

    private ApiServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/dramas.json"))).getAsJsonObject();
        load("comments", comments);
        load("danmu", danmu);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // covers are served here: the data file gives their paths on this server
        for (JsonElement drama : data.getAsJsonArray("dramas")) {
            JsonObject cover = drama.getAsJsonObject().getAsJsonObject("coverImage");
            cover.addProperty("thumbnailPath", url + cover.get("thumbnailPath").getAsString());
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (path.endsWith("Comment.do") || path.endsWith("PlayRecord.do")) {
            q.putAll(params(body));
        }
        String key = q.get("movieId") + "|" + q.get("movieKey");
        JsonObject drama = drama(q.containsKey("id") ? q.get("id") : q.get("movieId"));
        switch (path) {
            case "/api/drama/getDramaDetail.do":
                result(ex, drama == null ? fail(404, "影片不存在") : ok(drama));
                return;
            case "/api/drama/reportPlayRecord.do":
                result(ex, drama == null ? fail(404, "影片不存在") : ok("" + plays.merge(q.get("movieId"), 1, Integer::sum)));
                return;
            case "/api/user/dailySign.do":
                if (LocalDate.now().equals(signDate)) {
                    result(ex, fail(400, "今日已签到"));
                    return;
                }
                signDate = LocalDate.now();
                result(ex, ok("" + ++signDays));
                return;
            case "/api/comment/submitMovieComment.do": {
                if (blank(q.get("content"))) {
                    result(ex, fail(400, "评论内容不能为空"));
                    return;
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("userName", "游客");
                comment.addProperty("content", q.get("content"));
                comment.addProperty("time", System.currentTimeMillis());
                comment.addProperty("likes", 0);
                result(ex, ok("" + add(comments, key, comment)));
                return;
            }
            case "/api/comment/getMovieCommentCount.do":
                result(ex, ok("" + list(comments, key).size()));
                return;
            case "/api/comment/getMovieCommentList.do":
                result(ex, ok(commentPage(list(comments, key), q)));
                return;
            case "/api/danmu/sendDanmu.do": {
                JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
                if (!sent.has("danmuContent") || blank(sent.get("danmuContent").getAsString())) {
                    result(ex, fail(400, "弹幕内容不能为空"));
                    return;
                }
                JsonObject item = new JsonObject();
                for (String field : new String[]{"danmuTime", "danmuContent", "danmuAttrs"}) {
                    item.add(field, sent.get(field));
                }
                String movie = sent.get("movieId").getAsString() + "|" + sent.get("movieKey").getAsString();
                result(ex, ok("" + add(danmu, movie, item)));
                return;
            }
            case "/api/danmu/getDanmuList.do": {
                JsonArray answer = new JsonArray();
                for (JsonObject item : list(danmu, key)) {
                    long time = item.get("danmuTime").getAsLong();
                    if (time >= Long.parseLong(q.get("danmuStart")) && time <= Long.parseLong(q.get("danmuEnd"))) {
                        answer.add(item);
                    }
                }
                result(ex, ok(answer));
                return;
            }
            case "/api/ex/danmu/third.do":
                thirdDanmu(ex, q.get("path"));
                return;
            case "/api/ex/v3/security/videoUsableUrl":
                parse(ex, q);
                return;
        }
        if (path.startsWith("/redirect/")) {
            ex.getResponseHeaders().add("Location", url + "/play/" + path.substring(10) + ".m3u8");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else if (path.startsWith("/cover/")) {
            // a plain placeholder cover: one solid colour
            BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x3F51B5));
            g.fillRect(0, 0, 16, 9);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                png.writeTo(out);
            }
        } else if (path.startsWith("/play/")) {
            send(ex, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    // The parse service: a play path of a source it knows gets a play url on this server (one that
    // redirects first, for sources marked so).
    private void parse(HttpExchange ex, Map<String, String> q) throws IOException {
        if (q.containsKey("query")) {
            q = params(new String(Base64.getDecoder().decode(q.get("query")), UTF_8));
        }
        JsonObject video = video(q.get("vodPlayFrom"), q.get("playUrl"));
        JsonObject source = video == null ? null : data.getAsJsonObject("sources").getAsJsonObject(q.get("vodPlayFrom"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", source != null);
        if (source != null) {
            String name = q.get("vodPlayFrom") + "/" + video.get("dramaId") + "-" + video.get("episode");
            boolean redirect = source.has("redirect");
            answer.addProperty("url", url + (redirect ? "/redirect/" + name : "/play/" + name + ".m3u8"));
            answer.addProperty("redirect", redirect);
            JsonObject headers = new JsonObject();
            headers.add("Referer", source.get("referer"));
            answer.add("headers", headers);
        }
        result(ex, ok(Base64.getEncoder().encodeToString(answer.toString().getBytes(UTF_8))));
    }

    // Third-party danmu of a play path (none for a path without any; 404 for a path it doesn't know).
    private void thirdDanmu(HttpExchange ex, String path) throws IOException {
        if (video(null, path) == null) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        JsonElement rows = data.getAsJsonObject("thirdDanmu").get(path);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("name", path);
        answer.add("danmuku", rows != null ? rows : new JsonArray());
        answer.addProperty("danum", answer.getAsJsonArray("danmuku").size());
        send(ex, 200, "application/json", answer.toString());
    }

    private static JsonArray commentPage(List<JsonObject> all, Map<String, String> q) {
        String order = "comment_up".equals(q.get("orderBy")) ? "likes" : "time";
        Comparator<JsonObject> comparator = Comparator.<JsonObject>comparingLong(c -> c.get(order).getAsLong())
                .thenComparingInt(c -> c.get("id").getAsInt());
        List<JsonObject> list = new ArrayList<>(all);
        list.sort("true".equals(q.get("desc")) ? comparator.reversed() : comparator);
        int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
        int from = Math.min((Integer.parseInt(q.getOrDefault("page", "1")) - 1) * size, list.size());
        JsonArray answer = new JsonArray();
        list.subList(from, Math.min(from + size, list.size())).forEach(answer::add);
        return answer;
    }

    private void load(String name, Map<String, List<JsonObject>> store) {
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject(name).entrySet()) {
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                add(store, entry.getKey(), item.getAsJsonObject());
            }
        }
    }

    // Stores an item with a new id; answers the id.
    private int add(Map<String, List<JsonObject>> store, String key, JsonObject item) {
        item.addProperty(store == danmu ? "danmuId" : "id", nextId);
        list(store, key).add(item);
        return nextId++;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> store, String key) {
        return store.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private JsonObject drama(String id) {
        for (JsonElement drama : data.getAsJsonArray("dramas")) {
            if (drama.getAsJsonObject().get("id").getAsString().equals(id)) {
                return drama.getAsJsonObject();
            }
        }
        return null;
    }

    // The video with that play path (and source, unless null).
    private JsonObject video(String source, String path) {
        for (JsonElement drama : data.getAsJsonArray("dramas")) {
            for (JsonElement v : drama.getAsJsonObject().getAsJsonArray("videos")) {
                JsonObject video = v.getAsJsonObject();
                if (video.get("path").getAsString().equals(path)
                        && (source == null || video.get("source").getAsString().equals(source))) {
                    return video;
                }
            }
        }
        return null;
    }

    private static JsonObject ok(Object value) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 200);
        result.add("data", new Gson().toJsonTree(value));
        return result;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return map;
    }

    private static void result(HttpExchange ex, JsonObject result) throws IOException {
        send(ex, 200, "application/json", result.toString());
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
