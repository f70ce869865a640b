// Stand-in for the suggestions server under AppConstants.phpBaseUrl, which can't be had here.
// It answers GET <baseUrl>suggestions.php?appid=<package>&store=<store> on loopback with
// {"suggestionEntries":[...]}: the apps of a JSON data file (an array of records) other than
// the asking one. ServerInfo is pointed at it by the system property "suggestions.baseUrl".
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SuggestionsServer {
    private final HttpServer server;

    public SuggestionsServer(final File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/suggestions.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appid = "";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("appid="))
                        appid = URLDecoder.decode(pair.substring(6), "UTF-8");
                }
                byte[] body;
                int status = 200;
                try {
                    JSONArray apps = new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
                    JSONArray entries = new JSONArray();
                    for (int i = 0; i < apps.length(); i++) {
                        if (!apps.getJSONObject(i).optString("s_appid").equals(appid))
                            entries.put(apps.getJSONObject(i));
                    }
                    body = new JSONObject().put("suggestionEntries", entries).toString().getBytes(StandardCharsets.UTF_8);
                } catch (IOException | JSONException e) {
                    status = 500;
                    body = e.toString().getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /**
     * The base URL to set as "suggestions.baseUrl".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
