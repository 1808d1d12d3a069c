package com.ss.union.game.sdk.feedback.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A thread with all it holds: the feedback's mobile phone and image uris, the player's rating
 * (is_helpful, null before one) and the replies, the player's and support's, oldest first.
 */
public class FeedbackDetail extends FeedbackThread {
    public String mobile_phone;
    public List<String> images;
    public Boolean is_helpful;
    public final List<Reply> replies = new ArrayList<>();

    public static class Reply {
        public String content;
        public List<String> images;
        public boolean from_support;
        public long create_time;
    }

    /**
     * Reads the thread's JSON; text that is not a JSON object leaves the detail empty.
     */
    public void parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            read(json);
            mobile_phone = json.optString("mobile_phone");
            images = strings(json.optJSONArray("images"));
            is_helpful = json.has("is_helpful") ? json.optBoolean("is_helpful") : null;
            JSONArray array = json.optJSONArray("replies");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                Reply reply = new Reply();
                reply.content = item.optString("content");
                reply.images = strings(item.optJSONArray("images"));
                reply.from_support = item.optBoolean("from_support");
                reply.create_time = item.optLong("create_time");
                replies.add(reply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
