package suggest;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the web search suggestion service, which can't be had here. It answers the request
 * SearchAdapter sends (GET /complete/search?q=...&output=toolbar&hl=en) with the XML SearchAdapter
 * reads: a suggestion element, its text in the data attribute, for each phrase of phrases.txt that
 * starts with the query, ignoring case; at most ten, none for an empty query; in ISO-8859-1.
 * It listens on 127.0.0.1 on a free port.
 */
public class SuggestServer {

    static final int MOST = 10;

    /** Starts the service. Point the suggest.url setting at url(server). */
    public static HttpServer start() throws IOException {
        final List<String> phrases = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SuggestServer.class.getResourceAsStream("phrases.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.trim().isEmpty()) {
                    phrases.add(line.trim());
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/complete/search", exchange -> {
            String query = "";
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.startsWith("q=")) {
                    query = URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
            String prefix = query.trim().toLowerCase(Locale.ROOT);
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
            int listed = 0;
            for (String phrase : phrases) {
                if (!prefix.isEmpty() && listed < MOST && phrase.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    xml.append("<CompleteSuggestion><suggestion data=\"").append(escape(phrase))
                            .append("\"/></CompleteSuggestion>");
                    listed++;
                }
            }
            byte[] body = xml.append("</toplevel>").toString().getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/complete/search";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
