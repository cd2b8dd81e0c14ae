/*
 * Stand-in for the public gene database server whose gene pages Frame1 opens on a double-click;
 * that server can't be had here. It answers each request with a small page naming the requested
 * locus. Start it with
 *     java stubs/GenePageServer.java 8088
 * and start MotifScan with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8088, so that the JVM sends
 * the gene page requests here as proxy requests.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class GenePageServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String locus = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("locus=")) {
                    locus = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8)
                            .replace("&", "&amp;").replace("<", "&lt;");
                }
            }
            byte[] page = ("<html><head><title>" + locus + "</title></head><body><h1>Gene page: " + locus
                    + "</h1><p>Locus " + locus + ", answered by the local gene page stand-in.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.out.println("Gene page stand-in on 127.0.0.1:" + port);
    }
}
