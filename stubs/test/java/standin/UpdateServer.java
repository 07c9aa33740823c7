/*
 * Stand-in for the maker's firmware update server, which cannot be had, on 127.0.0.1: POST /api/version/get names the
 * firmware held for the posted hardware version when its version differs from the posted one.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {

    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    /** hardware version to firmware version, key and firmware */
    private final Map<String, Object[]> firmwares = new HashMap<>();
    public volatile int answered;

    public UpdateServer() throws IOException {
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void put(String hardwareVersion, String firmwareVersion, String key, byte[] firmware) {
        firmwares.put(hardwareVersion, new Object[]{firmwareVersion, key, firmware});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.equals("/api/version/get")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
                form.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
            }
            String hardware = form.get("hardware_version");
            Object[] held = firmwares.get(hardware);
            body = (held == null || held[0].equals(form.get("firmware_version")) || !form.containsKey("device_sn") ? "{}"
                    : "{\"url\":" + JSONObject.quote(url("/firmware/" + hardware)) + ",\"key\":" + JSONObject.quote((String) held[1]) + "}").getBytes();
            answered++;
        } else {
            body = (byte[]) firmwares.get(path.substring(10))[2];
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
