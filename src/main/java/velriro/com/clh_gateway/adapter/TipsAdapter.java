package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.ReportContentOut;

import java.util.List;

import velriro.com.clh_gateway.R;

/**
 * 举报原因列表（单选）
 * TipsActivity calls checked(position) from its item click and then notifyDataSetChanged.
 */
public class TipsAdapter extends BaseAdapter {
    private Context ctx;
    private List<ReportContentOut.AreaInfo> list;
    private LayoutInflater inflate;
    /**
     * -1 means nothing is selected. Any index outside the list leaves every radio button
     * unchecked.
     */
    private int checkedPosition = -1;// 选中的位置，-1 未选

    public TipsAdapter(Context ctx, List<ReportContentOut.AreaInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
    }

    /**
     * 选中某一项（单选）
     */
    public void checked(int position) {
        // This only stores the index. Rows change only when the caller calls notifyDataSetChanged.
        checkedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public ReportContentOut.AreaInfo getItem(int position) {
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
            convertView = inflate.inflate(R.layout.item_tips, null);
            holder = new ViewHolder();
            holder.tv_tips_name = (TextView) convertView.findViewById(R.id.tv_tips_name);
            holder.rb_tips = (RadioButton) convertView.findViewById(R.id.rb_tips);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportContentOut.AreaInfo info = list.get(position);
        if (info != null) {
            holder.tv_tips_name.setText(info.name);
        }
        // This is set on every bind, not only on inflate, because a recycled row keeps the checked
        // state of the row it last showed.
        holder.rb_tips.setChecked(position == checkedPosition);
        return convertView;
    }

    class ViewHolder {
        TextView tv_tips_name;
        RadioButton rb_tips;
    }
}
