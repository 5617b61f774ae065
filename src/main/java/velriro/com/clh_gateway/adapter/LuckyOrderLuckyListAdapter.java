package velriro.com.clh_gateway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.LuckyOrderLuckyListOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.LuckyAwardActivity;
import velriro.com.clh_gateway.activity.WebDetailsActivity;

/**
 * 领奖记录（LuckyRecordActivity 第二页）。"领奖"打开领奖窗口选收货地址；点一行打开商品页（H5）。
 */
public class LuckyOrderLuckyListAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because the row and button clicks call startActivity on it without
     * adding a new-task flag.
     */
    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<LuckyOrderLuckyListOut.AreaInfo> list;
    private String accountId;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * The list is held as given, not copied, and must not be null, since getCount reads its size.
     * accountId is appended to each detail URL as userId.
     */
    public LuckyOrderLuckyListAdapter(Activity context, List<LuckyOrderLuckyListOut.AreaInfo> list, String accountId) {
        this.context = context;
        this.list = list;
        this.accountId = accountId;
        this.inflater = LayoutInflater.from(context);
        // Uses the shared loader from MyApplication. If that is not set yet, it is built from the
        // application context, so the loader does not hold on to this activity.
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
    public LuckyOrderLuckyListOut.AreaInfo getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_lucky_order_lucky, parent, false);
            holder = new ViewHolder();
            holder.iv_award_image = (ImageView) convertView.findViewById(R.id.iv_award_image);
            holder.tv_award_shop = (TextView) convertView.findViewById(R.id.tv_award_shop);
            holder.tv_award_prize = (TextView) convertView.findViewById(R.id.tv_award_prize);
            holder.tv_award_number = (TextView) convertView.findViewById(R.id.tv_award_number);
            holder.tv_award_all_number = (TextView) convertView.findViewById(R.id.tv_award_all_number);
            holder.tv_award_winner = (TextView) convertView.findViewById(R.id.tv_award_winner);
            holder.tv_award_date = (TextView) convertView.findViewById(R.id.tv_award_date);
            holder.bt_award_get = (Button) convertView.findViewById(R.id.bt_award_get);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both listeners are set again on every bind, so a recycled row always acts on the item
        // now at this position.
        final LuckyOrderLuckyListOut.AreaInfo item = list.get(position);

        // A null or empty shopUrl is passed on as "".
        bitmapUtils.display(holder.iv_award_image, TextUtils.isEmpty(item.shopUrl) ? "" : item.shopUrl);
        holder.tv_award_shop.setText(item.shopName);
        holder.tv_award_prize.setText("奖品：" + item.lingjiang);
        holder.tv_award_number.setText("幸运号：" + item.luckNumber);
        holder.tv_award_all_number.setText("我的号码：" + item.allNumber);
        holder.tv_award_winner.setText("中奖人：" + item.winName);
        holder.tv_award_date.setText("开奖日期：" + item.kaiDate);

        // 商品页，与 H5 的中奖详情一样带上用户ID
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a detailUrl ignore clicks.
                if (TextUtils.isEmpty(item.detailUrl)) {
                    return;
                }
                Intent intent = new Intent(context, WebDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "lottery");
                // userId is joined with "&", so detailUrl must already carry a query string. For
                // example, "…?id=5" with accountId 42 gives "…?id=5&userId=42".
                bundle.putString("url", item.detailUrl + "&userId=" + accountId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // 领奖：LuckyAwardActivity 把 areaInfo 作为 lotteryInstandId 发出
        holder.bt_award_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LuckyAwardActivity.class);
                // The extra key is "areaInfo", but the value is the item's instandsId.
                intent.putExtra("areaInfo", item.instandsId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_award_image;
        TextView tv_award_shop;
        TextView tv_award_prize;
        TextView tv_award_number;
        TextView tv_award_all_number;
        TextView tv_award_winner;
        TextView tv_award_date;
        Button bt_award_get;
    }
}
