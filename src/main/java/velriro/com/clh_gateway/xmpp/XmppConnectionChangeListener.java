/*
 * A callback through which a new XMPP connection is handed to a holder such as XmppComponent.
 */
package velriro.com.clh_gateway.xmpp;

import org.jivesoftware.smack.XMPPConnection;

public abstract class XmppConnectionChangeListener {
	public abstract void newConnection(XMPPConnection connection);
}
