package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's server (not bundled here): answers the open-config POST (app_id, game_id, adid,
 * cps_name) with the data file DIR/APPID_GAMEID.json of an app and game it knows, and with code 1 for others.
 */
public class GameServer {

    /**
     * Starts on this machine's loopback; port 0 takes a free one. Returns the server's address.
     */
    public static String start(int port, final File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/getconf", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange.getRequestBody());
                File data = new File(dataDir, form.get("app_id") + "_" + form.get("game_id") + ".json");
                String answer;
                if (data.isFile()) {
                    answer = "{\"code\":0,\"msg\":\"\",\"data\":"
                            + new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8) + "}";
                } else {
                    answer = "{\"code\":1,\"msg\":\"unknown app_id or game_id\",\"data\":{}}";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
