// Stand-in for the app's API server (http://mapi.app.example:8081/), which can't be had here. It serves
// the one service that the app calls, Tools.start, from the start switches given on its command line.
// Start: java stubs/ApiServer.java <port> [app=start ...], e.g. java stubs/ApiServer.java 8081 bbly=0
// The app reaches it as an HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    public static void main(String[] args) throws IOException {
        Map<String, Integer> switches = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            switches.put(pair[0], Integer.parseInt(pair[1]));
        }
        start(Integer.parseInt(args[0]), switches);
        System.out.println("API stand-in on 127.0.0.1:" + args[0] + ", start switches " + switches);
    }

    /** Serves Tools.start on 127.0.0.1:port, answering each app's name with its start switch. */
    public static HttpServer start(int port, final Map<String, Integer> switches) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // As a proxy it sees absolute request targets; their path "/" still selects this context.
        server.createContext("/", exchange -> {
            String service = parse(exchange.getRequestURI().getRawQuery()).get("service");
            String name = parse(readBody(exchange)).get("name");
            String reply;
            if (!"Tools.start".equals(service)) {
                reply = "{\"ret\":400,\"data\":{},\"msg\":\"unknown service\"}";
            } else if (name == null || !switches.containsKey(name)) {
                reply = "{\"ret\":400,\"data\":{},\"msg\":\"no start switch for this app\"}";
            } else {
                reply = "{\"ret\":200,\"data\":{\"start\":" + switches.get(name) + "},\"msg\":\"\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses a query string or a form body (a=1&b=2); null gives an empty map. */
    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }
}
