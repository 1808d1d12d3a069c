package com.ss.union.game.sdk.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.MultipartReader;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's backend (its server cannot be had): an HTTP server on 127.0.0.1 at a port
 * picked at start, with its state in memory, answering in the envelope the SDK reads:
 * {"code":0,"message":"success","data":...}, an error with its own code and message.
 * start() starts it once and gives its base URL, the setting the SDK's start takes. Each area adds its
 * endpoints with route(path, handler) from its own class; this one serves the remote settings.
 */
public class Backend {

    /**
     * The remote settings that GET /sdk/settings answers; a test may change them before the SDK's start.
     */
    public static volatile JSONObject settings = defaultSettings();

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static String baseUrl;

    /**
     * One endpoint.
     */
    public interface Handler {
        /**
         * Gives the envelope's data (a JSONObject, JSONArray, String, number, boolean or null), or throws
         * an ApiError for an error envelope; a handler that answers through request.exchange itself gets
         * no envelope.
         */
        Object handle(Request request) throws Exception;
    }

    /**
     * An error envelope with its code and message (HTTP status 200).
     */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Starts the server once; gives its base URL, such as http://127.0.0.1:41234.
     */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        serve(exchange);
                    }
                });
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            route("/sdk/settings", new Handler() {
                @Override
                public Object handle(Request request) {
                    return settings;
                }
            });
            AccountEndpoints.register();
            FeedbackEndpoints.register();
            RealNameEndpoints.register();
        }
        return baseUrl;
    }

    /**
     * Serves the path (any method) with the handler, in place of an earlier one.
     */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /**
     * The settings the backend starts with: the account component's switches, real-name and Douyin-auth
     * settings, A/B experiment groups, virtual numbers (phone login without SMS, with their code).
     */
    public static JSONObject defaultSettings() {
        try {
            return new JSONObject("{\"account_component\":{\"accountDisabled\":false,\"mobileLoginDisabled\":false},"
                    + "\"virtual_number\":{\"phones\":[\"10000000001\"],\"code\":\"8888\"},"
                    + "\"real_name\":{\"real_name_first\":false},\"dy_auth\":{\"select_info\":{}},"
                    + "\"ab_config\":{\"dy_real_name_experiment\":{\"status\":\"close\",\"group_name\":\"A\"}}}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers with the body as it is (none for HEAD).
     */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean empty = body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            exchange.getResponseBody().write(body);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Handler handler = ROUTES.get(exchange.getRequestURI().getPath());
            int status = 200;
            JSONObject envelope;
            try {
                if (handler == null) {
                    status = 404;
                    throw new ApiError(404, "no endpoint " + exchange.getRequestURI().getPath());
                }
                Object data = handler.handle(new Request(exchange));
                if (exchange.getResponseCode() != -1) {
                    return;
                }
                envelope = new JSONObject().put("code", 0).put("message", "success").put("data", data == null ? JSONObject.NULL : data);
            } catch (ApiError e) {
                envelope = new JSONObject().put("code", e.code).put("message", e.getMessage());
            } catch (Exception e) {
                status = 500;
                envelope = new JSONObject().put("code", 500).put("message", String.valueOf(e));
            }
            send(exchange, status, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    /**
     * One request, its body read: query params, form fields (url-encoded or multipart), multipart files,
     * a JSON object body. A gzip body is unpacked first.
     */
    public static class Request {
        public final HttpExchange exchange;
        public final String method;
        public final byte[] body;
        public final Map<String, String> query;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, List<Part>> files = new LinkedHashMap<>();
        public final JSONObject json;

        Request(HttpExchange exchange) throws Exception {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            InputStream in = exchange.getRequestBody();
            body = readAll("gzip".equalsIgnoreCase(header("Content-Encoding")) ? new GZIPInputStream(in) : in);
            query = decodeForm(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type") == null ? "" : header("Content-Type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodeForm(text()));
            } else if (type.startsWith("multipart/")) {
                readMultipart(okhttp3.MediaType.get(type).parameter("boundary"));
            }
            json = type.startsWith("application/json") && text().trim().startsWith("{") ? new JSONObject(text()) : null;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * The named param from the query, the form or the JSON body; null when none has it.
         */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            return json != null && json.has(name) ? json.optString(name) : null;
        }

        private void readMultipart(String boundary) throws IOException {
            MultipartReader reader = new MultipartReader(new Buffer().write(body), boundary);
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                String name = attribute(disposition, "name");
                String fileName = attribute(disposition, "filename");
                byte[] bytes = part.body().readByteArray();
                if (fileName == null) {
                    form.put(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    if (!files.containsKey(name)) {
                        files.put(name, new ArrayList<Part>());
                    }
                    files.get(name).add(new Part(fileName, part.headers().get("Content-Type"), bytes));
                }
            }
        }
    }

    /**
     * A file of a multipart body.
     */
    public static class Part {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static String attribute(String header, String name) {
        Matcher matcher = Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> decodeForm(String form) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                result.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
