/*
 * Confirms a finished bean exchange. The "credits" extra is turned into a bean count for the
 * headline, and the user's current bean total is fetched from the remote service and shown below
 * it. onCreate registers with and binds RemoteServiceManager, wires the views and reads the login.
 * onResume sends the balance query each time the screen comes forward, the reply arrives through
 * callBackListener, and onDestroy unbinds and unregisters. Tapping the wait row opens
 * MainTabHostActivity.
 */
package velriro.com.clh_gateway.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import velriro.com.clh_gateway.tool.Tools;

public class BeansExchangeSuccessActivity extends BaseFlingRightActivity
{
	
	private TextView tv_success_exchange;
	private TextView tv_success_beans;
	private LinearLayout ll_wait;
	long accountId;
	RemoteServiceManager remote;
	LoginOut loginOut;
	private Gson gson;
	String credits;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beans_exchange_success_activity);
		setTitle("兑换成功");
		// Must hold digits: the end of onCreate parses it as an int, and a missing or non-numeric
		// extra throws there.
		credits = getIntent().getStringExtra("credits");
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
			loginOut = Tools.GetLoginOut();
			if (loginOut != null)
			{
				// Without a stored login, accountId stays 0, and the query below sends "0" as
				// userId.
				accountId = loginOut.accountId;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Integer division at ten points per bean, so "35" gives 3 beans.
		tv_success_exchange.setText("恭喜您成功兑换"+( Integer.parseInt(credits) / 10 ) + "幸运豆！");
	}
	
	private void bindView(){
		
		tv_success_exchange = (TextView) findViewById(R.id.tv_success_exchange);
		tv_success_beans = (TextView) findViewById(R.id.tv_success_beans);
		ll_wait = (LinearLayout) findViewById(R.id.ll_wait);
	}
	
	private void bindListener(){
		ll_wait.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(BeansExchangeSuccessActivity.this, MainTabHostActivity.class);
				Bundle b = new Bundle();
				// MainTabHostActivity receives the string "1" under the key "arg0" in its extras.
				b.putString("arg0", "1");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 查询当前幸运豆
	 */
	private void nowBeans(RemoteServiceManager remote){
		// A single-entry map, so one request is sent, keyed by the service name that
		// onRequestSuccess compares against.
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
	/**
	 * 请求回调
	 */
	public CallBackListener callBackListener = new CallBackListener()
	{
		@Override
		public void onRequestSuccess(String service_name, String token, String message)
		{
			if ("customerExchangeGamesBeansQuery".equals(service_name))
			{
				//解析返回结果
				CustomerExchangeGamesBeansQueryOut co = gson.fromJson(message, CustomerExchangeGamesBeansQueryOut.class);
				// A null parse result, or a status other than "1" or "0", leaves the bean label
				// unchanged.
				if (co != null)
				{
					if ("1".equals(co.retStatus)) //查询成功
					{
						//显示当前幸运豆
						tv_success_beans.setText(co.gamePoints);
					}
					else if ("0".equals(co.retStatus)) //失败
					{
						Toast.makeText(BeansExchangeSuccessActivity.this, co.retMsg, Toast.LENGTH_SHORT).show();
					}
				}
			}
			Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
		}

		@Override
		public void onRequestFailed(String service_name, String token, String resultMessage)
		{
			// Failures are only logged, so the bean label keeps whatever it showed before.
			Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
		}
	};
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-queried on every resume, so the total is fetched again each time the user comes back
		// to this screen.
		nowBeans(remote);
	};
			
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the registration and binding made in onCreate.
		if (remote != null)
		{
			//解除绑定
			remote.unBindService(this);
			//注销监听
			remote.unRegisterRequestReceiver(this);
		}
	}
}
