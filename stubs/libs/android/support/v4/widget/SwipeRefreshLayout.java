/*
 * Stand-in for the support library's SwipeRefreshLayout, which the support-v4 r7 jar lacks:
 * holds one child; pulling down while the child is at its top calls onRefresh. A coloured bar
 * across the top follows the pull and cycles the colour scheme while refreshing.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final Paint barPaint = new Paint();
    private final int touchSlop;
    private final int triggerDistance;
    private final int barHeight;
    private int[] colors = {0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444};
    private int colorIndex;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private float pullDistance;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (120 * density);
        barHeight = (int) (4 * density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        pullDistance = 0;
        invalidate();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** 四个颜色资源 id */
    public void setColorScheme(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        colors = new int[] {getResources().getColor(colorRes1), getResources().getColor(colorRes2),
                getResources().getColor(colorRes3), getResources().getColor(colorRes4)};
        invalidate();
    }

    private View getTarget() {
        // Only the first child is laid out and watched. The support library throws
        // IllegalStateException when more than one direct child is present.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pullDistance = Math.max(0, ev.getY() - initialY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean trigger = ev.getAction() == MotionEvent.ACTION_UP
                        && Math.max(0, ev.getY() - initialY) >= triggerDistance;
                beingDragged = false;
                pullDistance = 0;
                invalidate();
                if (trigger) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (refreshing) {
            barPaint.setColor(colors[colorIndex % colors.length]);
            canvas.drawRect(0, 0, getWidth(), barHeight, barPaint);
            colorIndex++;
            postInvalidateDelayed(300);
        } else if (pullDistance > 0) {
            barPaint.setColor(colors[0]);
            canvas.drawRect(0, 0, getWidth() * Math.min(1f, pullDistance / triggerDistance), barHeight, barPaint);
        }
    }
}
