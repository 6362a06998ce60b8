// Serves one file over HTTP on this machine (127.0.0.1): stands in for the server the app downloads its
// update from. The start command's "serve" and the download test use it.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {
    /** Starts a server for the file on the port (0: any free one) and returns http://127.0.0.1:port/name. */
    public static String serve(File file, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/" + file.getName(), exchange -> {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file.getName();
    }
}
