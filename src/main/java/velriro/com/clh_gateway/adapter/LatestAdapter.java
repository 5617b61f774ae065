package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.LatestActivityOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;

/**
 * 最近活动列表
 * The row click (activity details) is set by FindShopDynamicActivity.
 */
public class LatestAdapter extends BaseAdapter {
    private Context ctx;
    private List<LatestActivityOut.AreaInfo> list;
    private LayoutInflater inflate;
    private BitmapUtils bitmapUtils;

    public LatestAdapter(Context ctx, List<LatestActivityOut.AreaInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
        // The shared BitmapUtils is used when present. Otherwise one is obtained with the
        // application context.
        bitmapUtils = MyApplication.bitmapUtils;
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(ctx.getApplicationContext());
        }
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public LatestActivityOut.AreaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not an activity id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so every field must be set again
        // below.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_latest, null);
            holder = new ViewHolder();
            holder.iv_latest_pic = (ImageView) convertView.findViewById(R.id.iv_latest_pic);
            holder.tv_latest_title = (TextView) convertView.findViewById(R.id.tv_latest_title);
            holder.tv_latest_shop = (TextView) convertView.findViewById(R.id.tv_latest_shop);
            holder.tv_latest_present = (TextView) convertView.findViewById(R.id.tv_latest_present);
            holder.tv_latest_date = (TextView) convertView.findViewById(R.id.tv_latest_date);
            holder.tv_latest_praise = (TextView) convertView.findViewById(R.id.tv_latest_praise);
            holder.tv_latest_share = (TextView) convertView.findViewById(R.id.tv_latest_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LatestActivityOut.AreaInfo info = list.get(position);
        if (info != null) {
            // display() is called even without an image, with "", so every bound row gets a
            // request for its own item.
            if (!TextUtils.isEmpty(info.imageUrl)) {
                bitmapUtils.display(holder.iv_latest_pic, info.imageUrl);
            } else {
                bitmapUtils.display(holder.iv_latest_pic, "");
            }
            holder.tv_latest_title.setText(info.activityTitle);
            // shopName 为 "店铺名称|店铺ID"，只显示名称
            String shop = info.shopName;
            // Cut at the first "|". "Shop A|12" shows "Shop A", a name without "|" is shown whole,
            // and null stays null.
            if (shop != null && shop.contains("|")) {
                shop = shop.substring(0, shop.indexOf("|"));
            }
            holder.tv_latest_shop.setText(shop);
            holder.tv_latest_present.setText(info.activityPresent);
            holder.tv_latest_date.setText(info.activityDate);
            // Counts get a label prefix, e.g. praiseNum 8 shows "赞 8" and shareNum 3 shows "分享 3".
            holder.tv_latest_praise.setText("赞 " + info.praiseNum);
            holder.tv_latest_share.setText("分享 " + info.shareNum);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_latest_pic;
        TextView tv_latest_title;
        TextView tv_latest_shop;
        TextView tv_latest_present;
        TextView tv_latest_date;
        TextView tv_latest_praise;
        TextView tv_latest_share;
    }
}
