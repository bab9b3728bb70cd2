// Stands in for the app's own servers (content API, column tree, rumour platform, search, update
// check), which can't be had: a small working server on the JDK's HttpServer that answers every
// path the app calls, whatever host the app's settings name, from the JSON data in stubs/server/data.
// It pages and filters that data, stores posted reports and serves them back, and serves the
// files under data/files (pictures, pages, video, update file).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StubServer {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final File mData;
    private final HttpServer mServer;
    private final String mBase;
    private final List<JsonObject> mArticles = new ArrayList<>();
    private final List<JsonObject> mRumours = new ArrayList<>();
    private final JsonObject mColumns;
    private final JsonObject mAreas;
    private final JsonArray mTypes;
    /** The update offered by the startup message: {verCode, forceupdate, updateMessage, versionUrl}. */
    public final JsonObject update;
    /** The fill rules, JSON text with fillRules, served as the content of getFillRules. */
    public String fillRules;
    /** Reports posted through the form, by id, with their pictures' names under "pictures". */
    public final Map<String, JsonObject> reports = new LinkedHashMap<>();
    /** The pictures posted with the reports, by file name. */
    public final Map<String, byte[]> pictures = new LinkedHashMap<>();

    public StubServer(File dataDir) throws IOException {
        mData = dataDir;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        for (JsonElement e : load("articles.json").getAsJsonArray()) {
            mArticles.add(e.getAsJsonObject());
        }
        mArticles.sort((a, b) -> b.get("pubtime").getAsString().compareTo(a.get("pubtime").getAsString()));
        // Rumours carry their age in days, so the time filters keep working whatever today is.
        long now = System.currentTimeMillis();
        for (JsonElement e : load("rumours.json").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            String time = new SimpleDateFormat(TIME_FORMAT).format(new Date(now - r.remove("daysAgo").getAsLong() * 86400000L));
            r.addProperty("publishTime", time);
            r.addProperty("thirdCheckTime", time);
            mRumours.add(r);
        }
        mRumours.sort((a, b) -> b.get("publishTime").getAsString().compareTo(a.get("publishTime").getAsString()));
        mColumns = load("columns.json").getAsJsonObject();
        mAreas = load("areas.json").getAsJsonObject();
        mTypes = load("types.json").getAsJsonArray();
        update = load("startup.json").getAsJsonObject();
        fillRules = load("fillrules.json").toString();
        mServer.createContext("/", this::handle);
    }

    /** The server's address, e.g. http://127.0.0.1:41234. */
    public String getBaseUrl() {
        return mBase;
    }

    public StubServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    private JsonElement load(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(mData, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("@HOST@", mBase));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(query(new String(body, StandardCharsets.UTF_8)));
            }
            String path = ex.getRequestURI().getPath();
            JsonElement answer;
            switch (path) {
                case "/getstartupmessage":
                    answer = codeAnswer("data", wrap("update", update));
                    break;
                case "/m/rumour/getFillRules.xh":
                    answer = wrap("content", fillRules);
                    break;
                case "/dataplatform/inside/getSingleArticleList":
                    answer = articleList(q);
                    break;
                case "/dataplatform/inside/getDetail":
                    answer = detail(q.get("articleid"));
                    break;
                case "/nodup/nodupdate":
                    JsonElement nodes = mColumns.get(q.getOrDefault("spid", ""));
                    answer = wrap("nodes", nodes == null ? new JsonArray() : nodes);
                    break;
                case "/nodeart/page":
                    answer = nodeArticles(q);
                    break;
                case "/m/rumour/area/getArea.xh":
                    JsonElement areas = "2".equals(q.get("level")) ? mAreas.get("provinces")
                            : mAreas.getAsJsonObject("cities").get(q.getOrDefault("parentId", ""));
                    answer = codeAnswer("content", areas == null ? new JsonArray() : areas);
                    break;
                case "/m/rumour/getType.xh":
                    answer = codeAnswer("content", mTypes);
                    break;
                case "/m/rumour/transferReportDataAes.xh":
                    answer = storeReport(type, body);
                    break;
                case "/m/rumour/findByPlatUniqueId.xh":
                    JsonArray found = new JsonArray();
                    JsonObject report = reports.get(q.getOrDefault("platUniqueId", ""));
                    if (report != null) {
                        found.add(report);
                    }
                    answer = codeAnswer("content", found);
                    break;
                case "/xhtvapp/rumourSearch":
                    send(ex, 200, "text/javascript", q.get("callback") + "(" + rumourSearch(q) + ")");
                    return;
                case "/inter/xiongAnPageNews":
                    String word = q.getOrDefault("keyWord", "");
                    answer = codeAnswer("content", wrap("list", page(mRumours,
                            r -> r.get("title").getAsString().contains(word) || r.get("content").getAsString().contains(word),
                            q.get("pageNo"), q.get("pageSize"))));
                    break;
                default:
                    sendFile(ex, path);
                    return;
            }
            send(ex, 200, "application/json;charset=utf-8", answer.toString());
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private JsonObject articleList(Map<String, String> q) {
        String nid = q.getOrDefault("nid", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : page(mArticles, a -> nid.equals(a.get("nid").getAsString()), q.get("page"), q.get("pageSize"))) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            for (String internal : new String[]{"nid", "attr", "sourceName", "abstract", "content"}) {
                a.remove(internal);
            }
            list.add(a);
        }
        JsonObject answer = wrap("status", 0);
        answer.add("data", list);
        return answer;
    }

    private JsonObject nodeArticles(Map<String, String> q) {
        String nid = q.getOrDefault("nid", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : page(mArticles, a -> nid.equals(a.get("nid").getAsString()), q.get("pgnum"), q.get("cnt"))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.add("DocID", a.get("articleid"));
            s.add("Title", a.get("title"));
            s.add("PicLinks", a.get("titlepic"));
            s.add("PubTime", a.get("pubtime"));
            s.add("LinkUrl", a.get("linkUrl"));
            s.add("IsLink", a.get("isLink"));
            s.add("Attr", a.has("attr") ? a.get("attr") : new Gson().toJsonTree(63));
            s.add("m4v", a.get("video_url"));
            s.add("Author", a.get("author"));
            s.add("SourceName", a.get("sourceName"));
            s.add("Abstract", a.get("abstract"));
            s.add("imgarray", new JsonArray());
            list.add(s);
        }
        JsonObject answer = wrap("status", 0);
        answer.add("data", wrap("list", list));
        return answer;
    }

    private JsonObject detail(String id) {
        for (JsonObject a : mArticles) {
            if (a.get("articleid").getAsString().equals(id)) {
                JsonObject d = new JsonObject();
                d.add("docID", a.get("articleid"));
                d.add("url", a.get("linkUrl"));
                d.add("title", a.get("title"));
                d.add("pubTime", a.get("pubtime"));
                d.add("sourceName", a.get("sourceName"));
                d.add("autoAbstract", a.get("abstract"));
                d.add("content", a.get("content"));
                return d;
            }
        }
        return wrap("status", 404);
    }

    private String rumourSearch(Map<String, String> q) {
        String title = q.get("title");
        String content = q.get("content");
        String typeName = q.get("typeName");
        String from = null;
        String to = null;
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        if (q.containsKey("timeInterval")) {
            from = day.format(new Date(System.currentTimeMillis() - Long.parseLong(q.get("timeInterval")) * 86400000L));
        } else if (q.containsKey("startTime")) {
            from = q.get("startTime");
            to = q.get("endTime");
        }
        final String start = from;
        final String end = to;
        Predicate<JsonObject> match = r -> {
            String date = r.get("publishTime").getAsString().substring(0, 10).replace("-", "");
            return (title == null || r.get("title").getAsString().contains(title))
                    && (content == null || r.get("content").getAsString().contains(content))
                    && (typeName == null || typeName.equals(r.get("typeName").getAsString()))
                    && (start == null || date.compareTo(start) >= 0)
                    && (end == null || date.compareTo(end) <= 0);
        };
        return codeAnswer("content", wrap("list", page(mRumours, match, q.get("pageNum"), q.get("pageSize")))).toString();
    }

    /** Stores a multipart report: reportDatas is the Base64 of the form's JSON. */
    private JsonObject storeReport(String type, byte[] body) {
        Map<String, String> fields = new LinkedHashMap<>();
        JsonArray names = new JsonArray();
        if (type != null && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    pictures.put(fileName, value.getBytes(StandardCharsets.ISO_8859_1));
                    names.add(fileName);
                } else if (attribute(head, "name") != null) {
                    fields.put(attribute(head, "name"), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        JsonObject form;
        try {
            form = JsonParser.parseString(new String(Base64.getDecoder().decode(fields.get("reportDatas")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            JsonObject answer = wrap("code", "400");
            answer.addProperty("message", "reportDatas 缺失或无法解析");
            return answer;
        }
        String id = "R" + (System.currentTimeMillis() % 100000000) + reports.size();
        form.addProperty("isDisrumour", "待核查");
        form.add("pictures", names);
        reports.put(id, form);
        JsonObject answer = codeAnswer("content", new Gson().toJsonTree(id));
        answer.addProperty("message", "提交成功");
        return answer;
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static JsonArray page(List<JsonObject> all, Predicate<JsonObject> match, String pageNo, String pageSize) {
        int size = pageSize == null ? 10 : Integer.parseInt(pageSize);
        int skip = ((pageNo == null ? 1 : Integer.parseInt(pageNo)) - 1) * size;
        JsonArray page = new JsonArray();
        for (JsonObject item : all) {
            if (match.test(item) && skip-- <= 0 && page.size() < size) {
                page.add(item);
            }
        }
        return page;
    }

    private static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
        return o;
    }

    private static JsonObject codeAnswer(String key, JsonElement value) {
        JsonObject o = wrap("code", "200");
        o.add(key, value);
        return o;
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        File file = new File(new File(mData, "files"), path);
        if (path.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found: " + path);
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".html") ? "text/html;charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
