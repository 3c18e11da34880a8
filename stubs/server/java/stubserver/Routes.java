package stubserver;

import java.util.HashMap;
import java.util.Map;

/** Path to handler, per port; the port follows from the path's first segment (StubServer.PORTS). */
final class Routes {

    interface Handler {
        void handle(Req req) throws Exception;
    }

    private final Map<String, Handler> map = new HashMap<>();

    /** Registers a handler for an exact path, e.g. "/apppush/Login". */
    void on(String path, Handler h) {
        String first = path.substring(1).split("/")[0];
        Integer port = StubServer.PORTS.get(first);
        if (port == null) {
            throw new IllegalArgumentException("no port for " + path);
        }
        if (map.put(port + path, h) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** A path of the stub itself, /stubserver/NAME on every port (the tests' accessors). */
    void admin(String name, Handler h) {
        map.put("/stubserver/" + name, h);
    }

    void dispatch(int port, Req req) {
        try {
            Handler h = req.path.startsWith("/stubserver/") ? map.get(req.path) : map.get(port + req.path);
            if (h == null) {
                StubServer.log(port + " " + req.method + " " + req.path + " -> 404");
                req.send(404, "text/plain", "no such path");
                return;
            }
            h.handle(req);
        } catch (Throwable t) {
            StubServer.log(req.path + " failed: " + t);
            t.printStackTrace(System.out);
            try {
                req.send(500, "text/plain", String.valueOf(t));
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            req.close();
        }
    }
}
