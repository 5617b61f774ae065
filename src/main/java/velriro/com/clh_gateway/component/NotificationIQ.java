package velriro.com.clh_gateway.component;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 服务请求与结果的 IQ：cmd 服务名，v 版本，token 请求标识，data JSON 数据，s 会话；
 * 结果另带 result（"1" 成功）与 resultMessage。
 */
public class NotificationIQ extends IQ {

    /**
     * These must match the key MainService registers the provider under and what the server sends.
     * Otherwise replies are not parsed as NotificationIQ.
     */
    public static final String ELEMENT = "notification";
    public static final String NAMESPACE = "culihui:iq:notification";

    private String cmd;
    private String v;
    private String token;
    private String data;
    private String s;
    private String result;
    private String resultMessage;

    /**
     * This writes only request fields. result and resultMessage are only read from replies and are
     * never sent.
     */
    @Override
    public CharSequence getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        append(buf, "cmd", cmd);
        append(buf, "v", v);
        append(buf, "token", token);
        append(buf, "data", data);
        append(buf, "s", s);
        buf.append("</").append(ELEMENT).append(">");
        return buf;
    }

    /**
     * Null fields are left out entirely. Values are XML-escaped, so JSON containing < or & keeps
     * the stanza well formed.
     */
    private static void append(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">").append(StringUtils.escapeForXML(value))
                    .append("</").append(name).append(">");
        }
    }

    /**
     * 解析服务返回的 notification
     */
    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser) throws Exception {
            NotificationIQ iq = new NotificationIQ();
            // next() advances before the check, so the opening notification tag is skipped. The
            // loop ends at its matching end tag.
            while (!(parser.next() == XmlPullParser.END_TAG && ELEMENT.equals(parser.getName()))) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // nextText leaves the parser on the child's end tag. Child names not listed below
                // are read and dropped.
                String text = parser.nextText();
                if ("cmd".equals(name)) iq.setCmd(text);
                else if ("v".equals(name)) iq.setV(text);
                else if ("token".equals(name)) iq.setToken(text);
                else if ("data".equals(name)) iq.setData(text);
                else if ("s".equals(name)) iq.setS(text);
                else if ("result".equals(name)) iq.setResult(text);
                else if ("resultMessage".equals(name)) iq.setResultMessage(text);
            }
            return iq;
        }
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
