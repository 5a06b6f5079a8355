// The replacement server for the app's two API hosts (m.gameforum.example/y3wap, bbs.gameforum.example/api/forumapp),
// with the pages and images its data names; the tests and the start command run it in-process behind JVM proxy settings.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.*;

/**
 * Answers http://m.gameforum.example/y3wap/&lt;API&gt;.php (JSON body or none), http://bbs.gameforum.example/api/forumapp/index.php
 * (the action is the body's "module"), and on any host: images (.jpg/.png/avatar.php, a solid PNG made here), article,
 * video, thread and login pages, and the update apk. Every answer is computed from the request and the data files in
 * /serverdata/ (news.json, games.json, forum.json, app.json). Users, login sessions, feedback and the offered app
 * version live in memory per instance.
 */
public class ReplacementServer {

    private static final String M = "http://m.gameforum.example";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject app, newsData, gameData, forumData;
    private final List<JsonObject> news, videos, games, boards, threads;
    private final Map<String, String> ranks = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // forum accounts by uid, seeded and registered
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final int pageSize;
    private final String strategyAppid;
    private volatile String version;
    private volatile String failing, artId, refused;
    private volatile int artType, boardsPerPage;
    private volatile boolean userInfoFails;

    private ReplacementServer() throws IOException {
        app = load("app.json");
        newsData = load("news.json");
        gameData = load("games.json");
        forumData = load("forum.json");
        pageSize = app.get("page_size").getAsInt();
        strategyAppid = s(app, "strategy_appid");
        version = s(app.getAsJsonObject("version"), "name");
        Comparator<JsonObject> newestFirst = Comparator.comparing((JsonObject o) -> s(o, "date")).reversed();
        news = sorted(list(newsData, "news"), newestFirst);
        videos = sorted(list(newsData, "videos"), newestFirst);
        games = list(gameData, "games");
        boards = list(forumData, "boards");
        threads = sorted(list(forumData, "threads"), newestFirst);
        list(forumData, "users").forEach(u -> users.put(s(u, "uid"), u));
        // Rank of a board within its group by today's posts; a board with none today is unranked ("0").
        for (JsonObject g : list(forumData, "groups")) {
            List<JsonObject> in = sorted(filter(boards, b -> s(b, "group").equals(s(g, "fid"))),
                    Comparator.comparingInt((JsonObject b) -> num(b, "today")).reversed());
            for (int i = 0; i < in.size(); i++) {
                ranks.put(s(in.get(i), "fid"), num(in.get(i), "today") > 0 ? String.valueOf(i + 1) : "0");
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1 on a free port, loads the data and points the JVM's HTTP proxy settings at this server. */
    public static ReplacementServer start() {
        try {
            ReplacementServer server = new ReplacementServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Feedback messages received by ajaxappmsgfeedback, oldest first, each the request's fields. */
    public List<Map<String, String>> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** Changes the version that ajaxappversion offers. */
    public void offerVersion(String version) {
        this.version = version;
    }

    /** Makes userinfo answer with a server error (500) while on. */
    public void failUserInfo(boolean fail) {
        this.userInfoFails = fail;
    }

    /** Makes the y3wap API of that name answer with code "0" (null: none). */
    public void failApi(String api) {
        this.failing = api;
    }

    /** Gives the news item of that id this arttype and as many pictures (null: none). */
    public void offerArtType(String id, int art) {
        this.artId = id;
        this.artType = art;
    }

    /** Makes the BBS API answer a module (e.g. "groups") with code "0"; null answers it again. */
    public void refuseBbs(String module) {
        refused = module;
    }

    /** Sends a group's boards this many to a page, as for a long group; 0 sends them all at once. */
    public void pageBoards(int size) {
        boardsPerPage = size;
    }

    // ------------------------------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = ex.getRequestHeaders().getFirst("Host");
            host = (host != null ? host : String.valueOf(uri.getHost())).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> query = form(uri.getRawQuery());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = parseBody(text);
            String lower = path.toLowerCase(Locale.ROOT);
            if (body == null) {
                System.err.println("ReplacementServer: unreadable body for " + host + path + ": " + text);
                json(ex, fail("bad request"));
            } else if (host.equals("m.gameforum.example") && lower.startsWith("/y3wap/") && lower.endsWith(".php")
                    && !lower.endsWith("/member.php")) {
                json(ex, y3wap(path.substring(7, path.length() - 4), body, host + path, text));
            } else if (host.equals("bbs.gameforum.example") && path.equals("/api/forumapp/index.php")) {
                json(ex, bbs(body, text));
            } else if (lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith("/avatar.php")) {
                String key = host + path + (lower.endsWith("/avatar.php") ? "?" + query.get("uid") : "");
                boolean square = lower.endsWith("/avatar.php") || lower.endsWith(".png");
                send(ex, 200, "image/png", png(square ? 64 : 160, square ? 64 : 90, colour(key)));
            } else if (lower.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (lower.matches("/article/\\d+\\.html")) {
                page(ex, articleHtml(path.replaceAll("\\D", "")));
            } else if (lower.matches("/video/\\d+\\.html")) {
                page(ex, videoHtml(path.replaceAll("\\D", "")));
            } else if (lower.endsWith("/forum.php") && "viewthread".equals(query.get("mod"))) {
                page(ex, threadHtml(query.get("tid"), cookie(ex, "gf_auth")));
            } else if (lower.endsWith("/member.php") || lower.endsWith("/connect.php")) {
                loginPage(ex, lower.endsWith("/connect.php"), query, body);
            } else {
                page(ex, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------------------------------ y3wap API

    private Map<String, Object> y3wap(String api, JsonObject b, String where, String text) {
        if (api.equals(failing)) {
            return fail("failing");
        }
        switch (api) {
            case "ajaxappchannels":
                return bars(list(newsData, "channels"));
            case "appgamechannels":
                return bars(list(gameData, "channels"));
            case "ajaxappchannel":
                return channel(b);
            case "appgamechannel":
                return gamePage(filter(games, g -> s(g, "ch").equals(arg(b, "appid"))), arg(b, "page"));
            case "appgamesmsearch":
                return gameSearch(b);
            case "ajaxappsearch":
                return search(b);
            case "ajaxappinterface":
                return byId(arg(b, "ym_type"), arg(b, "ym_id"), where, text);
            case "ajaxappmsgfeedback":
                return takeFeedback(b);
            case "ajaxappversion":
                return obj("code", "1", "version", version, "content", s(app.getAsJsonObject("version"), "content"),
                        "url", M + "/apk/wsapp.apk");
            default:
                return unsupported(where, text);
        }
    }

    /** Channel tabs: news/video channels and game channels share the version with the forum groups. */
    private Map<String, Object> bars(List<JsonObject> channels) {
        List<Object> html = each(channels, c -> obj("title", s(c, "title"), "appid", s(c, "appid"), "type", s(c, "type")));
        return obj("code", "1", "channels_version", s(app, "channels_version"), "html", html);
    }

    private boolean isVideoChannel(String appid) {
        JsonObject c = find(list(newsData, "channels"), "appid", appid);
        return c != null && !s(c, "type").equals("0");
    }

    /** One news or video channel page; with id/key the related items of that item instead. */
    private Map<String, Object> channel(JsonObject b) {
        String appid = arg(b, "appid"), id = arg(b, "id"), key = arg(b, "key");
        if (appid == null) {
            return newsPage(Collections.<JsonObject>emptyList(), "1", false);
        }
        boolean video = isVideoChannel(appid);
        if (id != null || key != null) {
            List<JsonObject> related = related(video ? videos : news, id, key);
            return video ? videoPage(related, "1") : newsPage(related, "1", false);
        }
        List<JsonObject> items = filter(video ? videos : news, n -> s(n, "ch").equals(appid));
        return video ? videoPage(items, arg(b, "page")) : newsPage(items, arg(b, "page"), appid.equals("1"));
    }

    /** Up to 5 items nearest to item id (same game, same channel) and to the words of key, newest first on a tie. */
    private List<JsonObject> related(List<JsonObject> pool, String id, String key) {
        JsonObject self = find(pool, "id", id);
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        for (JsonObject c : pool) {
            if (s(c, "id").equals(id)) {
                continue;
            }
            int points = self == null ? 0 : (!s(self, "game").isEmpty() && s(self, "game").equals(s(c, "game")) ? 4 : 0)
                    + (s(self, "ch").equals(s(c, "ch")) ? 1 : 0);
            for (int i = 0; key != null && i + 2 <= key.length(); i++) {
                String pair = key.substring(i, i + 2);
                if (Character.isLetterOrDigit(pair.charAt(0)) && Character.isLetterOrDigit(pair.charAt(1))
                        && s(c, "title").contains(pair)) {
                    points++;
                }
            }
            if (points > 0) {
                score.put(c, points);
            }
        }
        List<JsonObject> out = sorted(new ArrayList<>(score.keySet()), Comparator.comparingInt((JsonObject o) -> score.get(o)).reversed());
        return out.subList(0, Math.min(5, out.size()));
    }

    /** The game detail pages: type 3 videos, type 2 strategy articles, type 1 other news, all about game id/key. */
    private Map<String, Object> gameSearch(JsonObject b) {
        String id = arg(b, "id"), key = arg(b, "key"), type = arg(b, "type"), page = arg(b, "page");
        Predicate<JsonObject> about = o -> (id != null && id.equals(s(o, "game")))
                || (key != null && !key.isEmpty() && s(o, "title").contains(key));
        if ("3".equals(type)) {
            return videoPage(filter(videos, about), page);
        }
        String strategy = arg(b, "appid") != null && "2".equals(type) ? arg(b, "appid") : strategyAppid;
        boolean wantStrategy = "2".equals(type);
        return newsPage(filter(news, n -> about.test(n) && s(n, "ch").equals(strategy) == wantStrategy), page, false);
    }

    /** Search screen: no key gives the hot words; type 2 outside the strategy channel searches games; else news+videos. */
    private Map<String, Object> search(JsonObject b) {
        String key = arg(b, "key");
        if (key == null) {
            List<Object> hot = new ArrayList<>();
            app.getAsJsonArray("hot").forEach(e -> hot.add(obj("key", e.getAsString())));
            return obj("code", "1", "search", hot);
        }
        String k = key.trim().toLowerCase(Locale.ROOT);
        String page = arg(b, "page");
        if ("2".equals(arg(b, "type")) && !strategyAppid.equals(arg(b, "appid"))) {
            return gamePage(filter(games, g -> (s(g, "name") + "\n" + s(g, "trans")).toLowerCase(Locale.ROOT).contains(k)), page);
        }
        Predicate<JsonObject> hit = o -> s(o, "title").toLowerCase(Locale.ROOT).contains(k);
        Map<String, Object> out = newsPage(filter(news, hit), page, false);
        out.putAll(videoPage(filter(videos, hit), page));
        return out;
    }

    private Map<String, Object> byId(String type, String id, String where, String text) {
        JsonObject item;
        Object html;
        if ("新闻".equals(type)) {
            html = (item = find(news, "id", id)) == null ? null : newsItem(item);
        } else if ("游戏库".equals(type)) {
            html = (item = find(games, "id", id)) == null ? null : gameItem(item);
        } else if ("帖子".equals(type)) {
            html = (item = find(threads, "tid", id)) == null ? null : threadItem(item, true);
        } else if ("视频".equals(type)) {
            html = (item = find(videos, "id", id)) == null ? null : videoItem(item);
        } else {
            return unsupported(where, text);
        }
        return html == null ? fail("not found") : obj("code", "1", "html", Collections.singletonList(html));
    }

    private Map<String, Object> takeFeedback(JsonObject b) {
        String msg = arg(b, "msg");
        if (msg == null || msg.trim().isEmpty()) {
            return fail("请填写反馈内容");
        }
        Map<String, String> entry = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            entry.put(e.getKey(), arg(b, e.getKey()));
        }
        feedback.add(Collections.unmodifiableMap(entry));
        return obj("code", "1");
    }

    // ------------------------------------------------------------------------------------------ BBS API

    private Map<String, Object> bbs(JsonObject b, String text) {
        String module = String.valueOf(arg(b, "module"));
        if (module.equals(refused)) {
            return fail("refused");
        }
        switch (module) {
            case "groups":
                return obj("code", "1", "channels_version", s(app, "channels_version"), "html", each(list(forumData, "groups"),
                        g -> obj("name", s(g, "name"), "fid", s(g, "fid"), "is_ty", s(g, "ty"))));
            case "forums": {
                List<JsonObject> in = filter(boards, f -> s(f, "group").equals(arg(b, "fid")));
                List<JsonObject> part = boardsPerPage == 0 ? in : slice(in, arg(b, "page"), boardsPerPage);
                return obj("code", "1", "totalrow", String.valueOf(in.size()), "html", forumItems(part));
            }
            case "forumssearch": {
                String k = String.valueOf(arg(b, "key")).toLowerCase(Locale.ROOT);
                List<JsonObject> hits = filter(boards, f -> arg(b, "key") != null && s(f, "name").toLowerCase(Locale.ROOT).contains(k));
                return obj("code", "1", "totalrow", String.valueOf(hits.size()), "html", forumItems(slice(hits, arg(b, "page"))));
            }
            case "forumdisplay": {
                List<JsonObject> in = sorted(filter(threads, t -> s(t, "fid").equals(arg(b, "fid"))),
                        Comparator.comparingInt((JsonObject t) -> num(t, "displayorder")).reversed());
                return threadList(in, arg(b, "page"), true, "本版块暂无帖子");
            }
            case "bbssearch": {
                String key = arg(b, "key");
                return threadList(filter(threads, t -> key != null && s(t, "subject").toLowerCase(Locale.ROOT)
                        .contains(key.toLowerCase(Locale.ROOT))), arg(b, "page"), true, "没有找到相关帖子");
            }
            case "userlogin":
                return login(b);
            case "userregister":
                return register(b);
            case "userinfo":
                if (userInfoFails) throw new IllegalStateException("userinfo made to fail");
                return userInfo(arg(b, "uid"));
            default:
                return unsupported("bbs module " + module, text);
        }
    }

    private List<Object> forumItems(List<JsonObject> in) {
        return each(in, f -> obj("fid", s(f, "fid"), "name", s(f, "name"), "icon", M + "/img/f" + s(f, "fid") + ".png",
                "todayposts", String.valueOf(num(f, "today")), "rank", ranks.getOrDefault(s(f, "fid"), "0")));
    }

    /** A page of threads; an empty first page is code "0" (the screens show their "no posts" label). */
    private Map<String, Object> threadList(List<JsonObject> all, String page, boolean pictures, String none) {
        List<JsonObject> part = slice(all, page);
        if (part.isEmpty() && Math.max(1, number(page, 1)) == 1) {
            return fail(none);
        }
        return obj("code", "1", "totalrow", String.valueOf(all.size()), "html", each(part, t -> threadItem(t, pictures)));
    }

    private Map<String, Object> login(JsonObject b) {
        JsonObject u = userNamed(arg(b, "username"));
        if (u == null || !s(u, "password").equals(arg(b, "passwd"))) {
            return fail("用户名或密码错误");
        }
        int question = num(u, "question");
        if (number(arg(b, "questionid"), 0) != question
                || (question != 0 && !s(u, "answer").equals(String.valueOf(arg(b, "answer")).trim()))) {
            return fail("安全提问回答错误");
        }
        Map<String, Object> cookies = obj("gf_auth", newSession(s(u, "uid")), "gf_saltkey", UUID.randomUUID().toString().substring(0, 8));
        return obj("code", "1", "uid", s(u, "uid"), "cookies_key", Arrays.asList("gf_auth", "gf_saltkey"), "cookies", cookies);
    }

    private Map<String, Object> register(JsonObject b) {
        String email = String.valueOf(arg(b, "email")).trim(), name = String.valueOf(arg(b, "username")).trim();
        String pass = String.valueOf(arg(b, "passwd"));
        synchronized (users) {
            if (arg(b, "username") == null || name.isEmpty()) {
                return fail("请输入用户名");
            } else if (userNamed(name) != null) {
                return fail("用户名已存在");
            } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("Email 地址无效");
            } else if (users.values().stream().anyMatch(u -> s(u, "email").equalsIgnoreCase(email))) {
                return fail("该 Email 地址已被注册");
            } else if (pass.length() < 8) {
                return fail("密码太短，至少 8 个字符");
            } else if (!pass.equals(arg(b, "ckpasswd"))) {
                return fail("两次输入的密码不一致");
            }
            JsonObject fresh = GSON.toJsonTree(obj("uid", String.valueOf(users.keySet().stream().mapToInt(Integer::parseInt)
                    .max().orElse(20000) + 1), "username", name, "password", pass, "email", email)).getAsJsonObject();
            users.put(s(fresh, "uid"), fresh);
            return obj("code", "1", "uid", s(fresh, "uid"));
        }
    }

    private Map<String, Object> userInfo(String uid) {
        JsonObject u = user(uid);
        if (u == null) {
            return fail("用户不存在");
        }
        String title = "";
        for (JsonElement level : forumData.getAsJsonArray("levels")) {
            if (num(u, "credits") >= level.getAsJsonArray().get(0).getAsInt()) {
                title = level.getAsJsonArray().get(1).getAsString();
            }
        }
        long posts = threads.stream().filter(t -> s(t, "uid").equals(uid)).count();
        return obj("code", "1", "html", obj("uid", uid, "username", s(u, "username"), "posts", String.valueOf(posts),
                "credits", String.valueOf(num(u, "credits")), "grouptitle", title));
    }

    private JsonObject user(String uid) {
        synchronized (users) {
            return uid == null ? null : users.get(uid);
        }
    }

    private JsonObject userNamed(String name) {
        synchronized (users) {
            return users.values().stream().filter(u -> s(u, "username").equals(name)).findFirst().orElse(null);
        }
    }

    private String newSession(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    // ------------------------------------------------------------------------------------------ item shapes

    private Map<String, Object> newsPage(List<JsonObject> all, String page, boolean banner) {
        Map<String, Object> out = obj("code", "1");
        if (banner) {
            List<Object> top = new ArrayList<>();
            for (JsonElement id : newsData.getAsJsonArray("banner")) {
                JsonObject n = find(news, "id", id.getAsString());
                Map<String, Object> item = newsItem(n);
                item.put("litpic", M + "/img/b" + s(n, "id") + ".jpg");
                item.remove("arttype");
                top.add(item);
            }
            out.put("banner", obj("html", top));
        }
        out.put("channel", obj("totalrow", String.valueOf(all.size()), "html", each(slice(all, page), this::newsItem)));
        return out;
    }

    private Map<String, Object> videoPage(List<JsonObject> all, String page) {
        return obj("code", "1", "totalrow", String.valueOf(all.size()), "video", each(slice(all, page), ReplacementServer::videoItem));
    }

    private Map<String, Object> gamePage(List<JsonObject> all, String page) {
        return obj("code", "1", "totalrow", String.valueOf(all.size()), "html", each(slice(all, page), ReplacementServer::gameItem));
    }

    private String lmfl(JsonObject n) {
        JsonObject c = find(list(newsData, "channels"), "appid", s(n, "ch"));
        return c == null ? "" : s(c, "lmfl");
    }

    private static List<String> pictures(String prefix, JsonObject o, String id) {
        int art = num(o, "art");
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= (art == 2 ? 3 : art); i++) {
            urls.add(M + "/img/" + prefix + id + "_" + i + ".jpg");
        }
        return urls;
    }

    private Map<String, Object> newsItem(JsonObject n) {
        String id = s(n, "id");
        if (id.equals(artId)) {
            n = n.deepCopy();
            n.addProperty("art", artType);
        }
        List<Object> litpic = pictures("n", n, id).stream().map(Collections::singletonList).collect(Collectors.toList());
        return obj("id", id, "title", s(n, "title"), "description", s(n, "desc"), "senddate", s(n, "date"),
                "arcurl", M + "/article/" + id + ".html", "lmfl", lmfl(n), "changyan_id", "news_" + id,
                "arttype", num(n, "art"), "litpic", litpic);
    }

    private static Map<String, Object> videoItem(JsonObject v) {
        String id = s(v, "id");
        return obj("id", id, "title", s(v, "title"), "senddate", s(v, "date"), "videopic", M + "/img/v" + id + ".jpg",
                "videourl", M + "/video/" + id + ".html", "changyan_id", "video_" + id, "typeid", s(v, "ch"),
                "description", s(v, "desc"), "feedback", String.valueOf(num(v, "comments")),
                "click", String.valueOf(num(v, "play")));
    }

    private static Map<String, Object> gameItem(JsonObject g) {
        String id = s(g, "id");
        return obj("id", id, "title", s(g, "name"), "litpic", M + "/img/g" + id + ".jpg", "game_trans_name", s(g, "trans"),
                "tid", s(g, "type"), "release_date", s(g, "date"), "terrace", s(g, "platform"),
                "release_company", s(g, "publisher"));
    }

    /** A thread row; without pictures it is always arttype "0". */
    private Map<String, Object> threadItem(JsonObject t, boolean withPictures) {
        String tid = s(t, "tid"), uid = s(t, "uid");
        List<String> pics = withPictures ? pictures("t", t, tid) : Collections.<String>emptyList();
        return obj("tid", tid, "author", s(user(uid), "username"), "authorid", uid,
                "subject", s(t, "subject"), "dateline", s(t, "date"), "highlight", String.valueOf(num(t, "highlight")),
                "digest", String.valueOf(num(t, "digest")), "displayorder", String.valueOf(num(t, "displayorder")),
                "rate", "0", "heats", String.valueOf(num(t, "replies")), "replies", String.valueOf(num(t, "replies")),
                "authimg", avatar(uid), "arttype", withPictures ? String.valueOf(num(t, "art")) : "0", "litpic", pics);
    }

    private static String avatar(String uid) {
        return "http://user.gameforum.example/avatar.php?uid=" + uid + "&size=middle";
    }

    // ------------------------------------------------------------------------------------------ pages and files

    private String articleHtml(String id) {
        JsonObject n = find(news, "id", id);
        if (n == null) {
            return null;
        }
        List<String> pics = pictures("n", n, id);
        StringBuilder body = new StringBuilder("<h3>" + esc(s(n, "title")) + "</h3><p>" + esc(lmfl(n)) + " "
                + esc(s(n, "date")) + "</p><p>" + esc(s(n, "desc")) + "</p>");
        for (int i = 0; i < pics.size(); i++) {
            body.append("<p><img src=\"").append(pics.get(i)).append("\" width=\"100%\" onclick=\"pic(").append(i).append(")\"></p>");
        }
        body.append("<script>var pics=").append(GSON.toJson(pics)).append(";function pic(i){if(window.JSInterface)")
                .append("window.JSInterface.clickPic(i,pics);}if(window.JSInterface&&window.JSInterface.changeTheme()==1)")
                .append("{document.body.style.background='#222';document.body.style.color='#ccc';}</script>");
        return html(s(n, "title"), body.toString());
    }

    private String videoHtml(String id) {
        JsonObject v = find(videos, "id", id);
        return v == null ? null : html(s(v, "title"), "<p><img src=\"" + M + "/img/v" + id + ".jpg\" width=\"100%\"></p><h3>"
                + esc(s(v, "title")) + "</h3><p>" + num(v, "play") + "次播放</p><p>" + esc(s(v, "desc")) + "</p>");
    }

    private String threadHtml(String tid, String auth) {
        JsonObject t = find(threads, "tid", tid);
        if (t == null) {
            return null;
        }
        JsonObject me = auth == null ? null : user(sessions.get(auth));
        String who = me == null ? "<a href=\"member.php?mod=logging&amp;action=login\">登录</a>"
                : "当前用户：" + esc(s(me, "username")) + " <a href=\"member.php?mod=logging&amp;action=logout\">退出</a>";
        return html(s(t, "subject"), "<p>" + who + "</p><h3>" + esc(s(t, "subject")) + "</h3><p>"
                + esc(s(user(s(t, "uid")), "username")) + " " + esc(s(t, "date")) + " 回复 " + num(t, "replies") + "</p>");
    }

    /** member.php / connect.php: login, QQ login and binding forms, and logout; a login tells the app through JSInterface. */
    private void loginPage(HttpExchange ex, boolean qq, Map<String, String> query, JsonObject form) throws IOException {
        if ("logout".equals(query.get("action"))) {
            sessions.remove(String.valueOf(cookie(ex, "gf_auth")));
            ex.getResponseHeaders().add("Set-Cookie", "gf_auth=; path=/; Max-Age=0");
            page(ex, html("退出", "<p>已退出登录</p><script>if(window.JSInterface)window.JSInterface.outLogin();</script>"));
            return;
        }
        String title = qq ? "QQ登录" : "connect".equals(query.get("mod")) ? "账号绑定" : "登录";
        String error = "";
        if (ex.getRequestMethod().equals("POST")) {
            JsonObject u = userNamed(arg(form, "username"));
            // A QQ account with no forum account: the app is told its QQ id, name and picture, and offers binding.
            JsonObject unbound = !qq ? null : list(forumData, "qq_unbound").stream()
                    .filter(a -> s(a, "nickname").equals(arg(form, "username"))).findFirst().orElse(null);
            String name = null, call = null;
            if (unbound != null && s(unbound, "password").equals(arg(form, "password"))) {
                name = s(unbound, "nickname");
                call = "qqbdLogin(" + GSON.toJson(s(unbound, "openid")) + "," + GSON.toJson(name) + ","
                        + GSON.toJson(avatar(s(unbound, "openid"))) + ")";
            } else if (u != null && s(u, "password").equals(arg(form, "password"))) {
                String uid = s(u, "uid");
                name = s(u, "username");
                ex.getResponseHeaders().add("Set-Cookie", "gf_auth=" + newSession(uid) + "; path=/");
                call = qq ? "qqLogin(" + GSON.toJson(uid) + "," + GSON.toJson(avatar(uid)) + "," + GSON.toJson(name) + ")"
                        : "accountLogin(" + GSON.toJson(uid) + ")";
            }
            if (call != null) {
                page(ex, html(title, "<p>欢迎，" + esc(name) + "</p><script>if(window.JSInterface)window.JSInterface."
                        + call + ";</script>"));
                return;
            }
            error = "<p>用户名或密码错误</p>";
        }
        page(ex, html(title, "<h3>" + title + "</h3>" + error + "<form method=\"post\"><p>用户名 <input name=\"username\"></p>"
                + "<p>密码 <input name=\"password\" type=\"password\"></p><p><input type=\"submit\" value=\"" + title + "\"></p></form>"));
    }

    /** The update file: a small zip naming the offered version and its notes. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Unlike a real Android package, this archive holds only the two text entries below,
            // with no AndroidManifest.xml, compiled code or signature, so Android's package
            // installer would refuse to install it.
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\r\nApp-Version: " + version + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/release-notes.txt"));
            zip.write(s(app.getAsJsonObject("version"), "content").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static int colour(String key) {
        int h = key.hashCode() * 0x9E3779B1;
        return ((64 + (h >>> 24) % 160) << 16) | ((64 + ((h >>> 16) & 0xFF) % 160) << 8) | (64 + ((h >>> 8) & 0xFF) % 160);
    }

    /** A solid-colour RGB PNG of w x h. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 1; x < row.length; x++) {
                row[x] = (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(data, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(data, "IDAT", pixels.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        out.writeInt(content.length);
        out.write(name);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------------------------------ helpers

    private static Map<String, Object> unsupported(String where, String text) {
        System.err.println("ReplacementServer: unsupported request " + where + " " + text);
        return fail("unsupported");
    }

    private static Map<String, Object> fail(String msg) {
        return obj("code", "0", "msg", msg);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void json(HttpExchange ex, Map<String, Object> answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** An HTML page, or a logged 404 when there is none. */
    private void page(HttpExchange ex, String html) throws IOException {
        if (html == null) {
            System.err.println("ReplacementServer: no page for " + ex.getRequestMethod() + " " + ex.getRequestURI());
        }
        send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                (html == null ? html("没有找到页面", "<p>404</p>") : html).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private static String cookie(HttpExchange ex, String name) {
        String all = String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList()));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;)\\s*" + name + "=([^;]*)").matcher(all);
        return m.find() ? m.group(1) : null;
    }

    /** A JSON object body, a form body turned into one, or an empty object; null when the JSON is broken. */
    private static JsonObject parseBody(String text) {
        String t = text.trim();
        if (t.startsWith("{")) {
            try {
                return JsonParser.parseString(t).getAsJsonObject();
            } catch (RuntimeException e) {
                return null;
            }
        }
        JsonObject out = new JsonObject();
        form(t).forEach(out::addProperty);
        return out;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    private static JsonObject load(String name) throws IOException {
        InputStream in = ReplacementServer.class.getResourceAsStream("/serverdata/" + name);
        if (in == null) {
            throw new IOException("missing class-path resource /serverdata/" + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A request value as a string (numbers too); null when absent or JSON null. */
    private static String arg(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String s(JsonObject o, String key) {
        String value = o == null ? null : arg(o, key);
        return value == null ? "" : value;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static List<Object> each(List<JsonObject> in, Function<JsonObject, Object> shape) {
        return in.stream().map(shape).collect(Collectors.toList());
    }

    private static List<JsonObject> filter(List<JsonObject> in, Predicate<JsonObject> keep) {
        return in.stream().filter(keep).collect(Collectors.toList());
    }

    private static List<JsonObject> sorted(List<JsonObject> in, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>(in);
        out.sort(order);
        return out;
    }

    private static JsonObject find(List<JsonObject> in, String key, String value) {
        return in.stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private List<JsonObject> slice(List<JsonObject> all, String page) {
        return slice(all, page, pageSize);
    }

    private static List<JsonObject> slice(List<JsonObject> all, String page, int size) {
        int from = (Math.max(1, number(page, 1)) - 1) * size;
        return from >= all.size() ? Collections.<JsonObject>emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }
}
