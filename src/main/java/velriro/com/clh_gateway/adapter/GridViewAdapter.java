package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsOut;

import java.util.List;

import velriro.com.clh_gateway.R;

/**
 * 规格选择 GridView
 * One cell per specification; the cell whose id is the current productId is shown as selected.
 * The cell click (reload the specification of that id) is set by SpecActivity.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context ctx;
    private List<OrderSpecificationsOut.AreaInfo> list;
    private LayoutInflater inflate;
    private String productId;

    public GridViewAdapter(Context ctx, List<OrderSpecificationsOut.AreaInfo> list, String productId) {
        this.ctx = ctx;
        this.list = list;
        // productId is fixed here. The checked cell changes only when an adapter is built with
        // another id.
        this.productId = productId;
        this.inflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderSpecificationsOut.AreaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses the holder kept in its tag.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_grid_spec, null);
            holder = new ViewHolder();
            holder.tv_grid_spec_name = (TextView) convertView.findViewById(R.id.tv_grid_spec_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderSpecificationsOut.AreaInfo info = list.get(position);
        if (info != null) {
            holder.tv_grid_spec_name.setText(info.name);
            // A null id never matches, and a null productId leaves every cell unchecked.
            if (info.id != null && info.id.equals(productId)) {
                holder.tv_grid_spec_name.setBackgroundResource(R.drawable.shape_grid_spec_checked);
                // Each branch sets both the background and the text colour, so a recycled cell
                // cannot keep the other state's look.
                holder.tv_grid_spec_name.setTextColor(ctx.getResources().getColor(R.color.main_bg));
            } else {
                holder.tv_grid_spec_name.setBackgroundResource(R.drawable.selector_grid_spec_normal);
                holder.tv_grid_spec_name.setTextColor(ctx.getResources().getColor(R.color.text_main));
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_grid_spec_name;
    }
}
