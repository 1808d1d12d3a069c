/*
 * Tests the SDK's HTTP layer end to end: requests are built through CoreNetFacade and sent to
 * routes on the local Backend server, and each test checks the blocking forms (json(), string(),
 * jsonArray(), response(), download(), which return a CoreNetResponse) and the callback forms.
 * setUp starts the SDK and registers four routes: /t/echo reflects the request, /t/fail raises API
 * error 40001, /t/cookie sets a cookie, and /t/raw serves FILE or a small JSON array. Callback
 * forms use Events, which records the callback order and is awaited by pumping the main looper
 * through SdkStarter.idleUntil. Common headers and params, cookies and
 * InterceptorHolder.interceptor are shared state, so tests that change them restore them in
 * finally.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Cookie;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.HttpUrl;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Interceptor;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ApiCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreRawResponse;
import com.ss.union.game.sdk.common.net.http.base.response.UploadFileInfo;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.SdkStarter;
import com.ss.union.game.sdk.stub.backend.Backend;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The HTTP layer through CoreNetFacade against the backend stand-in, after the SDK's start.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreNetFacadeTest {

    /**
     * Gives each test a fresh directory for upload sources and download targets.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Fully set up by setUp, so LGSDKCore.init and SdkStarter.start receive a resumed activity.
     */
    private Activity activity;
    private String base;
    /**
     * Shared and static; its content is set only by setUp, and /t/raw reads it when a request
     * arrives, so the 50000 'x' bytes are always in place before any request.
     */
    private static final byte[] FILE = new byte[50000];

    /**
     * Answers what it received: method, query, form, body text, files and headers.
     */
    private static final Backend.Handler ECHO = new Backend.Handler() {
        // The returned object reaches the client as the "data" field of the response JSON, which
        // is why tests read it through data().
        @Override
        public Object handle(Backend.Request request) throws Exception {
            JSONObject files = new JSONObject();
            for (Map.Entry<String, List<Backend.Part>> entry : request.files.entrySet()) {
                for (Backend.Part part : entry.getValue()) {
                    // Each part becomes "name|type|content", for example "one.txt|text/plain|1".
                    files.accumulate(entry.getKey(), part.fileName + "|" + part.contentType + "|" + new String(part.bytes, "UTF-8"));
                }
            }
            JSONObject headers = new JSONObject();
            // Names are lower-cased with Locale.ROOT so lookups such as "x-a" or "content-type"
            // work whatever case the exchange reports, and no locale-specific case mapping
            // applies.
            for (String name : request.exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(Locale.ROOT), request.header(name));
            }
            return new JSONObject().put("method", request.method).put("query", new JSONObject(request.query))
                    .put("form", new JSONObject(request.form)).put("text", request.text()).put("files", files).put("headers", headers);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SdkStarter.start returns only once init has succeeded, so every test begins with a
        // started SDK.
        SdkStarter.start(activity);
        base = Backend.start();
        // Routes are registered after the start; it needs none of them.
        Backend.route("/t/echo", ECHO);
        Backend.route("/t/fail", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                throw new Backend.ApiError(40001, "bad request");
            }
        });
        Backend.route("/t/cookie", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                request.exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
                return null;
            }
        });
        Backend.route("/t/raw", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                // "?array" gives the key with no value, which is enough to select the 5-byte JSON
                // array "[1,2]" instead of FILE.
                boolean array = request.query.containsKey("array");
                Backend.send(request.exchange, 200, array ? "application/json" : "application/octet-stream", array ? "[1,2]".getBytes() : FILE);
                return null;
            }
        });
        // Running again in each test is harmless, because every run writes the same bytes.
        Arrays.fill(FILE, (byte) 'x');
    }

    /**
     * Callback recorder: events holds a comma-terminated sequence such as "start,success,end,",
     * and response keeps the last success or error response.
     */
    static class Events<T, R extends ICoreNetRequest> extends ICoreNetCallback<T, R> {
        final StringBuilder events = new StringBuilder();
        CoreNetResponse<T, R> response;

        private void on(String event) {
            // Fails the test if any callback is delivered off the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            if (!events.toString().endsWith(event + ",")) {
                events.append(event).append(',');
            }
        }

        @Override public void onNetStart(R request) { on("start"); }
        @Override public void onNetProgress(R request, float percent, float total, float speedKbs) { on("progress"); }
        @Override public void onNetSuccess(R request, CoreNetResponse<T, R> response) { this.response = response; on("success"); }
        @Override public void onNetError(R request, CoreNetResponse<T, R> response) { this.response = response; on("error"); }
        @Override public void onNetEnd(R request) { on("end"); }

        /**
         * Pumps the main looper until "end," is recorded (failing after ten seconds) and returns
         * this for chaining.
         */
        Events<T, R> await() {
            SdkStarter.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return events.toString().endsWith("end,");
                }
            });
            return this;
        }
    }

    /**
     * Unwraps the "data" field of a JSON body; for /t/echo this is the map ECHO built.
     */
    private static JSONObject data(CoreNetResponse<JSONObject, ?> response) throws Exception {
        return response.data.getJSONObject("data");
    }

    @Test
    public void startLoadsRemoteSettingsAndFailsWithoutBackend() throws Exception {
        assertTrue(LGSDKCore.isSdkInitSuccess());
        // The first start used default settings, where accountDisabled is false.
        assertFalse(LGSDKCore.getRemoteSettings().getJSONObject("account_component").getBoolean("accountDisabled"));
        Backend.settings = Backend.defaultSettings();
        Backend.settings.getJSONObject("account_component").put("accountDisabled", true);
        SdkStarter.start(activity);
        Backend.settings = Backend.defaultSettings();
        assertTrue(LGSDKCore.getRemoteSettings().getJSONObject("account_component").getBoolean("accountDisabled"));

        // Binding port 0 and closing it yields a port with nothing listening, so init's settings
        // request cannot connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        LGSDKCore.init(activity, "http://127.0.0.1:" + closed.getLocalPort());
        SdkStarter.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the logged failure, because init reports it asynchronously with code
                // -1.
                return ShadowLog.getLogsForTag("LGSDK").toString().contains("init failed: -1");
            }
        });
        // The failed init clears the success flag that the earlier start had set.
        assertFalse(LGSDKCore.isSdkInitSuccess());
    }

    @Test
    public void getInBlockingAndCallbackForms() throws Exception {
        ACoreRequestGet get = CoreNetFacade.getRequest("/t/echo");
        get.urlParam("q", "1 2").header("X-A", "b");
        CoreNetResponse<JSONObject, ACoreRequestGet> json = get.json();
        assertEquals(200, json.code());
        // The response carries the very request object that was sent.
        assertSame(get, json.request);
        assertEquals("GET", data(json).getString("method"));
        assertEquals("1 2", data(json).getJSONObject("query").getString("q"));
        assertEquals("b", data(json).getJSONObject("headers").getString("x-a"));
        // serverTimestampS is in seconds and must lie within 60 s of the local clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - json.serverTimestampS) < 60);
        // The instance initializer of an anonymous Events subclass sends the request with itself
        // as the callback.
        assertEquals("GET", data(new Events<JSONObject, ACoreRequestGet>() {{ CoreNetFacade.getRequest("/t/echo").json(this); }}.await().response).getString("method"));

        assertTrue(CoreNetFacade.getRequest("/t/echo").string().data.contains("\"method\":\"GET\""));
        Events<String, ACoreRequestGet> string = new Events<>();
        CoreNetFacade.getRequest("/t/echo").string(string);
        // A plain GET produces no progress event.
        assertEquals("start,success,end,", string.await().events.toString());
        assertTrue(string.response.data.contains("\"method\":\"GET\""));

        // A full URL works as well as a path; [1,2] gives 2 at index 1.
        assertEquals(2, CoreNetFacade.getRequest(base + "/t/raw?array").jsonArray().data.getInt(1));
        Events<JSONArray, ACoreRequestGet> array = new Events<>();
        CoreNetFacade.getRequest("/t/raw?array").jsonArray(array);
        assertEquals(1, array.await().response.data.getInt(0));

        // response() keeps the status and the body bytes unparsed, all 50000 of them.
        CoreRawResponse raw = CoreNetFacade.getRequest("/t/raw").response().data;
        assertEquals(200, raw.code);
        assertArrayEquals(FILE, raw.body);
        Events<CoreRawResponse, ACoreRequestGet> response = new Events<>();
        CoreNetFacade.getRequest("/t/raw").response(response);
        // Raw headers are keyed by lower-case name, and each name maps to a list of values.
        assertEquals("application/octet-stream", response.await().response.data.headers.get("content-type").get(0));

        assertEquals(404, CoreNetFacade.getRequest("/t/none").json().code());
        Events<JSONObject, ACoreRequestGet> missing = new Events<>();
        CoreNetFacade.getRequest("/t/none").json(missing);
        assertEquals("start,error,end,", missing.await().events.toString());
        assertEquals(404, missing.response.code());
    }

    @Test
    public void postFormsMultipartBodiesAndGzip() throws Exception {
        ACoreRequestPost form = CoreNetFacade.postRequest("/t/echo");
        // Each overload sends its value as text, for example 1.5f as "1.5" and true as "true".
        form.param("s", "a b").param("i", 1).param("l", 2L).param("f", 1.5f).param("d", 2.5).param("b", true);
        JSONObject sent = data(form.json()).getJSONObject("form");
        assertEquals("{\"s\":\"a b\",\"i\":\"1\",\"l\":\"2\",\"f\":\"1.5\",\"d\":\"2.5\",\"b\":\"true\"}", sent.toString());

        File one = folder.newFile("one.txt");
        Files.write(one.toPath(), "1".getBytes());
        File two = folder.newFile("two.txt");
        Files.write(two.toPath(), "2".getBytes());
        ACoreRequestPost multipart = CoreNetFacade.postRequest("/t/echo");
        multipart.param("k", "v").param("one", one, new UploadFileInfo.ContentTypeSpec("text/plain")).param("many", Arrays.asList(one, two));
        // fileParam() exposes the stored content type before anything is sent.
        assertEquals("text/plain", multipart.fileParam().get("one").contentType.toString());
        Events<JSONObject, ACoreRequestPost> events = new Events<>();
        multipart.json(events);
        JSONObject echo = data(events.await().response);
        assertEquals("v", echo.getJSONObject("form").getString("k"));
        assertEquals("one.txt|text/plain|1", echo.getJSONObject("files").getString("one"));
        // The slashes appear as "\/" because the JSON writer escapes them.
        assertEquals("[\"one.txt|application\\/octet-stream|1\",\"two.txt|application\\/octet-stream|2\"]",
                echo.getJSONObject("files").getJSONArray("many").toString());
        ACoreRequestPost forced = CoreNetFacade.postRequest("/t/echo");
        // With forceMultipart, text-only params still go as multipart/form-data.
        forced.param("k", "v").forceMultipart(true);
        assertTrue(data(forced.json()).getJSONObject("headers").getString("content-type").startsWith("multipart/form-data"));

        List<ACoreRequestPost> bodies = new ArrayList<>();
        // The body methods return a general request type, hence the casts back to
        // ACoreRequestPost.
        bodies.add((ACoreRequestPost) CoreNetFacade.postRequest("/t/echo").upJson(new JSONObject().put("a", 1)));
        bodies.add((ACoreRequestPost) CoreNetFacade.postRequest("/t/echo").upJson(new JSONArray().put(1)));
        bodies.add((ACoreRequestPost) CoreNetFacade.postRequest("/t/echo").upString("text", new UploadFileInfo.ContentTypeSpec("text/x-a")));
        bodies.add((ACoreRequestPost) CoreNetFacade.postRequest("/t/echo").upBytes("bytes".getBytes()));
        bodies.add((ACoreRequestPost) CoreNetFacade.postRequest("/t/echo").upFile(one));
        bodies.add((ACoreRequestPost) CoreNetFacade.postRequest("/t/echo").param("k", "v").enableGzip(true));
        // Pairs the Content-Type the server saw with the body text: JSON and upString get ";
        // charset=utf-8" (upString keeps its own type "text/x-a"), while bytes and files get plain
        // application/octet-stream.
        String[] expected = {"application/json; charset=utf-8 {\"a\":1}", "application/json; charset=utf-8 [1]", "text/x-a; charset=utf-8 text",
                "application/octet-stream bytes", "application/octet-stream 1", "application/x-www-form-urlencoded k=v"};
        for (int i = 0; i < expected.length; i++) {
            JSONObject body = data(bodies.get(i).json());
            assertEquals(expected[i], body.getJSONObject("headers").getString("content-type") + " " + body.getString("text"));
        }
        assertEquals("gzip", data(bodies.get(5).json()).getJSONObject("headers").getString("content-encoding"));
    }

    @Test
    public void headTraceAndDownload() throws Exception {
        ACoreRequestHead head = CoreNetFacade.headRequest("/t/raw");
        CoreRawResponse raw = head.response().data;
        assertEquals(200, raw.code);
        assertEquals(0, raw.body.length);
        Events<CoreRawResponse, ACoreRequestHead> headEvents = new Events<>();
        CoreNetFacade.headRequest("/t/raw").response(headEvents);
        assertEquals("application/octet-stream", headEvents.await().response.data.headers.get("content-type").get(0));

        ACoreRequestTrace trace = CoreNetFacade.traceRequest("/t/echo");
        assertEquals("TRACE", data(trace.json()).getString("method"));
        Events<JSONObject, ACoreRequestTrace> traceEvents = new Events<>();
        CoreNetFacade.traceRequest("/t/echo").json(traceEvents);
        assertEquals("TRACE", data(traceEvents.await().response).getString("method"));

        // The parent "a" does not exist yet, so the download must create it; data is the same File
        // object passed in.
        File saved = new File(folder.getRoot(), "a/saved.bin");
        assertSame(saved, CoreNetFacade.downloadRequest("/t/raw").download(saved).data);
        assertArrayEquals(FILE, Files.readAllBytes(saved.toPath()));
        File again = new File(folder.getRoot(), "again.bin");
        Events<File, ACoreRequestDownload> download = new Events<>();
        CoreNetFacade.downloadRequest("/t/raw").download(again, download);
        // A download is the one case here that reports progress, collapsed by Events to a single
        // "progress".
        assertEquals("start,progress,success,end,", download.await().events.toString());
        assertArrayEquals(FILE, Files.readAllBytes(download.response.data.toPath()));
    }

    @Test
    public void apiEnvelopeSuccessAndError() throws Exception {
        Events<JSONObject, ACoreRequestGet> ok = new Events<>();
        // api() reads the answer's envelope: success hands over the body, and an error carries the
        // server's code and message.
        CoreNetFacade.getRequest("/t/echo").api(ok);
        assertEquals("start,success,end,", ok.await().events.toString());
        assertEquals("GET", data(ok.response).getString("method"));
        Events<JSONObject, ACoreRequestPost> failed = new Events<>();
        CoreNetFacade.postRequest("/t/fail").api(failed);
        assertEquals("start,error,end,", failed.await().events.toString());
        assertEquals(40001, failed.response.code());
        assertEquals("bad request", failed.response.message());
        Backend.route("/t/empty", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws Exception {
                Backend.send(request.exchange, 200, "application/json", new byte[0]);
                return null;
            }
        });
        Events<JSONObject, ACoreRequestGet> empty = new Events<>();
        CoreNetFacade.getRequest("/t/empty").allowResponseNull(true).api(empty);
        assertEquals("start,success,end,", empty.await().events.toString());
        assertNull(empty.response.data);

        // api2 over the request kinds. Trace: echo gives GET, POST and TRACE; download sends GET;
        // HEAD without allowResponseNull gives "-2 response is null"; each /t/fail gives 40001;
        // /t/none gives 404 Not Found; the last five give "null".
        List<ICoreNetRequest> requests = Arrays.<ICoreNetRequest>asList(CoreNetFacade.getRequest("/t/echo"), CoreNetFacade.postRequest("/t/echo"),
                CoreNetFacade.traceRequest("/t/echo"), CoreNetFacade.downloadRequest("/t/echo"), CoreNetFacade.headRequest("/t/echo"),
                CoreNetFacade.getRequest("/t/fail"), CoreNetFacade.postRequest("/t/fail"), CoreNetFacade.traceRequest("/t/fail"),
                CoreNetFacade.downloadRequest("/t/fail"), CoreNetFacade.getRequest("/t/none"),
                CoreNetFacade.getRequest("/t/empty").allowResponseNull(true), CoreNetFacade.postRequest("/t/empty").allowResponseNull(true),
                CoreNetFacade.traceRequest("/t/empty").allowResponseNull(true), CoreNetFacade.downloadRequest("/t/empty").allowResponseNull(true),
                CoreNetFacade.headRequest("/t/echo").allowResponseNull(true));
        final List<String> results = new ArrayList<>();
        for (ICoreNetRequest request : requests) {
            request.api2(new ApiCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    results.add(data == null ? "null" : data.optString("method"));
                }

                @Override
                public void onError(int code, String message) {
                    results.add(code + " " + message);
                }
            });
            // Computed before waiting, so the requests run one at a time and results stay in the
            // same order as requests.
            final int answered = results.size() + 1;
            SdkStarter.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return results.size() == answered;
                }
            });
        }
        assertEquals("[GET, POST, TRACE, GET, -2 response is null, 40001 bad request, 40001 bad request, 40001 bad request, 40001 bad request,"
                + " 404 Not Found, null, null, null, null, null]", results.toString());
    }

    @Test
    public void commonHeadersAndParamsUnlessTheRequestOptsOut() throws Exception {
        CoreNetFacade.setCommonHeader("X-Common", "h");
        CoreNetFacade.setCommonParam("cp", "p");
        try {
            JSONObject with = data(CoreNetFacade.postRequest("/t/echo").json());
            assertEquals("h", with.getJSONObject("headers").getString("x-common"));
            assertEquals("p", with.getJSONObject("query").getString("cp"));
            ACoreRequestGet get = CoreNetFacade.getRequest("/t/echo");
            // Opting out per request drops both the common header and the common param.
            get.enableCommonHeader(false).enableCommonParam(false);
            JSONObject without = data(get.json());
            assertFalse(without.getJSONObject("headers").has("x-common"));
            assertFalse(without.getJSONObject("query").has("cp"));
        } finally {
            // The common values are shared, so they are cleared even when an assertion fails, to
            // keep them from reaching other tests.
            CoreNetFacade.getCommonHeaders().clear();
            CoreNetFacade.clearCommonParams();
        }
    }

    @Test
    public void cookiesOfResponsesGoBackAndCookieUtilsChangesThem() throws Exception {
        // Starts from an empty store so the counts below are exact.
        CookieUtils.removeAllCookies();
        CoreNetFacade.getRequest("/t/cookie").json();
        assertEquals("[sid=abc; path=/]", CookieUtils.getAllCookies().toString());
        assertEquals(1, CookieUtils.getCookiesForUrl(base).size());
        assertEquals("sid=abc", cookieSent());

        Cookie extra = Cookie.parse(HttpUrl.parse(base), "extra=1");
        // A cookie saved by hand is sent along with the stored one, in the order "sid=abc;
        // extra=1".
        CookieUtils.saveCookie(base, extra);
        assertEquals("sid=abc; extra=1", cookieSent());
        // Both cookies match the deeper path "/t".
        assertEquals(2, CookieUtils.loadCookies(base + "/t").size());
        assertTrue(CookieUtils.removeCookie(base, extra));
        assertEquals("sid=abc", cookieSent());
        // Saving "sid=" with Max-Age=0 removes the stored sid and keeps extra.
        CookieUtils.saveCookies(base, Arrays.asList(extra, Cookie.parse(HttpUrl.parse(base), "sid=; Max-Age=0")));
        assertEquals("extra=1", cookieSent());
        // An unparsable URL returns false and leaves the store unchanged.
        assertFalse(CookieUtils.removeCookies("not a url"));
        assertEquals("extra=1", cookieSent());
        assertTrue(CookieUtils.removeCookies(base));
        // With no cookies left, no Cookie header is sent and optString falls back to null.
        assertNull(cookieSent());
    }

    private static String cookieSent() throws Exception {
        // Returns the Cookie header /t/echo received, or null when none was sent.
        return data(CoreNetFacade.getRequest("/t/echo").json()).getJSONObject("headers").optString("cookie", null);
    }

    @Test
    public void interceptorSeesEachRequest() throws Exception {
        final List<String> seen = new ArrayList<>();
        InterceptorHolder.interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                seen.add(chain.request().method() + " " + chain.request().url().encodedPath());
                return chain.proceed(chain.request().newBuilder().header("X-Seen", "1").build());
            }
        };
        try {
            assertEquals("1", data(CoreNetFacade.getRequest("/t/echo").json()).getJSONObject("headers").getString("x-seen"));
            // A failing request also passes through the interceptor; await makes sure it finished
            // before the list is checked.
            new Events<JSONObject, ACoreRequestPost>() {{ CoreNetFacade.postRequest("/t/fail").json(this); }}.await();
            assertEquals("[GET /t/echo, POST /t/fail]", seen.toString());
        } finally {
            // Reset so later requests in the run are not intercepted.
            InterceptorHolder.interceptor = null;
        }
    }
}
