package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the four servers the app calls at 203.0.113.x, none of which can be had here:
 * the login and token platform (/apppush/*, port 8080), the portal (/portal/api/*, 8181), the
 * message and media server (/imp/*, 8182) and the conference server
 * (/conference/conferenceApi/*, 8289). It listens on loopback (the address in the system
 * property server.host, default 127.0.0.1), keeps its data in memory and answers each request
 * the app's code sends in the format that code parses.
 *
 * Each area of the servers is one class that registers its paths in {@link Routes}; add a new
 * area to AREAS below. Run alone: java -cp classes stubserver.StubServer
 * Tests reach its state through the public accessors below (lastVerifyCode, issueToken), which
 * ask the running server over /stubserver/* and so work from any class loader.
 */
public final class StubServer {

    /** The areas; each part adds its own class here. */
    static final Area[] AREAS = {
        new LoginPlatform(),
        new Media(),
        new Messages(),
        new Conference(),
        new AppCentre(),
        new PortalGroups(),
        new PortalContacts(),
        new ShellPortal(),
        new PortalFeeds(),
        new PortalNotice(),
        new PortalWorkCircle(),
        new PortalLocation(),
    };

    /** Port for each first path segment. */
    static final Map<String, Integer> PORTS = new HashMap<>();
    static {
        PORTS.put("apppush", 8080);
        PORTS.put("portal", 8181);
        PORTS.put("imp", 8182);
        PORTS.put("conference", 8289);
    }

    private static boolean started;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        start();
        log("running; stop with Ctrl-C");
    }

    /**
     * Starts the servers once per JVM; later calls do nothing. Robolectric loads this class
     * afresh in each sandbox, so a server that another class loader of this JVM started counts
     * as started (it is asked over /stubserver/pid).
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        String host = System.getProperty("server.host", "127.0.0.1");
        if (String.valueOf(ProcessHandle.current().pid()).equals(admin("pid", ""))) {
            started = true;
            return;
        }
        Routes routes = new Routes();
        for (Area a : AREAS) {
            a.register(routes);
        }
        routes.admin("pid", req -> req.send(200, "text/plain", String.valueOf(ProcessHandle.current().pid())));
        routes.admin("lastVerifyCode", req -> {
            String code = LoginPlatform.lastCode(req.param("phone"));
            req.send(code == null ? 404 : 200, "text/plain", code == null ? "" : code);
        });
        routes.admin("issueToken", req -> req.send(200, "text/plain", LoginPlatform.issueToken(req.param("phone"))));
        try {
            InetAddress addr = InetAddress.getByName(host);
            if (!addr.isLoopbackAddress()) {
                addr = InetAddress.getLoopbackAddress();
            }
            for (int port : PORTS.values()) {
                HttpServer s = bind(new InetSocketAddress(addr, port));
                s.createContext("/", ex -> routes.dispatch(port, new Req(ex)));
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server-" + port);
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            log("listening on " + addr.getHostAddress() + " ports " + PORTS.values());
        } catch (IOException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
        started = true;
    }

    /** A port held by another run is waited for (up to 90 s), then given up. */
    private static HttpServer bind(InetSocketAddress at) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(at, 50);
            } catch (BindException e) {
                if (i >= 90) {
                    throw new BindException(at + " is in use: " + e.getMessage());
                }
                if (i == 0) {
                    log(at + " is in use; waiting for it");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IOException(ie);
                }
            }
        }
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    /** Verify code last issued by RegisterCode for a phone (what the SMS would carry), or null. */
    public static String lastVerifyCode(String phone) {
        start();
        return admin("lastVerifyCode", "phone=" + phone);
    }

    /** Logs a phone in on the platform without the SMS round and returns its token (for tests that start past the login). */
    public static String issueToken(String phone) {
        start();
        return admin("issueToken", "phone=" + phone);
    }

    /**
     * Asks the running server (whichever class loader or process started it) through its
     * /stubserver/NAME path; null when it does not answer 200.
     */
    static String admin(String name, String query) {
        try {
            String host = System.getProperty("server.host", "127.0.0.1");
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":8080/stubserver/" + name + "?" + query).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200 ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : null;
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
