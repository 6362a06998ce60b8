// Stand-in for the classroom's media host, https://media.example/ (a server that cannot be had here), where the
// teacher's app puts chat pictures: an HTTPS server on 127.0.0.1 that keeps the bytes PUT under a path and gives
// them back on GET. The app's own address stays: start() points that one host at this machine for the JVM's URL
// connections (which Glide and the picture viewer's download use) with a proxy chosen for that host alone, and
// adds the stand-in's own certificate (made by keytool at start) to the trusted ones. Other hosts are untouched.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MediaHost {
    public static final String HOST = "media.example";
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static void start() throws Exception {
        Path dir = Files.createTempDirectory("media-host");
        String store = dir.resolve("media.p12").toString();
        char[] password = "standin".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store, "-storetype", "PKCS12", "-storepass", new String(password), "-alias", HOST, "-keyalg", "RSA",
                "-validity", "30", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the media host's certificate");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        // The JDK's TLS sets up its tables of named groups on first use, with the providers of that moment: here,
        // before Robolectric puts Conscrypt (which does not take the JDK's binary curves) first among them.
        serverContext.createSSLEngine();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = files.get(path);
            if (exchange.getRequestMethod().equals("PUT")) {
                files.put(path, exchange.getRequestBody().readAllBytes());
                System.out.println("media host: stored " + path);
                exchange.sendResponseHeaders(200, -1);
            } else if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();

        // The proxy that URL connections to the media host go through: it answers CONNECT and joins the tunnel to
        // the HTTPS server.
        ServerSocket proxy = new ServerSocket(0, 50, server.getAddress().getAddress());
        Thread tunnels = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, server.getAddress()), "media host tunnel").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "media host proxy");
        tunnels.setDaemon(true);
        tunnels.start();
        ProxySelector system = ProxySelector.getDefault();
        Proxy toProxy = new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return HOST.equals(uri.getHost()) ? Collections.singletonList(toProxy) : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });

        X509TrustManager trusted = trustManager(null);
        X509TrustManager own = trustManager(keys);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                trusted.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    trusted.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    own.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return trusted.getAcceptedIssuers();
            }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
        System.out.println("stand-in media host: https://" + HOST + "/ (through proxy " + proxy.getLocalSocketAddress() + ")");
    }

    /** Puts the bytes on the media host under the path, as the teacher's app uploads a picture. */
    public static void put(String path, byte[] bytes) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + HOST + "/" + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(bytes);
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("media host answered " + connection.getResponseCode());
        }
    }

    private static X509TrustManager trustManager(KeyStore keys) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keys);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }

    /** Reads the CONNECT request up to its blank line, answers it, then copies bytes both ways. */
    private static void tunnel(Socket client, InetSocketAddress server) {
        try (Socket upstream = new Socket(server.getAddress(), server.getPort())) {
            InputStream in = client.getInputStream();
            for (int c, seen = 0; seen < 4 && (c = in.read()) >= 0; ) {
                seen = c == "\r\n\r\n".charAt(seen) ? seen + 1 : c == '\r' ? 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            Thread back = new Thread(() -> copy(upstream, client), "media host tunnel back");
            back.start();
            copy(client, upstream);
            back.join();
        } catch (Exception ignored) {
            // The tunnel ends with either side.
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
            // Closed.
        }
    }
}
