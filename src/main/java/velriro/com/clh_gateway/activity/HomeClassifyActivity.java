/*
 * Shows a swipeable category screen. A ViewPager gets its page count, titles and fragments from
 * HomeClassifyHelper through the inner adapter, and a separately inflated tab strip is attached to
 * the pager by a delayed handler message. onCreate registers with and binds the shared
 * RemoteServiceManager, and onDestroy releases both. Each resume reads the stored login and device
 * info and, while MyApplication.isLogin is set, sends a "useridLongin" request. Its reply reaches
 * callBackListener, where a success saves the reply, starts LocationService and clears isLogin, so
 * later resumes stop resending.
 */
package velriro.com.clh_gateway.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.UseridLoginIn;
import com.dorbebex.shopex.app.dto.account.UseridLoginOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.service.LocationService;
import velriro.com.clh_gateway.tool.HomeClassifyHelper;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 分类
 */
@SuppressLint("NewApi")
public class HomeClassifyActivity extends FragmentActivity implements
        ActionBar.OnNavigationListener{
    public static final String tag=HomeClassifyActivity.class.getSimpleName();
    protected ViewPager mViewPager;
    protected SectionsPagerAdapter mSectionsPagerAdapter;
    protected PagerTitleStrip mPagerTitle;
    /**
     * Carries the title-strip messages: what 1 forwards to 3, and 3 attaches the strip once; both
     * the delayed start in onCreate and onNavigationItemSelected send 1.
     */
    private Handler mPagerTitleHander;
    protected ActionBar actionBar;
    /**
     * Only case 3 sets this, and nothing in this class sets it back to false, so the strip is
     * attached at most once per instance.
     */
    private boolean isShowTitle = false;
    /**
     * hideAnim fades from fully opaque to invisible over 500 ms and detaches the strip when it
     * ends; showAnim fades in from half opacity over 150 ms.
     */
    private Animation showAnim,hideAnim;
    private static final String STATE_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    Gson gson;
    RemoteServiceManager remote;
    /**
     * Device info, refreshed on each resume, sent in the login request and saved alongside a
     * successful reply.
     */
    UseridLoginIn.MobileInfo lm;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the app-wide collection only when that collection exists.
        if(!(MyApplication.setActivities == null)){
            MyApplication.setActivities.add(this);
        }
        setContentView(R.layout.activity_swipe);

        title = (TextView) findViewById(R.id.tv_main_title);
        title.setText("分类");

        //绑定service
        remote = RemoteServiceManager.getInstance();
        // Both registration and binding are undone in onDestroy, unbinding first.
        remote.registerRequestReceiver(this);
        remote.bindService(this);
        gson = new Gson();
        // The returned titles are discarded here; the adapter fetches them again when it is built.
        HomeClassifyHelper.getTitles();

        // The strip starts detached; message 3 in the handler adds it to the pager later.
        mPagerTitle = getPagerTitle();

        initFlickerAnimations();

        mPagerTitleHander = (new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // 延迟显示
                        sendEmptyMessage(3);
                        break;
                    case 3:
                        if (isShowTitle)
                            return;
                        isShowTitle = true;
                        ViewParent parent = mPagerTitle.getParent();
                        // ViewGroup.addView throws if the child already has a parent, so the strip
                        // is added only while detached, for example after hideAnim has removed it.
                        if (parent == null) {
                            // Index 0: r7's ViewPager lays children out in order and starts the
                            // pages below a top decor only when the decor comes first.
                            mViewPager.addView(mPagerTitle, 0);
                            mPagerTitle.startAnimation(showAnim);
                        }
                        break;
                }
            };
        });
        // The first message fires 100 ms later, after mViewPager below has been assigned; case 3
        // reads mViewPager, so it must not run before that assignment.
        mPagerTitleHander.sendEmptyMessageDelayed(1, 100);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the tab strip outside any layout; full width, wrapped height and TOP gravity tell the
     * ViewPager to place it as a bar above the pages.
     */
    private PagerTitleStrip getPagerTitle() {
        PagerTabStrip pagerTabStrip = (PagerTabStrip) View.inflate(this,
                R.layout.pager_tab_title, null);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        pagerTabStrip.setLayoutParams(lp);
        return pagerTabStrip;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // 返回键
        if (android.R.id.home == item.getItemId()) {
            mViewPager.setCurrentItem(0, true);
        }
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Neither this nor onRestoreInstanceState calls super, so the framework stores and restores no
     * view or fragment state through these bundles.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {

        // When the given tab is selected, switch to the corresponding page in
        // the ViewPager
        mViewPager.setCurrentItem(position, true);
        if (!isShowTitle) {
            mPagerTitleHander.sendEmptyMessage(1);
        }
        return true;
    }

    /**
     * Resolves a position in two steps, position to title and title to fragment, so pages are
     * identified by title rather than by index.
     */
    public Fragment onGetFragmentItem(int position) {
        String title = HomeClassifyHelper
                .getTitle(position);
        return HomeClassifyHelper.getFragment(title);
    }

    private void initFlickerAnimations() {
        hideAnim = new AlphaAnimation(1f, 0f);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Removing the strip at the end of the fade lets message 3 attach it again,
                // because its parent is null afterwards.
                mViewPager.removeView(mPagerTitle);
            }
        });
        hideAnim.setDuration(500);

        showAnim = new AlphaAnimation(0.5f, 1.0f);
        showAnim.setDuration(150);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // Finishes at once instead of running the default back handling.
        this.finish();
    }
    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are read once when the adapter is built, while getCount asks the helper on every
         * call; getPageTitle indexes this array, so every position must stay below its length.
         */
        String[] titles = HomeClassifyHelper.getTitles();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return onGetFragmentItem(position);
        }

        @Override
        public int getCount() {
            return HomeClassifyHelper.getItemCount();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any exception while reading stored login data or sending the request is caught and
        // printed, so resume always completes.
        try {
            LoginOut loginOut = Tools.GetLoginOut();
            lm = Tools.GetMobileInfo();
            if (lm != null && loginOut != null) {
                // A null accountId throws here and is caught below, skipping the request.
                String accountId = loginOut.accountId.toString();
                if (MyApplication.isLogin) {
                    useridLongin(remote, String.valueOf(accountId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the request and puts it in a single-entry map whose key is also the service name that
     * the callback matches, so the loop sends exactly one request.
     */
    private void useridLongin(RemoteServiceManager remote, String id){

        Map<String, Object> map = new HashMap<String, Object>();
        UseridLoginIn useridLoginIn = new UseridLoginIn();
        useridLoginIn.userId=id;
        //固定的1代表android
        useridLoginIn.mobileType=1;
        //推送使用到
        SharedPreferences cachePreferences = getSharedPreferences(
                "clh_gateway", MODE_PRIVATE);
        // The push token is read from the "clh_gateway" preferences under "login", and an empty
        // string is sent when nothing is stored.
        useridLoginIn.pushToken=cachePreferences.getString("login", "");
        useridLoginIn.mobileInfo=lm;
        map.put("useridLongin",useridLoginIn);
        // Logs the full request JSON at error level.
        Log.e(tag, "useridLongin           =                "+gson.toJson(useridLoginIn));
        for (java.util.Map.Entry<String, Object> entry: map.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                remote.requestService(this,key,"1",obj,callBackListener);
            } catch (UnsupportedEncodingException e) {
                Log.d(tag, "UnsupportedEncodingException:"+key);
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy() {
        if (remote != null) {
            remote.unBindService(this);
            remote.unRegisterRequestReceiver(this);
        }
        super.onDestroy();
    }
    public CallBackListener callBackListener=new CallBackListener() {

        @Override
        public void onRequestSuccess(String service_name,String token,String message) {
            try {
                if ("useridLongin".equals(service_name)) {
                    UseridLoginOut lo = gson.fromJson(message,
                            UseridLoginOut.class);
                    if (lo != null) {
                        // retStatus "1" means success, "2" is passed to MTools.retStatus with the
                        // message, and any other value shows retMsg as a toast; a null parse
                        // result does nothing.
                        if ("1".equals(lo.retStatus)) {
                            SharedPreferences sfp = HomeClassifyActivity.this
                                    .getSharedPreferences("MyLoginOut",
                                            Context.MODE_PRIVATE);
                            SharedPreferences.Editor et = sfp.edit();
                            et.putString("LoginOut", message);
                            et.putString("LoginInMobileInfo", gson.toJson(lm));
                            // commit writes synchronously, so the saved login is on disk before
                            // LocationService is started.
                            et.commit();
                            Intent startIntent = new Intent(HomeClassifyActivity.this, LocationService.class);
                            startService(startIntent);
                            // Clearing the flag stops later resumes in this and other activities
                            // from sending the request again.
                            MyApplication.isLogin = false;
                        } else if ("2".equals(lo.retStatus)) {
                            MTools.retStatus(gson, lo.retMsg, HomeClassifyActivity.this);
                        } else {
                            Toast.makeText(HomeClassifyActivity.this, lo.retMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.e(tag, "onRequestSuccess:" + service_name + ":"+message);
                }
                } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onRequestFailed(String service_name,String token,String resultMessage) {
            // Failures are only logged; isLogin stays set, so the next resume retries.
            Log.d(tag, "onRequestFailed:"+ service_name+":"+resultMessage);
        }
    };
}
