/*
 * Stand-in for the support library's PagerTabStrip, which the support-v4 r7 jar lacks: a
 * PagerTitleStrip with a bar under the current title; tapping a side title turns the pager.
 */
package android.support.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PagerTabStrip extends PagerTitleStrip {

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Fixed colour; the support library's PagerTabStrip takes its default indicator colour
        // from the text colour.
        indicatorPaint.setColor(0xff33b5e5);
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    @Override
    void updateTextPositions(int position, float positionOffset) {
        super.updateTextPositions(position, positionOffset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 第二个子控件是当前页的标题
        View current = getChildAt(1);
        if (current != null) {
            canvas.drawRect(current.getLeft(), getHeight() - indicatorHeight, current.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View current = getChildAt(1);
        if (mPager == null || current == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (ev.getX() < current.getLeft()) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            } else if (ev.getX() > current.getRight()) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        }
        return true;
    }
}
