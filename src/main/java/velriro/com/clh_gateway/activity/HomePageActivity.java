/*
 * Runs the app's home screen: a ViewPager of three fragments, three tab indicators whose icons
 * fade as pages scroll, and a top bar with city, search, scan and profile buttons. onCreate binds
 * the RemoteServiceManager and builds the indicators and then the pages, in that order. It then
 * jumps to the tab named by the "arg0" extra, if any, and sends a client version check. onResume
 * re-sends a user-id login when a stored LoginOut exists and MyApplication.isLogin is set. Both
 * requests reply through the shared callBackListener, which branches on the service name.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.UseridLoginIn;
import com.dorbebex.shopex.app.dto.account.UseridLoginOut;
import com.dorbebex.shopex.app.dto.common.CheckClientVersionIn;
import com.dorbebex.shopex.app.dto.common.CheckClientVersionOut;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.fragment.FragmentHappySink;
import velriro.com.clh_gateway.fragment.FragmentIntegralSink;
import velriro.com.clh_gateway.fragment.FragmentLuckySink;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.MSharePrefsTools;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;
import velriro.com.clh_gateway.update.AutoUpdate;
import velriro.com.clh_gateway.widget.ChangeColorIconWithTextView;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class HomePageActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private String tag = HomePageActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages in tab order; a position from the ViewPager indexes both this list and mTabIndicator,
     * so the two must stay the same length and order.
     */
    private List<Fragment> mTabs = new ArrayList<Fragment>();
    private String[] mTitles = new String[]{"First Fragment!", "Second Fragment!",
            "Third Fragment!", "Fourth Fragment!"};
    /**
     * Filled by initView with exactly three indicators, in the same order as the pages in mTabs.
     */
    private List<ChangeColorIconWithTextView> mTabIndicator = new ArrayList<ChangeColorIconWithTextView>();

    private ImageView iv_more;
    private TextView tv_city_name;
    private TextView tv_search;
    /**
     * Raw "arg0" intent extra; when non-empty it must parse as an int from 0 to 2, or
     * switchContent throws.
     */
    private String initialTab = "";
    RemoteServiceManager remote;
    Gson gson;

    private ImageView scan_code;
    /**
     * The activity adds itself to MyApplication.setActivities here and again in onCreate, each
     * time only if that collection exists.
     */
    public HomePageActivity() {
        if (MyApplication.setActivities != null) {
            MyApplication.setActivities.add(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.setActivities != null) {
            MyApplication.setActivities.add(this);
        }
        setContentView(R.layout.main_home);
        remote = RemoteServiceManager.getInstance();
        // Registration and binding here are undone in onDestroy; the remote must be bound before
        // checkClientVersion and useridLongin send requests through it.
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();

        initialTab = getIntent().getStringExtra("arg0");

        WindowManager wm = HomePageActivity.this.getWindowManager();
        // Screen width and height are only logged, not used for layout.
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();
        Log.d(tag, "w=" + w + "  h=" + h);

        iv_more = (ImageView) this.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginOut is refreshed in each onResume, so this chooses between the profile and
                // login screens from the state read at the last resume.
                if (loginOut != null) {
                    Intent rIntent = new Intent(HomePageActivity.this, PersonCenterMessageActivity.class);
                    startActivity(rIntent);
                } else {
                    Intent rIntent = new Intent(HomePageActivity.this, LoginActivity.class);
                    startActivity(rIntent);
                }
            }
        });

        tv_city_name = (TextView) this.findViewById(R.id.tv_city_name);
        tv_city_name.setOnClickListener(this);
        // Falls back to a fixed default city name when no "city" preference is stored.
        if (MSharePrefsTools.getStringPrefs("city", this) != null) {
            tv_city_name.setText(MSharePrefsTools.getStringPrefs("city", this));
        } else {
            tv_city_name.setText("哈尔滨");
        }
        tv_search = (TextView) this.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current page index is shifted to a 1-based type, for example page 0 gives
                // type 1 with the first label. A type outside 1 to 3 would still send search_type
                // but no search_name.
                int search_type = mViewPager.getCurrentItem() + 1;
                if (search_type == 1) {
                    bundle.putString("search_name", "礼品");
                } else if (search_type == 2) {
                    bundle.putString("search_name", "活动");
                } else if (search_type == 3) {
                    bundle.putString("search_name", "商家");
                }
                bundle.putString("search_type", String.valueOf(search_type));
                Intent i = new Intent(HomePageActivity.this, SearchActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        scan_code= (ImageView) findViewById(R.id.scan_code);
        scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomePageActivity.this, "此功能暂未开放",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // 强制显示 Overflow Menu
        setOverflowShowingAlways();

        // initView must run before switchContent, which reads mTabIndicator. initEvents must run
        // before the next line, because it assigns mViewPager and creates mAdapter, both still
        // null until then.
        initView();
        initEvents();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // The adapter is already set, so setCurrentItem can move to the requested page.
        if(!TextUtils.isEmpty(initialTab)) {
            switchContent(Integer.valueOf(initialTab));
        }

        try {
            // A failure while building or sending the version check is only printed, so the screen
            // still opens.
            checkClientVersion(remote);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first indicator starts fully coloured because the pager opens on page 0.
     */
    private void initView() {
        ChangeColorIconWithTextView one = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_one);
        ChangeColorIconWithTextView two = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_two);
        ChangeColorIconWithTextView three = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_three);
        mTabIndicator.add(one);
        mTabIndicator.add(two);
        mTabIndicator.add(three);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);

        one.setIconAlpha(1.0f);
    }

    private void initEvents() {
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        initDatas();
    }


    /**
     * Each fragment gets its own new Bundle, since setArguments keeps the object it is given;
     * reusing one Bundle would leave all three with the last title. The adapter returns these same
     * instances, so getCount is always 3.
     */
    private void initDatas() {
        FragmentHappySink tab01 = new FragmentHappySink();
        FragmentLuckySink tab02 = new FragmentLuckySink();
        FragmentIntegralSink tab03 = new FragmentIntegralSink();

        Bundle b = new Bundle();
        b.putString("title", "1");
        tab01.setArguments(b);
        b = new Bundle();
        b.putString("title", "2");
        tab02.setArguments(b);
        b = new Bundle();
        b.putString("title", "3");
        tab03.setArguments(b);
        mTabs.add(tab01);
        mTabs.add(tab02);
        mTabs.add(tab03);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };

    }


    /**
     * Every indicator is cleared first, then only the target is lit. Scrolling is off (false), so
     * onPageScrolled does not re-blend the icons on the way.
     */
    public void switchContent(int index) {
        resetOtherTabs();

        mTabIndicator.get(index).setIconAlpha(1.0f);
        mViewPager.setCurrentItem(index, false);
    }


    LoginOut loginOut;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // 取出loginOut
            loginOut = Tools.GetLoginOut();
            if (loginOut != null && MyApplication.isLogin) {
                // isLogin is set back to false only after a successful reply, so each resume
                // re-sends the login until one succeeds.
                useridLongin(remote, String.valueOf(loginOut.accountId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // positionOffset is the fraction of the way from page position toward position + 1. For
        // example, 0.3 gives the left icon alpha 0.7 and the right 0.3. At offset 0 nothing is
        // changed, so a settled page keeps whatever alphas were set last.
        if (positionOffset > 0) {
            ChangeColorIconWithTextView left = mTabIndicator.get(position);
            ChangeColorIconWithTextView right = mTabIndicator.get(position + 1);

            left.setIconAlpha(1 - positionOffset);
            right.setIconAlpha(positionOffset);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_city_name:
                // setPackage limits the intent to this app's own package.
                Intent dIntent = new Intent(HomePageActivity.this, CityListActivity.class).setPackage("velriro.com.clh_gateway");
                startActivity(dIntent);
                break;

            case R.id.id_indicator_one:
                switchContent(0);
                break;

            case R.id.id_indicator_two:
                switchContent(1);
                break;

            case R.id.id_indicator_three:
                switchContent(2);
                break;


            default:
                break;
        }

    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 重置其他的Tab
     */
    private void resetOtherTabs() {
        // Despite the name, every indicator is set to alpha 0, including the one about to be
        // selected.
        for (int i = 0; i < mTabIndicator.size(); i++) {
            mTabIndicator.get(i).setIconAlpha(0f);
        }
    }

    /**
     * Sets the private static ViewConfiguration flag sHasPermanentMenuKey to false by reflection,
     * so the framework treats the device as having no hardware menu key. Any reflection failure is
     * printed and ignored.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Only for the action bar's overflow menu, and only when its class is MenuBuilder,
        // setOptionalIconsVisible is called by reflection so menu items show their icons. Failures
        // are silently swallowed and the menu opens as usual.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }


 /**
  * Mobile info captured by the most recent getLoginMap call; the success callback writes it to
  * preferences next to the login reply.
  */
 UseridLoginIn.MobileInfo lm ;
    /**
     * 登录数据请求
     */
    public Map<String, Object> getLoginMap(String id) {
        // The single map key is the service name, and onRequestSuccess matches replies on that
        // same string. pushToken is read from the "clh_gateway" preferences under "login", with ""
        // when absent.
        Map<String, Object> map = new HashMap<String, Object>();
        UseridLoginIn useridLoginIn = new UseridLoginIn();
        useridLoginIn.userId = id;
        useridLoginIn.mobileType = 1;
        useridLoginIn.pushToken = getSharedPreferences("clh_gateway", Context.MODE_PRIVATE).getString("login", "");

        lm = Tools.GetMobileInfo();
        map.put("useridLongin", useridLoginIn);
        Log.e(tag, "useridLongin           =                " + gson.toJson(useridLoginIn));
        return map;
    }


    /**
     * 登录数据请求
     *
     * @param remote remote
     */
    private void useridLongin(RemoteServiceManager remote, String id) {
        // Each map entry becomes one request whose service name is the key, sent with token "1"
        // and the shared callBackListener. An encoding failure for one entry is logged and the
        // loop goes on.
        Map<String, Object> map = getLoginMap(id);
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }


    /**
     * The two service-name checks are separate ifs rather than else-if, but their names differ, so
     * each reply is handled by at most one branch. Any exception while parsing a reply is printed
     * and dropped.
     */
    public CallBackListener callBackListener = new CallBackListener() {

        @Override
        public void onRequestFailed(String service_name, String token,
                                    String resultMessage) {
            Log.d(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
        }

        @Override
        public void onRequestSuccess(String service_name, String token,
                                     String message) {
            try {
                if ("useridLongin".equals(service_name)) {
                    UseridLoginOut lo = gson.fromJson(message, UseridLoginOut.class);
                    if (lo != null) {
                        String retStatus = lo.retStatus;
                        if ("1".equals(retStatus)) {
                            // On status "1" the raw reply JSON is stored as "LoginOut", together
                            // with the serialized lm. commit writes synchronously, before
                            // LocationService starts. Clearing isLogin stops the next onResume
                            // from logging in again.
                            SharedPreferences sfp = HomePageActivity.this.getSharedPreferences("MyLoginOut", MODE_PRIVATE);
                            SharedPreferences.Editor et = sfp.edit();
                            et.putString("LoginOut", message);
                            et.putString("LoginInMobileInfo", gson.toJson(lm));
                            et.commit();
                            Intent startIntent = new Intent(HomePageActivity.this, LocationService.class);
                            HomePageActivity.this.startService(startIntent);
                            MyApplication.isLogin = false;
                        } else if ("2".equals(retStatus)) {
                            // Status "2" is passed to MTools.retStatus; any other status shows the
                            // server's retMsg in a toast.
                            MTools.retStatus(gson, lo.retMsg, HomePageActivity.this);
                        }else {
                            Toast.makeText(HomePageActivity.this, lo.retMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
                }

                if ("checkClientVersion".equals(service_name)) {
                    CheckClientVersionOut cv = gson.fromJson(message, CheckClientVersionOut.class);
                    if (cv != null) {
                        if ("1".equals(cv.retStatus)) {
                            // Versions are compared part by part as numbers, so "1.10" is newer
                            // than "1.9". An update is started only when the reply says the
                            // server version is newer and forceUpdate is "1".
                            if (compareVersion(AutoUpdate.getInstance().getVersionName(HomePageActivity.this), cv.verCode) < 0) {
                                if ("1".equals(cv.forceUpdate)) {
                                    AutoUpdate.getInstance().checkUpdate(HomePageActivity.this, cv);
                                }
                            }
                        }
                    }
                    Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onDestroy() {
        if (remote != null) {
            // Undoes the binding and receiver registration done in onCreate, before the activity's
            // own teardown.
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }

        super.onDestroy();
    }

    /**
     * 版本自动更新
     */
    private void checkClientVersion(RemoteServiceManager remote) {
        // The request has a single map entry keyed by its service name, "checkClientVersion",
        // which is what the success callback matches on. It is sent with the same token "1" and
        // callBackListener as the login request.
        Map<String, Object> map = new HashMap<String, Object>();
        CheckClientVersionIn checkClientVersionIn = new CheckClientVersionIn();
        checkClientVersionIn.platform = "1";
        checkClientVersionIn.source = "4";
        Log.e(tag, "checkClientVersion                    " + gson.toJson(checkClientVersionIn));
        map.put("checkClientVersion", checkClientVersionIn);
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares dotted version names part by part as numbers; a missing or empty part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // Prefixing "0" turns a missing or empty part into 0. For example, "2" against "2.0.1"
        // gives 0 then 0 then 0 - 1 = -1, so the first is older. The result is the first non-zero
        // difference, not just -1/0/1, so callers should test only its sign. A part with
        // non-digits, a sign, or a value too big for int makes parseInt throw, and the success
        // callback's catch absorbs that.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt("0" + (i < x.length ? x[i] : "")) - Integer.parseInt("0" + (i < y.length ? y[i] : ""));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
