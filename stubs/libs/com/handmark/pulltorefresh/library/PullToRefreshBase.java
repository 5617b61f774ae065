/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
 * which no registry serves: only the members the app calls. A drag past the start or the end of
 * the refreshable view shows a loading row and calls the refresh listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes. The library also has DISABLED and MANUAL_REFRESH_ONLY, so pulling cannot
     * be switched off here.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private final T refreshableView;
    /** 顶部和底部的提示行，由子类放进可刷新的控件里 */
    protected final TextView headerLoadingView;
    protected final TextView footerLoadingView;
    private final int touchSlop;
    private final int refreshHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private float initialY;
    private int pulling = PULL_NONE;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        headerLoadingView = createLoadingView(context);
        footerLoadingView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** 拖动底部提示行时调用，让它留在可见处 */
    protected void onFooterResized() {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = PULL_NONE;
        // Hides both rows at once, whereas the library scrolls the row back with an animation.
        showLoading(headerLoadingView, 0, null);
        showLoading(footerLoadingView, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                pulling = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startPullIfReady(ev.getY() - initialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = PULL_NONE;
                break;
        }
        return pulling != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        float dy = ev.getY() - initialY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == PULL_NONE) {
                    startPullIfReady(dy);
                }
                if (pulling == PULL_START) {
                    int distance = (int) Math.max(0, dy / 2);
                    showLoading(headerLoadingView, distance, distance >= refreshHeight ? "松开刷新" : "下拉刷新");
                } else if (pulling == PULL_END) {
                    int distance = (int) Math.max(0, -dy / 2);
                    showLoading(footerLoadingView, distance, distance >= refreshHeight ? "松开加载" : "上拉加载更多");
                    onFooterResized();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = pulling;
                pulling = PULL_NONE;
                if (from != PULL_NONE && Math.abs(dy) / 2 >= refreshHeight
                        && ev.getAction() == MotionEvent.ACTION_UP) {
                    startRefreshing(from == PULL_START);
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    private void startPullIfReady(float dy) {
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pulling = PULL_START;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            pulling = PULL_END;
        }
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        if (fromStart) {
            showLoading(headerLoadingView, refreshHeight, "正在刷新...");
        } else {
            showLoading(footerLoadingView, refreshHeight, "正在加载...");
            onFooterResized();
        }
        if (onRefreshListener != null) {
            if (fromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private static TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        return view;
    }

    private static void showLoading(TextView view, int height, String text) {
        if (height <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
        view.setVisibility(View.VISIBLE);
    }
}
