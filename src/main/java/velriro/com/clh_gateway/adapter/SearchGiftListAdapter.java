package velriro.com.clh_gateway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.GiftSearchOrderByOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.WebDetailsActivity;
import velriro.com.clh_gateway.tool.Constant;

/**
 * 礼品搜索结果列表。点一行打开开心汇详情页（H5），会员等级决定页面上的价格。
 */
public class SearchGiftListAdapter extends BaseAdapter {

    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<GiftSearchOrderByOut.GiftSearchOrderBy> list;
    private String memberLevel;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * memberLevel is fixed here. A change of level only reaches the detail URL through a new
     * adapter.
     */
    public SearchGiftListAdapter(Activity context, List<GiftSearchOrderByOut.GiftSearchOrderBy> list, String memberLevel) {
        this.context = context;
        this.list = list;
        this.memberLevel = memberLevel;
        this.inflater = LayoutInflater.from(context);
        // Uses the shared loader. If it has not been created yet, one is obtained with the
        // application context rather than this activity.
        bitmapUtils = MyApplication.bitmapUtils;
        if (bitmapUtils == null) {
            bitmapUtils = MyApplication.getBitmapUtils(context.getApplicationContext());
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GiftSearchOrderByOut.GiftSearchOrderBy getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_search_gift, parent, false);
            holder = new ViewHolder();
            holder.iv_gift_image = (ImageView) convertView.findViewById(R.id.iv_gift_image);
            holder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.tv_gift_points = (TextView) convertView.findViewById(R.id.tv_gift_points);
            holder.tv_gift_stock = (TextView) convertView.findViewById(R.id.tv_gift_stock);
            holder.tv_gift_reviews = (TextView) convertView.findViewById(R.id.tv_gift_reviews);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener is set again on every bind, so a recycled row opens its current gift.
        final GiftSearchOrderByOut.GiftSearchOrderBy item = list.get(position);

        bitmapUtils.display(holder.iv_gift_image, TextUtils.isEmpty(item.image) ? "" : item.image);
        holder.tv_gift_name.setText(item.productName);
        holder.tv_gift_points.setText(item.pointsPrice + "积分");
        holder.tv_gift_stock.setText("库存：" + item.allocatedStock);
        holder.tv_gift_reviews.setText("评论：" + item.reviewsNum);

        // 开心汇详情，地址格式与订单详情里的商品链接相同
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailsActivity.class);
                Bundle bundle = new Bundle();
                // "gift" separates this page from the "prize" and "shop" pages opened by the other
                // search lists.
                bundle.putString("flag", "gift");
                // The constant is followed directly by the query, so it must end where a parameter
                // can start. For example, id 12 and level "3" give HAPPY_DETAIL_URL +
                // "productId=12&memberLevel=3".
                bundle.putString("url", Constant.HAPPY_DETAIL_URL + "productId=" + item.id + "&memberLevel=" + memberLevel);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_gift_image;
        TextView tv_gift_name;
        TextView tv_gift_points;
        TextView tv_gift_stock;
        TextView tv_gift_reviews;
    }
}
