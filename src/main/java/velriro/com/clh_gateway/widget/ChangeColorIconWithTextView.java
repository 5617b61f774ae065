package velriro.com.clh_gateway.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import velriro.com.clh_gateway.R;

/**
 * 首页页签：上面一个图标，下面一行文字。setIconAlpha 决定选中色盖在普通色上的透明度，
 * 页面滑动时两个页签一个变淡一个变浓
 */
public class ChangeColorIconWithTextView extends View {
    /**
     * Only mColor can be overridden from XML (ccv_color). The normal colour is fixed.
     */
    private int mColor = 0xFFFF6600;
    private int mNormalColor = 0xFF999999;
    private String mText = "";
    private float mAlpha = 0f;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mTextBound = new Rect();
    private RectF mIconRect = new RectF();
    private int mIconSize;
    private int mGap;

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The icon is 24 dp and the gap 3 dp, converted to px. At density 2 that is 48 px and 6
        // px.
        mIconSize = (int) (24 * density);
        mGap = (int) (3 * density);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconWithTextView);
        // "" is replaced only when the attribute is set, so mText is never null for getTextBounds
        // and drawText.
        if (a.getString(R.styleable.ChangeColorIconWithTextView_android_text) != null) {
            mText = a.getString(R.styleable.ChangeColorIconWithTextView_android_text);
        }
        textSize = a.getDimension(R.styleable.ChangeColorIconWithTextView_android_textSize, textSize);
        mColor = a.getColor(R.styleable.ChangeColorIconWithTextView_ccv_color, mColor);
        a.recycle();

        mPaint.setTextSize(textSize);
        // The text bounds are measured once here. Neither the text nor its size changes later, so
        // they are not measured again.
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
    }

    /**
     * 选中色的浓淡，0 未选中，1 选中
     */
    public void setIconAlpha(float alpha) {
        mAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted width is the wider of icon and text, plus padding. resolveSize then keeps it
        // within the parent's spec.
        int w = Math.max(mIconSize, mTextBound.width()) + getPaddingLeft() + getPaddingRight();
        int h = mIconSize + mGap + mTextBound.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        // The icon side is whatever width and height remain after the text and gap, capped at
        // twice mIconSize and never below 0. For example, availW 100, availH 80, text 16, gap 6
        // and density 2 give min(100, 58, 96) = 58.
        int size = Math.max(0, Math.min(Math.min(availW, availH - mTextBound.height() - mGap), mIconSize * 2));
        // Icon, gap and text are centred as one block vertically.
        float top = getPaddingTop() + (availH - size - mGap - mTextBound.height()) / 2f;
        float left = getPaddingLeft() + (availW - size) / 2f;
        mIconRect.set(left, top, left + size, top + size);
        // Text bounds are relative to the drawing origin, with top negative above the baseline.
        // Subtracting them places the text centred and just under the icon.
        float textX = getPaddingLeft() + (availW - mTextBound.width()) / 2f - mTextBound.left;
        float textY = top + size + mGap - mTextBound.top;
        float radius = size / 4f;

        // ceil makes any non-zero alpha draw at least 1. For example, 0.5 gives 128.
        int alpha = (int) Math.ceil(255 * mAlpha);
        // 先画普通色，再把选中色按透明度盖上去
        mPaint.setColor(mNormalColor);
        canvas.drawRoundRect(mIconRect, radius, radius, mPaint);
        canvas.drawText(mText, textX, textY, mPaint);
        // setColor resets the paint's alpha, so setAlpha has to come after it.
        mPaint.setColor(mColor);
        // The value is clamped to 0..255, then scaled by the colour's own alpha. With an opaque
        // colour the result equals alpha; with a colour alpha of 128, full selection gives 128.
        mPaint.setAlpha(Math.max(0, Math.min(255, alpha)) * Color.alpha(mColor) / 255);
        canvas.drawRoundRect(mIconRect, radius, radius, mPaint);
        canvas.drawText(mText, textX, textY, mPaint);
    }
}
