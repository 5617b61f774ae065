package velriro.com.clh_gateway;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.LinkedHashSet;
import java.util.Set;

import velriro.com.clh_gateway.model.CacheBean;

/**
 * Holds process-wide state in static fields. instance is set only in onCreate, so getInstance
 * returns null before the application has been created.
 */
public class MyApplication extends Application {

    /** 已打开的界面，退出应用时逐个关闭 */
    public static Set<Activity> setActivities = new LinkedHashSet<Activity>();
    /** 为true时，下次进入界面用已保存的登录重新登录 */
    public static boolean isLogin = false;
    /** 是否已连上服务器 */
    public static boolean Connect = false;
    /** 服务器返回的会话，随每个请求发送 */
    public static String session = "";

    /** 共用的图片加载 */
    public static BitmapUtils bitmapUtils;
    /** 分享 */
    public static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private static MyApplication instance;
    private CacheBean cacheBean;
    /** 由主界面设置，收到 what=1 时刷新动态红点 */
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // CacheBean gets the application object, which lives as long as the process.
        cacheBean = new CacheBean(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Creates one shared loader on first use, from the application context so that no activity is
     * held by it. The null check is not synchronized.
     */
    public static BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }

    public CacheBean getCacheBean() {
        return cacheBean;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
