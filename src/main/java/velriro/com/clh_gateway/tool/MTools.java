package velriro.com.clh_gateway.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;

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
        Toast.makeText(activity, isEmptyOrNull(retMsg) ? "连接已断开，请重新登录" : retMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyboard(Activity activity, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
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
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
