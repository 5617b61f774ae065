/*
 * Collects the phone number and an optional name as the first registration step and passes them to
 * RegisterActivity2 as the extras "login_phone" and "login_name". When the check passes, this step
 * finishes as it hands over. It registers with RemoteServiceManager and binds it on create, and
 * undoes both on destroy.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MTools;

/**
 * @description: 注册第一步，输入手机号和姓名
 */

public class RegisterActivity1 extends BaseFlingRightActivity {
    private EditText et_phone;
    private EditText et_name;
    private Button bt_next;
    Gson gson;
    RemoteServiceManager remote;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.zhu_ce);
        setContentView(R.layout.register_activity1);
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        bindView();
        bindListener();
    }

    private void bindView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_name = (EditText) findViewById(R.id.et_name);
        bt_next = (Button) findViewById(R.id.bt_next);
    }

    private void bindListener() {
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty and the untrimmed text exactly 11 characters
                // long. The characters are not checked for digits.
                if (!MTools.isEmptyOrNull(et_phone.getText().toString().trim()) && et_phone.getText().toString().length() == 11) {
                    Intent intent = new Intent(RegisterActivity1.this, RegisterActivity2.class);
                    intent.putExtra("login_phone", et_phone.getText().toString().trim());
                    // When the name is blank the extra is left out entirely, so RegisterActivity2
                    // receives no "login_name" extra rather than an empty one.
                    if (!MTools.isEmptyOrNull(et_name.getText().toString().trim())) {
                        intent.putExtra("login_name", et_name.getText().toString().trim());
                    }
                    startActivity(intent);
                    // Finishing removes this step from the back stack. The transition call follows
                    // startActivity so that it applies to this switch of screens.
                    finish();
                    overridePendingTransition(R.anim.translate_from_right_to_left_a, R.anim.translate_from_right_to_left_b);
                } else {
                    toastShort("请输入正确的手机号");

                }
            }
        });
    }


    protected void onDestroy() {
        if (remote != null) {
            remote.unRegisterRequestReceiver(this);
            remote.unBindService(this);
        }
        super.onDestroy();
    }
}
