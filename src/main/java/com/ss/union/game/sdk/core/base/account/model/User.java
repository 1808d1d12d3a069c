package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account as the backend gives it: user id and token (the SDK's own requests), open id
 * (the game's), login type name, mobile and the real-name flags. Its JSON names are the backend's.
 */
public class User {
    public String user_id;
    public String open_id;
    public String token;
    public String login_type;
    public String mobile;
    public boolean is_identify_validated;
    public boolean is_adult;

    public static User fromJson(JSONObject json) {
        User user = new User();
        user.user_id = json.optString("user_id");
        user.open_id = json.optString("open_id");
        user.token = json.optString("token");
        user.login_type = json.optString("login_type");
        user.mobile = json.optString("mobile");
        user.is_identify_validated = json.optBoolean("is_identify_validated");
        user.is_adult = json.optBoolean("is_adult");
        return user;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("user_id", user_id).put("open_id", open_id).put("token", token)
                .put("login_type", login_type).put("mobile", mobile)
                .put("is_identify_validated", is_identify_validated).put("is_adult", is_adult);
    }
}
