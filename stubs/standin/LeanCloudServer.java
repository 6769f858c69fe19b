/*
 * Stand-in for the LeanCloud REST server, which can't be reached from here. It keeps the objects
 * of each class in memory and answers the requests that the LeanCloud SDK makes for this app:
 * logging in, class queries (equality "where", "order", "include", "limit", "skip", "count"),
 * get by id, create and update. A client can't set a user's deposit: only the Java calls of
 * tests can. Run on its own: see README.md.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

public class LeanCloudServer {
    private final Map<String, Map<String, JSONObject>> classes = new LinkedHashMap<>();
    private long lastTime;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new LeanCloudServer().start(port);
        System.out.println("LeanCloud stand-in on http://localhost:" + port);
    }

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/1.1/", this::handle);
        server.start();
    }

    public synchronized void clear() {
        classes.clear();
    }

    /** Stores a new object of the class and returns its objectId. */
    public synchronized String create(String className, Map<String, Object> fields) {
        JSONObject object = new JSONObject(new LinkedHashMap<>(fields));
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        // Every object gets a later time than the one before, so "newest first" is never a tie
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        object.put("objectId", id);
        object.put("createdAt", format(new Date(time)));
        object.put("updatedAt", object.get("createdAt"));
        table(className).put(id, object);
        return id;
    }

    /** The stored object, or null. */
    public synchronized JSONObject get(String className, String objectId) {
        return table(className).get(objectId);
    }

    public synchronized List<JSONObject> all(String className) {
        return new ArrayList<>(table(className).values());
    }

    private Map<String, JSONObject> table(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    private static String format(Date date) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return iso.format(date);
    }

    /**
     * Requests are answered without checking the X-LC-Id and X-LC-Key or X-LC-Sign headers,
     * whereas LeanCloud rejects a request that lacks valid application keys. Only X-LC-Session is
     * read here, and only for updates of _User.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring("/1.1/".length()).split("/");
        Map<String, String> params = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        JSONObject body = bytes.length == 0 ? new JSONObject() : JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        String session = exchange.getRequestHeaders().getFirst("X-LC-Session");

        int status = 200;
        Object reply;
        if (path[0].equals("login") && method.equals("POST")) {
            reply = login(body);
        } else if (path[0].equals("classes") && path.length > 1 && path[1].equals("_User")
                && Boolean.TRUE.equals(body.get("deposit"))) {
            // The deposit is paid outside this app: no client sets it
            reply = error(119, "The deposit can't be set by a client.");
        } else if (path[0].equals("classes") && path.length == 2 && method.equals("GET")) {
            reply = query(path[1], params);
        } else if (path[0].equals("classes") && path.length == 2 && method.equals("POST")) {
            String id = create(path[1], body);
            reply = JSON.parseObject("{}").fluentPut("objectId", id).fluentPut("createdAt", get(path[1], id).get("createdAt"));
            status = 201;
        } else if (path[0].equals("classes") && path.length == 3 && method.equals("GET")) {
            JSONObject object = get(path[1], path[2]);
            reply = object == null ? error(101, "Object not found.") : reply(path[1], object, includes(params));
        } else if (path[0].equals("classes") && path.length == 3 && method.equals("PUT")) {
            reply = update(path[1], path[2], body, session);
        } else {
            reply = error(404, "Unknown request " + method + " " + exchange.getRequestURI());
        }
        if (reply instanceof JSONObject && ((JSONObject) reply).containsKey("error")) {
            status = ((JSONObject) reply).getIntValue("code") == 101 ? 404 : 400;
        }
        byte[] out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject().fluentPut("code", code).fluentPut("error", message);
    }

    private JSONObject login(JSONObject body) {
        for (JSONObject user : table("_User").values()) {
            if (Objects.equals(user.get("username"), body.get("username"))
                    && Objects.equals(user.get("password"), body.get("password"))) {
                user.put("sessionToken", UUID.randomUUID().toString().replace("-", ""));
                JSONObject reply = reply("_User", user, new ArrayList<>());
                reply.put("sessionToken", user.get("sessionToken"));
                return reply;
            }
        }
        return error(210, "The username and password mismatch.");
    }

    private JSONObject update(String className, String objectId, JSONObject body, String session) {
        JSONObject object = get(className, objectId);
        if (object == null) {
            return error(101, "Object not found.");
        }
        if (className.equals("_User") && (session == null || !session.equals(object.get("sessionToken")))) {
            return error(206, "The user cannot be altered by a client without the session.");
        }
        // Body fields are stored exactly as sent. An operation value such as
        // {"__op":"Increment","amount":1} is therefore kept as that object rather than applied,
        // unlike LeanCloud, which carries out the operation.
        object.putAll(body);
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        object.put("updatedAt", format(new Date(time)));
        return new JSONObject().fluentPut("objectId", objectId).fluentPut("updatedAt", object.get("updatedAt"));
    }

    /**
     * Parameters other than where, order, skip, limit, count and include are ignored, so keys has
     * no effect here, while LeanCloud uses keys to return only the named fields.
     */
    private JSONObject query(String className, Map<String, String> params) {
        JSONObject where = params.containsKey("where") ? JSON.parseObject(params.get("where")) : new JSONObject();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject object : table(className).values()) {
            boolean match = true;
            // Each where entry is tested for plain equality, or for a matching className and
            // objectId when the condition is an object. LeanCloud also accepts operator conditions
            // such as $gt and $in, which this stub does not evaluate.
            for (Map.Entry<String, Object> condition : where.entrySet()) {
                match &= same(condition.getValue(), object.get(condition.getKey()));
            }
            if (match) {
                found.add(object);
            }
        }
        if (params.containsKey("order")) {
            Comparator<JSONObject> order = null;
            for (String key : params.get("order").split(",")) {
                boolean descending = key.startsWith("-");
                String field = descending ? key.substring(1) : key;
                Comparator<JSONObject> byKey = Comparator.comparing(o -> (Comparable) o.get(field),
                        Comparator.nullsFirst(Comparator.naturalOrder()));
                byKey = descending ? byKey.reversed() : byKey;
                order = order == null ? byKey : order.thenComparing(byKey);
            }
            found.sort(order);
        }
        int skip = Integer.parseInt(params.getOrDefault("skip", "0"));
        // The limit is used as given, with no upper bound, whereas LeanCloud caps it at 1000.
        int limit = Integer.parseInt(params.getOrDefault("limit", "100"));
        List<JSONObject> results = new ArrayList<>();
        for (JSONObject object : found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size()))) {
            results.add(reply(className, object, includes(params)));
        }
        JSONObject reply = new JSONObject().fluentPut("results", results);
        if ("1".equals(params.get("count"))) {
            reply.put("count", found.size());
        }
        return reply;
    }

    /** A condition matches a value when both are equal, pointers by class and objectId. */
    private static boolean same(Object condition, Object value) {
        if (condition instanceof JSONObject && value instanceof Map) {
            Map<?, ?> pointer = (Map<?, ?>) condition;
            Map<?, ?> stored = (Map<?, ?>) value;
            return Objects.equals(pointer.get("className"), stored.get("className"))
                    && Objects.equals(pointer.get("objectId"), stored.get("objectId"));
        }
        return Objects.equals(condition, value);
    }

    private static List<String[]> includes(Map<String, String> params) {
        List<String[]> paths = new ArrayList<>();
        if (params.containsKey("include")) {
            for (String path : params.get("include").split(",")) {
                paths.add(path.split("\\."));
            }
        }
        return paths;
    }

    /** A copy of the object to send, without a password, with the included pointers filled in. */
    private JSONObject reply(String className, JSONObject object, List<String[]> includes) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(object));
        copy.remove("password");
        copy.remove("sessionToken");
        copy.put("__type", "Object");
        copy.put("className", className);
        for (String[] path : includes) {
            include(copy, path, 0);
        }
        return copy;
    }

    private void include(JSONObject object, String[] path, int index) {
        Object value = object.get(path[index]);
        if (!(value instanceof Map)) {
            return;
        }
        JSONObject pointer = new JSONObject((Map<String, Object>) value);
        JSONObject target = "Object".equals(pointer.get("__type")) ? pointer
                : get(pointer.getString("className"), pointer.getString("objectId"));
        if (target == null) {
            return;
        }
        if (target != pointer) {
            target = reply(pointer.getString("className"), target, new ArrayList<>());
        }
        object.put(path[index], target);
        if (index + 1 < path.length) {
            include(target, path, index + 1);
        }
    }
}
