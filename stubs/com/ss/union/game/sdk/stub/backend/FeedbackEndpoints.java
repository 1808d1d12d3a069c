package com.ss.union.game.sdk.stub.backend;

import com.ss.union.game.sdk.feedback.api.FeedbackUrls;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the backend's feedback endpoints (that server cannot be had), state in memory per player
 * (open id, checked with its login token against the accounts): the images uploaded, kept with their
 * records (uri, size); the threads that submitted feedback opens (thread_id, feedback_type_name, content,
 * mobile_phone, images, create_time, unread_reply_count, replies [content, images, from_support,
 * create_time], is_helpful once rated). Support answers through supportReply; those replies stay unread
 * until the player reads the thread's detail.
 */
public class FeedbackEndpoints {

    /**
     * The categories a feedback may take.
     */
    public static final String[] CATEGORIES = {"游戏问题", "充值问题", "账号问题", "意见建议"};

    private static final Map<String, Player> PLAYERS = new HashMap<>();
    private static long lastThreadId = 1000;

    private static class Player {
        final Map<String, Backend.Part> images = new HashMap<>();
        final Map<Long, JSONObject> threads = new LinkedHashMap<>();
    }

    /**
     * Serves the eight endpoints (again, in place of any other handler on their paths).
     */
    public static void register() {
        Backend.Handler handler = new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                return serve(request);
            }
        };
        for (String path : new String[]{FeedbackUrls.CATEGORY_LIST, FeedbackUrls.SUBMIT_FEEDBACK, FeedbackUrls.UPLOAD_IMAGES,
                FeedbackUrls.FEEDBACK_STATUS, FeedbackUrls.THREAD_LIST, FeedbackUrls.THREAD_DETAIL,
                FeedbackUrls.THREAD_REPLY, FeedbackUrls.THREAD_HELPFUL}) {
            Backend.route(path, handler);
        }
    }

    /**
     * Support's answer to the thread, unread by its player; false when there is no such thread.
     */
    public static synchronized boolean supportReply(long threadId, String content) throws JSONException {
        for (Player player : PLAYERS.values()) {
            JSONObject thread = player.threads.get(threadId);
            if (thread != null) {
                thread.getJSONArray("replies").put(reply(content, new JSONArray(), true));
                thread.put("unread_reply_count", thread.getInt("unread_reply_count") + 1);
                return true;
            }
        }
        return false;
    }

    private static synchronized Object serve(Backend.Request request) throws Exception {
        String path = request.exchange.getRequestURI().getPath();
        if (path.equals(FeedbackUrls.CATEGORY_LIST)) {
            return new JSONArray(CATEGORIES);
        }
        Player player = player(request);
        if (path.equals(FeedbackUrls.UPLOAD_IMAGES)) {
            List<Backend.Part> parts = request.files.get("images");
            if (parts == null) {
                throw new Backend.ApiError(1001, "missing images");
            }
            JSONArray records = new JSONArray();
            for (Backend.Part part : parts) {
                String uri = UUID.randomUUID().toString().replace("-", "");
                player.images.put(uri, part);
                records.put(new JSONObject().put("uri", uri).put("size", part.bytes.length));
            }
            return records;
        } else if (path.equals(FeedbackUrls.SUBMIT_FEEDBACK)) {
            JSONObject thread = new JSONObject().put("thread_id", ++lastThreadId)
                    .put("feedback_type_name", required(request, "feedback_type_name"))
                    .put("content", required(request, "content")).put("mobile_phone", request.param("mobile_phone"))
                    .put("images", images(request, player)).put("create_time", System.currentTimeMillis() / 1000)
                    .put("unread_reply_count", 0).put("replies", new JSONArray());
            player.threads.put(thread.getLong("thread_id"), thread);
            return null;
        } else if (path.equals(FeedbackUrls.FEEDBACK_STATUS)) {
            int threads = 0;
            int replies = 0;
            for (JSONObject thread : player.threads.values()) {
                threads += thread.getInt("unread_reply_count") > 0 ? 1 : 0;
                replies += thread.getInt("unread_reply_count");
            }
            return new JSONObject().put("unread_thread_count", threads).put("unread_reply_count", replies);
        } else if (path.equals(FeedbackUrls.THREAD_LIST)) {
            return new JSONObject().put("threads", new JSONArray(player.threads.values()));
        }
        JSONObject thread = player.threads.get(Long.parseLong(required(request, "thread_id")));
        if (thread == null) {
            throw new Backend.ApiError(1004, "no such thread");
        }
        if (path.equals(FeedbackUrls.THREAD_DETAIL)) {
            return thread.put("unread_reply_count", 0);
        } else if (path.equals(FeedbackUrls.THREAD_REPLY)) {
            thread.getJSONArray("replies").put(reply(required(request, "content"), images(request, player), false));
        } else {
            thread.put("is_helpful", Boolean.parseBoolean(required(request, "is_helpful")));
        }
        return null;
    }

    /**
     * The player whose open id and login token the request carries, as an account login issued them.
     */
    private static Player player(Backend.Request request) throws Backend.ApiError {
        String openId = required(request, "open_id");
        JSONObject user = AccountEndpoints.userByToken(request.param("login_token"));
        if (user == null || !openId.equals(user.optString("open_id"))) {
            throw new Backend.ApiError(10001, "token invalid");
        }
        if (!PLAYERS.containsKey(openId)) {
            PLAYERS.put(openId, new Player());
        }
        return PLAYERS.get(openId);
    }

    /**
     * The request's images (uris joined by commas), each one the player uploaded.
     */
    private static JSONArray images(Backend.Request request, Player player) throws Backend.ApiError {
        JSONArray images = new JSONArray();
        String joined = request.param("images");
        for (String uri : joined == null || joined.isEmpty() ? new String[0] : joined.split(",")) {
            if (!player.images.containsKey(uri)) {
                throw new Backend.ApiError(1003, "no such image " + uri);
            }
            images.put(uri);
        }
        return images;
    }

    private static JSONObject reply(String content, JSONArray images, boolean fromSupport) throws JSONException {
        return new JSONObject().put("content", content).put("images", images).put("from_support", fromSupport)
                .put("create_time", System.currentTimeMillis() / 1000);
    }

    private static String required(Backend.Request request, String name) throws Backend.ApiError {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            throw new Backend.ApiError(1001, "missing " + name);
        }
        return value;
    }
}
