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

import com.dorbebex.shopex.app.dto.portal.QueryOrderListAllOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.AssessActivity;
import velriro.com.clh_gateway.activity.LogisticActivity;
import velriro.com.clh_gateway.activity.OrderDetailsActivity;
import velriro.com.clh_gateway.activity.PayActivity;

/**
 * 我的兑换（订单）列表。点一行看订单详情；付款、确认收货、评价、查看物流按订单状态显示，
 * 与订单详情页一样："0" 隐藏，其他值显示。
 */
public class MyExchangeAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because every click here calls startActivity on it without adding a
     * new-task flag.
     */
    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<QueryOrderListAllOut.AreaInfo> list;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * The list is held as given, not copied, and must not be null, since getCount reads its size.
     */
    public MyExchangeAdapter(Activity context, List<QueryOrderListAllOut.AreaInfo> list) {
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
    public QueryOrderListAllOut.AreaInfo getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_my_exchange, parent, false);
            holder = new ViewHolder();
            holder.tv_exchange_order = (TextView) convertView.findViewById(R.id.tv_exchange_order);
            holder.tv_exchange_status = (TextView) convertView.findViewById(R.id.tv_exchange_status);
            holder.iv_exchange_image = (ImageView) convertView.findViewById(R.id.iv_exchange_image);
            holder.tv_exchange_name = (TextView) convertView.findViewById(R.id.tv_exchange_name);
            holder.tv_exchange_points = (TextView) convertView.findViewById(R.id.tv_exchange_points);
            holder.tv_exchange_number = (TextView) convertView.findViewById(R.id.tv_exchange_number);
            holder.tv_exchange_money = (TextView) convertView.findViewById(R.id.tv_exchange_money);
            holder.bt_exchange_pay = (Button) convertView.findViewById(R.id.bt_exchange_pay);
            holder.bt_exchange_receive = (Button) convertView.findViewById(R.id.bt_exchange_receive);
            holder.bt_exchange_assess = (Button) convertView.findViewById(R.id.bt_exchange_assess);
            holder.bt_exchange_logistic = (Button) convertView.findViewById(R.id.bt_exchange_logistic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryOrderListAllOut.AreaInfo item = list.get(position);

        holder.tv_exchange_order.setText("订单号：" + item.dingNumber);
        // A null or empty imgUrl is passed on as "".
        bitmapUtils.display(holder.iv_exchange_image, TextUtils.isEmpty(item.imgUrl) ? "" : item.imgUrl);
        holder.tv_exchange_name.setText(item.shopname);
        holder.tv_exchange_points.setText("积分：" + item.jifen);
        holder.tv_exchange_number.setText("数量：" + item.shopnum);
        // The total is shown in points, not currency.
        holder.tv_exchange_money.setText("合计：" + item.money + "积分");

        // 状态文字按订单当前走到的一步；标志都为 "0" 时不写（列表里看不出是否已完成）
        if (!"0".equals(item.fukuan)) {
            holder.tv_exchange_status.setText("待付款");
        } else if (!"0".equals(item.fahuo)) {
            holder.tv_exchange_status.setText("待发货");
        } else if (!"0".equals(item.shouhuo)) {
            holder.tv_exchange_status.setText("待收货");
        } else if (!"0".equals(item.pingjia)) {
            holder.tv_exchange_status.setText("待评价");
        } else {
            holder.tv_exchange_status.setText("");
        }

        // The buttons are set independently of the status text, so several can show at once. fahuo
        // has no button, and chakan has no status text. Each visibility is set on every bind so a
        // recycled row does not keep another order's buttons.
        holder.bt_exchange_pay.setVisibility("0".equals(item.fukuan) ? View.GONE : View.VISIBLE);
        holder.bt_exchange_receive.setVisibility("0".equals(item.shouhuo) ? View.GONE : View.VISIBLE);
        holder.bt_exchange_assess.setVisibility("0".equals(item.pingjia) ? View.GONE : View.VISIBLE);
        holder.bt_exchange_logistic.setVisibility("0".equals(item.chakan) ? View.GONE : View.VISIBLE);

        // 订单详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                // The details, assess and logistic screens all take the order under the "id"
                // extra.
                intent.putExtra("id", item.id);
                context.startActivity(intent);
            }
        });
        // 付款
        holder.bt_exchange_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("page", "pay");
                // The whole item is put in the intent, so AreaInfo must stay Serializable or
                // Parcelable for this putExtra to compile. The same PayActivity serves paying and
                // receiving; only the "page" extra differs.
                intent.putExtra("beans", item);
                context.startActivity(intent);
            }
        });
        // 确认收货
        holder.bt_exchange_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayActivity.class);
                intent.putExtra("page", "receive");
                intent.putExtra("beans", item);
                context.startActivity(intent);
            }
        });
        // 评价
        holder.bt_exchange_assess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AssessActivity.class);
                intent.putExtra("id", item.id);
                context.startActivity(intent);
            }
        });
        // 查看物流
        holder.bt_exchange_logistic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogisticActivity.class);
                intent.putExtra("id", item.id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_exchange_order;
        TextView tv_exchange_status;
        ImageView iv_exchange_image;
        TextView tv_exchange_name;
        TextView tv_exchange_points;
        TextView tv_exchange_number;
        TextView tv_exchange_money;
        Button bt_exchange_pay;
        Button bt_exchange_receive;
        Button bt_exchange_assess;
        Button bt_exchange_logistic;
    }
}
