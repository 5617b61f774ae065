package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.ExpenditurePointsOut;

import java.util.List;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.OrderDetailsActivity;

/**
 * 积分记录 - 积分兑换（支出）列表
 * The list is the host's own object: ReportFormsActivity appends later pages to it and calls
 * notifyDataSetChanged.
 */
public class ReportRefuseAdapter extends BaseAdapter {
    private Context ctx;
    private List<ExpenditurePointsOut.AreaInfo> list;
    private LayoutInflater inflate;

    public ReportRefuseAdapter(Context ctx, List<ExpenditurePointsOut.AreaInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem and getView are only reached when the count is above
        // zero.
        return list == null ? 0 : list.size();
    }

    @Override
    public ExpenditurePointsOut.AreaInfo getItem(int position) {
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
            convertView = inflate.inflate(R.layout.item_report_refuse, null);
            holder = new ViewHolder();
            holder.tv_refuse_name = (TextView) convertView.findViewById(R.id.tv_refuse_name);
            holder.tv_refuse_points = (TextView) convertView.findViewById(R.id.tv_refuse_points);
            holder.tv_refuse_details = (TextView) convertView.findViewById(R.id.tv_refuse_details);
            holder.tv_refuse_date = (TextView) convertView.findViewById(R.id.tv_refuse_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExpenditurePointsOut.AreaInfo info = list.get(position);
        // A null entry skips all binding, including the click listener.
        if (info != null) {
            holder.tv_refuse_name.setText(info.name);
            // Points are shown with a leading minus, for example 30 becomes "-30积分".
            holder.tv_refuse_points.setText("-" + info.points + "积分");
            holder.tv_refuse_details.setText(info.xiangqing);
            holder.tv_refuse_date.setText(info.createDate);
            // 有订单号的记录可查看订单详情（OrderDetailsActivity 读取 "id"）
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at click time. A row without an order id still takes the tap but
                    // opens nothing.
                    if (!TextUtils.isEmpty(info.orderId)) {
                        Intent i = new Intent(ctx, OrderDetailsActivity.class);
                        i.putExtra("id", info.orderId);
                        ctx.startActivity(i);
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_refuse_name;
        TextView tv_refuse_points;
        TextView tv_refuse_details;
        TextView tv_refuse_date;
    }
}
