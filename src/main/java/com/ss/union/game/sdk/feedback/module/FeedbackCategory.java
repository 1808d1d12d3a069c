package com.ss.union.game.sdk.feedback.module;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The feedback categories a game offers: the names that a submitted feedback takes as its feedback_type_name.
 */
public class FeedbackCategory {
    public final List<String> feedback_type_names = new ArrayList<>();

    public void parse(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            feedback_type_names.add(array.optString(i));
        }
    }
}
