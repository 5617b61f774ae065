package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.CustomerAddressListOut;

import java.util.List;

import velriro.com.clh_gateway.R;

/**
 * 选择收货地址列表
 * addressId is the address the order uses now; its row gets a check mark. The row click (return
 * the chosen address) is set by ChooseAddressListActivity.
 */
public class ChooseAddressListAdapter extends BaseAdapter {
    private Context ctx;
    private List<CustomerAddressListOut.AreaInfo> list;
    private LayoutInflater inflate;
    private String addressId;

    public ChooseAddressListAdapter(Context ctx, List<CustomerAddressListOut.AreaInfo> list, String addressId) {
        this.ctx = ctx;
        this.list = list;
        this.addressId = addressId;
        this.inflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public CustomerAddressListOut.AreaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so every field must be set again
        // below.
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_choose_address, null);
            holder = new ViewHolder();
            holder.tv_choose_name = (TextView) convertView.findViewById(R.id.tv_choose_name);
            holder.tv_choose_phone = (TextView) convertView.findViewById(R.id.tv_choose_phone);
            holder.tv_choose_default = (TextView) convertView.findViewById(R.id.tv_choose_default);
            holder.tv_choose_detail = (TextView) convertView.findViewById(R.id.tv_choose_detail);
            holder.tv_choose_checked = (TextView) convertView.findViewById(R.id.tv_choose_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerAddressListOut.AreaInfo info = list.get(position);
        if (info != null) {
            holder.tv_choose_name.setText(info.name);
            holder.tv_choose_phone.setText(info.moblie);
            // Only isDefault "1" shows the default label. Any other value, including null, hides
            // it.
            holder.tv_choose_default.setVisibility("1".equals(info.isDefault) ? View.VISIBLE : View.GONE);
            // fullName and address are joined with no separator, and a null part counts as "". For
            // example "广东省深圳市" + "南山路1号" gives "广东省深圳市南山路1号".
            holder.tv_choose_detail.setText((info.fullName == null ? "" : info.fullName)
                    + (info.address == null ? "" : info.address));
            // 当前选中的地址打勾（addressId 可能为空）
            if (info.id != null && info.id.equals(addressId)) {
                holder.tv_choose_checked.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space, so checked and
                // unchecked rows line up.
                holder.tv_choose_checked.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_choose_name;
        TextView tv_choose_phone;
        TextView tv_choose_default;
        TextView tv_choose_detail;
        TextView tv_choose_checked;
    }
}
