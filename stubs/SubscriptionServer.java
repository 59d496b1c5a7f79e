/*
 * Stand-in for the carrier's monthly-subscription server (TCC), which can't be had here.
 * It answers the game's check URL, URL_CHECK?gameid=<id>, with "return=0;auth=<url>;wap=<url>;"
 * pointing both at itself, and its auth URL always with "retcode=0": not subscribed.
 * It always refuses. Start: java -cp target/stubs SubscriptionServer [port]
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SubscriptionServer {

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("subscription server stand-in: http://localhost:" + port + "/check");
    }

    /** serves on this machine's loopback; port 0 takes a free one. Returns the port. */
    static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/check", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String self = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (query == null || !query.startsWith("gameid=")) {
                reply(exchange, "return=1;msg=no gameid;");
            } else {
                reply(exchange, "return=0;auth=" + self + "/auth?" + query + ";wap=" + self + "/wap;");
            }
        });
        server.createContext("/auth", exchange -> reply(exchange, "retcode=0"));
        server.start();
        return server.getAddress().getPort();
    }

    static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
