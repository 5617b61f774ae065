/*
 * Shows one activity's details for the logged-in account and lets the user praise it, share it,
 * view its pictures, open the shop location on a map and call the shop. onCreate takes the
 * activity id from the intent and, when a login is stored, sends an activityDtails request through
 * the shared RemoteServiceManager. The details, praise and share requests all report to the single
 * callBackListener, which branches on the service name, and a successful praise or share sends a
 * fresh details request so the counts refresh. The details reply fills the views, stores the shop
 * coordinates in static fields for the map click, and starts a thread that downloads the shop
 * image used as the share picture. onDestroy unbinds the service and raises stopThread to end that
 * thread.
 */
package velriro.com.clh_gateway.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.ActivityDtailsIn;
import com.dorbebex.shopex.app.dto.portal.ActivityDtailsOut;
import com.dorbebex.shopex.app.dto.portal.PraisPersonIn;
import com.dorbebex.shopex.app.dto.portal.PraisPersonOut;
import com.dorbebex.shopex.app.dto.portal.SharePersonIn;
import com.dorbebex.shopex.app.dto.portal.SharePersonOut;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.baidumap.RoutePlanMap;
import velriro.com.clh_gateway.callback.RespCallback;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.tool.UMTools;
import velriro.com.clh_gateway.widget.FixedGridView;

/**
 * 功能描述：活动详情
 */
public class ActivityDetailsActivity extends BaseFlingRightActivity {
    public static final String tag = ActivityDetailsActivity.class.getSimpleName();
    /**
     * Taken from the stored login in onCreate and sent as userId by all three requests. It stays
     * null when there is no login.
     */
    String accountId;
    String id;
    /**
     * Comes from the same login as accountId. The share click appends it to the share link.
     */
    String invitationCode;
    /**
     * These are static, so they outlive one screen and carry the last parsed coordinates. The
     * address click sends Longitude as "x" and Latitude as "y".
     */
    public static Double Longitude = 0.0;
    public static Double Latitude = 0.0;

    Gson gson;
    BitmapUtils bitmapUtils;
    LoginOut loginOut;
    /**
     * The latest details reply, replaced on each activityDtails success. The share click, the
     * image thread and the picture-grid click all read it.
     */
    ActivityDtailsOut ai;
    /**
     * The shop image written by ImageThread. It stays null until a download returns a bitmap, and
     * the share click passes it as it stands.
     */
    private Bitmap bitmap;

    private View loading;
    private ImageView iv_concentrate_shop_pic;//门店图片
    private TextView tv_concentrate_shop_name;//门店名称
    private TextView tv_concentrate_shop_address;
    private TextView tv_concentrate_shop_phone;
    private TextView tv_name;//活动内容标题
    private TextView tv_content;//内容
    private TextView tv_time;//时间
    private TextView tv_laud;//点赞
    private TextView tv_share;
    private TextView tv_agree_num;//点赞数
    private TextView tv_share_num;//分享数
    private TextView tv_ratio;
    private TextView tv_warn;

    private LinearLayout ll_concentrate_address_click;
    private LinearLayout ll_contrate_phone_click;
    private FixedGridView gv_item;
    private GridView gv_goods_item;
    /**
     * Index of the last tapped picture cell, used to pick the image for the dialog.
     */
    private int positions;
    /**
     * Loop condition for ImageThread. The handler sets it once a bitmap arrives, and onDestroy
     * sets it as well.
     */
    private Boolean stopThread = false;


    /**
     * Set true when the details reply says this account already praised the activity. A praise
     * click then shows a toast instead of sending a request. Nothing resets it to false.
     */
    boolean praise = false;
    /**
     * 远程服务管理
     */
    public RemoteServiceManager remote;

    /**
     * 接口返回回调监听
     */
    public CallBackListener callBackListener = new CallBackListener() {
        // The reply is picked out by service_name and parsed with Gson into the matching output
        // type. A retStatus of "1" is success and "0" is failure; any other value only reaches the
        // log.
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {

            if ("activityDtails".equals(service_name)) {
                // Hidden before parsing, so the spinner goes away whatever status comes back.
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                ai = gson.fromJson(message, ActivityDtailsOut.class);
                if (ai != null) {
                    if ("1".equals(ai.retStatus)) {
                        if (!TextUtils.isEmpty(ai.imageUrl)) {
                            bitmapUtils.display(iv_concentrate_shop_pic, ai.imageUrl);//门店图片
                        } else {
                            bitmapUtils.display(iv_concentrate_shop_pic, "");//门店图片
                        }
                        // This test is only for null, so an empty url, which the display branch
                        // treats as absent, still starts the download thread.
                        if (ai.imageUrl != null) {
                            new Thread(new ImageThread()).start();
                        }
                        tv_concentrate_shop_name.setText(ai.shopName);//门店名称

                        tv_concentrate_shop_address.setText(ai.shopUrl);//门店地址
                        tv_concentrate_shop_phone.setText(ai.shopMobile);//门店电话
                        tv_name.setText(ai.activityTitle);//活动内容标题
                        // The two leading full-width spaces indent the first line of the activity
                        // text.
                        tv_content.setText("　　" + ai.activityPresent);//活动内容
                        tv_time.setText(ai.activityDate);//活动内容时间
                        tv_agree_num.setText(ai.praiseNum);//点赞数
                        tv_share_num.setText(ai.shareNum);//分享数

                        // The raw code is shown first and then replaced for codes 1 to 5. For
                        // example, "3" becomes "1:3", while "6" or null stays as it was set.
                        tv_ratio.setText(ai.exchangeRate);
                        if ("1".equals(ai.exchangeRate)) {
                            tv_ratio.setText("1:1");
                        } else if ("2".equals(ai.exchangeRate)) {
                            tv_ratio.setText("1:2");
                        } else if ("3".equals(ai.exchangeRate)) {
                            tv_ratio.setText("1:3");
                        } else if ("4".equals(ai.exchangeRate)) {
                            tv_ratio.setText("1:4");
                        } else if ("5".equals(ai.exchangeRate)) {
                            tv_ratio.setText("1:5");
                        }

                        Log.e("ai.longitude ", " ai.longitude " + ai.longitude);
                        Log.e("ai.latitude ", " ai.latitude " + ai.latitude);

                        // A null or non-numeric coordinate leaves no location, 0.0 as before details
                        // load. The values land in static fields that the map click reads.
                        try {
                            Longitude = Double.valueOf(ai.longitude);
                            Latitude = Double.valueOf(ai.latitude);
                        } catch (Exception e) {
                            Longitude = 0.0;
                            Latitude = 0.0;
                        }


                        //是否已赞 0 未赞 1 已赞
                        if (ai.isPraise.equals("0")) {
                            tv_laud.setEnabled(true);
                        } else if (ai.isPraise.equals("1")) {
                            praise = true;
                            tv_laud.setEnabled(true);
                            // The button stays enabled in the praised state, so a later click
                            // reaches the toast branch instead of doing nothing.
                            tv_laud.setBackgroundDrawable(getResources().getDrawable(
                                    R.mipmap.laud_done_big));
                        }

                        List<ActivityDtailsOut.ActivityInfo> listPic = ai.activityInfos;
                        // An adapter is set only for a non-empty list, so a reload with an empty
                        // list leaves the previous grid content on screen.
                        if (listPic != null && listPic.size() > 0) {
                            PicAdapter apicAdapter = new PicAdapter(ActivityDetailsActivity.this, listPic);
                            gv_item.setAdapter(apicAdapter);
                        }

                        List<ActivityDtailsOut.AreaInfo> listGift = ai.areaInfos;
                        if (listGift != null && listGift.size() > 0) {
                            GiftAdapter giftAdapter = new GiftAdapter(ActivityDetailsActivity.this, listGift);
                            gv_goods_item.setAdapter(giftAdapter);
                        }
                    } else if ("0".equals(ai.retStatus)) {
                        Log.e(tag, ai.retMsg);
                        Toast.makeText(ActivityDetailsActivity.this, ai.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }

            if ("praisPerson".equals(service_name)) {    //点赞
                PraisPersonOut po = gson.fromJson(message, PraisPersonOut.class);
                if (po != null) {
                    if ("1".equals(po.retStatus)) {
                        //点赞成功
                        activityDtails(remote, String.valueOf(accountId));
                        Toast.makeText(ActivityDetailsActivity.this, po.retMsg, Toast.LENGTH_SHORT).show();
                    } else if ("0".equals(po.retStatus)) {
                        // Re-enables the button the click disabled, so the user can try again.
                        tv_laud.setEnabled(true);
                        Log.e(tag, po.retMsg);
                        Toast.makeText(ActivityDetailsActivity.this, po.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }

            if ("sharePerson".equals(service_name)) {    //分享
                SharePersonOut spo = gson.fromJson(message, SharePersonOut.class);
                if (spo != null) {
                    if ("1".equals(spo.retStatus)) {
                        //分享成功
                        activityDtails(remote, String.valueOf(accountId));
                    } else if ("0".equals(spo.retStatus)) {
                        Log.e(tag, spo.retMsg);
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        // Undoes the same UI state as the "0" branches: it hides the spinner after a details call
        // and re-enables the praise button after a praise call. Every failure shows its message as
        // a toast.
        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            if ("activityDtails".equals(service_name) && loading != null) {
                loading.setVisibility(View.GONE);
            }
            if ("praisPerson".equals(service_name)) {
                tv_laud.setEnabled(true);
            }
            Toast.makeText(ActivityDetailsActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("活动详情");
        setContentView(R.layout.synamic_details_activity);
        // The receiver is registered and the service bound before any request is sent. onDestroy
        // undoes both in reverse order.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();

        // bitmapUtils is null on a new instance, so this always fetches the application's
        // instance. The default image set here covers loading and failure for the header and the
        // picture dialog.
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
        }
        bitmapUtils.configDefaultLoadingImage(R.mipmap.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.default_img);

        // bindView must run before bindListener, because the listeners are attached to the views
        // it finds.
        bindView();
        bindListener();

        // Any exception here, such as a login whose accountId is null, is only printed. The screen
        // then stays without details.
        try {
            id = getIntent().getStringExtra("id");
            // Details load only when a login exists; without one, accountId and ai stay null.
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId.toString();
                invitationCode = loginOut.invitationCode;
                Log.e(tag, "accountId     -----------------    " + accountId);
                activityDtails(remote, accountId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 绑定View
     */
    public void bindView() {

        // This runs after setContentView, so every lookup resolves against
        // synamic_details_activity.
        iv_concentrate_shop_pic = (ImageView) findViewById(R.id.iv_concentrate_pic);
        tv_concentrate_shop_name = (TextView) findViewById(R.id.tv_concentrate_shop_name);
        tv_concentrate_shop_address = (TextView) findViewById(R.id.tv_concentrate_address);
        tv_concentrate_shop_phone = (TextView) findViewById(R.id.tv_concentrate_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_agree_num = (TextView) findViewById(R.id.tv_activity_agree_num);
        tv_share_num = (TextView) findViewById(R.id.tv_activity_share_num);
        tv_warn = (TextView) findViewById(R.id.tv_warn);
        tv_ratio = (TextView) findViewById(R.id.tv_ratio);
        tv_laud = (TextView) findViewById(R.id.tv_laud);
        tv_share = (TextView) findViewById(R.id.tv_share);
        gv_item = (FixedGridView) findViewById(R.id.gv_item);
        gv_goods_item = (GridView) findViewById(R.id.gv_goods_item);
        ll_concentrate_address_click = (LinearLayout) findViewById(R.id.ll_concentrate_address_click);
        ll_contrate_phone_click = (LinearLayout) findViewById(R.id.ll_contrate_phone_click);
        loading = findViewById(R.id.loading);
    }

    /**
     * 绑定监听
     */
    public void bindListener() {
        // Disabling the button before the request blocks repeated taps. The success path reloads
        // details, and both failure paths re-enable the button.
        tv_laud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praise) {
                    toastShort("已赞");
                } else {
                    tv_laud.setEnabled(false);
                    praisPerson(remote);
                }
            }
        });
        tv_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tIntent = new Intent(ActivityDetailsActivity.this, TipsActivity.class);
                // The activity id from the intent, so this click does not need loaded details.
                tIntent.putExtra("id", id);
                startActivity(tIntent);
            }
        });
        ll_concentrate_address_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //百度地图查看
                Intent rIntent = new Intent(ActivityDetailsActivity.this, RoutePlanMap.class);
                Bundle b = new Bundle();
                // The values are those of the last details reply that parsed, or 0.0 when none
                // did.
                b.putDouble("y", Latitude);
                b.putDouble("x", Longitude);
                rIntent.putExtras(b);
                startActivity(rIntent);
            }
        });
        ll_contrate_phone_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read back from the view, so it is the shopMobile shown by the last
                // loaded details. The call is placed only after the dialog reports it finished.
                MTools.showAlertDialog(ActivityDetailsActivity.this, "是否呼叫用户", tv_concentrate_shop_phone.getText().toString(), new RespCallback() {
                    @Override
                    public void onFinished(Object object) {
                        MTools.CallPhone(ActivityDetailsActivity.this, tv_concentrate_shop_phone.getText().toString());
                    }
                });
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the details have loaded.
                if (ai == null) {
                    return;
                }
                // Builds the share link from the activity id, then appends the account's
                // invitation code as a query parameter.
                String company_url = String.format("http://wap.shop.example/activity/company_activity.jhtml?activityId=%s", id);
                Log.d("company_url", company_url);
                String share_url = String.format(company_url + "%s%s", "&invitationCode=", invitationCode);
                Log.d("share_url", share_url);
                // The title and text of the loaded activity, the link and the downloaded shop
                // bitmap make up the share content.
                UMTools.configPlatforms(ActivityDetailsActivity.this, ai.activityTitle, ai.activityPresent, share_url, bitmap);
                MyApplication.mController.openShare(ActivityDetailsActivity.this, new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        Log.d("UMSocialService-----", "" + platform);
                        // Each completed share, on whichever platform, reports to the server with
                        // sharePerson, and its success reloads the details.
                        shareDynamicSelect(remote);

                    }
                });
            }
        });

        gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped picture at full size. The grid only has cells after a details
                // reply with pictures, and those cells index the same activityInfos list.
                positions = position;
                showPopupWindow(ai.activityInfos.get(positions).activityImage);
            }
        });
    }

    /**
     * 请求动态信息查看接口
     */
    private void activityDtails(RemoteServiceManager remote, String account_id) {
        // Shown for the request; callBackListener hides it on both success and failure.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        // The map holds one entry, so the loop sends exactly one request. Its key is the service
        // name the listener receives back.
        Map<String, Object> map = new HashMap<>();
        // This local ai shadows the field of the same name. The reply reaches the field only in
        // the callback.
        ActivityDtailsIn ai = new ActivityDtailsIn();
        ai.userId = account_id;
        ai.activityId = id;
        map.put("activityDtails", ai);
        Log.e(tag, "activityDtails           " + gson.toJson(ai));
        for (Map.Entry<String, Object> entry : map.entrySet()) {

            String key = entry.getKey();
            Object obj = entry.getValue();

            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }


    /**
     * Sends one praisPerson request for accountId and the activity id with CancelFlag "1". The
     * reply comes back to callBackListener under the same name.
     */
    private void praisPerson(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<>();
        PraisPersonIn pi = new PraisPersonIn();
        pi.userId = String.valueOf(accountId);
        pi.activityId = id;
        pi.CancelFlag = "1";
        map.put("praisPerson", pi);
        Log.e(tag, "praisPerson           " + gson.toJson(pi));
        for (Map.Entry<String, Object> entry : map.entrySet()) {

            String key = entry.getKey();
            Object obj = entry.getValue();

            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }


    /**
     * 活动分享
     */

    public void shareDynamicSelect(RemoteServiceManager remote) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The activity id is sent as companyId with shareNumberFlag "1". A success reloads the
        // details so the share count refreshes.
        SharePersonIn spi = new SharePersonIn();
        spi.userId = String.valueOf(accountId);
        spi.companyId = id;
        spi.shareNumberFlag = "1";
        map.put("sharePerson", spi);
        Log.e(tag, "sharePerson           " + gson.toJson(spi));
        for (Map.Entry<String, Object> entry : map.entrySet()) {

            String key = entry.getKey();
            Object obj = entry.getValue();

            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // stopThread is raised after the service is released. A download already in progress
        // finishes its current fetch before the loop checks the flag again.
        super.onDestroy();
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
        stopThread = true;
    }

    //下载门店图片，供分享使用
    class ImageThread implements Runnable {

        @Override
        public void run() {
            // Fetches the shop image again and again until a bitmap arrives or the screen is
            // destroyed. The bitmap field is written on this thread and read on the UI thread by
            // the share click.
            while (!stopThread) {
                try {
                    bitmap = Tools.getBitMBitmap(ai.imageUrl);
                    Message msg = new Message();
                    // Only a non-null bitmap signals the handler. A null result goes straight into
                    // another attempt.
                    if (bitmap != null) {
                        msg.what = 1;
                        DownImageHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("thread error...");
                }
            }
        }

    }

    // 图片下载完成后停止下载线程
    private Handler DownImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The flag is raised here rather than in the thread, so the loop may start one
                    // more fetch before this message is handled.
                    stopThread = true;
                    break;
            }
        }
    };


    /**
     * 土豪礼品
     */
    class GiftAdapter extends BaseAdapter {
        /**
         * Backs the gift grid with one cell per AreaInfo, showing its image, name and points
         * label.
         */
        private Context ctx;
        List<ActivityDtailsOut.AreaInfo> areaInfoList;
        private LayoutInflater inflate;
        private BitmapUtils bitmapUtils2;

        public GiftAdapter(Context ctx, List<ActivityDtailsOut.AreaInfo> list) {
            this.ctx = ctx;
            this.areaInfoList = list;
            this.inflate = LayoutInflater.from(ctx);
            // Uses the application-wide instance and creates one only when it is null. The default
            // images set here apply to that shared instance.
            bitmapUtils2 = MyApplication.bitmapUtils;
            if (bitmapUtils2 == null) {
                bitmapUtils2 = MyApplication.getBitmapUtils(this.ctx.getApplicationContext());
            }
            bitmapUtils2.configDefaultLoadingImage(R.mipmap.default_img);
            bitmapUtils2.configDefaultLoadFailedImage(R.mipmap.default_img);
        }

        @Override
        public int getCount() {
            return areaInfoList.size();
        }

        @Override
        public ActivityDtailsOut.AreaInfo getItem(int position) {
            return areaInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when no recycled view is offered, and its holder travels
            // in the view's tag so later calls skip the lookups.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.synamic_details_item, null);

                holder = new ViewHolder();
                holder.tv_image = (TextView) convertView.findViewById(R.id.tv_image);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_points = (TextView) convertView.findViewById(R.id.tv_points);

                convertView.setTag(holder);
            } else {
                holder = (GiftAdapter.ViewHolder) convertView.getTag();
            }
            ActivityDtailsOut.AreaInfo areaInfo = areaInfoList.get(position);

            if (areaInfo != null) {
                if (!TextUtils.isEmpty(areaInfo.bigUrl)) {
                    // The image goes to a TextView. An empty url still goes to display, so every
                    // cell is handed to the loader.
                    bitmapUtils2.display(holder.tv_image, areaInfo.bigUrl);
                } else {
                    bitmapUtils2.display(holder.tv_image, "");
                }
                holder.tv_name.setText(areaInfo.name);
                // The points number is followed by the points label, so a pointsNum of 200 shows
                // as "200积分".
                holder.tv_points.setText(areaInfo.pointsNum + "积分");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_image;
            TextView tv_name;
            TextView tv_points;
        }
    }

    /**
     * 活动展示图片
     */

    class PicAdapter extends BaseAdapter {
        /**
         * Backs the activity picture grid with one ImageView per ActivityInfo. gv_item's click
         * reads the same list by position.
         */
        private Context ctx;
        List<ActivityDtailsOut.ActivityInfo> activityInfoList;
        private LayoutInflater inflate;
        private BitmapUtils bitmapUtils1;

        public PicAdapter(Context ctx, List<ActivityDtailsOut.ActivityInfo> list) {
            this.ctx = ctx;
            this.activityInfoList = list;
            this.inflate = LayoutInflater.from(ctx);
            bitmapUtils1 = MyApplication.bitmapUtils;
            if (bitmapUtils1 == null) {
                bitmapUtils1 = MyApplication.getBitmapUtils(this.ctx.getApplicationContext());
            }
            bitmapUtils1.configDefaultLoadingImage(R.mipmap.default_img);
            bitmapUtils1.configDefaultLoadFailedImage(R.mipmap.default_img);
        }

        @Override
        public int getCount() {
            return activityInfoList.size();
        }

        @Override
        public ActivityDtailsOut.ActivityInfo getItem(int position) {
            return activityInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.synamic_pic_item, null);

                holder = new ViewHolder();
                holder.iv_pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
                convertView.setTag(holder);
            } else {
                holder = (PicAdapter.ViewHolder) convertView.getTag();
            }
            ActivityDtailsOut.ActivityInfo activityInfo = activityInfoList.get(position);

            // A null entry leaves the recycled cell showing whatever image it held before.
            if (activityInfo != null) {
                if (!TextUtils.isEmpty(activityInfo.activityImage)) {
                    bitmapUtils1.display(holder.iv_pic1, activityInfo.activityImage);
                } else {
                    bitmapUtils1.display(holder.iv_pic1, "");
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_pic1;
        }
    }

    /**
     * 查看图片
     */
    private void showPopupWindow(String url) {
        try {
            // Inflates the image layout and loads url into it through the activity's bitmapUtils.
            // An empty url still goes to the loader.
            View dialogView = ((LayoutInflater) ActivityDetailsActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.dialog_image, null);
            ImageView iv_image = (ImageView) dialogView.findViewById(R.id.iv_image);
            if (!TextUtils.isEmpty(url)) {
                bitmapUtils.display(iv_image, url);
            } else {
                bitmapUtils.display(iv_image, "");
            }
            Dialog dialog = new Dialog(ActivityDetailsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            // The dialog is shown before its window attributes change, and shown again after they
            // are set.
            dialog.show();
            //根据手机屏幕尺寸调整布局
            Display display = getWindowManager().getDefaultDisplay();
            // The width is the screen width less 50 pixels, so 1080 becomes 1030. The height wraps
            // the image, and the dialog is centred.
            int mwidth = display.getWidth();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = mwidth - 50;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
