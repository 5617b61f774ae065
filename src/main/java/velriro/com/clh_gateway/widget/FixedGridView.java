package velriro.com.clh_gateway.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：按全部内容的高度测量，自己不滚动
 */
public class FixedGridView extends GridView {

    public FixedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes the grid measure every row. The top two bits of a
        // MeasureSpec hold the mode, so the size is shifted to fit the remaining 30 bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
