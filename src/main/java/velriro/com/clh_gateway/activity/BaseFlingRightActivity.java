package velriro.com.clh_gateway.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import velriro.com.clh_gateway.R;

/**
 * 带标题栏的界面：标题栏左侧 ll_home 返回，向右滑动也关闭界面。
 */
public class BaseFlingRightActivity extends SherlockActivity implements View.OnClickListener {

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String tag = getClass().getSimpleName();
    /** 标题栏的返回区域 */
    protected View ll_home;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.base_title);
        ll_home = actionBar.getCustomView().findViewById(R.id.ll_home);
        ll_home.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 向右滑动关闭界面
                if (e1 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 100) {
                    // Goes through onClick so that subclasses overriding it, as CityListActivity
                    // does to step back a level, treat the swipe the same way.
                    onClick(ll_home);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event first; its result is ignored so normal touch handling is
        // unchanged.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_home) {
            finish();
            // Must come after finish to replace the closing animation.
            overridePendingTransition(R.anim.translate_left, R.anim.translate_right);
        }
    }

    protected void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
