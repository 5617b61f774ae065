/*
 * Sends service requests as NotificationIQ packets over an XMPP connection held by one shared
 * instance. getInstance creates that instance lazily. getRegisterListener returns a listener whose
 * newConnection stores the connection. An authenticated connection must arrive through that
 * listener before requestService can send anything. requestService builds the packet from its
 * arguments plus the application session. It returns SUCCESS, or CONNECTION_LOST when no
 * authenticated connection is held, or ERROR after broadcasting a failure intent if the send finds
 * the link down.
 */
package velriro.com.clh_gateway.xmpp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.component.NotificationIQ;
import velriro.com.clh_gateway.tool.Log;

public class XmppComponent {
    /**
     * These three codes are the values requestService returns.
     */
    public static final  int SUCCESS = 0;
    public static final  int ERROR = 1;
    public static final  int CONNECTION_LOST = 2;

	private static XmppComponent sXmppComponent = null;
	private Context mContext = null;

    private XMPPConnection mXmppConnection;

    public XmppComponent(Context ctx) {
		mContext = ctx;
	}

	/**
	 * This is not synchronized, and later calls ignore their context and return the first
	 * instance.
	 */
	public static XmppComponent getInstance(Context ctx) {
		if (sXmppComponent == null) {
			sXmppComponent = new XmppComponent(ctx);
		}
		return sXmppComponent;
	}

	public XmppConnectionChangeListener getRegisterListener(){
		return new XmppConnectionChangeListener() {
			@Override
			public void newConnection(XMPPConnection connection) {
				mXmppConnection = connection;
				gson = new Gson();
			}
		};
	}

    private Gson gson;
    public int requestService(String service_name, String version, String token, String message) {
        int ret = SUCCESS;
        // The null check runs first so isAuthenticated is never called on a missing connection,
        // and no broadcast is sent in this case.
        if (mXmppConnection == null || !mXmppConnection.isAuthenticated()) {
            return CONNECTION_LOST;
        } else {
            try {
                NotificationIQ niq = new NotificationIQ();

                //add packet info
                niq.setTo("culihui.logic.culihuiapp");
                niq.setFrom(mXmppConnection.getUser());

                niq.setCmd(service_name);
                niq.setV(version);
                niq.setToken(token);
                niq.setData(message);

                // The session is read at send time, so each packet carries the session current at
                // that moment.
                String tempsession = MyApplication.session;
                Log.d("sendsession = " + tempsession);
                niq.setS(tempsession);
                mXmppConnection.sendPacket(niq);
            } catch (SmackException.NotConnectedException e) {
                Log.d("NotConnectedException" + service_name + ":" + token + ":" + message);
                e.printStackTrace();
                // Receivers of this action learn of the failure through result "0", while the
                // caller only gets ERROR.
                Intent intent = new Intent("velriro.com.clh_gateway.action.REQUEST.BACK_RECEIVED");
                intent.putExtra("service_name", service_name);
                intent.putExtra("version", version);
                intent.putExtra("token", token);
                intent.putExtra("result", "0");
                intent.putExtra("resultMessage", "mXmppConnection is not connect and login");
                mContext.sendBroadcast(intent);
                ret = ERROR;
            }
        }
        return ret;
    }
}
