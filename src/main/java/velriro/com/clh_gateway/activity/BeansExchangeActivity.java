/*
 * Lets a logged-in user turn points into lucky beans at ten points per bean, then hands the amount
 * to PayActivity. onCreate registers with and binds the shared RemoteServiceManager and wires the
 * views, and onDestroy undoes both. Each onResume clears the input and re-queries the balance, and
 * the reply arrives in callBackListener, which fills the two balance labels. A text watcher
 * previews the bean count as the user types, and the button checks the amount against the shown
 * balance before navigating. Constant.closeFlag is shared static state: it is reset on creation
 * and checked on every resume.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

public class BeansExchangeActivity extends BaseFlingRightActivity
{
	
	private View beans_loading;
	private LinearLayout ll_beans;
	private Button bt_beans_red;
	private TextView tv_beans_number;
	private TextView tv_beans_leave_credit;
	private TextView tv_beans_leave;
	private EditText et_beans_leave_number;
	long accountId;
	LoginOut loginOut;
	RemoteServiceManager remote;
	private Gson gson;
	
	/**
	 * Read from the launching intent. Both 0 and 1 lead to PayActivity, and 1 is also passed on to
	 * it; any other value makes the button do nothing after validation.
	 */
	int flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Cleared so that the check in onResume only closes this instance once closeFlag has been
		// set to 1 after creation.
		Constant.closeFlag = 0;
		setContentView(R.layout.beans_exchange_activity);
		setTitle(R.string.beans_exchange);
		//获取remote对象
		remote = RemoteServiceManager.getInstance();
		//注册监听
		remote.registerRequestReceiver(this);
		remote.bindService(this);
		gson = new Gson();
		//绑定控件
		bindView();
		//监听事件
		bindListener();
		try
		{
			flag = getIntent().getIntExtra("flag", 0);
			// With no stored login, accountId keeps its default 0, and the balance query sends "0"
			// as userId.
			loginOut = Tools.GetLoginOut();
			if (loginOut != null)
			{
				accountId = loginOut.accountId;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void bindView()
	{
		beans_loading = findViewById(R.id.beans_loading);
		ll_beans = (LinearLayout) findViewById(R.id.ll_beans);
		tv_beans_leave_credit = (TextView) findViewById(R.id.tv_beans_leave_credit);
		tv_beans_leave = (TextView) findViewById(R.id.tv_beans_leave);
		tv_beans_number = (TextView) findViewById(R.id.tv_beans_number);
		et_beans_leave_number = (EditText) findViewById(R.id.et_beans_leave_number);
		bt_beans_red = (Button) findViewById(R.id.bt_beans_red);
	}
	
	private void bindListener(){
		EtWatcher();
		bt_beans_red.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MTools.closeKeyboard(BeansExchangeActivity.this, et_beans_leave_number.getWindowToken());
				// The empty check comes first, so parseInt is never handed an empty string; an
				// amount of 0 is refused with the same toast.
				if(TextUtils.isEmpty(et_beans_leave_number.getText().toString()) || Integer.parseInt(et_beans_leave_number.getText().toString()) == 0){
					toastShort("请输入兑换积分数量");
					return;
				}
				// The balance text shows 0 until the query succeeds, so before then any amount is
				// refused here.
				if(Integer.parseInt(et_beans_leave_number.getText().toString()) > Integer.parseInt(tv_beans_leave_credit.getText().toString())){
					toastShort("剩余积分不足");
					return;
				}
				//除以10后带".0"才视为10的倍数
				String strCredit = String.valueOf(Float.parseFloat(et_beans_leave_number.getText().toString()) / 10);
				if(!strCredit.contains(".0")){
					toastShort("输入积分必须是10的倍数");
					return;
				}
				if(flag == 0){
					//进入支付界面
					Intent bIntent = new Intent(BeansExchangeActivity.this, PayActivity.class);
					bIntent.putExtra("credits", et_beans_leave_number.getText().toString().trim());
					bIntent.putExtra("page", "bean");
					startActivity(bIntent);
				}else if(flag == 1){
					//进入支付界面
					Intent bIntent = new Intent(BeansExchangeActivity.this, PayActivity.class);
					bIntent.putExtra("credits", et_beans_leave_number.getText().toString().trim());
					bIntent.putExtra("page", "bean");
					bIntent.putExtra("flag", flag);
					startActivity(bIntent);
				}
			}
		});
	}
	public void EtWatcher()
	{
		TextWatcher tw = new TextWatcher()
		{

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				Log.e("beforeTextChanged", "-----------------------");
				Log.e("beforeTextChanged", "s:" + s + " start:" + start + " count:" + count + " after:" + after);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				Log.e("onTextChanged", "-----------------------");
				Log.e("onTextChanged", "s:" + s + " start:" + start + " before:" + before + " count:" + count);
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				Log.e("afterTextChanged", "-----------------------");
				Log.e("afterTextChanged", "s:" + s);

				// Empty text hides the preview row. Otherwise integer division gives whole beans,
				// so typing 35 previews 3 even though the click handler would refuse that amount.
				if (TextUtils.isEmpty(et_beans_leave_number.getText().toString()))
				{
					tv_beans_number.setText("");
					ll_beans.setVisibility(View.GONE);
				}else{
					ll_beans.setVisibility(View.VISIBLE);
					tv_beans_number.setText(String.valueOf(Integer.parseInt(et_beans_leave_number.getText().toString()) / 10));
				}
			}
		};
		et_beans_leave_number.addTextChangedListener(tw);
	}
	
	/**
	 * 查询剩余积分和幸运豆
	 */
	private void customerExchangeGamesBeansQuery(RemoteServiceManager remote){
		// The spinner is hidden when a parsed reply arrives or the request fails.
		beans_loading.setVisibility(View.VISIBLE);
		// The map holds a single entry, so the loop sends exactly one request. Its key doubles as
		// the service name that onRequestSuccess matches on.
		Map<String, Object> map = new HashMap<String, Object>();
		CustomerExchangeGamesBeansQueryIn ci = new CustomerExchangeGamesBeansQueryIn();
		ci.userId = String.valueOf(accountId);
		Log.e(tag, "ci.userId  "+ci.userId);
		map.put("customerExchangeGamesBeansQuery", ci);
		for (Map.Entry<String, Object> entry : map.entrySet())
		{
			String key = entry.getKey();
			Object obj = entry.getValue();
			try
			{
				remote.requestService(this, key, "1", obj, callBackListener);
			}
			catch (UnsupportedEncodingException e)
			{
				Log.d(tag, "UnsupportedEncodingException:" + key);
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Clearing the input fires the text watcher, which hides the preview row, and the query
		// then refreshes the balance each time the screen comes back to the front.
		et_beans_leave_number.setText("");
		customerExchangeGamesBeansQuery(remote);
		
		// This check runs after the query has been sent, so a screen that is closing still issues
		// one request.
		if(Constant.closeFlag == 1){
			finish();
		}
	};
			
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the binding and receiver that onCreate set up.
		if (remote != null)
		{
			//解除绑定
			remote.unBindService(this);
			//注销监听
			remote.unRegisterRequestReceiver(this);
		}
	}
	/**
	 * 请求回调
	 */
	public CallBackListener callBackListener = new CallBackListener()
	{
		@Override
		public void onRequestSuccess(String service_name, String token, String message)
		{
			// Replies for other services are ignored apart from the log line below.
			if ("customerExchangeGamesBeansQuery".equals(service_name))
			{
				//解析返回结果
				CustomerExchangeGamesBeansQueryOut co = gson.fromJson(message, CustomerExchangeGamesBeansQueryOut.class);
				// A null parse result leaves the spinner showing and the labels unchanged.
				if (co != null)
				{
					beans_loading.setVisibility(View.GONE);
					if ("1".equals(co.retStatus)) //查询成功
					{
						//显示剩余积分和幸运豆
						tv_beans_leave_credit.setText(co.ponts);
						// The click handler parses the balance label set just above as an int, so
						// the points must arrive as a plain integer string.
						tv_beans_leave.setText(co.gamePoints);
					}
					else if ("0".equals(co.retStatus)) //失败
					{
						Toast.makeText(BeansExchangeActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage)
		{
			beans_loading.setVisibility(View.GONE);
			Toast.makeText(BeansExchangeActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};
}
