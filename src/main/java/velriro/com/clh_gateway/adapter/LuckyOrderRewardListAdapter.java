package velriro.com.clh_gateway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.LuckyOrderRewardListOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.LuckyOrderDetailsActivity;
import velriro.com.clh_gateway.activity.LuckyRecordActivity;

/**
 * 我的中奖记录（LuckyRecordActivity 第三页）。点一行看中奖订单详情；已发货的订单可在这里确认收货。
 */
public class LuckyOrderRewardListAdapter extends BaseAdapter {

    /**
     * Must be a LuckyRecordActivity, because the confirm-receipt click casts it to call
     * luckyCustomerDelivery.
     */
    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<LuckyOrderRewardListOut.AreaInfo> list;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * The list is held as given, not copied, and must not be null, since getCount reads its size.
     */
    public LuckyOrderRewardListAdapter(Activity context, List<LuckyOrderRewardListOut.AreaInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        // Uses the shared loader from MyApplication. If that is not set yet, it is built from the
        // application context.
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
    public LuckyOrderRewardListOut.AreaInfo getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_lucky_order_reward, parent, false);
            holder = new ViewHolder();
            holder.tv_reward_order = (TextView) convertView.findViewById(R.id.tv_reward_order);
            holder.tv_reward_status = (TextView) convertView.findViewById(R.id.tv_reward_status);
            holder.iv_reward_image = (ImageView) convertView.findViewById(R.id.iv_reward_image);
            holder.tv_reward_shop = (TextView) convertView.findViewById(R.id.tv_reward_shop);
            holder.tv_reward_date = (TextView) convertView.findViewById(R.id.tv_reward_date);
            holder.bt_reward_receive = (Button) convertView.findViewById(R.id.bt_reward_receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind, so a recycled row never keeps the previous item's
        // orderId.
        final LuckyOrderRewardListOut.AreaInfo item = list.get(position);

        holder.tv_reward_order.setText("订单号：" + item.orderSn);
        // A null or empty shopUrl is passed on as "".
        bitmapUtils.display(holder.iv_reward_image, TextUtils.isEmpty(item.shopUrl) ? "" : item.shopUrl);
        holder.tv_reward_shop.setText(item.shopName);
        holder.tv_reward_date.setText("申请通过：" + item.kaiJiangDate);
        // 收货状态与中奖订单详情相同：0 未发货，1 已发货（可确认收货），2 已收货；其他值原样显示
        if ("0".equals(item.shouhuo)) {
            holder.tv_reward_status.setText("未发货");
        } else if ("1".equals(item.shouhuo)) {
            holder.tv_reward_status.setText("已发货");
        } else if ("2".equals(item.shouhuo)) {
            holder.tv_reward_status.setText("已收货");
        } else {
            holder.tv_reward_status.setText(item.shouhuo);
        }
        // Only "1" shows the button. Every other value, including null, hides it. Because a
        // recycled row has its visibility reset here, the button never carries over from another
        // row.
        holder.bt_reward_receive.setVisibility("1".equals(item.shouhuo) ? View.VISIBLE : View.GONE);

        // 中奖订单详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LuckyOrderDetailsActivity.class);
                // The same orderId is used for the details screen and for confirming receipt.
                intent.putExtra("orderId", item.orderId);
                context.startActivity(intent);
            }
        });
        // 确认收货：由 LuckyRecordActivity 发请求，成功后它重新加载这一页
        holder.bt_reward_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LuckyRecordActivity) context).luckyCustomerDelivery(item.orderId);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_reward_order;
        TextView tv_reward_status;
        ImageView iv_reward_image;
        TextView tv_reward_shop;
        TextView tv_reward_date;
        Button bt_reward_receive;
    }
}
