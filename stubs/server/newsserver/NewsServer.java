// Stand-in for the news server, which can't be had: one HTTP server on 127.0.0.1:80 that answers
// every call of the app (shared/API.md) for all four host names (the Host header is ignored).
// Every reply is computed from the request and news-data.json beside this file; feedback is kept.
package newsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class NewsServer {
    private static final String PIC_URL = "http://api.news-portal.example/pic/";
    private static final Gson GSON = new Gson();
    private static final List<Map<String, String>> FEEDBACK = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static Data data;
    private static byte[] pic;

    static class Category {
        int NodeID;
        String NodeName;
        String AType;
        int RollNum;
        int ImgNum;
    }

    static class Article {
        int GeneralID;
        String Title;
        String InputTime;
        int NodeID;
        int SpecialId;
        boolean Pic;
        boolean Banner;
        boolean Roll;
    }

    static class Special {
        int SpecialId;
        String SpecialName;
        boolean Pic;
    }

    static class Data {
        List<Category> categories;
        List<Map<String, String>> home;
        List<Article> articles;
        List<Special> specials;
        List<Map<String, String>> messages;
    }

    /** Starts the server once per JVM; later calls do nothing while it runs. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (InputStream in = NewsServer.class.getResourceAsStream("news-data.json");
             InputStream png = NewsServer.class.getResourceAsStream("pic.png")) {
            data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
            pic = png.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", NewsServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The feedback received so far: content, deviceType and contact of each. */
    public static List<Map<String, String>> feedback() {
        return FEEDBACK;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        if (path.startsWith("/pic/")) {
            type = "image/png";
            body = pic;
        } else if (path.startsWith("/api/Info/")) {
            type = "text/html; charset=utf-8";
            body = infoPage(Integer.parseInt(path.substring("/api/Info/".length())));
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        } else {
            Object reply = api(path.substring(path.lastIndexOf('/') + 1), query);
            if (reply == null) {
                code = 404;
                reply = Map.of("status", 0);
            }
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object api(String name, Map<String, String> q) {
        switch (name) {
            case "GetAllType":
                return reply(data.categories);
            case "GetFirstPhoto":
                return reply(pictures(a -> a.Banner, q));
            case "GetFirstRoll":
                return reply(pictures(a -> a.Roll, q));
            case "GetAllSpecial":
                List<Map<String, Object>> specials = new ArrayList<>();
                for (Special s : data.specials) {
                    specials.add(row("SpecialId", s.SpecialId, "SpecialName", s.SpecialName,
                            "SpecialPic", specialPic(s)));
                }
                return reply(page(specials, q));
            case "GetArticle":
                return reply(page(articles(q), q));
            case "GetHomeArticle":
                return reply(homeArticles());
            case "GetMsgList":
                return reply(page(data.messages, q));
            case "Feedback":
                if (q.getOrDefault("content", "").isEmpty() || q.getOrDefault("contact", "").isEmpty()) {
                    return Map.of("status", 0);
                }
                FEEDBACK.add(q);
                return Map.of("status", 1);
            default:
                return null;
        }
    }

    private static Map<String, Object> reply(Object data) {
        return row("status", 1, "data", data);
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    /** One page: pi is 1-based, pc the page size; a page past the last is empty. */
    private static Map<String, Object> page(List<?> all, Map<String, String> q) {
        int pi = Integer.parseInt(q.getOrDefault("pi", "1"));
        int pc = Integer.parseInt(q.getOrDefault("pc", "10"));
        int from = Math.min(all.size(), (pi - 1) * pc);
        return row("totalPage", (all.size() + pc - 1) / pc,
                "data", all.subList(from, Math.min(all.size(), from + pc)));
    }

    private static String nodeName(int nodeId) {
        for (Category c : data.categories) {
            if (c.NodeID == nodeId) {
                return c.NodeName;
            }
        }
        return "";
    }

    private static String picUrl(Article a) {
        return a.Pic ? PIC_URL + a.GeneralID + ".png" : "";
    }

    private static String specialPic(Special s) {
        return s.Pic ? PIC_URL + "s" + s.SpecialId + ".png" : "";
    }

    private static Map<String, Object> articleRow(Article a) {
        return row("GeneralID", a.GeneralID, "Title", a.Title, "InputTime", a.InputTime,
                "NodeName", nodeName(a.NodeID), "DefaultPicUrl", picUrl(a));
    }

    /** Banner or rolling articles of one node, or of every node for nodeId 0. */
    private static List<Map<String, Object>> pictures(Predicate<Article> kind, Map<String, String> q) {
        int nodeId = Integer.parseInt(q.getOrDefault("nodeId", "0"));
        return data.articles.stream()
                .filter(a -> kind.test(a) && (nodeId == 0 || a.NodeID == nodeId))
                .map(a -> row("GeneralID", a.GeneralID, "Title", a.Title, "DefaultPicUrl", picUrl(a)))
                .collect(Collectors.toList());
    }

    /** Articles chosen by Ids, keyword, specialId or nodeId, newest first. */
    private static List<Map<String, Object>> articles(Map<String, String> q) {
        Predicate<Article> filter;
        if (q.containsKey("Ids")) {
            List<String> ids = Arrays.asList(q.get("Ids").split(","));
            filter = a -> ids.contains(String.valueOf(a.GeneralID));
        } else if (q.containsKey("keyword")) {
            filter = a -> a.Title.contains(q.get("keyword"));
        } else if (q.containsKey("specialId")) {
            filter = a -> String.valueOf(a.SpecialId).equals(q.get("specialId"));
        } else {
            filter = a -> String.valueOf(a.NodeID).equals(q.get("nodeId"));
        }
        return data.articles.stream().filter(filter).map(NewsServer::articleRow).collect(Collectors.toList());
    }

    /** The home sections in order: the newest three articles of a node, or every special. */
    private static Map<String, Object> homeArticles() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, String> section : data.home) {
            int nodeId = Integer.parseInt(section.get("NodeID"));
            if (section.get("AType").equals("2")) {
                for (Special s : data.specials) {
                    all.add(row("GeneralID", s.SpecialId, "Title", s.SpecialName, "InputTime", "",
                            "NodeName", nodeName(nodeId), "NodeID", nodeId, "AType", "2",
                            "DefaultPicUrl", specialPic(s)));
                }
            } else {
                data.articles.stream().filter(a -> a.NodeID == nodeId).limit(3).forEach(a -> {
                    Map<String, Object> row = articleRow(a);
                    row.put("NodeID", nodeId);
                    row.put("AType", "1");
                    all.add(row);
                });
            }
        }
        return row("AllType", data.home, "AllArticle", all);
    }

    private static byte[] infoPage(int generalId) {
        Article article = data.articles.stream().filter(a -> a.GeneralID == generalId).findFirst().orElse(null);
        if (article == null) {
            return null;
        }
        return ("<html><head><meta charset=\"utf-8\"><title>" + article.Title + "</title>"
                + "<script>function ChangeFont(n){document.body.style.fontSize={1:'22px',2:'18px',3:'14px'}[n];}</script>"
                + "</head><body><h2>" + article.Title + "</h2><p>" + article.InputTime + " " + nodeName(article.NodeID)
                + "</p><p>" + article.Title + "。本文由" + nodeName(article.NodeID) + "栏目发布。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
