package velriro.com.clh_gateway.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.UseridLoginIn;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;

public class Tools {

    /**
     * 读取保存的登录信息（MyLoginOut/LoginOut），没有登录时返回 null
     */
    public static LoginOut GetLoginOut() {
        return read("LoginOut", LoginOut.class);
    }

    /**
     * 登录时保存的设备信息（MyLoginOut/LoginInMobileInfo），没有时返回 null
     */
    public static UseridLoginIn.MobileInfo GetMobileInfo() {
        return read("LoginInMobileInfo", UseridLoginIn.MobileInfo.class);
    }

    /**
     * Both "nothing saved" and "saved JSON that no longer parses" return null, so callers cannot
     * tell them apart. A new Gson is built on every call.
     */
    private static <T> T read(String key, Class<T> type) {
        String json = MyApplication.getInstance().getSharedPreferences("MyLoginOut", Context.MODE_PRIVATE)
                .getString(key, null);
        if (MTools.isEmptyOrNull(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 会话过期（返回状态 9）时用已登录的用户重新登录，结果交给 listener（useridLongin）
     */
    public static void autoLogin(RemoteServiceManager remote, String accountId, Context context, CallBackListener listener) {
        UseridLoginIn useridLoginIn = new UseridLoginIn();
        useridLoginIn.userId = accountId;
        useridLoginIn.mobileType = 1;
        // The push token comes from a different preferences file ("clh_gateway", key "login").
        // When nothing is stored it is "", not null.
        useridLoginIn.pushToken = context.getSharedPreferences("clh_gateway", Context.MODE_PRIVATE).getString("login", "");
        // This may be null when no device info was saved at login.
        useridLoginIn.mobileInfo = GetMobileInfo();
        try {
            remote.requestService(context, "useridLongin", "1", useridLoginIn, listener);
        } catch (UnsupportedEncodingException e) {
            Log.d(Constant.LOG_TAG, "UnsupportedEncodingException:useridLongin");
        }
    }

    /**
     * 生成二维码图片，logo 不为空时画在中间
     */
    public static Bitmap createQRImage(Context context, String content, Bitmap logo) {
        // The image is a fixed 400 px square. The logo is drawn at size / 5 = 80 px.
        int size = 400;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A quiet zone of one module instead of the encoder's wider default.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // BitMatrix is read as (x, y), and pixels is row-major, so pixel (x, y) sits
                    // at y * 400 + x.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap made from a pixel array is immutable and Canvas needs a mutable one, so
                // it is copied before the logo is drawn.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap small = Bitmap.createScaledBitmap(logo, size / 5, size / 5, true);
                // The logo is centred: (400 - 80) / 2 = 160 px from the left and top edges.
                new Canvas(bitmap).drawBitmap(small, (size - small.getWidth()) / 2f, (size - small.getHeight()) / 2f, null);
            }
            return bitmap;
        } catch (WriterException e) {
            Log.e(Constant.LOG_TAG, "createQRImage", e);
            return null;
        }
    }

    /**
     * 下载图片（在工作线程中调用），失败时返回 null
     */
    public static Bitmap getBitMBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            InputStream is = conn.getInputStream();
            // decodeStream gives null when the data is not a decodable image, so that also ends as
            // null.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            Log.e(Constant.LOG_TAG, "getBitMBitmap", e);
            return null;
        }
    }
}
