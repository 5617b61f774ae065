package velriro.com.clh_gateway.callback;

/**
 * 对话框等的结果回调
 */
public interface RespCallback {

    /**
     * The caller sets the object's type; MTools always passes a String.
     */
    void onFinished(Object object);
}
