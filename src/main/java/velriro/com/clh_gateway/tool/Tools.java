package velriro.com.clh_gateway.tool;

import android.content.Context;

import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.google.gson.Gson;

import velriro.com.clh_gateway.MyApplication;

public class Tools {

    /**
     * 读取保存的登录信息（MyLoginOut/LoginOut），没有登录时返回 null
     */
    public static LoginOut GetLoginOut() {
        String json = MyApplication.getInstance().getSharedPreferences("MyLoginOut", Context.MODE_PRIVATE)
                .getString("LoginOut", null);
        if (MTools.isEmptyOrNull(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LoginOut.class);
        } catch (Exception e) {
            return null;
        }
    }
}
