// Stand-in for the Aliyun OSS object store (a server that cannot be had here): a small HTTP server on
// 127.0.0.1. The OSS SDK, given an IP endpoint, names the bucket in the Host header (<bucket>.<region host>)
// and the object key in the path; PutObject (PUT) keeps the bytes per bucket and key, GET gives them back.
// It does not judge credentials.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ObjectStore {
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts the store and returns its endpoint, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ObjectStore::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The bytes stored under bucket/key, or null. */
    public static byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        // The SDK sends "//<key>" to an IP endpoint: read the request target as sent, not as a URI with authority.
        String target = exchange.getRequestURI().toString().split("\\?")[0];
        String key = URLDecoder.decode(target, "UTF-8").replaceFirst("^/+", "");
        String name = host.substring(0, Math.max(host.indexOf('.'), 0)) + "/" + key;
        byte[] body = exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        if (name.startsWith("/") || key.isEmpty()) {
            answer(exchange, 400, error("InvalidRequest", "Host <bucket>.<region host> and an object key expected"));
        } else if (exchange.getRequestMethod().equals("PUT")) {
            // The Content-MD5 header is not checked here, whereas Aliyun OSS rejects a PUT whose
            // body does not match that digest.
            objects.put(name, body);
            String md5 = md5(body);
            System.out.println("object store: stored " + name + " (" + body.length + " bytes, md5 " + md5 + ")");
            exchange.getResponseHeaders().add("ETag", "\"" + md5.toUpperCase() + "\"");
            answer(exchange, 200, new byte[0]);
        } else if (exchange.getRequestMethod().equals("GET") && objects.containsKey(name)) {
            answer(exchange, 200, objects.get(name));
        } else {
            // Every method but PUT and GET, such as HEAD or DELETE, gets 404 NoSuchKey here, where
            // Aliyun OSS carries out HeadObject and DeleteObject.
            answer(exchange, 404, error("NoSuchKey", "The specified key does not exist."));
        }
    }

    private static byte[] error(String code, String message) {
        // The RequestId in this error body is always 0 here, while Aliyun OSS gives the same id as
        // the x-oss-request-id header.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>0</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes();
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body.length > 0 && status != 200) {
            exchange.getResponseHeaders().add("Content-Type", "application/xml");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
