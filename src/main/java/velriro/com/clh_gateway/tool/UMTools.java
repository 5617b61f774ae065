package velriro.com.clh_gateway.tool;

import android.app.Activity;
import android.graphics.Bitmap;

import velriro.com.clh_gateway.MyApplication;

/**
 * 友盟分享设置
 */
public class UMTools {

    /**
     * 把分享的标题、内容和链接交给 MyApplication.mController，随后 openShare 分享出去。
     * 为空的部分略过；image 可能为空（图片还没下载完），分享服务只带文字，不用它。
     */
    public static void configPlatforms(Activity activity, String title, String content, String url, Bitmap image) {
        // Non-empty parts are joined with newlines and null or empty ones are skipped. For
        // example, title "A", content null and url "u" give "A\nu". image is never read.
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {title, content, url}) {
            if (part != null && part.length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        MyApplication.mController.setShareContent(text.toString());
    }
}
