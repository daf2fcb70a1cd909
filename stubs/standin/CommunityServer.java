package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.zip.GZIPOutputStream;

/**
 * STAND-IN for the community backend, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers every path the community SDK (com.umeng.comm.core) sends, keeping users, feeds,
 * comments, likes, favourites, follows, topics and images in memory, so that what one call writes
 * the next one reads. Every answer is HTTP 200 with {"err_code":0,"err_msg":"","data":...}
 * (gzip-encoded when asked); errors carry a non-zero err_code: 40001 a missing parameter, 40003
 * not allowed, 40004 an unknown id, 40009 a name already taken, 40100 not logged in. The caller
 * is found from the access_token that logging in hands out.
 */
public class CommunityServer {

    private final HttpServer mServer;
    private final Map<String, JSONObject> mUsers = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> mSessions = new HashMap<String, String>();
    /** newest first */
    private final List<JSONObject> mFeeds = new ArrayList<JSONObject>();
    private final List<JSONObject> mComments = new ArrayList<JSONObject>();
    private final List<JSONObject> mLikes = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> mTopics = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> mCategories = new LinkedHashMap<String, JSONObject>();
    private final Map<String, Set<String>> mFollows = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> mTopicFans = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> mFavourites = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> mCommentLikes = new HashMap<String, Set<String>>();
    private final Map<String, byte[]> mImages = new LinkedHashMap<String, byte[]>();
    private final Map<String, String> mImageOwners = new HashMap<String, String>();
    /** reports of spam: {kind, target_id, by} */
    public final List<JSONObject> spamReports = new ArrayList<JSONObject>();
    private int mNextId = 100;

    private CommunityServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        seed();
    }

    /**
     * Starts a server on the port (0: a free one).
     */
    public static CommunityServer start(int port) throws IOException {
        CommunityServer server = new CommunityServer(port);
        server.mServer.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CommunityServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("community stand-in at " + server.baseUrl());
    }

    private void seed() {
        try {
            createUser("u1", "Alice");
            createUser("u2", "Bob");
            mCategories.put("c1", new JSONObject().put("id", "c1").put("name", "内容"));
            mCategories.put("c2", new JSONObject().put("id", "c2").put("name", "设备"));
            addTopic("1", "VR游戏", "c1");
            addTopic("2", "VR电影", "c1");
            addTopic("3", "VR眼镜", "c2");
            addFeed("u2", "欢迎来到VR社区", list("1"), null).put("lat", 39.9).put("lng", 116.4);
            addFeed("u1", "新的VR眼镜到了 @Bob", list("3"), null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addTopic(String id, String name, String categoryId) throws JSONException {
        mTopics.put(id, new JSONObject().put("id", id).put("name", name)
                .put("description", name).put("category_id", categoryId));
    }

    private JSONObject createUser(String id, String name) throws JSONException {
        JSONObject user = new JSONObject().put("id", id).put("name", name).put("icon_url", "");
        mUsers.put(id, user);
        return user;
    }

    private JSONObject addFeed(String creator, String content, List<String> topicIds,
            JSONObject origin) throws JSONException {
        JSONObject feed = new JSONObject().put("id", "f" + mNextId++).put("creator", creator)
                .put("content", content).put("type", origin == null ? "ORIGIN" : "FORWARD")
                .put("create_time", System.currentTimeMillis()).put("share_count", 0)
                .put("topic_ids", new JSONArray(topicIds)).put("image_urls", new JSONArray());
        if (origin != null) {
            feed.put("origin_feed_id", origin.getString("id"));
        }
        mFeeds.add(0, feed);
        return feed;
    }

    private static List<String> list(String... items) {
        return new ArrayList<String>(List.of(items));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/")
                .replaceAll("^/|/$", "");
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            Params params = new Params(exchange);
            if (path.startsWith("images/")) {
                answer = mImages.get(path.substring("images/".length()));
                type = "image/png";
            } else {
                JSONObject body = new JSONObject().put("err_code", 0).put("err_msg", "");
                try {
                    synchronized (this) {
                        body.put("data", route(exchange.getRequestMethod() + " " + path, params,
                                mSessions.get(params.get("access_token"))));
                    }
                } catch (Failure failure) {
                    body.put("err_code", failure.code).put("err_msg", failure.getMessage());
                }
                answer = body.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            answer = ("{\"err_code\":500,\"err_msg\":\"" + e.getMessage() + "\"}").getBytes();
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        boolean gzip = accepted != null && accepted.contains("gzip");
        if (gzip) {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody())
                : exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * The parameters of a request: its query string, then its body (multipart, or a form whose
     * "content" field may be a JSON object).
     */
    private static class Params {
        final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        Params(HttpExchange exchange) throws IOException, JSONException {
            addForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                addMultipart(body, contentType.replaceAll(".*boundary=([^;]+).*", "$1"));
            } else if (body.length > 0) {
                addForm(new String(body, StandardCharsets.UTF_8));
                String content = get("content");
                if (content != null && content.startsWith("{")) {
                    JSONObject json = new JSONObject(content);
                    for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                        String key = keys.next();
                        add(key, json.getString(key));
                    }
                }
            }
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                add(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        private void addMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                byte[] data = part.substring(split + 4, part.length() - 2)
                        .getBytes(StandardCharsets.ISO_8859_1);
                String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    files.put(name, data);
                } else {
                    add(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        private void add(String key, String value) {
            values.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
        }

        String get(String key) {
            List<String> list = values.get(key);
            return list == null ? null : list.get(0);
        }

        List<String> all(String key) {
            return values.getOrDefault(key, new ArrayList<String>());
        }

        String need(String key) throws Failure {
            String value = get(key);
            if (value == null || value.isEmpty()) {
                throw new Failure(40001, "missing parameter " + key);
            }
            return value;
        }

        int number(String key, int fallback) {
            String value = get(key);
            return value == null ? fallback : Integer.parseInt(value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- the routes

    private Object route(String route, Params p, String me) throws Failure, JSONException {
        switch (route) {
            // users
            case "POST v2/user/login": {
                String id = p.need("id");
                if (!mUsers.containsKey(id)) {
                    createUser(id, p.get("name") == null ? id : p.get("name"));
                }
                return session(id);
            }
            case "POST v2/user/register": {
                checkNameFree(p.need("name"));
                String id = p.get("id") == null ? "u" + mNextId++ : p.get("id");
                createUser(id, p.get("name"));
                return session(id);
            }
            case "GET v2/user/name_valid":
                checkNameFree(p.need("name"));
                return new JSONObject();
            case "GET v2/user/profile": {
                String uid = user(p.need("fuid")).getString("id");
                return userJson(uid).put("feed_count", feedsWhere(f -> isBy(f, uid)).length())
                        .put("fans_count", fansOf(uid).size())
                        .put("follow_count", followsOf(uid).size());
            }
            case "PUT v2/user/profile":
                user(login(me)).put("name", p.need("name"));
                return userJson(me);
            case "POST v2/user/icon": {
                String url = storeImage(p, login(me));
                mUsers.get(me).put("icon_url", url);
                return new JSONObject().put("icon_url", url);
            }
            case "GET v2/user/notifications":
                login(me);
                return new JSONObject().put("likes", likesWhere(l -> isMine(l, me)).length())
                        .put("comments", commentsWhere(c -> isMine(c, me), me).length())
                        .put("ats", feedsWhere(f -> mentions(f, me)).length())
                        .put("fans", fansOf(me).size());
            case "GET v2/user/fans":
                return usersJson(fansOf(user(p.need("fuid")).getString("id")));
            case "GET v2/user/followings":
                return usersJson(followsOf(user(p.need("fuid")).getString("id")));
            case "POST v2/user/focus":
                followsOf(login(me)).add(user(p.need("fuid")).getString("id"));
                return new JSONObject();
            case "DELETE v2/user/focus":
                followsOf(login(me)).remove(user(p.need("fuid")).getString("id"));
                return new JSONObject();
            case "GET v2/user/comments/received":
                login(me);
                return page(commentsWhere(c -> isMine(c, me), me), p);
            case "GET v2/user/comments/sent":
                login(me);
                return page(commentsWhere(c -> isBy(c, me), me), p);
            case "GET v2/user/be_at":
                login(me);
                return page(feedsWhere(f -> mentions(f, me)), p);
            case "GET v2/user/likes/received": {
                String uid = user(p.need("fuid")).getString("id");
                return page(likesWhere(l -> isMine(l, uid)), p);
            }
            case "GET v2/user/likes/sent": {
                String uid = p.get("fuid") == null ? login(me) : p.get("fuid");
                return page(likesWhere(l -> isBy(l, uid)), p);
            }
            case "POST v2/spammer/user":
                user(p.need("target_id"));
                return report("user", p, me);
            case "POST v2/spammer/feed":
                feed(p.need("target_id"));
                return report("feed", p, me);
            case "POST v2/spammer/comment":
                comment(p.need("target_id"));
                return report("comment", p, me);
            case "GET v2/config":
                return new JSONObject().put("upload_policy", 1);
            // feeds
            case "GET v2/feed":
                return feedJson(feed(p.need("feed_id")));
            case "POST v2/feed": {
                JSONObject feed = addFeed(login(me), p.need("content"), p.all("topic_ids"), null);
                feed.put("image_urls", new JSONArray(p.all("image_urls")));
                if (p.get("lat") != null) {
                    feed.put("lat", Double.parseDouble(p.get("lat")))
                            .put("lng", Double.parseDouble(p.need("lng")));
                }
                return feedJson(feed);
            }
            case "DELETE v2/feed": {
                JSONObject feed = feed(p.need("feed_id"));
                if (!isBy(feed, login(me))) {
                    throw new Failure(40003, "not your feed");
                }
                mFeeds.remove(feed);
                return new JSONObject();
            }
            case "POST v2/feed/forward": {
                JSONObject origin = feed(p.need("feed_id"));
                return feedJson(addFeed(login(me), p.get("content"), list(), origin));
            }
            case "POST v2/feed/favourite":
                setOf(mFavourites, login(me)).add(feed(p.need("feed_id")).getString("id"));
                return new JSONObject();
            case "DELETE v2/feed/favourite":
                setOf(mFavourites, login(me)).remove(feed(p.need("feed_id")).getString("id"));
                return new JSONObject();
            case "GET v2/user/favourites": {
                Set<String> ids = setOf(mFavourites, login(me));
                return page(feedsWhere(f -> ids.contains(f.optString("id"))), p);
            }
            case "GET v2/feed/share_callback": {
                JSONObject feed = feed(p.need("feed_id"));
                feed.put("share_count", feed.getInt("share_count") + 1);
                return new JSONObject();
            }
            case "GET v2/feeds/latest": {
                if (!"friends".equals(p.get("source"))) {
                    return page(feedsWhere(f -> true), p);
                }
                Set<String> friends = followsOf(login(me));
                return page(feedsWhere(f -> isBy(f, me) || friends.contains(f.optString("creator"))), p);
            }
            case "GET v2/feeds/hot": {
                long since = System.currentTimeMillis() - p.number("days", 7) * 86400000L;
                String topic = p.get("topic_id");
                if (topic != null) {
                    topic(topic);
                }
                return page(sorted(feedsWhere(f -> f.optLong("create_time") >= since
                        && (topic == null || hasTopic(f, topic))), this::heat), p);
            }
            case "GET v2/feeds/stream":
                return page(feedsWhere(f -> true), p);
            case "GET v2/feeds":
            case "GET v1/feeds": {
                JSONArray result = new JSONArray();
                for (String id : p.all("feed_ids")) {
                    JSONObject feed = findFeed(id);
                    if (feed != null) {
                        result.put(feedJson(feed));
                    }
                }
                return result;
            }
            case "GET v2/user/timeline": {
                String uid = user(p.need("fuid")).getString("id");
                String type = p.get("type");
                return page(feedsWhere(f -> isBy(f, uid)
                        && (type == null || type.equals(f.optString("type")))), p);
            }
            case "GET v2/topic/feeds": {
                String topic = topic(p.need("topic_id")).getString("id");
                JSONArray feeds = feedsWhere(f -> hasTopic(f, topic));
                return page("ASC".equals(p.get("order")) ? reversed(feeds) : feeds, p);
            }
            case "GET v2/topic/recommended_feed": {
                String topic = topic(p.need("topic_id")).getString("id");
                return page(sorted(feedsWhere(f -> hasTopic(f, topic)), this::heat), p);
            }
            case "GET v2/feed/nearby": {
                double lat = Double.parseDouble(p.need("lat"));
                double lng = Double.parseDouble(p.need("lng"));
                return page(sorted(feedsWhere(f -> f.has("lat")), f -> -(Math.pow(
                        f.optDouble("lat") - lat, 2) + Math.pow(f.optDouble("lng") - lng, 2))), p);
            }
            case "GET v2/feed/search": {
                String words = p.need("keywords").toLowerCase();
                return page(feedsWhere(f -> f.optString("content").toLowerCase().contains(words)), p);
            }
            case "GET v2/topic/search": {
                String words = p.need("keywords").toLowerCase();
                JSONArray result = new JSONArray();
                for (JSONObject topic : mTopics.values()) {
                    if (topic.getString("name").toLowerCase().contains(words)) {
                        result.put(topic);
                    }
                }
                return result;
            }
            case "GET v2/user/search": {
                String words = p.need("keywords").toLowerCase();
                Set<String> found = new LinkedHashSet<String>();
                for (JSONObject user : mUsers.values()) {
                    if (user.getString("name").toLowerCase().contains(words)) {
                        found.add(user.getString("id"));
                    }
                }
                return usersJson(found);
            }
            // likes
            case "POST v2/feed/like": {
                String feedId = feed(p.need("feed_id")).getString("id");
                String by = login(me);
                if (likesWhere(l -> isBy(l, by) && feedId.equals(l.optString("feed_id"))).length() == 0) {
                    mLikes.add(0, new JSONObject().put("id", "l" + mNextId++).put("feed_id", feedId)
                            .put("creator", by));
                }
                return new JSONObject();
            }
            case "DELETE v2/feed/like": {
                String feedId = feed(p.need("feed_id")).getString("id");
                String by = login(me);
                mLikes.removeIf(l -> isBy(l, by) && feedId.equals(l.optString("feed_id")));
                return new JSONObject();
            }
            case "GET v2/feed/likes": {
                String feedId = feed(p.need("feed_id")).getString("id");
                return page(likesWhere(l -> feedId.equals(l.optString("feed_id"))), p);
            }
            // comments
            case "POST v2/feed/comment": {
                String feedId = feed(p.need("feed_id")).getString("id");
                JSONObject comment = new JSONObject().put("id", "c" + mNextId++)
                        .put("feed_id", feedId).put("content", p.need("content"))
                        .put("creator", login(me)).put("create_time", System.currentTimeMillis());
                mComments.add(0, comment);
                return commentJson(comment, me);
            }
            case "DELETE v2/feed/comment": {
                JSONObject comment = comment(p.need("comment_id"));
                if (!comment.getString("feed_id").equals(p.need("feed_id"))
                        || !isBy(comment, login(me))) {
                    throw new Failure(40003, "not your comment");
                }
                mComments.remove(comment);
                return new JSONObject();
            }
            case "GET v2/feed/comments": {
                String feedId = feed(p.need("feed_id")).getString("id");
                JSONArray comments = commentsWhere(c -> feedId.equals(c.optString("feed_id")), me);
                if ("ASC".equals(p.get("order"))) {
                    comments = reversed(comments);
                } else if ("MOST_LIKED_FIRST".equals(p.get("order"))) {
                    comments = sorted(comments, c -> c.optInt("likes_count"));
                }
                return page(comments, p);
            }
            case "POST v2/feed/comment/like":
                setOf(mCommentLikes, comment(p.need("comment_id")).getString("id")).add(login(me));
                return new JSONObject();
            case "DELETE v2/feed/comment/like":
                setOf(mCommentLikes, comment(p.need("comment_id")).getString("id")).remove(login(me));
                return new JSONObject();
            // topics
            case "GET v2/topics":
                return new JSONArray(mTopics.values());
            case "GET v2/topic/categories":
                return new JSONArray(mCategories.values());
            case "GET v2/topic/category": {
                String category = p.need("category_id");
                if (!mCategories.containsKey(category)) {
                    throw new Failure(40004, "no category " + category);
                }
                JSONArray result = new JSONArray();
                for (JSONObject topic : mTopics.values()) {
                    if (category.equals(topic.getString("category_id"))) {
                        result.put(topic);
                    }
                }
                return result;
            }
            case "GET v2/topic":
                return topic(p.need("topic_id"));
            case "POST v2/topic/focus":
                setOf(mTopicFans, topic(p.need("topic_id")).getString("id")).add(login(me));
                return new JSONObject();
            case "DELETE v2/topic/focus":
                setOf(mTopicFans, topic(p.need("topic_id")).getString("id")).remove(login(me));
                return new JSONObject();
            case "GET v2/user/topics": {
                String uid = user(p.need("fuid")).getString("id");
                JSONArray result = new JSONArray();
                for (JSONObject topic : mTopics.values()) {
                    if (setOf(mTopicFans, topic.getString("id")).contains(uid)) {
                        result.put(topic);
                    }
                }
                return result;
            }
            // recommendations
            case "GET v2/user/recommended_user": {
                Set<String> others = new LinkedHashSet<String>(mUsers.keySet());
                others.remove(me);
                if (me != null) {
                    others.removeAll(followsOf(me));
                }
                return usersJson(others);
            }
            case "GET v2/user/recommended_feed":
                return page(sorted(feedsWhere(f -> true), this::heat), p);
            case "GET v2/user/recommended_topic": {
                JSONArray result = new JSONArray();
                for (JSONObject topic : mTopics.values()) {
                    if (!setOf(mTopicFans, topic.getString("id")).contains(me)) {
                        result.put(topic);
                    }
                }
                return result;
            }
            case "GET v2/topic/recommended_user":
                return usersJson(setOf(mTopicFans, topic(p.need("topic_id")).getString("id")));
            // album
            case "GET v2/user/album": {
                String uid = user(p.need("fuid")).getString("id");
                JSONArray result = new JSONArray();
                for (String id : mImages.keySet()) {
                    if (uid.equals(mImageOwners.get(id))) {
                        result.put(new JSONObject().put("id", id).put("url", baseUrl() + "images/" + id));
                    }
                }
                return result;
            }
            case "GET v2/user/upload_image":
                return new JSONObject().put("token", "upload-" + login(me));
            case "POST v2/user/upload_image":
                return new JSONObject().put("url", storeImage(p, login(me)));
            default:
                throw new Failure(40004, "no such path: " + route);
        }
    }

    // ---------------------------------------------------------------- helpers

    private String login(String me) throws Failure {
        if (me == null) {
            throw new Failure(40100, "not logged in");
        }
        return me;
    }

    private JSONObject session(String uid) throws JSONException {
        String token = "t" + mNextId++;
        mSessions.put(token, uid);
        return new JSONObject().put("user", userJson(uid)).put("access_token", token);
    }

    private void checkNameFree(String name) throws Failure, JSONException {
        for (JSONObject user : mUsers.values()) {
            if (user.getString("name").equals(name)) {
                throw new Failure(40009, "name taken: " + name);
            }
        }
    }

    private JSONObject user(String id) throws Failure {
        return known(mUsers.get(id), "user", id);
    }

    private JSONObject topic(String id) throws Failure {
        return known(mTopics.get(id), "topic", id);
    }

    private JSONObject feed(String id) throws Failure {
        return known(findFeed(id), "feed", id);
    }

    private JSONObject comment(String id) throws Failure {
        for (JSONObject comment : mComments) {
            if (comment.optString("id").equals(id)) {
                return comment;
            }
        }
        throw new Failure(40004, "no comment " + id);
    }

    private JSONObject findFeed(String id) {
        for (JSONObject feed : mFeeds) {
            if (feed.optString("id").equals(id)) {
                return feed;
            }
        }
        return null;
    }

    private static JSONObject known(JSONObject item, String kind, String id) throws Failure {
        if (item == null) {
            throw new Failure(40004, "no " + kind + " " + id);
        }
        return item;
    }

    private static boolean isBy(JSONObject item, String uid) {
        return item.optString("creator").equals(uid);
    }

    /** a like or a comment on one of uid's feeds */
    private boolean isMine(JSONObject item, String uid) {
        JSONObject feed = findFeed(item.optString("feed_id"));
        return feed != null && isBy(feed, uid);
    }

    private boolean mentions(JSONObject feed, String uid) {
        return feed.optString("content").contains("@" + mUsers.get(uid).optString("name"));
    }

    private static boolean hasTopic(JSONObject feed, String topicId) {
        return feed.optJSONArray("topic_ids").toString().contains("\"" + topicId + "\"");
    }

    private double heat(JSONObject feed) {
        return feed.optInt("likes_count") + feed.optInt("comments_count");
    }

    private Set<String> followsOf(String uid) {
        return setOf(mFollows, uid);
    }

    private Set<String> fansOf(String uid) {
        Set<String> fans = new LinkedHashSet<String>();
        for (Map.Entry<String, Set<String>> follow : mFollows.entrySet()) {
            if (follow.getValue().contains(uid)) {
                fans.add(follow.getKey());
            }
        }
        return fans;
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<String>());
    }

    private JSONObject report(String kind, Params p, String me) throws Failure, JSONException {
        spamReports.add(new JSONObject().put("kind", kind).put("target_id", p.get("target_id"))
                .put("by", login(me)));
        return new JSONObject();
    }

    private String storeImage(Params p, String owner) throws Failure {
        if (p.files.isEmpty()) {
            throw new Failure(40001, "missing image");
        }
        String id = "i" + mNextId++;
        mImages.put(id, p.files.values().iterator().next());
        mImageOwners.put(id, owner);
        return baseUrl() + "images/" + id;
    }

    // ---------------------------------------------------------------- JSON views

    private JSONObject userJson(String uid) throws JSONException {
        return new JSONObject(mUsers.get(uid).toString());
    }

    private JSONArray usersJson(Set<String> uids) throws JSONException {
        JSONArray result = new JSONArray();
        for (String uid : uids) {
            result.put(userJson(uid));
        }
        return result;
    }

    private JSONObject feedJson(JSONObject feed) throws JSONException {
        JSONObject json = new JSONObject(feed.toString());
        String id = feed.getString("id");
        json.put("creator", userJson(feed.getString("creator")));
        JSONArray topics = new JSONArray();
        for (int i = 0; i < feed.getJSONArray("topic_ids").length(); i++) {
            topics.put(mTopics.get(feed.getJSONArray("topic_ids").getString(i)));
        }
        json.put("topics", topics);
        json.put("likes_count", likesWhere(l -> id.equals(l.optString("feed_id"))).length());
        json.put("comments_count",
                commentsWhere(c -> id.equals(c.optString("feed_id")), null).length());
        JSONObject origin = findFeed(feed.optString("origin_feed_id"));
        if (origin != null) {
            json.put("origin_feed", feedJson(origin));
        }
        return json;
    }

    private JSONObject commentJson(JSONObject comment, String me) throws JSONException {
        Set<String> likers = setOf(mCommentLikes, comment.getString("id"));
        return new JSONObject(comment.toString())
                .put("creator", userJson(comment.getString("creator")))
                .put("likes_count", likers.size()).put("liked", likers.contains(me));
    }

    private JSONArray feedsWhere(Predicate<JSONObject> test) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject feed : mFeeds) {
            if (test.test(feed)) {
                result.put(feedJson(feed));
            }
        }
        return result;
    }

    /** the comments that pass the test, each "liked" for the user me */
    private JSONArray commentsWhere(Predicate<JSONObject> test, String me) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject comment : mComments) {
            if (test.test(comment)) {
                result.put(commentJson(comment, me));
            }
        }
        return result;
    }

    private JSONArray likesWhere(Predicate<JSONObject> test) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject like : mLikes) {
            if (test.test(like)) {
                result.put(new JSONObject(like.toString())
                        .put("creator", userJson(like.getString("creator"))));
            }
        }
        return result;
    }

    /** the items from "start", at most "count" of them */
    private static JSONArray page(JSONArray items, Params p) {
        JSONArray result = new JSONArray();
        int start = p.number("start", 0);
        int end = Math.min(items.length(), start + p.number("count", items.length()));
        for (int i = start; i < end; i++) {
            result.put(items.opt(i));
        }
        return result;
    }

    private static JSONArray reversed(JSONArray items) {
        List<Object> list = toList(items);
        Collections.reverse(list);
        return new JSONArray(list);
    }

    /** highest key first */
    private static JSONArray sorted(JSONArray items, ToDoubleFunction<JSONObject> key) {
        List<Object> list = toList(items);
        list.sort(Comparator.comparingDouble(item -> -key.applyAsDouble((JSONObject) item)));
        return new JSONArray(list);
    }

    private static List<Object> toList(JSONArray items) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.opt(i));
        }
        return list;
    }
}
