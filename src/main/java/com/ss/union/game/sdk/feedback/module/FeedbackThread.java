package com.ss.union.game.sdk.feedback.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A feedback the player submitted, as the thread list shows it: its id, category, text, time (seconds)
 * and the replies not yet read.
 */
public class FeedbackThread {
    public long thread_id;
    public String feedback_type_name;
    public String content;
    public long create_time;
    public int unread_reply_count;

    public static List<FeedbackThread> parseList(JSONArray array) {
        List<FeedbackThread> threads = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            FeedbackThread thread = new FeedbackThread();
            thread.read(array.optJSONObject(i));
            threads.add(thread);
        }
        return threads;
    }

    void read(JSONObject json) {
        thread_id = json.optLong("thread_id");
        feedback_type_name = json.optString("feedback_type_name");
        content = json.optString("content");
        create_time = json.optLong("create_time");
        unread_reply_count = json.optInt("unread_reply_count");
    }
}
