package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundQueryOut;

import java.util.List;

import velriro.com.clh_gateway.R;

/**
 * 退换货进度列表（只显示）
 * One progress step per row, drawn as a timeline; the first row (newest step) is highlighted.
 */
public class OrderRefuseDetailsAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * May be null; getCount then reports 0 rows.
     */
    private List<CustomerApplyForRefundQueryOut.AreaInfo> list;
    private LayoutInflater inflate;

    public OrderRefuseDetailsAdapter(Context ctx, List<CustomerApplyForRefundQueryOut.AreaInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CustomerApplyForRefundQueryOut.AreaInfo getItem(int position) {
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
            convertView = inflate.inflate(R.layout.item_order_refuse_details, null);
            holder = new ViewHolder();
            holder.v_refuse_dot = convertView.findViewById(R.id.v_refuse_dot);
            holder.tv_refuse_title = (TextView) convertView.findViewById(R.id.tv_refuse_title);
            holder.tv_refuse_content = (TextView) convertView.findViewById(R.id.tv_refuse_content);
            holder.tv_refuse_person = (TextView) convertView.findViewById(R.id.tv_refuse_person);
            holder.tv_refuse_time = (TextView) convertView.findViewById(R.id.tv_refuse_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips the texts, but the row is still styled below.
        CustomerApplyForRefundQueryOut.AreaInfo info = list.get(position);
        if (info != null) {
            holder.tv_refuse_title.setText(info.title);
            holder.tv_refuse_content.setText(info.content);
            holder.tv_refuse_person.setText(info.name);
            holder.tv_refuse_time.setText(info.jiluDate);
        }
        // The highlight depends on the position, not on the data, so the list must arrive newest
        // first. Both branches set the dot and the title colour, so a recycled former first row
        // loses its highlight.
        if (position == 0) {
            holder.v_refuse_dot.setBackgroundResource(R.drawable.shape_refuse_dot_current);
            holder.tv_refuse_title.setTextColor(ctx.getResources().getColor(R.color.main_bg));
        } else {
            holder.v_refuse_dot.setBackgroundResource(R.drawable.shape_refuse_dot);
            holder.tv_refuse_title.setTextColor(ctx.getResources().getColor(R.color.text_main));
        }
        return convertView;
    }

    class ViewHolder {
        View v_refuse_dot;
        TextView tv_refuse_title;
        TextView tv_refuse_content;
        TextView tv_refuse_person;
        TextView tv_refuse_time;
    }
}
