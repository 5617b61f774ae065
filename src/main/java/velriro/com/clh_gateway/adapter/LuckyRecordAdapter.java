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

import com.dorbebex.shopex.app.dto.portal.LuckyOrderListOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.WebDetailsActivity;
import velriro.com.clh_gateway.tool.Constant;

/**
 * 抽奖记录（LuckyRecordActivity 第一页）。点一行看这次抽奖的详情；"全部号码"打开参与号码单（H5）。
 */
public class LuckyRecordAdapter extends BaseAdapter {

    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<LuckyOrderListOut.AreaInfo> list;
    private String accountId;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * The list must not be null, since getCount reads its size. accountId is appended as userId to
     * both H5 URLs built below.
     */
    public LuckyRecordAdapter(Activity context, List<LuckyOrderListOut.AreaInfo> list, String accountId) {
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
    public LuckyOrderListOut.AreaInfo getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_lucky_record, parent, false);
            holder = new ViewHolder();
            holder.iv_lucky_image = (ImageView) convertView.findViewById(R.id.iv_lucky_image);
            holder.tv_lucky_shop = (TextView) convertView.findViewById(R.id.tv_lucky_shop);
            holder.tv_lucky_prize = (TextView) convertView.findViewById(R.id.tv_lucky_prize);
            holder.tv_lucky_status = (TextView) convertView.findViewById(R.id.tv_lucky_status);
            holder.tv_lucky_number = (TextView) convertView.findViewById(R.id.tv_lucky_number);
            holder.tv_lucky_winner = (TextView) convertView.findViewById(R.id.tv_lucky_winner);
            holder.tv_lucky_date = (TextView) convertView.findViewById(R.id.tv_lucky_date);
            holder.tv_lucky_all_number = (TextView) convertView.findViewById(R.id.tv_lucky_all_number);
            holder.bt_lucky_all_number = (Button) convertView.findViewById(R.id.bt_lucky_all_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both listeners are set again on every bind, so a recycled row opens pages for the item
        // at its current position.
        final LuckyOrderListOut.AreaInfo item = list.get(position);

        // A null or empty shopUrl is passed on as "".
        bitmapUtils.display(holder.iv_lucky_image, TextUtils.isEmpty(item.shopUrl) ? "" : item.shopUrl);
        holder.tv_lucky_shop.setText(item.shopName);
        holder.tv_lucky_prize.setText("奖品：" + item.lingjiang);
        // 开奖状态：0 未开奖，1 已开奖，其他值原样显示
        if ("0".equals(item.kaiStatus)) {
            holder.tv_lucky_status.setText("待开奖");
        } else if ("1".equals(item.kaiStatus)) {
            holder.tv_lucky_status.setText("已开奖");
        } else {
            holder.tv_lucky_status.setText(item.kaiStatus);
        }
        holder.tv_lucky_number.setText("幸运号：" + item.luckNumber);
        holder.tv_lucky_winner.setText("中奖人：" + item.winName);
        holder.tv_lucky_date.setText("开奖日期：" + item.kaiDate);
        holder.tv_lucky_all_number.setText("我的号码：" + item.allNumber);

        // 抽奖详情：幸运汇详情页（H5），LuckyRecordDetailsActivity 没有内容
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The flag differs per entry point: "prize" here, "number" for the number list,
                // and "lottery" in the prize-claim list.
                bundle.putString("flag", "prize");
                // "instanceId=" is appended straight to the base, so LUCKY_DETAIL_URL must end in
                // "?" or "&". For example, a base ending "detail?" with instanceId 12 and
                // accountId 7 gives "detail?instanceId=12&userId=7".
                bundle.putString("url", Constant.LUCKY_DETAIL_URL + "instanceId=" + item.instanceId + "&userId=" + accountId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // 全部号码：参与号码单
        holder.bt_lucky_all_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "number");
                // This uses the same query as the row click; only the base and the flag differ.
                // LOTTERY_TICKET_URL must likewise end in "?" or "&".
                bundle.putString("url", Constant.LOTTERY_TICKET_URL + "instanceId=" + item.instanceId + "&userId=" + accountId);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_lucky_image;
        TextView tv_lucky_shop;
        TextView tv_lucky_prize;
        TextView tv_lucky_status;
        TextView tv_lucky_number;
        TextView tv_lucky_winner;
        TextView tv_lucky_date;
        TextView tv_lucky_all_number;
        Button bt_lucky_all_number;
    }
}
