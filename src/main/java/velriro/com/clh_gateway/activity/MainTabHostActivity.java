package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.AndroidForJs;
import velriro.com.clh_gateway.tool.Constant;

/**
 * 主界面：底部四个标签（首页/分类/发现/我的），每个标签的内容是一个界面。
 * 持有应用的 Handler（what=1 刷新"发现"上的红点），接收 H5 的跳首页广播，按两次返回退出应用。
 */
@SuppressWarnings("deprecation")
public class MainTabHostActivity extends TabActivity {
	public static final String tag = MainTabHostActivity.class.getSimpleName();
	public static final String TAB_HOME = "home";
	public static final String TAB_CLASSIFY = "classify";
	public static final String TAB_FIND = "find";
	public static final String TAB_PERSON = "person";

	private TabHost tabHost;
	/** "发现"标签上的红点 */
	private View iv_find_point;
	protected boolean isExitApp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracked so that exitApp can finish it. onDestroy removes it again.
		MyApplication.setActivities.add(this);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab_host);
		tabHost = getTabHost();

		// arg0 为首页内的页码（0 开心汇，1 幸运汇，2 积分汇），交给首页读取
		String arg0 = getIntent().getStringExtra("arg0");
		Intent homeIntent = new Intent(this, HomePageActivity.class);
		// arg0 is passed on only when non-empty, so the home page then uses its own default page.
		if (!TextUtils.isEmpty(arg0)) {
			homeIntent.putExtra("arg0", arg0);
		}
		addTab(TAB_HOME, "首页", R.drawable.selector_tab_home, homeIntent);
		addTab(TAB_CLASSIFY, "分类", R.drawable.selector_tab_classify, new Intent(this, HomeClassifyActivity.class));
		View findIndicator = addTab(TAB_FIND, "发现", R.drawable.selector_tab_find, new Intent(this, HomeFindActivity.class));
		addTab(TAB_PERSON, "我的", R.drawable.selector_tab_person, new Intent(this, HomePersonActivity.class));
		// The red dot lives inside the "发现" tab header, which is why addTab returns the header
		// view.
		iv_find_point = findIndicator.findViewById(R.id.iv_tab_point);
		tabHost.setCurrentTabByTag(TAB_HOME);

		((MyApplication) getApplication()).setHandler(handler);
		showFindPoint();

		IntentFilter filter = new IntentFilter(AndroidForJs.switchhome_action);
		// Registered here and unregistered in onDestroy. The two must stay paired.
		registerReceiver(switchHomeReceiver, filter);
	}

	/**
	 * 添加一个标签，返回它的标签头
	 */
	private View addTab(String tabTag, String label, int icon, Intent content) {
		// Inflated without a parent. The TabHost attaches the header when the tab is added.
		View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator, null);
		((TextView) indicator.findViewById(R.id.tv_tab_label)).setText(label);
		((ImageView) indicator.findViewById(R.id.iv_tab_icon)).setImageResource(icon);
		tabHost.addTab(tabHost.newTabSpec(tabTag).setIndicator(indicator).setContent(content));
		return indicator;
	}

	/**
	 * 按 Constant.isShow 显示或隐藏"发现"上的红点
	 */
	private void showFindPoint() {
		// Only the value 1 shows the dot. Every other value hides it.
		if (Constant.isShow == 1) {
			iv_find_point.setVisibility(View.VISIBLE);
		} else {
			iv_find_point.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					showFindPoint();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * H5 页面（个人中心、明细页）要求回到首页，data 为首页内的页码
	 */
	private final BroadcastReceiver switchHomeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("data");
			Log.d(tag, "switchhome data=" + data);
			tabHost.setCurrentTabByTag(TAB_HOME);
			Activity home = getLocalActivityManager().getActivity(TAB_HOME);
			// Only "0", "1" or "2" reach parseInt, so other text cannot throw. Any other data just
			// shows the home tab.
			if (home instanceof HomePageActivity
					&& ("0".equals(data) || "1".equals(data) || "2".equals(data))) {
				((HomePageActivity) home).switchContent(Integer.parseInt(data));
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(switchHomeReceiver);
		MyApplication app = (MyApplication) getApplication();
		// Cleared only if the application still holds this handler, so a handler set by a newer
		// instance is kept.
		if (app.getHandler() == handler) {
			app.setHandler(null);
		}
		MyApplication.setActivities.remove(this);
		super.onDestroy();
	}

	/**
	 * 返回键先到达标签里的界面，所以在这里拦下
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both down and up. Only the first down, not key repeats, counts as a
		// press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				exitApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The first press shows a toast and opens a 3-second window. A second press within it finishes
	 * every tracked activity, clears the session and kills the process.
	 */
	protected void exitApp() {
		if (isExitApp) {
			try {
				Iterator<Activity> it = MyApplication.setActivities.iterator();
				while (it.hasNext()) {
					Activity act = it.next();
					if (act != null) {
						act.finish();
					}
				}
				MyApplication.session = "";
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			isExitApp = true;
			Timer t = new Timer();
			TimerTask tk = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's thread, not the UI thread.
					isExitApp = false;
				}
			};
			t.schedule(tk, 3000);
		}
	}
}
