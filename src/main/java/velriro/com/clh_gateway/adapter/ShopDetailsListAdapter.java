package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.ShopActivityListOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.ActivityDetailsActivity;

/**
 * 店铺详情 - 店铺活动列表
 * One row per day (month and day on the left); the day's activities are listed inside the row,
 * and tapping one opens ActivityDetailsActivity with its activityId as "id".
 */
public class ShopDetailsListAdapter extends BaseAdapter {
    private Context ctx;
    private List<ShopActivityListOut.AreaInfo> list;
    private LayoutInflater inflate;
    private BitmapUtils bitmapUtils;

    public ShopDetailsListAdapter(Context ctx, List<ShopActivityListOut.AreaInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
        bitmapUtils = MyApplication.bitmapUtils;
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(ctx.getApplicationContext());
        }
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView are only reached when the count is above
        // zero.
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopActivityListOut.AreaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_shop_details, null);
            holder = new ViewHolder();
            holder.tv_shop_details_day = (TextView) convertView.findViewById(R.id.tv_shop_details_day);
            holder.tv_shop_details_month = (TextView) convertView.findViewById(R.id.tv_shop_details_month);
            holder.ll_shop_details_activities = (LinearLayout) convertView.findViewById(R.id.ll_shop_details_activities);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopActivityListOut.AreaInfo info = list.get(position);
        // Cleared before the null check, so a recycled row never keeps the previous day's
        // activities, even when this entry is null or has no mysdf.
        holder.ll_shop_details_activities.removeAllViews();
        if (info != null) {
            holder.tv_shop_details_day.setText(info.activiyDay);
            holder.tv_shop_details_month.setText(info.activityMonth);
            // A day without an activity list shows only its date.
            if (info.mysdf != null) {
                // Children are inflated anew on every bind, one view per activity, and are not
                // reused. activity is a fresh final per iteration, so each child's listener opens
                // its own activityId.
                for (final ShopActivityListOut.AreaInfo.ActivityList activity : info.mysdf) {
                    // With attachToRoot false, inflate returns the child itself, so its views are
                    // found on it and addView below attaches it once. With true it would return
                    // the container instead.
                    View item = inflate.inflate(R.layout.item_shop_details_activity, holder.ll_shop_details_activities, false);
                    ImageView iv_pic = (ImageView) item.findViewById(R.id.iv_shop_activity_pic);
                    TextView tv_title = (TextView) item.findViewById(R.id.tv_shop_activity_title);
                    TextView tv_present = (TextView) item.findViewById(R.id.tv_shop_activity_present);
                    TextView tv_praise = (TextView) item.findViewById(R.id.tv_shop_activity_praise);
                    TextView tv_share = (TextView) item.findViewById(R.id.tv_shop_activity_share);
                    if (!TextUtils.isEmpty(activity.imageUrl)) {
                        bitmapUtils.display(iv_pic, activity.imageUrl);
                    } else {
                        bitmapUtils.display(iv_pic, "");
                    }
                    tv_title.setText(activity.activityTitle);
                    tv_present.setText(activity.activityPresent);
                    // For example, praiseNum 8 shows as "赞 8", and shareNum 3 shows as "分享 3".
                    tv_praise.setText("赞 " + activity.praiseNum);
                    tv_share.setText("分享 " + activity.shareNum);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent aIntent = new Intent(ctx, ActivityDetailsActivity.class);
                            aIntent.putExtra("id", activity.activityId);
                            ctx.startActivity(aIntent);
                        }
                    });
                    holder.ll_shop_details_activities.addView(item);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_shop_details_day;
        TextView tv_shop_details_month;
        LinearLayout ll_shop_details_activities;
    }
}
