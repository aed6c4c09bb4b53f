// Stand-in for the app's JSON web API (a server that can't be had here). It runs in-process on a
// free loopback port with the JDK's HTTP server, answers by path under /videohd/api/, and works
// from the data in data.json beside it: accounts, comments and profile changes are kept in
// memory for the server's run. start() points the JVM's HTTP proxy at it, so the app's own
// addresses (http://www.videos.example/...) reach it unchanged.
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiServer {

    private static final String DATA_FILE = "stubs/api/videoapi/data.json";
    private static final String PREFIX = "/videohd/api/";

    private final HttpServer server;
    private final JSONArray banners;
    private final JSONArray categories;
    private final JSONArray videos;
    private final JSONArray users;
    private final JSONArray comments;

    private ApiServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        banners = data.getJSONArray("banners");
        categories = data.getJSONArray("categories");
        videos = data.getJSONArray("videos");
        users = data.getJSONArray("users");
        comments = data.getJSONArray("comments");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    /** Starts a server with fresh data and sends the JVM's HTTP traffic to it. */
    public static ApiServer start() throws IOException, JSONException {
        ApiServer api = new ApiServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> in = params(exchange.getRequestURI().getRawQuery());
            in.putAll(params(readBody(exchange.getRequestBody())));
            Object answer;
            synchronized (this) {
                answer = answer(path, in);
            }
            if (answer == null) {
                status = 404;
                answer = new JSONArray().put(message("Unknown request", "0"));
            }
            reply = new JSONObject().put("ALL_IN_ONE_VIDEO", answer).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 500;
            reply = "{}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private Object answer(String path, Map<String, String> in) throws JSONException {
        switch (path) {
            case "get_home_banner":
                return banners;
            case "get_home_videos":
                return new JSONObject().put("latest_video", newestFirst(4)).put("all_video", videos);
            case "get_category":
                return categories;
            case "get_latest_videos":
                return newestFirst(videos.length());
            case "get_all_videos":
                return videos;
            case "get_cat_videos":
                return videosWhere("cat_id", in.get("cat_id"), null);
            case "get_search_videos":
                JSONArray found = new JSONArray();
                String text = in.getOrDefault("search_text", "").toLowerCase(Locale.ROOT);
                for (int i = 0; i < videos.length(); i++) {
                    if (videos.getJSONObject(i).getString("video_title").toLowerCase(Locale.ROOT).contains(text)) {
                        found.put(videos.get(i));
                    }
                }
                return found;
            case "get_video":
                return video(in.get("video_id"));
            case "post_video_comment":
                comments.put(new JSONObject().put("user_name", in.get("user_name"))
                        .put("video_id", in.get("post_id")).put("comment_text", in.get("comment_text")));
                return new JSONArray().put(message("Your comment has been posted", "1"));
            case "post_user_register":
                if (find(users, "email", in.get("email")) != null) {
                    return new JSONArray().put(message("This e-mail address is already registered", "0"));
                }
                users.put(new JSONObject().put("user_id", String.valueOf(users.length() + 1))
                        .put("name", in.get("name")).put("email", in.get("email"))
                        .put("password", in.get("password")).put("phone", in.get("phone")));
                return new JSONArray().put(message("Registered successfully", "1"));
            case "post_user_login":
                JSONObject user = find(users, "email", in.get("email"));
                if (user == null || !user.getString("password").equals(in.get("password"))) {
                    return new JSONArray().put(message("Wrong e-mail address or password", "0"));
                }
                return new JSONArray().put(new JSONObject().put("user_id", user.getString("user_id"))
                        .put("name", user.getString("name")).put("email", user.getString("email")).put("success", "1"));
            case "post_forgot_password":
                if (find(users, "email", in.get("email")) == null) {
                    return new JSONArray().put(message("No account has this e-mail address", "0"));
                }
                return new JSONArray().put(message("Your password has been sent to your e-mail address", "1"));
            case "get_user_profile":
                JSONObject profile = find(users, "user_id", in.get("id"));
                if (profile == null) {
                    return new JSONArray();
                }
                return new JSONArray().put(new JSONObject().put("user_id", profile.getString("user_id"))
                        .put("name", profile.getString("name")).put("email", profile.getString("email"))
                        .put("phone", profile.getString("phone")));
            case "post_user_profile_update":
                JSONObject account = find(users, "user_id", in.get("user_id"));
                if (account == null) {
                    return new JSONArray().put(message("No such user", "0"));
                }
                account.put("name", in.get("name")).put("email", in.get("email")).put("phone", in.get("phone"));
                if (!in.getOrDefault("password", "").isEmpty()) {
                    account.put("password", in.get("password"));
                }
                return new JSONArray().put(message("Your profile has been updated", "1"));
            default:
                return null;
        }
    }

    private JSONArray video(String id) throws JSONException {
        JSONObject found = find(videos, "id", id);
        if (found == null) {
            return new JSONArray().put(message("No video has this id", "0"));
        }
        JSONObject video = new JSONObject(found.toString());
        JSONArray userComments = new JSONArray();
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).getString("video_id").equals(id)) {
                userComments.put(comments.get(i));
            }
        }
        video.put("user_comments", userComments);
        video.put("related", videosWhere("cat_id", found.getString("cat_id"), id));
        return new JSONArray().put(video);
    }

    /** At most the given number of videos, the newest (last in the data) first. */
    private JSONArray newestFirst(int most) throws JSONException {
        JSONArray newest = new JSONArray();
        for (int i = videos.length() - 1; i >= 0 && newest.length() < most; i--) {
            newest.put(videos.get(i));
        }
        return newest;
    }

    /** The videos whose key holds value, but for the one with the id left out. */
    private JSONArray videosWhere(String key, String value, String leftOut) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            if (video.getString(key).equals(value) && !video.getString("id").equals(leftOut)) {
                found.put(video);
            }
        }
        return found;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equalsIgnoreCase(String.valueOf(value))) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject message(String msg, String success) throws JSONException {
        return new JSONObject().put("msg", msg).put("success", success);
    }

    private static String readBody(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> params(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
