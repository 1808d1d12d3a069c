package com.ss.union.game.sdk.stub.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the backend's account and passport endpoints (that server cannot be had), state in
 * memory: accounts (user_id, open_id, token, login_type, mobile, is_identify_validated, is_adult), one per
 * device (guest), Douyin user or phone; passport sessions (cookie passport_sid) with the phone they
 * logged in and a passed captcha; the SMS codes sent; devices marked locked.
 */
public class AccountEndpoints {

    /**
     * The stand-in's SMS log: the last code sent to each mobile ("86-13800000000"), for a test or a person.
     */
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();

    /**
     * Devices (did) whose visitor account is locked: their guest login answers 50000.
     */
    public static final Set<String> LOCKED_DEVICES = ConcurrentHashMap.newKeySet();

    /**
     * Codes one mobile may get in a day; past it send-code answers 1206.
     */
    public static volatile int dailyCodeLimit = 10;

    static final int RESEND_SECONDS = 60;

    private static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();
    private static final Map<String, JSONObject> BY_TOKEN = new HashMap<>();
    private static final Map<String, Session> SESSIONS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, long[]> SENT = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static int lastUserId = 100000;

    private static class Session {
        String mobile;
        boolean captchaPassed;
    }

    /**
     * The account that the login token (user.token) belongs to, null when none: the live record, which
     * other endpoints read and may change (under this class's lock).
     */
    public static synchronized JSONObject userByToken(String token) {
        return token == null ? null : BY_TOKEN.get(token);
    }

    static void register() {
        Backend.Handler handler = new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                return serve(request);
            }
        };
        for (String path : new String[]{"/sdk/account/guest_login", "/sdk/account/token_login", "/sdk/account/douyin_login",
                "/sdk/account/virtual_number_login", "/sdk/account/cloud_phone_login", "/passport/mobile/send_code/",
                "/passport/mobile/quick_login/", "/passport/captcha/verify"}) {
            Backend.route(path, handler);
        }
    }

    private static synchronized Object serve(Backend.Request request) throws Exception {
        String path = request.exchange.getRequestURI().getPath();
        if (path.endsWith("/guest_login")) {
            String did = required(request, "did");
            if (LOCKED_DEVICES.contains(did)) {
                throw new Backend.ApiError(50000, "account locked");
            }
            return account("device:" + did, "guest", "");
        } else if (path.endsWith("/token_login")) {
            JSONObject user = BY_TOKEN.get(required(request, "token"));
            if (user == null) {
                throw new Backend.ApiError(10001, "token invalid");
            }
            return user;
        } else if (path.endsWith("/douyin_login")) {
            return account("douyin:" + required(request, "open_id"), "douyin", "");
        } else if (path.endsWith("/virtual_number_login")) {
            String mobile = required(request, "mobile");
            JSONObject virtual = Backend.settings.optJSONObject("virtual_number");
            JSONArray phones = virtual == null ? null : virtual.optJSONArray("phones");
            boolean listed = false;
            for (int i = 0; phones != null && i < phones.length(); i++) {
                listed |= mobile.equals(phones.optString(i));
            }
            if (!listed || !virtual.optString("code").equals(request.param("code"))) {
                throw new Backend.ApiError(1202, "验证码错误");
            }
            return account("virtual:" + mobile, "cloud_phone", mobile);
        } else if (path.endsWith("/cloud_phone_login")) {
            Session session = session(request);
            if (session.mobile == null) {
                throw new Backend.ApiError(1002, "no phone logged in to the passport");
            }
            String loginType = request.param("login_type");
            return account("phone:" + session.mobile, loginType == null ? "cloud_phone" : loginType,
                    session.mobile.substring(session.mobile.indexOf('-') + 1));
        } else if (path.endsWith("/send_code/")) {
            return sendCode(session(request), required(request, "mobile"));
        } else if (path.endsWith("/quick_login/")) {
            Session session = session(request);
            String mobile = required(request, "mobile");
            String code = request.param("code");
            if (code == null || code.isEmpty()) {
                throw new Backend.ApiError(1201, "验证码为空");
            }
            if (!code.equals(CODES.get(mobile))) {
                throw new Backend.ApiError(1202, "验证码错误");
            }
            CODES.remove(mobile);
            session.mobile = mobile;
            return new JSONObject().put("mobile", mobile);
        }
        session(request).captchaPassed = true;
        return new JSONObject().put("verify_token", newId()).put("captcha_id", newId());
    }

    /**
     * Errors here carry no description: the account SDK's caller has the texts. A second code before the
     * resend time wants the captcha passed in the session (each pass serves one send).
     */
    private static Object sendCode(Session session, String mobile) throws Exception {
        long now = System.currentTimeMillis();
        long day = now / 86400000L;
        long[] sent = SENT.get(mobile);
        if (sent == null || sent[1] != day) {
            sent = new long[]{0, day, 0};
            SENT.put(mobile, sent);
        }
        if (sent[2] >= dailyCodeLimit) {
            throw new Backend.ApiError(1206, "");
        }
        if (now - sent[0] < RESEND_SECONDS * 1000L && !session.captchaPassed) {
            throw new Backend.ApiError(1110, "");
        }
        session.captchaPassed = false;
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(mobile, code);
        SMS.put(mobile, code);
        sent[0] = now;
        sent[2]++;
        System.out.println("[backend sms] " + mobile + ": " + code);
        return new JSONObject().put("retry_time", RESEND_SECONDS);
    }

    private static JSONObject account(String key, String loginType, String mobile) throws JSONException {
        JSONObject user = ACCOUNTS.get(key);
        if (user == null) {
            user = new JSONObject().put("user_id", String.valueOf(++lastUserId)).put("open_id", newId())
                    .put("token", newId()).put("login_type", loginType).put("mobile", mobile)
                    .put("is_identify_validated", false).put("is_adult", false);
            ACCOUNTS.put(key, user);
            BY_TOKEN.put(user.getString("token"), user);
        }
        return user;
    }

    /**
     * The request's passport session (cookie passport_sid); a new one, with its cookie set, when it has none.
     */
    private static Session session(Backend.Request request) {
        Matcher matcher = Pattern.compile("passport_sid=(\\w+)").matcher(String.valueOf(request.header("Cookie")));
        if (matcher.find() && SESSIONS.containsKey(matcher.group(1))) {
            return SESSIONS.get(matcher.group(1));
        }
        String id = newId();
        request.exchange.getResponseHeaders().add("Set-Cookie", "passport_sid=" + id + "; Path=/");
        Session session = new Session();
        SESSIONS.put(id, session);
        return session;
    }

    private static String required(Backend.Request request, String name) throws Backend.ApiError {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            throw new Backend.ApiError(1001, "missing " + name);
        }
        return value;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
