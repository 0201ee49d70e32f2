/*
 * Stand-in for the game's score server, which can't be had. Run as `java stubs/ScoreServer.java PORT`
 * and start the emulator with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT: the game's requests
 * then reach it as a proxy, with the absolute URL in the request line. It keeps the submitted
 * scores in memory, per game and series.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private static final Map<String, List<String[]>> ENTRIES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("score server on port " + args[0]);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String key = query.get("game") + "/" + query.get("series");
        String answer;
        int status = 200;
        synchronized (ENTRIES) {
            List<String[]> entries = ENTRIES.computeIfAbsent(key, k -> new ArrayList<>());
            if (path.endsWith("/submitscore.asp") && query.containsKey("name")
                    && query.getOrDefault("score", "").matches("-?[0-9]+")) {
                entries.add(new String[] {query.get("name"), query.get("score")});
                answer = "OK";
            } else if (path.endsWith("/globalhighscore.asp")) {
                List<String[]> sorted = new ArrayList<>(entries);
                sorted.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
                int top = query.containsKey("top") ? Integer.parseInt(query.get("top")) : sorted.size();
                StringBuilder out = new StringBuilder();
                for (int i = 0; i < Math.min(top, sorted.size()); i++) {
                    out.append(i == 0 ? "" : "~~").append(sorted.get(i)[0]).append("~~").append(sorted.get(i)[1]);
                }
                answer = out.toString();
            } else {
                status = 404;
                answer = "not found";
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        // The game reads the answer one byte a character.
        byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
