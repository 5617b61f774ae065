// Stands in for the shop backend's XMPP front (the backend cannot be had): a Vysper module that
// answers the app's <notification xmlns="culihui:iq:notification"> command IQs, and a stream-start
// handler that lets the app's plain (security disabled) client skip STARTTLS.
package backend;

import java.util.Arrays;
import java.util.List;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xml.fragment.XMLText;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.modules.core.base.handler.StreamStartHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceURIs;
import org.apache.vysper.xmpp.protocol.ResponseStanzaContainer;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

class CommandModule extends DefaultModule {

    static final String NS = "culihui:iq:notification";

    private final Commands commands;

    CommandModule(Store store) {
        commands = new Commands(store);
    }

    @Override
    public String getName() {
        return "culihui commands";
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    protected void addHandlerDictionaries(List<HandlerDictionary> dictionaries) {
        dictionaries.add(new NamespaceHandlerDictionary(NS, new CommandHandler()));
        dictionaries.add(new NamespaceHandlerDictionary(NamespaceURIs.HTTP_ETHERX_JABBER_ORG_STREAMS, new PlainStreamStart()));
    }

    /** Marks a new session ENCRYPTED before the features go out, so SASL is offered without TLS. */
    static class PlainStreamStart extends StreamStartHandler {
        @Override
        public boolean verify(Stanza stanza) {
            return stanza != null && "stream".equals(stanza.getName())
                    && NamespaceURIs.HTTP_ETHERX_JABBER_ORG_STREAMS.equals(stanza.getNamespaceURI());
        }

        @Override
        public ResponseStanzaContainer execute(Stanza stanza, ServerRuntimeContext ctx, boolean outbound,
                                               SessionContext session, SessionStateHolder state) {
            if (state.getState() == SessionState.INITIATED) {
                state.setState(SessionState.ENCRYPTED);
            }
            return super.execute(stanza, ctx, outbound, session, state);
        }
    }

    class CommandHandler extends DefaultIQHandler {
        @Override
        protected boolean verifyInnerElement(Stanza stanza) {
            return verifyInnerElementWorker(stanza, "notification");
        }

        @Override
        protected boolean verifyNamespace(Stanza stanza) {
            return verifyInnerNamespace(stanza, NS);
        }

        @Override
        protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext ctx, SessionContext session) {
            XMLElement n = stanza.getFirstInnerElement();
            String cmd = text(n, "cmd");
            String[] s = {text(n, "s")};
            String result = "1";
            String message = "";
            String data = "";
            try {
                data = commands.run(cmd, text(n, "data"), s);
            } catch (Exception e) {
                result = "0";
                message = e instanceof IllegalArgumentException ? e.getMessage() : e.toString();
            }
            StanzaBuilder b = StanzaBuilder.createIQStanza(stanza.getTo(), stanza.getFrom(), IQStanzaType.RESULT, stanza.getID())
                    .startInnerElement("notification", NS);
            List<String> names = Arrays.asList("cmd", "v", "token", "result", "resultMessage", "data", "s");
            List<String> values = Arrays.asList(cmd, text(n, "v"), text(n, "token"), result, message, data, s[0]);
            for (int i = 0; i < names.size(); i++) {
                b.startInnerElement(names.get(i), NS).addText(values.get(i)).endInnerElement();
            }
            return b.endInnerElement().build();
        }

        @Override
        protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext ctx, SessionContext session) {
            return handleGet(stanza, ctx, session);
        }
    }

    /** The text of the named child, "" when absent. */
    private static String text(XMLElement parent, String name) {
        StringBuilder sb = new StringBuilder();
        for (XMLElement e : parent.getInnerElementsNamed(name)) {
            for (XMLText t : e.getInnerTexts()) {
                sb.append(t.getText());
            }
        }
        return sb.toString();
    }
}
