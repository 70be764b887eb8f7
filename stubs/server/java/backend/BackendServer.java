// Backend replacement (stubs/server): a small working stand-in for the app's backend, on the JDK's
// com.sun.net.httpserver. The app's hard-coded hosts reach it through the JVM's proxy setting
// (http.proxyHost/http.proxyPort, and https's): it takes the absolute-form request and dispatches on
// the path and query, whatever the host. State starts from seed.json and is kept while it runs.
// Alone: mvn -q test-compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.classpathScope=test -Dexec.args=8080
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One area of the backend: answers the requests it knows, null for the others. */
    public interface Api {
        Object handle(Request request, Store store) throws Exception;
    }

    private static final List<Api> APIS = Arrays.asList(new AccountApi(), new ProfileApi(), new DoctorApi(),
            new ConsultApi(), new KnowledgeApi(), new ForumApi(), new ShopApi());

    private final HttpServer server;
    public final Store store = new Store();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts on the port (0: a free one) and points this JVM's http and https proxies at it. */
    public static BackendServer startAsProxy(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
            String lower = request.file.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                send(exchange, 200, "image/png", Images.placeholder(request.path));
                return;
            }
            Object reply = null;
            synchronized (store) {
                for (Api api : APIS) {
                    reply = api.handle(request, store);
                    if (reply != null) {
                        break;
                    }
                }
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", ("no such endpoint: " + exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8));
            } else {
                String type = reply instanceof String && !((String) reply).startsWith("{") ? "text/html" : "application/json";
                send(exchange, 200, type + "; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new BackendServer(port);
        System.out.println("backend on 127.0.0.1:" + port + "; point http.proxyHost/http.proxyPort at it");
    }
}
