// Stands in for the shop backend (which cannot be had): starts and stops, inside the test JVM, the
// XMPP server the app talks to (Apache Vysper, domain culihui.logic.culihuiapp, 127.0.0.1:10001) and
// the picture HTTP server (127.0.0.1:80), both on one in-memory Store seeded from /seed.json.
package backend;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

import org.apache.vysper.storage.inmemory.MemoryStorageProviderRegistry;
import org.apache.vysper.xmpp.authorization.Anonymous;
import org.apache.vysper.xmpp.authorization.SASLMechanism;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;

public class Backend {

    public static final String DOMAIN = "culihui.logic.culihuiapp";
    public static final int XMPP_PORT = 10001;
    public static final int HTTP_PORT = 80;

    private static Store store;
    private static XMPPServer xmpp;
    private static PictureServer pictures;

    /** Starts both servers unless they run; the store is seeded once per JVM and kept across restarts. */
    public static synchronized void start() {
        if (xmpp != null) return;
        if (store == null) store = Store.load();
        try {
            XMPPServer server = new XMPPServer(DOMAIN);
            server.setStorageProviderRegistry(new MemoryStorageProviderRegistry());
            server.setTLSCertificateInfo((java.io.InputStream) null, "x");
            server.setSASLMechanisms(Collections.<SASLMechanism>singletonList(new Anonymous()));
            server.addEndpoint(new LoopbackEndpoint(XMPP_PORT));
            server.start();
            server.addModule(new CommandModule(store));
            xmpp = server;
            pictures = new PictureServer(store, HTTP_PORT);
            pictures.start();
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /**
     * Stops both servers (open client connections are closed) and Vysper's worker threads; returns
     * once the XMPP port refuses connections.
     */
    public static synchronized void stop() {
        if (pictures != null) pictures.stop();
        pictures = null;
        if (xmpp == null) return;
        XMPPServer server = xmpp;
        xmpp = null;
        server.stop();
        DefaultServerRuntimeContext ctx = (DefaultServerRuntimeContext) server.getServerRuntimeContext();
        if (ctx == null) return;
        Object relay = ctx.getStanzaRelay(); // StanzaRelayBroker
        shutdown(field(relay, "internalRelay"));
        shutdown(field(relay, "externalRelay"));
        shutdown(ctx.getStanzaProcessor());
        awaitRefused(XMPP_PORT);
    }

    /** MINA may still accept on the port for a moment after unbind(): waits (at most 10 s) until it refuses. */
    private static void awaitRefused(int port) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress(InetAddress.getByName("openfire.mall.example"), port), 1000);
                Thread.sleep(20);
            } catch (IOException e) {
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Starts both servers unless they run, on a store back at the seed, so that each test starts from it. */
    public static synchronized void reset() {
        start();
        store.reset();
    }

    public static synchronized Store store() {
        if (store == null) store = Store.load();
        return store;
    }

    /** Vysper 0.7 keeps its executors in protected fields named "executor" and never shuts them down. */
    private static void shutdown(Object owner) {
        Object executor = field(owner, "executor");
        if (executor instanceof ExecutorService) ((ExecutorService) executor).shutdownNow();
    }

    private static Object field(Object owner, String name) {
        for (Class<?> c = owner == null ? null : owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
