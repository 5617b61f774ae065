// Stands in for the shop backend's XMPP listener (the backend cannot be had): Vysper's TCPEndpoint,
// copied to bind only the loopback address that stubs/hosts gives the app's XMPP host (the original
// binds every interface).
package backend;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.MinaBackedSessionContext;
import org.apache.vysper.mina.StanzaLoggingFilter;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.stanza.Stanza;

class LoopbackEndpoint implements Endpoint {

    private final int port;
    private ServerRuntimeContext context;
    private NioSocketAcceptor acceptor;

    LoopbackEndpoint(int port) {
        this.port = port;
    }

    public void setServerRuntimeContext(ServerRuntimeContext context) {
        this.context = context;
    }

    public void start() throws IOException {
        NioSocketAcceptor a = new NioSocketAcceptor();
        DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
        chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
        chain.addLast("loggingFilter", new StanzaLoggingFilter());
        a.setFilterChainBuilder(chain);
        XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
            @Override
            public void sessionCreated(IoSession ioSession) {
                SessionStateHolder stateHolder = new SessionStateHolder();
                // Vysper's own handler stores a plain MinaBackedSessionContext under this
                // attribute. This override puts a SerializedSession there instead, so every
                // session this endpoint accepts has its writes and stream reopens serialized.
                ioSession.setAttribute(ATTRIBUTE_VYSPER_SESSION, new SerializedSession(context, stateHolder, ioSession));
                ioSession.setAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER, stateHolder);
            }
        };
        handler.setServerRuntimeContext(context);
        a.setHandler(handler);
        a.setReuseAddress(true);
        a.bind(new InetSocketAddress(java.net.InetAddress.getByName("openfire.mall.example"), port));
        acceptor = a;
    }

    /**
     * Vysper's session writes the XML prolog before a stream opener by a flag that its worker threads
     * share unsynchronized; a thread that misses the update writes a second prolog mid-stream (Smack:
     * "processing instructions must not start with xml"). Here every write and reset hold the session.
     */
    static class SerializedSession extends MinaBackedSessionContext {
        SerializedSession(ServerRuntimeContext context, SessionStateHolder stateHolder, IoSession ioSession) {
            super(context, stateHolder, ioSession);
        }

        @Override
        public synchronized void write(Stanza stanza) {
            super.write(stanza);
        }

        @Override
        public synchronized void setIsReopeningXMLStream() {
            super.setIsReopeningXMLStream();
        }
    }

    /**
     * Ends and closes the open client streams too: Smack 4.0's reader stops silently on a bare
     * socket close (the client stays "connected"), while a stream end makes it disconnect at once.
     */
    public void stop() {
        if (acceptor == null) return;
        for (IoSession session : acceptor.getManagedSessions().values()) {
            session.write(IoBuffer.wrap("</stream:stream>".getBytes(StandardCharsets.UTF_8)));
            session.close(false);
        }
        acceptor.unbind();
        acceptor.dispose();
    }
}
