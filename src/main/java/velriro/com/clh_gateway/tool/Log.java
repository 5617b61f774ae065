package velriro.com.clh_gateway.tool;

/**
 * 以 Constant.LOG_TAG 输出日志
 */
public class Log {

    public static void d(String msg) {
        // Debug level only. Every message uses the one tag.
        android.util.Log.d(Constant.LOG_TAG, msg);
    }
}
