package net.ralteria.localapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralteria.api.NicehashAuthenticatorInterceptor;

/**
 * Stand-in for the mining platform's REST API (a service that is not to be had here), and for the
 * purchase-verification server, which always refuses. It serves every endpoint the app's REST
 * client calls on 127.0.0.1, computing each answer from the data file it is started with and from
 * the request. Times in the data file are offsets in ms from the server's clock (negative: in the
 * past). A miner's history rows are [rigId, time, algorithm order, speed, unpaid amount, payrate].
 * Signed requests are checked with the app's own signing; a wrong signature gets 401, an unknown
 * address or rig 400. Nothing is gzipped.
 *
 * Run on its own: {@code LocalApiServer <data.json> [port]}.
 */
public class LocalApiServer {

    private static final String API = "/main/api/v2";
    private static final int RIG = 0;
    private static final int TIME = 1;
    private static final int ALGORITHM = 2;
    private static final int SPEED = 3;
    private static final int UNPAID = 4;
    private static final int PAYRATE = 5;
    private static final Pattern EXTERNAL = Pattern.compile(API + "/mining/external/([^/]+)/(rigs2|rigs/stats/algo|rigs/payouts|rigs/stats/unpaid)");

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;
    private final AtomicInteger purchaseChecks = new AtomicInteger();

    public LocalApiServer(File dataFile, int port) throws IOException {
        data = mapper.readTree(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        LocalApiServer server = new LocalApiServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        server.start();
        System.out.println("Serving " + args[0] + " at " + server.getUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** How many purchase checks it has refused. */
    public int getPurchaseChecks() {
        return purchaseChecks.get();
    }

    /**
     * Points the app's REST clients (the settings they read) at this server.
     */
    public void setAsAppSettings() {
        System.setProperty("net.ralteria.apiRootUrl", getUrl() + API);
        System.setProperty("net.ralteria.serverTimeUrl", getUrl() + "/api/v2/time");
        System.setProperty("net.ralteria.purchaseRootUrl", getUrl() + "/service/1.0");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        long now = System.currentTimeMillis();
        try {
            if (path.startsWith("/service/1.0/")) {
                purchaseChecks.incrementAndGet();
                respond(exchange, 200, "text/plain", "false");
                return;
            }
            JsonNode body = answer(exchange, path, query, now);
            respond(exchange, 200, "application/json", mapper.writeValueAsString(body));
        } catch (HttpError e) {
            respond(exchange, e.status, "application/json",
                    "{\"error_id\":\"" + e.status + "\",\"errors\":[{\"code\":" + e.status + ",\"message\":\"" + e.getMessage() + "\"}]}");
        }
    }

    private JsonNode answer(HttpExchange exchange, String path, Map<String, String> query, long now) {
        if (path.equals("/api/v2/time")) {
            return object().put("serverTime", now);
        }
        if (path.equals(API + "/public/stats/global/current/")) {
            return object().set("algos", data.get("prices"));
        }
        if (path.equals(API + "/exchangeRate/list/")) {
            return object().set("list", data.get("exchangeRates"));
        }
        if (path.equals(API + "/mining/algorithms/")) {
            return object().set("miningAlgorithms", data.get("algorithms"));
        }
        Matcher external = EXTERNAL.matcher(path);
        if (external.matches()) {
            JsonNode miner = findMiner(URLDecoder.decode(external.group(1), StandardCharsets.UTF_8));
            switch (external.group(2)) {
                case "rigs2":
                    return rigStatuses(miner, null, true, size(query), now);
                case "rigs/stats/algo":
                    return algoStats(miner, null, query, now);
                case "rigs/payouts":
                    return payouts(miner, size(query), now);
                default:
                    return unpaidStats(miner, null, query, now);
            }
        }
        JsonNode miner = authenticate(exchange, path);
        switch (path) {
            case API + "/accounting/accounts2/":
                return miner.get("balance");
            case API + "/mining/rigs2":
                return rigStatuses(miner, query.getOrDefault("path", ""), false, size(query), now);
            case API + "/mining/rigs/payouts":
                return payouts(miner, size(query), now);
            case API + "/mining/rig/stats/algo":
                return algoStats(miner, findRig(miner, query.get("rigId")), query, now);
            case API + "/mining/rig/stats/unpaid":
                return unpaidStats(miner, findRig(miner, query.get("rigId")), query, now);
            default:
                throw new HttpError(404, "no such endpoint");
        }
    }

    /**
     * The miner of the account whose key signed the request, when the signature is right.
     */
    private JsonNode authenticate(HttpExchange exchange, String path) {
        String auth = exchange.getRequestHeaders().getFirst("X-Auth");
        if (auth == null || !auth.contains(":")) {
            throw new HttpError(401, "not signed");
        }
        String apiKey = auth.substring(0, auth.indexOf(':'));
        for (JsonNode account : data.get("accounts")) {
            if (account.get("apiKey").asText().equals(apiKey)) {
                String expected = NicehashAuthenticatorInterceptor.hashBySegments(account.get("apiSecret").asText(), apiKey,
                        exchange.getRequestHeaders().getFirst("X-Time"), exchange.getRequestHeaders().getFirst("X-Nonce"),
                        exchange.getRequestHeaders().getFirst("X-Organization-Id"), exchange.getRequestMethod(), path,
                        exchange.getRequestURI().getRawQuery(), null);
                if (!auth.equals(apiKey + ":" + expected)
                        || !account.get("orgId").asText().equals(exchange.getRequestHeaders().getFirst("X-Organization-Id"))) {
                    throw new HttpError(401, "wrong signature");
                }
                return findMiner(account.get("btcAddress").asText());
            }
        }
        throw new HttpError(401, "unknown key");
    }

    private JsonNode findMiner(String address) {
        for (JsonNode miner : data.get("miners")) {
            if (miner.get("btcAddress").asText().equals(address)) {
                return miner;
            }
        }
        throw new HttpError(400, "unknown address");
    }

    private JsonNode findRig(JsonNode miner, String rigId) {
        for (JsonNode rig : miner.get("rigs")) {
            if (rig.get("rigId").asText().equals(rigId)) {
                return rig;
            }
        }
        throw new HttpError(400, "unknown rig");
    }

    /**
     * The rigs of a miner with their counts; for the account's own view only the rigs of the
     * group at the given path, with the groups below it.
     */
    private JsonNode rigStatuses(JsonNode miner, String groupPath, boolean external, int size, long now) {
        ArrayNode rigs = mapper.createArrayNode();
        Map<String, Integer> minerStatuses = new TreeMap<>();
        Map<String, Integer> deviceStatuses = new TreeMap<>();
        int devices = 0;
        double profitability = 0;
        for (JsonNode rig : miner.get("rigs")) {
            if (rigs.size() == size || (!external && !rig.path("groupName").asText().equals(groupPath))) {
                continue;
            }
            ObjectNode shown = rig.deepCopy();
            shift(shown, now, "statusTime", "joinTime");
            for (JsonNode stat : shown.path("stats")) {
                shift((ObjectNode) stat, now, "statsTime", "timeConnected");
                profitability += stat.path("speedAccepted").asDouble() * price(stat.path("algorithm").path("enumName").asText());
            }
            minerStatuses.merge(rig.path("minerStatus").asText(), 1, Integer::sum);
            for (JsonNode device : rig.path("devices")) {
                devices++;
                deviceStatuses.merge(device.path("status").path("enumName").asText(), 1, Integer::sum);
            }
            rigs.add(shown);
        }
        ObjectNode answer = object()
                .put("btcAddress", miner.get("btcAddress").asText())
                .put("externalAddress", external)
                .put("unpaidAmount", miner.path("unpaidAmount").asText())
                .put("externalBalance", miner.path("externalBalance").asText())
                .put("nextPayoutTimestamp", isoTime(now + miner.path("nextPayoutIn").asLong()))
                .put("totalRigs", rigs.size())
                .put("totalDevices", devices)
                .put("totalProfitability", profitability);
        answer.set("minerStatuses", mapper.valueToTree(minerStatuses));
        answer.set("devicesStatuses", mapper.valueToTree(deviceStatuses));
        // Paging is ignored. The answer always claims page 0 of 1 and holds at most size items,
        // whereas the platform pages through them.
        answer.set("pagination", object().put("size", size).put("page", 0).put("totalPageCount", 1));
        ArrayNode groups = answer.putArray("miningRigGroups");
        if (!external && groupPath.isEmpty()) {
            for (JsonNode group : miner.path("groups")) {
                groups.add(object().put("groupName", group.asText()));
            }
        }
        answer.set("miningRigs", rigs);
        return answer;
    }

    /** Daily BTC per unit of speed of an algorithm at the current price. */
    private double price(String algorithmName) {
        for (JsonNode algorithm : data.get("algorithms")) {
            if (algorithm.get("algorithm").asText().equals(algorithmName)) {
                for (JsonNode price : data.get("prices")) {
                    if (price.get("a").asInt() == algorithm.get("order").asInt()) {
                        return algorithm.get("miningFactor").asDouble() * 1e-8 * price.get("p").asDouble();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Speed, unpaid amount and payrate of one algorithm after the given time, summed per point
     * in time over the miner's rigs, or for one rig.
     */
    private JsonNode algoStats(JsonNode miner, JsonNode rig, Map<String, String> query, long now) {
        long after = Long.parseLong(query.get("afterTimestamp"));
        int algorithm = Integer.parseInt(query.get("algorithm"));
        TreeMap<Long, double[]> points = new TreeMap<>();
        for (JsonNode row : history(miner, rig)) {
            long time = now + row.get(TIME).asLong();
            if (time > after && row.get(ALGORITHM).asInt() == algorithm) {
                double[] sums = points.computeIfAbsent(time, t -> new double[3]);
                sums[0] += row.get(UNPAID).asDouble();
                sums[1] += row.get(SPEED).asDouble();
                sums[2] += row.get(PAYRATE).asDouble();
            }
        }
        ObjectNode answer = object();
        answer.putArray("columns").add("time").add("unpaid_amount").add("speed_accepted").add("speed_rejected_r1_target")
                .add("speed_rejected_r2_stale").add("speed_rejected_r3_duplicate").add("speed_rejected_r4_ntime")
                .add("speed_rejected_r5_other").add("profitability");
        ArrayNode rows = answer.putArray("data");
        for (Map.Entry<Long, double[]> point : points.entrySet()) {
            double[] sums = point.getValue();
            // The rejected-speed columns are always 0 here, whereas the platform reports rejected
            // shares by reason.
            rows.addArray().add(point.getKey()).add(sums[0]).add(sums[1]).add(0).add(0).add(0).add(0).add(0).add(sums[2]);
        }
        return answer;
    }

    /**
     * Per point in time and algorithm: the total unpaid amount then, the algorithm's share and
     * its payrate, for the miner's rigs or one rig.
     */
    private JsonNode unpaidStats(JsonNode miner, JsonNode rig, Map<String, String> query, long now) {
        long after = Long.parseLong(query.get("afterTimestamp"));
        TreeMap<Long, Map<Integer, double[]>> points = new TreeMap<>();
        for (JsonNode row : history(miner, rig)) {
            long time = now + row.get(TIME).asLong();
            if (time > after) {
                double[] sums = points.computeIfAbsent(time, t -> new TreeMap<>())
                        .computeIfAbsent(row.get(ALGORITHM).asInt(), a -> new double[2]);
                sums[0] += row.get(UNPAID).asDouble();
                sums[1] += row.get(PAYRATE).asDouble();
            }
        }
        ObjectNode answer = object();
        ArrayNode rows = answer.putArray("data");
        for (Map.Entry<Long, Map<Integer, double[]>> point : points.entrySet()) {
            double total = 0;
            for (double[] sums : point.getValue().values()) {
                total += sums[0];
            }
            for (Map.Entry<Integer, double[]> algorithm : point.getValue().entrySet()) {
                rows.addArray().add(point.getKey()).add(algorithm.getKey()).add(total)
                        .add(algorithm.getValue()[0]).add(algorithm.getValue()[1]);
            }
        }
        return answer;
    }

    private Iterable<JsonNode> history(JsonNode miner, JsonNode rig) {
        ArrayNode rows = mapper.createArrayNode();
        for (JsonNode row : miner.path("history")) {
            if (rig == null || row.get(RIG).asText().equals(rig.get("rigId").asText())) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonNode payouts(JsonNode miner, int size, long now) {
        ObjectNode answer = object();
        ArrayNode list = answer.putArray("list");
        for (JsonNode payout : miner.path("payouts")) {
            if (list.size() < size) {
                ObjectNode shown = payout.deepCopy();
                shift(shown, now, "created");
                list.add(shown);
            }
        }
        answer.set("pagination", object().put("size", size).put("page", 0).put("totalPageCount", 1));
        return answer;
    }

    private static void shift(ObjectNode node, long now, String... fields) {
        for (String field : fields) {
            if (node.has(field)) {
                node.put(field, now + node.get(field).asLong());
            }
        }
    }

    private static String isoTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static int size(Map<String, String> query) {
        return Integer.parseInt(query.getOrDefault("size", "10000"));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int separator = pair.indexOf('=');
                if (separator > 0) {
                    query.put(pair.substring(0, separator), URLDecoder.decode(pair.substring(separator + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static ObjectNode object() {
        return JsonNodeFactory.instance.objectNode();
    }

    private static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class HttpError extends RuntimeException {

        private final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
