package com.ss.union.game.sdk.core.antiAddiction.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account's anti-addiction state as the backend gives it: in the minor limit (outside the hours
 * minors may play), adults required, minutes of play left; with the time (epoch seconds) and the user it
 * was given for.
 */
public class AntiAddictionBean {
    public boolean isInMinorLimit;
    public boolean adultRequired;
    public int remainingTime;
    public long updateTime;
    public String userId;

    /**
     * Fills it from the backend's answer (the envelope, its state under "data").
     */
    public void fillFromResponse(JSONObject response, long serverTimestampS, String userId) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data != null) {
            isInMinorLimit = data.optBoolean("is_in_minor_limit");
            adultRequired = data.optBoolean("adult_required");
            remainingTime = data.optInt("remaining_time");
        }
        updateTime = serverTimestampS;
        this.userId = userId;
    }

    /**
     * The state in the form fillFromResponse reads, for storing.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("update_time", updateTime).put("user_id", userId)
                .put("data", new JSONObject().put("is_in_minor_limit", isInMinorLimit)
                        .put("adult_required", adultRequired).put("remaining_time", remainingTime));
    }
}
