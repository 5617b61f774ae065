package velriro.com.clh_gateway.component;

/**
 * 服务接口的请求结果监听器，每个请求的结果只回调一次，在主线程上。
 */
public interface CallBackListener {

    /** message 为服务返回的 JSON */
    void onRequestSuccess(String service_name, String token, String message);

    /**
     * resultMessage is the service's own text and can be null.
     */
    void onRequestFailed(String service_name, String token, String resultMessage);
}
