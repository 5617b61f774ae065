/*
 * Shows a splash screen whose guide view fades in over five seconds, then routes the user onward
 * after a further three-second wait. It goes to the main tab screen when a "city" preference is
 * stored, and to the first-run guide otherwise. While on screen, it binds the remote service and
 * listens for connection-state broadcasts, recording a successful connection in application-wide
 * state. The animation listener posts message 1 to the handler, and the handler calls MainSliding,
 * so the hand-off follows the full fade plus the delay. Two back presses within three seconds
 * finish every tracked activity and end the process.
 */
package velriro.com.clh_gateway.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.service.MainService;
import velriro.com.clh_gateway.tool.MSharePrefsTools;

public class StartPageActivity extends Activity{
	public static final String tag = StartPageActivity.class.getSimpleName();
	RemoteServiceManager remote;
	Gson gson;
	/**
	 * Alpha runs from 0.1 to 1.0, so the guide view starts faint rather than fully invisible; the
	 * duration is set in init.
	 */
	AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
	private View rl_guide;
	/**
	 * Set by the first back press and cleared by a timer 3000 ms later; a second press while it is
	 * true exits the app.
	 */
	protected boolean isExitApp  = false;

	@Override
	        protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			// Adds this activity to the shared set that exitApp walks to finish every activity.
			MyApplication.setActivities.add(this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.guide_activity);
			//运行时权限：定位、存储、手机状态
			if (Build.VERSION.SDK_INT >= 23) {
				// The request is asynchronous and its result is not handled here, so startup
				// continues whether or not the user grants the permissions.
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
			}
			remote = RemoteServiceManager.getInstance();
			// This registration and the binding are released in onDestroy, so the two calls must
			// stay paired.
			remote.registerRequestReceiver(this);
			remote.bindService(this);
		gson = new Gson();
			MyApplication.isLogin = true;
			// onDestroy unregisters this receiver unconditionally, which relies on this call
			// having run, because unregistering a receiver that was never registered throws.
			registerRequestReceiver();
			init();
			bindListener();
		}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 初始化
	 */
	private void init() {
		rl_guide = findViewById(R.id.rl_guide);
		//启动画面 透明度渐渐显现
		aa.setDuration(5000);
		rl_guide.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Log.d(tag,"**********************"
						+ MSharePrefsTools.getBooleanPrefs("connect",
						StartPageActivity.this,
						false));
				// The 3000 ms delay comes on top of the 5000 ms fade, so navigation happens about
				// eight seconds after the screen appears.
				mHandler.sendEmptyMessageDelayed(1, 3000);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if(remote != null){
			remote.unRegisterRequestReceiver(this);
			remote.unBindService(this);
		}
		unRegisterRequestReceiver();
		super.onDestroy();
	}

	/**
	 * Created on the main thread as a field, so handleMessage runs on the UI thread where starting
	 * activities is allowed; only what == 1 does anything.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Log.d(tag,"++++++++++++++++++++++++++++"
							+ MSharePrefsTools.getBooleanPrefs("connect",
							StartPageActivity.this,
							false));
					MainSliding();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 绑定监听器
	 */
	private void bindListener() {
		
	}
	
	/**
	 * Two-press exit: the first call shows a hint, sets isExitApp and schedules its reset. A
	 * second call inside that window finishes the tracked activities, clears the session and kills
	 * the process.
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
			// The TimerTask runs on the Timer's own background thread, so isExitApp is reset off
			// the UI thread.
			Timer t = new Timer();
			TimerTask tk = new TimerTask() {
				@Override
				public void run() {
					isExitApp = false;
				}
			};
			t.schedule(tk, 3000);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the initial press counts; auto-repeat events from a held key fall through to
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitApp();
			// After a first press exitApp has set the flag, so true is returned and the default
			// back action, which would close the activity, is consumed.
			return isExitApp;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private final BroadcastReceiver mReuestReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			Log.e(tag,""+action);
			if (action.equals(MainService.ACTION_CONNECTION_CHANGED)) {
				// A missing extra defaults to 0, which matches no case and reaches the throwing
				// default branch.
				int status = intent.getIntExtra("new_state", 0);
				switch (status) {
					// Codes 1, 5, 6 and the connecting state are accepted and ignored; only the
					// connected and failed states change anything.
					case 1:
					case MainService.STATE_CONNECTING:
					case 5:
					case 6:
						break;
					case MainService.STATE_CONNECTED:
						// Application-wide flag that other screens can read after this one is
						// gone.
						MyApplication.Connect = true;
						break;
					case MainService.STATE_FAILED:
						Toast.makeText(StartPageActivity.this, "服务器连接失败", Toast.LENGTH_SHORT).show();
						break;
					default:
						throw new IllegalStateException();
				}
			}

		}
	};
	/**
	 * 注册消息通知广播
	 */
	public void registerRequestReceiver() {
		IntentFilter intentFilter = new IntentFilter(MainService.ACTION_CONNECTION_CHANGED);

		// ACTION_CONNECTED broadcasts are also delivered, but onReceive acts only on
		// ACTION_CONNECTION_CHANGED, so they are just logged.
		intentFilter.addAction(MainService.ACTION_CONNECTED);

		registerReceiver(mReuestReceiver, intentFilter);
	}
	/**
	 * 解除广播
	 */
	public void unRegisterRequestReceiver() {
		unregisterReceiver(mReuestReceiver);
	}
	/**
	 * 已选城市则进入主页，否则进入引导页
	 */
	public void MainSliding() {
		// Any non-null stored city counts as chosen; finish removes the splash so back from the
		// next screen does not return to it.
		if (MSharePrefsTools.getStringPrefs("city", this) != null) {
			Intent i=new Intent(this, MainTabHostActivity.class).setPackage("velriro.com.clh_gateway");
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}else{
			Intent mi = new Intent(this, FirstGuideActivity.class).setPackage("velriro.com.clh_gateway");
			mi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mi);
			finish();
		}
	}
}
