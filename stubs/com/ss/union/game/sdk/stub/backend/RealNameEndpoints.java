package com.ss.union.game.sdk.stub.backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the backend's anti-addiction and real-name endpoints (that server cannot be had), state in
 * memory: an account's anti-addiction state, real-name submission (on the account, when one asks), each
 * device's real-name with its link tips, the Douyin real-name result. The public fields are the starter's.
 */
public class RealNameEndpoints {

    /**
     * Minutes a non-adult account may play; the time since its first anti-addiction query uses them up.
     */
    public static volatile int allowanceMinutes = 60;

    /**
     * The local hours [playFromHour, playToHour) in which non-adults may play; outside them they are in
     * the minor limit.
     */
    public static volatile int playFromHour = 8;
    public static volatile int playToHour = 22;

    /**
     * Whether the game requires adults (the state's adult_required).
     */
    public static volatile boolean adultRequired;

    /**
     * The ID number that Douyin holds for each of its users (open id); a user not in it has no real name.
     */
    public static final Map<String, String> DOUYIN_ID_NUMBERS = new ConcurrentHashMap<>();

    /**
     * The real name each device (did) has had: identify_source (1 Douyin, 2 this backend), is_adult, and
     * tips_shown once its link tips have been given.
     */
    public static final Map<String, JSONObject> DEVICES = new ConcurrentHashMap<>();

    private static final Map<String, Long> PLAY_START = new HashMap<>();

    static void register() {
        Backend.Handler handler = new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                return serve(request);
            }
        };
        for (String path : new String[]{"/sdk/anti_addiction/info", "/sdk/real_name/submit", "/sdk/real_name/device",
                "/sdk/real_name/douyin"}) {
            Backend.route(path, handler);
        }
    }

    private static Object serve(Backend.Request request) throws Exception {
        String path = request.exchange.getRequestURI().getPath();
        String did = request.param("did");
        if (path.endsWith("/device")) {
            JSONObject device = did == null ? null : DEVICES.get(did);
            JSONObject answer = new JSONObject().put("show_link_tips", false).put("is_identify_validated", device != null)
                    .put("is_adult", device != null && device.optBoolean("is_adult"));
            if (device != null && !device.optBoolean("tips_shown")) {
                device.put("tips_shown", true);
                int source = device.optInt("identify_source");
                answer.put("show_link_tips", true).put("identify_source", source).put("link_tips",
                        (source == 1 ? "本设备已通过抖音完成实名认证" : "本设备已完成实名认证")
                                + (device.optBoolean("is_adult") ? "，为成年人" : "，为未成年人，游戏时间受防沉迷限制"));
            }
            return answer;
        }
        String token = request.param("token");
        if (path.endsWith("/submit")) {
            String name = request.param("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Backend.ApiError(1001, "请输入姓名");
            }
            return realName(token == null || token.isEmpty() ? null : account(request), did,
                    request.param("id_number"), 2, "is_identify_validated");
        }
        JSONObject user = account(request);
        if (path.endsWith("/douyin")) {
            return realName(user, did, DOUYIN_ID_NUMBERS.get(String.valueOf(request.param("open_id"))), 1, "has_identify_validated");
        }
        boolean adult;
        String userId;
        synchronized (AccountEndpoints.class) {
            adult = user.optBoolean("is_identify_validated") && user.optBoolean("is_adult");
            userId = user.optString("user_id");
        }
        JSONObject state = new JSONObject().put("adult_required", adultRequired);
        if (adult) {
            return state.put("is_in_minor_limit", false).put("remaining_time", 24 * 60);
        }
        long now = System.currentTimeMillis();
        Long start;
        synchronized (PLAY_START) {
            start = PLAY_START.get(userId);
            if (start == null) {
                PLAY_START.put(userId, start = now);
            }
        }
        int hour = LocalTime.now().getHour();
        return state.put("is_in_minor_limit", hour < playFromHour || hour >= playToHour)
                .put("remaining_time", Math.max(0, allowanceMinutes - (now - start) / 60000));
    }

    /**
     * The account of the request's token, which must be the user_id's.
     */
    private static JSONObject account(Backend.Request request) throws Backend.ApiError {
        JSONObject user = AccountEndpoints.userByToken(request.param("token"));
        synchronized (AccountEndpoints.class) {
            if (user == null || !user.optString("user_id").equals(request.param("user_id"))) {
                throw new Backend.ApiError(10001, "token invalid");
            }
        }
        return user;
    }

    /**
     * Checks the ID number; a valid one is kept on the account (if any) and the device. The answer names
     * validity by validKey.
     */
    private static JSONObject realName(JSONObject user, String did, String idNumber, int source, String validKey)
            throws JSONException {
        LocalDate birth = birthDate(idNumber);
        boolean adult = birth != null && !birth.plusYears(18).isAfter(LocalDate.now());
        if (birth != null) {
            if (user != null) {
                synchronized (AccountEndpoints.class) {
                    user.put("is_identify_validated", true).put("is_adult", adult);
                }
            }
            if (did != null) {
                DEVICES.put(did, new JSONObject().put("identify_source", source).put("is_adult", adult));
            }
        }
        return new JSONObject().put(validKey, birth != null).put("is_adult", adult);
    }

    /**
     * The birth date of a valid 18-character ID number (region, yyyyMMdd, sequence, ISO 7064 MOD 11-2
     * check character); null for any other.
     */
    static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd")
                    .withResolverStyle(java.time.format.ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }
}
