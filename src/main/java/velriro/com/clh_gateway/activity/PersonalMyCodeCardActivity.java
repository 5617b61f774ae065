/*
 * Shows the logged-in user's QR-code business card. onCreate binds the remote service, reads the
 * stored login and sends one portalEmpInfoQRCode request keyed by the account id. callBackListener
 * parses the asynchronous reply, stores it in portalEmpInfoQRCodeOut and draws its qrCode string
 * into the card image. The tap handler reads that same field, so tapping does nothing until a
 * reply has been parsed; after that, a tap opens a dialog with a fresh copy of the code. onDestroy
 * undoes the receiver registration and the service binding made in onCreate.
 */
package velriro.com.clh_gateway.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.PortalEmpInfoQRCodeIn;
import com.dorbebex.shopex.app.dto.portal.PortalEmpInfoQRCodeOut;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.CircularImage;
import velriro.com.clh_gateway.tool.Tools;

public class PersonalMyCodeCardActivity extends BaseFlingRightActivity {
    public static final String tag = PersonalMyCodeCardActivity.class.getSimpleName();
    String accountId = "";
    LoginOut loginOut;
    private CircularImage iv_icon;
    private ImageView iv_code_card;
    private TextView tv_code_namee;

    PortalEmpInfoQRCodeOut portalEmpInfoQRCodeOut;
    RemoteServiceManager remote;
    Gson gson;
    String QrCode;
    BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的二维码名片");
        setContentView(R.layout.personal_mycode_card_activity);

        // Registration and binding happen before the request below is sent through the same
        // manager; onDestroy releases both.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bitmapUtils = MyApplication.bitmapUtils;
        // Falls back to building the helper when the application-wide instance has not been
        // created yet.
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(getApplicationContext());
        }
        //findViewById
        bindView();
        //加载头像的默认显示图片
        bitmapUtils.configDefaultLoadingImage(R.mipmap.homepage_head_default);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.homepage_head_default);
        //取出loginout 中的 accountId
        try {
            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                // This id becomes the userId of the QR-code request; if login is missing, the
                // screen never sends one.
                accountId = loginOut.accountId.toString();
            } else {
                // No login: the user is sent to log in and this screen closes.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            // Only sends the request; the result arrives later through callBackListener, not as a
            // return value.
            portalEmpInfoQRCode(remote);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        logo = BitmapFactory.decodeResource(super.getResources(), R.mipmap.ic_launcher);
        bindListener();
    }

    private void bindView() {
        iv_icon = (CircularImage) findViewById(R.id.iv_icon);
        iv_code_card = (ImageView) findViewById(R.id.iv_code_card);
        tv_code_namee = (TextView) findViewById(R.id.tv_code_namee);
    }


    /**
     * loginOut is dereferenced without a null check: onCreate only gets here with a login.
     */
    private void bindListener() {
        // Both branches call display; when there is no image URL an empty string is passed, and
        // the default images were configured in onCreate before this call.
        if (!TextUtils.isEmpty(loginOut.imgurl))
            bitmapUtils.display(iv_icon, loginOut.imgurl);
        else
            bitmapUtils.display(iv_icon, "");
        tv_code_namee.setText(loginOut.countname);
        iv_code_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二维码尚未返回时不弹出
                if (portalEmpInfoQRCodeOut == null) {
                    return;
                }
                // Regenerates the bitmap from the stored qrCode on every tap instead of reusing
                // the one shown on the card.
                showPopupWindow(Tools.createQRImage(PersonalMyCodeCardActivity.this, portalEmpInfoQRCodeOut.qrCode, null));
            }
        });
    }

    /**
     * Passed with each request and matched by service name, so one listener could serve several
     * services; only one is handled here.
     */
    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name, String token,
                                     String message) {
            // Replies for any other service name are ignored without logging.
            if ("portalEmpInfoQRCode".equals(service_name)) {
                // The field is assigned before retStatus is checked, so any parsed reply, whatever
                // its status, makes the tap handler proceed.
                portalEmpInfoQRCodeOut = gson.fromJson(message, PortalEmpInfoQRCodeOut.class);
                if (null != portalEmpInfoQRCodeOut) {
                    // "1" draws the code and "0" shows the server's retMsg as a toast; any other
                    // status changes nothing on screen.
                    if ("1".equals(portalEmpInfoQRCodeOut.retStatus)) {
                        Log.e(tag, portalEmpInfoQRCodeOut.qrCode);
                        QrCode = portalEmpInfoQRCodeOut.qrCode;

                        iv_code_card.setImageBitmap(Tools.createQRImage(PersonalMyCodeCardActivity.this, portalEmpInfoQRCodeOut.qrCode, null));
                    } else if ("0".equals(portalEmpInfoQRCodeOut.retStatus)) {
                        Toast.makeText(PersonalMyCodeCardActivity.this, portalEmpInfoQRCodeOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
            }
        }

        @Override
        public void onRequestFailed(String service_name, String token,
                                    String resultMessage) {
            // Failures are only logged; the card stays empty and taps stay ignored because
            // portalEmpInfoQRCodeOut remains null.
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }

    };
    //向服务器发送请求
    public void portalEmpInfoQRCode(RemoteServiceManager remote) {
        // The map key doubles as the service name the callback compares against; with one entry
        // the loop sends exactly one request.
        Map<String, Object> map = new HashMap<>();
        PortalEmpInfoQRCodeIn portalEmpInfoQRCodeIn = new PortalEmpInfoQRCodeIn();
        portalEmpInfoQRCodeIn.userId = accountId;
        map.put("portalEmpInfoQRCode", portalEmpInfoQRCodeIn);
        Log.e(tag, "portalEmpInfoQRCode --- " + gson.toJson(portalEmpInfoQRCodeIn));
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                // An encoding failure is logged per key and the request is not retried.
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Guards against onCreate having failed before the manager was obtained.
        if (null != remote) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }

    /**
     * Encodes url with a UTF-8 hint directly at the requested size, fills a row-major pixel array
     * (black for set modules, white otherwise), copies it into code_bitmap and makes iv fill its
     * parent. For a width of 200, module (x=3, y=2) lands at index 2*200+3 = 403.
     */
    public void createQRImage(String url, final int QR_WIDTH, final int QR_HEIGHT, ImageView iv) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // The loop bounds match the size passed to encode, so every matrix cell read is inside
            // the matrix and every index stays below QR_WIDTH * QR_HEIGHT.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            code_bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            code_bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(mParams);
            iv.setImageBitmap(code_bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * code_bitmap is overwritten by each createQRImage call; logo is decoded once at the end of
     * onCreate.
     */
    private Bitmap logo, code_bitmap;

    /**
     * Inflates the dialog_image layout around the given bitmap and sizes the dialog window to the
     * screen width minus 50 pixels, centred, with wrap-content height; on a 1080-pixel-wide screen
     * the dialog is 1030 pixels wide. Any exception is printed and no dialog is left open by this
     * method beyond what was already shown.
     */
    private void showPopupWindow(Bitmap qrBitmap) {

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_image, null);
            ImageView iv_image = (ImageView) layout.findViewById(R.id.iv_image);
            iv_image.setImageBitmap(qrBitmap);
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);//二维码
            dialog.show();
            Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            int mwidth = display.getWidth();
            android.view.WindowManager.LayoutParams lp = dialog.getWindow()
                    .getAttributes();
            // Width is in raw pixels, so the 50-pixel margin is narrower in physical size on
            // denser screens.
            lp.width = mwidth - 50;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            // Cancelable lets the back key close the dialog, which is the only way out since the
            // layout adds no close button here.
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
