/*
 * Serves as the bridge that a WebView page's script calls into: getCity, setProduct, showToast and
 * onRequest carry the @JavascriptInterface annotation, so script can call them once an instance is
 * registered with the WebView. onRequest routes on an action string to one of twenty branches.
 * Each branch either broadcasts an Intent with the parsed payload, opens a native Activity with
 * extras, or opens the dialer. Most payloads are JSON strings decoded with the instance's Gson.
 * Several decoded values are also kept in public static fields, so the last one received stays
 * readable from anywhere. Three branches check Tools.GetLoginOut first and open LoginActivity
 * instead when it gives null.
 */
package velriro.com.clh_gateway.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import velriro.com.clh_gateway.activity.BeansExchangeActivity;
import velriro.com.clh_gateway.activity.LoginActivity;
import velriro.com.clh_gateway.activity.LuckySelectNumberActivity;
import velriro.com.clh_gateway.activity.MainTabHostActivity;
import velriro.com.clh_gateway.activity.SearchGiftListActivity;
import velriro.com.clh_gateway.activity.SearchPrizeListActivity;
import velriro.com.clh_gateway.activity.SearchShopListActivity;
import velriro.com.clh_gateway.activity.SpecActivity;
import velriro.com.clh_gateway.activity.WebDetailsActivity;
import velriro.com.clh_gateway.activity.WebMallSubjectActivity;
import velriro.com.clh_gateway.activity.WebMapActivity;
import velriro.com.clh_gateway.activity.WebPastActivity;

/**
 * Holds the action names that page script passes to onRequest, and the last values some actions
 * delivered; those value fields are static, so every instance shares them.
 */
public class AndroidForJs {
    public static final String tag = AndroidForJs.class.getSimpleName();
    /**
     * Action names are matched with equals in onRequest, so the match is case-sensitive and the
     * page must send them exactly as written, e.g. wap_Login with its capital L.
     */
    public static final String WAP_LOGIN = "wap_Login";                                // 跳转登录
    public static final String SWITCHHOME = "switchHome";                           // 跳转首页
    public static final String HAPPYSINKDETAILSSWITCHHOME = "happySinkDetailsSwitchHome";     // 开心汇产品详情中跳转首页
    /**
     * CALL is the only action whose payload is used raw instead of being decoded as JSON.
     */
    public static final String CALL = "phone";                                     // 打电话
    public static final String TITLE = "title";                                    // 传title
    /**
     * Intent action of the broadcast sent for TITLE; the title goes under the extra key data.
     */
    public static final String title_action = "broadcast.action.title";    // 传title
    public static final String CATEGORYHAPPYID = "categoryHappyId";              // 二级分类
    public static final String CATEGORYLUCKYID = "categoryLuckyId";              // 二级分类
    public static final String CATEGORYPOINTSID = "categoryPointsId";              // 二级分类
    public static final String PARTIN = "partIn";    							          // 马上参与
    public static final String INSTANCEID = "instanceId";    							  // 马上参与
    public static final String PRODUCTID = "productId";    							  // 产品ID
    /**
     * Static values like this one start null and keep the last value written by any instance until
     * the next matching request overwrites them.
     */
    public static String title_value = null;
    public static String productId = null;
    public static String instanceId = null;
    public static final String GETLUCKYURL = "getLuckyUrl";//获取当前H5的URL
    /**
     * Intent action broadcast for SWITCHHOME, with the decoded payload under extra data.
     */
    public static final String switchhome_action = "broadcast.action.switchhome";//在个人中心和明细页面跳未页面;
    /**
     * Intent action broadcast for GETLUCKYURL, with the decoded URL under extra data and also kept
     * in getLuckyUrl.
     */
    public static final String getluckyurl_action = "broadcast.action.getluckyurl";    // 传getluckyurl
    public static String getLuckyUrl = null;
    public static final String PAST = "past";
    public static String pastUrl = null;
    public static final String GRAPHICDETAILS = "graphicDetails";
    public static String graphicDetailsUrl = null;
    public static final String LUCKYBEANCHANGE = "luckybeanChange";//幸运豆兑换
    public static final String MALLSUBJECT = "mallSubject";//跳转活动专题页
    public static final String MALLSUBJECTCLASSIFY = "mallSubjectClassify";//跳转活动专区
    public static String mallSubjectUrl = null;
    public static final String LOTTERYDETAIL = "lotteryDetail";//中奖详情
    public static final String POINTSCLASSIFY = "pointsClassify";//积分二级汇
    public static String lotteryDetailurl = null;
    /**
     * Fallback that getCity returns when the city preference is null.
     */
    private static String City = "哈尔滨";
    /**
     * Built only in the LOTTERYDETAIL branch as &userId= followed by the logged-in account id.
     */
    String userIdParam;
    public static final String SWITCHMAP = "switchMap";
    /**
     * Decides whether the LOTTERYDETAIL fallback runs: 0 once the page was opened with the user
     * id, otherwise 1.
     */
    int iflag = 1;

    /**
     * Used for every Toast, broadcast and startActivity; the constructor requires it to be an
     * Activity.
     */
    private Context mContext;

    //定位城市
    @JavascriptInterface
    public String getCity(){
        // Returns the city preference when it is non-null, otherwise the static City default. Each
        // call shows a long toast of the method name and then one of the chosen city, and reads
        // the preference up to three times.
        Toast.makeText(mContext, "getCity", Toast.LENGTH_LONG).show();
        String city = "";
        if(MSharePrefsTools.getStringPrefs("city", mContext) != null){
            Toast.makeText(mContext, MSharePrefsTools.getStringPrefs("city", mContext), Toast.LENGTH_LONG).show();
            city = MSharePrefsTools.getStringPrefs("city", mContext);
        }else{
            city = AndroidForJs.City;
            Toast.makeText(mContext, AndroidForJs.City, Toast.LENGTH_LONG).show();
        }
        return city;
    }

    // 产品详情落地页js调取的方法
    @JavascriptInterface
    public void setProduct(String name, String adbStr){
        // Only displays name and adbStr joined with no separator, e.g. a and b show ab; nothing is
        // stored or returned.
        Toast.makeText(mContext, name + adbStr, Toast.LENGTH_LONG).show();
    }

    //弹出框
    @JavascriptInterface
    public void showToast(String str){
        // Shows the page's text as a long toast.
        Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();

    }

    /**
     * Checks action against each constant in turn. Because all twenty action values differ, at
     * most one branch runs per call, and an unknown action does nothing. action must be non-null,
     * or the first equals throws. One Bundle is shared by the branches that use extras, since only
     * one branch fills it per call.
     */
    @JavascriptInterface
    public void onRequest(String action,String json){
        Bundle bundle = new Bundle();
        // Makes Gson decode json as a single JSON string, so a payload of "42" in quotes becomes
        // 42; other JSON, such as an object, makes fromJson throw.
        Type type = new TypeToken<String>(){}.getType();
        // Sends a broadcast instead of starting a screen, so only receivers registered for
        // switchhome_action react.
        if(action.equals(SWITCHHOME)){
            String arg0= gson.fromJson(json, type);
            Intent intent = new Intent(switchhome_action);
            intent.putExtra("data", arg0);
            mContext.sendBroadcast(intent);
        }
        if(action.equals(HAPPYSINKDETAILSSWITCHHOME)){
            String arg0= gson.fromJson(json, type);
            Intent intent = new Intent(mContext, MainTabHostActivity.class);
            // If MainTabHostActivity is already in the task, the activities above it are finished,
            // so the user goes back to it instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bundle.putString("arg0", arg0);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
        if(action.equals(CALL)){
            // The payload is appended undecoded, so 123 gives tel:123, while a quoted JSON string
            // would keep its quotes. ACTION_DIAL only fills in the dialer, and the user still
            // places the call.
            Uri uri = Uri.parse("tel:" + json);
            Intent intent_tel = new Intent(Intent.ACTION_DIAL, uri);
            mContext.startActivity(intent_tel);
        }
        if(action.equals(TITLE)){
            // The title is stored statically before the broadcast, so it stays readable after
            // receivers have run.
            title_value= gson.fromJson(json, type);
            Intent intent = new Intent(title_action);
            intent.putExtra("data", title_value);
            mContext.sendBroadcast(intent);
        }
        if (action.equals(CATEGORYHAPPYID)) {
            String categoryHappyId= gson.fromJson(json, type);
            Intent i = new Intent(mContext, SearchGiftListActivity.class);
            // The three category actions differ only in the list screen they open, and each passes
            // the id under the key categoryId.
            bundle.putString("categoryId", categoryHappyId);
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
        if (action.equals(CATEGORYLUCKYID)) {
            String categoryLuckyId= gson.fromJson(json, type);
            Intent i = new Intent(mContext, SearchPrizeListActivity.class);
            bundle.putString("categoryId", categoryLuckyId);
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
        if (action.equals(CATEGORYPOINTSID)) {
            String categoryPointsId= gson.fromJson(json, type);
            Intent i = new Intent(mContext, SearchShopListActivity.class);
            bundle.putString("categoryId", categoryPointsId);
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
        if (action.equals(PARTIN)) {
            // A non-null Tools.GetLoginOut result counts as logged in. Otherwise the payload is
            // dropped and LoginActivity opens, so the id is not carried over to after login.
            if(Tools.GetLoginOut()!=null){
                String id= gson.fromJson(json, type);
                Intent i = new Intent(mContext, LuckySelectNumberActivity.class);
                i.putExtra("id", id);
                mContext.startActivity(i);
            }else{
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
            }
        }
        if (action.equals(INSTANCEID)) {
            if(Tools.GetLoginOut()!=null){
                // Same flow as PARTIN, except the id is also kept in the static instanceId.
                instanceId= gson.fromJson(json, type);
                Intent i = new Intent(mContext, LuckySelectNumberActivity.class);
                i.putExtra("id", instanceId);
                mContext.startActivity(i);
            }else{
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
            }
        }
        if (action.equals(PRODUCTID)) {
            // The id is kept in the static productId and passed to SpecActivity under the same
            // key.
            productId= gson.fromJson(json, type);
            Intent i = new Intent(mContext, SpecActivity.class);
            i.putExtra("productId", productId);
            mContext.startActivity(i);
        }
        if(action.equals(WAP_LOGIN)){
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
            // Raises the static WebDetailsActivity.isRefresh flag, which MALLSUBJECTCLASSIFY also
            // raises and LUCKYBEANCHANGE lowers.
            WebDetailsActivity.isRefresh = true;
        }
        if(action.equals(GETLUCKYURL)){
            getLuckyUrl=gson.fromJson(json, type);
            Intent intent = new Intent(getluckyurl_action);
            intent.putExtra("data", getLuckyUrl);
            mContext.sendBroadcast(intent);
        }
        if(action.equals(PAST)){
            // The URL goes to WebPastActivity as a plain extra named url, not through the shared
            // Bundle.
            pastUrl=gson.fromJson(json, type);
            Intent i = new Intent(mContext, WebPastActivity.class);
            i.putExtra("url", pastUrl);
            mContext.startActivity(i);
        }
        if(action.equals(GRAPHICDETAILS)){
            graphicDetailsUrl= gson.fromJson(json, type);
            Intent i = new Intent(mContext, WebDetailsActivity.class);
            // Opens WebDetailsActivity with flag prize, the same flag value LOTTERYDETAIL uses.
            bundle.putString("flag", "prize");
            bundle.putString("url", graphicDetailsUrl);
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
        if(action.equals(LUCKYBEANCHANGE)){
            // Same login check as PARTIN; only the logged-in path lowers
            // WebDetailsActivity.isRefresh.
            if(Tools.GetLoginOut()!=null){
                Intent i = new Intent(mContext, BeansExchangeActivity.class);
                mContext.startActivity(i);
                WebDetailsActivity.isRefresh = false;
            }else{
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
            }
        }
        if(action.equals(MALLSUBJECT)){
            // The decoded URL is kept in the static mallSubjectUrl and passed under url.
            mallSubjectUrl = gson.fromJson(json, type);
            Intent i = new Intent(mContext, WebMallSubjectActivity.class);
            bundle.putString("url", mallSubjectUrl);
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
        if (action.equals(MALLSUBJECTCLASSIFY)) {
            String categoryHappyId= gson.fromJson(json, type);
            Intent i = new Intent(mContext, SearchGiftListActivity.class);
            bundle.putString("categoryId", categoryHappyId);
            i.putExtras(bundle);
            // Same screen and extra as CATEGORYHAPPYID, but it also raises
            // WebDetailsActivity.isRefresh before starting.
            WebDetailsActivity.isRefresh = true;
            mContext.startActivity(i);
        }
        if(action.equals(LOTTERYDETAIL)){
            //幸运明细
            iflag = 1;
            // Any exception here is printed and leaves iflag at 1, e.g. when Tools.GetLoginOut
            // returns null and the accountId read throws, so the plain-URL path still opens the
            // page.
            try {
                if(Tools.GetLoginOut().accountId!=null){
                    String detailUrl = gson.fromJson(json, type);
                    // The user id is added only for pages whose host matches Constant.WAP_URL;
                    // other hosts keep iflag at 1 and open unchanged below.
                    if(isWapUrl(detailUrl)){
                        iflag = 0;
                        // With accountId 42 and a detail URL ending in ?id=7, the page opened ends
                        // in ?id=7&userId=42; the & is added as it is.
                        userIdParam = "&userId=" + (Tools.GetLoginOut().accountId);

                        // The static lotteryDetailurl keeps the URL without the user id; only the
                        // Bundle value carries it.
                        lotteryDetailurl = detailUrl;
                        Intent i = new Intent(mContext, WebDetailsActivity.class);
                        bundle.putString("flag", "prize");
                        bundle.putString("url", lotteryDetailurl + userIdParam);
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 未登录时打开不带用户ID的详情页
            if(iflag == 1){
                if(action.equals(LOTTERYDETAIL)){
                    lotteryDetailurl = gson.fromJson(json, type);
                    Intent i = new Intent(mContext, WebDetailsActivity.class);
                    bundle.putString("flag", "prize");
                    bundle.putString("url", lotteryDetailurl);
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            }

        }
        // Same destination and extra as CATEGORYPOINTSID.
        if (action.equals(POINTSCLASSIFY)) {
            String categoryPointsId= gson.fromJson(json, type);
            Intent i = new Intent(mContext, SearchShopListActivity.class);
            bundle.putString("categoryId", categoryPointsId);
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
        if(action.equals(SWITCHMAP)){
            // Unlike most branches, the URL goes to WebMapActivity as a plain extra, and no static
            // field keeps it.
            String mapurl=gson.fromJson(json, type);
            Intent i = new Intent(mContext, WebMapActivity.class);
            i.putExtra("url", mapurl);
            mContext.startActivity(i);
        }
    }

    /**
     * Returns false for null. Otherwise it compares the parsed host with Constant.WAP_URL ignoring
     * case. A URL with no host, such as a relative path, gives a null host, and
     * equalsIgnoreCase(null) is false.
     */
    public static boolean isWapUrl(String url){
        if(url == null){
            return false;
        }
        Uri uri = Uri.parse(url);
        return Constant.WAP_URL.equalsIgnoreCase(uri.getHost());
    }

    private Activity ac;

    public AndroidForJs(Context mContext){
        super();
        this.mContext = mContext;
        // The cast throws ClassCastException unless the context is an Activity. An Activity
        // context also lets onRequest call startActivity without FLAG_ACTIVITY_NEW_TASK.
        this.ac = (Activity) mContext;
        // The only place gson is set; every decoding branch of onRequest depends on it.
        gson = new Gson();
    }
    private Gson gson;
}
