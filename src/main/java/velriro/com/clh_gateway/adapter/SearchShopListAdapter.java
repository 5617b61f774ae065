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

import com.dorbebex.shopex.app.dto.portal.MemberCompanySearchOrderByOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.WebDetailsActivity;
import velriro.com.clh_gateway.tool.Constant;

/**
 * 商家（积分汇）搜索结果列表。点一行打开积分汇详情页（H5）。
 */
public class SearchShopListAdapter extends BaseAdapter {

    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy> list;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * The list is kept by reference and must not be null, because getCount does not check for
     * null.
     */
    public SearchShopListAdapter(Activity context, List<MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy> list) {
        this.context = context;
        this.list = list;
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
    public MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_search_shop, parent, false);
            holder = new ViewHolder();
            holder.iv_shop_image = (ImageView) convertView.findViewById(R.id.iv_shop_image);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tv_shop_reviews = (TextView) convertView.findViewById(R.id.tv_shop_reviews);
            holder.tv_shop_ratio = (TextView) convertView.findViewById(R.id.tv_shop_ratio);
            holder.tv_shop_times = (TextView) convertView.findViewById(R.id.tv_shop_times);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener is set again on every bind, so a recycled row opens its current shop.
        final MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy item = list.get(position);

        bitmapUtils.display(holder.iv_shop_image, TextUtils.isEmpty(item.image) ? "" : item.image);
        holder.tv_shop_name.setText(item.name);
        holder.tv_shop_reviews.setText("信用度：" + item.reviewsNum);
        holder.tv_shop_ratio.setText("送积分比例：" + item.integralRatio);
        holder.tv_shop_times.setText("送积分次数：" + item.pointsAwardedTimes);

        // 积分汇详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailsActivity.class);
                Bundle bundle = new Bundle();
                // "shop" separates this page from the "gift" and "prize" pages opened by the other
                // search lists.
                bundle.putString("flag", "shop");
                // The id is appended with no parameter name, so the constant must end exactly
                // where the id belongs. For example, id 15 gives POINTS_DETAIL_URL + "15".
                bundle.putString("url", Constant.POINTS_DETAIL_URL + item.id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_shop_image;
        TextView tv_shop_name;
        TextView tv_shop_reviews;
        TextView tv_shop_ratio;
        TextView tv_shop_times;
    }
}
