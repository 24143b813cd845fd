/*
 * Stand-in for the ad services, which are not rebuilt: a small local HTTP server that answers what
 * the SDK asks of the ad server, the tracker and the MES event server. Start it, then point the SDK
 * at it with -Dvallania.host=http://localhost:<port> and MesTracker.obtain("http://localhost:<port>").
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    /** Setting answers by app key, ad type and unit id; an unknown one gets the defaults below. */
    public final Map<String, JSONObject> appSettings = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> adTypeSettings = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> unitSettings = new ConcurrentHashMap<>();
    /** Scene component by unit id; by default a banner ad gets template_banner, the others endcard1_webview. */
    public final Map<String, String> templates = new ConcurrentHashMap<>();
    /** Browser agent (1 native, 0 in-app) that the ads of a unit ask for; by default none. */
    public final Map<String, Integer> browserAgents = new ConcurrentHashMap<>();
    /** Every request as "path body", MES events decoded. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextAd = new AtomicInteger(1);
    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String answer = "";
        int status = 200;
        try {
            if (path.startsWith("/v1/event/")) {
                record(path + " " + decode(path.substring("/v1/event/".length()), body));
            } else if (path.startsWith("/landing/")) {
                record(path);
                answer = "<html><body>Landing page of " + path.substring("/landing/".length()) + "</body></html>";
            } else {
                JSONObject request = new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
                record(path + " " + request);
                answer = answer(path, request);
            }
        } catch (Exception e) {
            record(path + " failed: " + e);
            status = 400;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void record(String line) {
        System.out.println("[stand-in] " + line);
        received.add(line);
    }

    private String answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/appsetting":
                return appSettings.getOrDefault(request.optString("app_key"), new JSONObject()).toString();
            case "/adtypeSetting":
                return adTypeSettings.getOrDefault(request.optString("ad_type"),
                        new JSONObject().put("visible_ratio", 0.5)).toString();
            case "/unitSetting":
                return unitSettings.getOrDefault(request.optString("unit_id"), new JSONObject()
                        .put("reward_name", "coin").put("reward_amount", 1).put("reload_interval", 0)).toString();
            case "/ad":
            case "/getBiddingResult":
                return ad(request, path.equals("/getBiddingResult")).toString();
            default:
                return "{}";
        }
    }

    /** An ad for the requested unit and format (1 banner, 2 interstitial, 3 rewarded, 4 native). */
    private JSONObject ad(JSONObject request, boolean bid) throws Exception {
        String unitId = request.getString("unit_id");
        int format = request.getInt("format");
        String id = unitId + "-" + nextAd.getAndIncrement();
        boolean banner = format == 1;
        return new JSONObject()
                .put("id", id)
                .put("load_session_id", request.optString("session_id"))
                .put("is_hb", bid)
                .put("html", "<html><body style='margin:0;background:#1565c0;color:#fff'>"
                        + "<a style='color:#fff' href='vallania://click'>Ad " + id + "</a>"
                        + (format == 3 ? " <a href='vallania://video_complete'>Watched</a> <a href='vallania://skip'>Skip</a>" : "")
                        + (banner ? "" : " <a href='vallania://close'>Close</a>") + "</body></html>")
                .put("template", templates.getOrDefault(unitId, banner ? "template_banner" : "endcard1_webview"))
                .put("template_config", new JSONObject().put("can_close", true))
                .put("render_width", 320)
                .put("render_height", banner ? 50 : 480)
                .put("imp_url", url() + "/impression")
                .put("click_url", url() + "/click")
                .put("landing_url", url() + "/landing/" + id)
                .put("expire_at", System.currentTimeMillis() + 3_600_000L)
                .putOpt("browser_agent", browserAgents.get(unitId));
    }

    /** Parses an MES event by its endpoint name, e.g. load_ad as com.almevia.mes.protos.LoadAdEvent. */
    private static String decode(String name, byte[] body) throws Exception {
        StringBuilder type = new StringBuilder("com.almevia.mes.protos.");
        for (String part : name.split("_")) {
            type.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        Object event = Class.forName(type.append("Event").toString())
                .getMethod("parseFrom", byte[].class).invoke(null, (Object) body);
        return event.getClass().getSimpleName() + " {" + event.toString().trim().replace('\n', ' ') + "}";
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[stand-in] listening on " + server.url());
    }
}
