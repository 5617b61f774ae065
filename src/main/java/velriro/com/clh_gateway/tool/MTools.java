package velriro.com.clh_gateway.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import velriro.com.clh_gateway.callback.RespCallback;

public class MTools {

    /**
     * null 或空字符串
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 返回状态 2（掉线）：提示服务返回的信息
     */
    public static void retStatus(Gson gson, String retMsg, Activity activity) {
        // An empty or null retMsg falls back to a fixed re-login prompt.
        Toast.makeText(activity, isEmptyOrNull(retMsg) ? "连接已断开，请重新登录" : retMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view that is not attached gives a null token, and then nothing happens.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * 版本名称，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be absent from the manifest, so null becomes "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 关闭软键盘（view 所在窗口）
     */
    public static void Close_Keyboard(Activity activity, View view) {
        // view must not be null.
        closeKeyboard(activity, view.getWindowToken());
    }

    /**
     * 带图标的提示
     */
    public static void ImageTosat(Activity activity, int drawableRes, String msg) {
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(30, 30, 30, 30);
        // Black at 0xcc alpha, about 80% opaque (204/255).
        layout.setBackgroundColor(0xcc000000);
        text.setTextColor(0xffffffff);
        layout.addView(text);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 确认对话框，确定时回调 msg
     */
    public static void showAlertDialog(Activity activity, String title, final String msg, final RespCallback callback) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback receives the dialog's msg back. Cancel only dismisses.
                        callback.onFinished(msg);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 拨号界面
     */
    public static void CallPhone(Activity activity, String number) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 选择性别，回调 "0" 男、"1" 女、"2" 保密
     */
    public static void showChangeSexDialog(Activity activity, final RespCallback callback) {
        new AlertDialog.Builder(activity).setTitle("性别")
                .setItems(new String[]{"男", "女", "保密"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index, so the array order fixes the codes 0, 1 and 2.
                        callback.onFinished(String.valueOf(which));
                    }
                }).show();
    }

    /**
     * 打开已安装的应用，没有安装时打开下载地址
     */
    public static void openApp(Activity activity, String packageName, String downloadUrl) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // This is null when the package is not installed or has no launcher activity.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        }
        activity.startActivity(intent);
    }
}
