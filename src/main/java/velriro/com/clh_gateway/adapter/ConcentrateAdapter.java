package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.AttentionShopOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;

/**
 * 店铺动态（我关注的店铺）列表
 * The row click (shop details) is set by FindShopDynamicActivity.
 */
public class ConcentrateAdapter extends BaseAdapter {
    private Context ctx;
    private List<AttentionShopOut.AreaInfo> list;
    private LayoutInflater inflate;
    private BitmapUtils bitmapUtils;

    public ConcentrateAdapter(Context ctx, List<AttentionShopOut.AreaInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
        // The shared BitmapUtils is used when present. Otherwise one is obtained with the
        // application context instead of the adapter's context.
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
    public AttentionShopOut.AreaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not a shop id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so every field must be set again
        // below.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_concentrate, null);
            holder = new ViewHolder();
            holder.iv_concentrate_pic = (ImageView) convertView.findViewById(R.id.iv_concentrate_pic);
            holder.tv_concentrate_name = (TextView) convertView.findViewById(R.id.tv_concentrate_name);
            holder.tv_concentrate_points = (TextView) convertView.findViewById(R.id.tv_concentrate_points);
            holder.tv_concentrate_title = (TextView) convertView.findViewById(R.id.tv_concentrate_title);
            holder.tv_concentrate_mobile = (TextView) convertView.findViewById(R.id.tv_concentrate_mobile);
            holder.tv_concentrate_url = (TextView) convertView.findViewById(R.id.tv_concentrate_url);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttentionShopOut.AreaInfo info = list.get(position);
        if (info != null) {
            // display() is called even without an image, with "", so every bound row gets a
            // request for its own item.
            if (!TextUtils.isEmpty(info.imageUrl)) {
                bitmapUtils.display(holder.iv_concentrate_pic, info.imageUrl);
            } else {
                bitmapUtils.display(holder.iv_concentrate_pic, "");
            }
            holder.tv_concentrate_name.setText(info.shopName);
            // Points get a suffix, e.g. redPoints 50 shows "50积分".
            holder.tv_concentrate_points.setText(info.redPoints + "积分");
            holder.tv_concentrate_title.setText(info.activityTitle);
            holder.tv_concentrate_mobile.setText(info.shopMobile);
            holder.tv_concentrate_url.setText(info.shopUrl);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_concentrate_pic;
        TextView tv_concentrate_name;
        TextView tv_concentrate_points;
        TextView tv_concentrate_title;
        TextView tv_concentrate_mobile;
        TextView tv_concentrate_url;
    }
}
