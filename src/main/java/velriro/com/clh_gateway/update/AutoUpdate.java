package velriro.com.clh_gateway.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dorbebex.shopex.app.dto.common.CheckClientVersionOut;

import velriro.com.clh_gateway.tool.MTools;

/**
 * 版本更新：提示新版本，确认后用浏览器打开下载地址
 */
public class AutoUpdate {
    /**
     * Created on first use. getInstance is synchronized, so threads share one instance.
     */
    private static AutoUpdate instance;

    private AutoUpdate() {
    }

    public static synchronized AutoUpdate getInstance() {
        if (instance == null) {
            instance = new AutoUpdate();
        }
        return instance;
    }

    /**
     * 当前版本名称，取不到时为 ""
     */
    public String getVersionName(Context context) {
        return MTools.getVersionName(context);
    }

    /**
     * 弹出更新提示。强制更新（forceUpdate 为 "1"）时没有取消按钮
     */
    public void checkUpdate(final Activity activity, final CheckClientVersionOut cv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        // verCode and fileSize are shown as received. A null one prints as "null".
        builder.setMessage("最新版本：" + cv.verCode + "\n文件大小：" + cv.fileSize);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cv.downloadUrl));
                activity.startActivity(intent);
            }
        });
        // "1".equals is null-safe: any other value, including null, gets the later button. Even a
        // non-cancelable dialog still closes when its update button is pressed.
        if ("1".equals(cv.forceUpdate)) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
