package com.ss.union.game.sdk.feedback.module;

import org.json.JSONObject;

/**
 * An uploaded image: its uri (what a feedback or a reply names in its images) and its size in bytes.
 */
public class FeedbackRecord {
    public String uri;
    public long size;

    public void parse(JSONObject json) {
        uri = json.optString("uri");
        size = json.optLong("size");
    }
}
