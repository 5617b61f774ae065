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
 * 我的收货地址列表
 * The row click (edit the address) is set by PersonalAddressListActivity.
 */
public class PersonalAddressListAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * May be null; getCount then reports 0 rows.
     */
    private List<CustomerAddressListOut.AreaInfo> list;
    private LayoutInflater inflate;

    public PersonalAddressListAdapter(Context ctx, List<CustomerAddressListOut.AreaInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CustomerAddressListOut.AreaInfo getItem(int position) {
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
            convertView = inflate.inflate(R.layout.item_personal_address, null);
            holder = new ViewHolder();
            holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.tv_address_phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
            holder.tv_address_default = (TextView) convertView.findViewById(R.id.tv_address_default);
            holder.tv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the row showing whatever it was bound to last.
        CustomerAddressListOut.AreaInfo info = list.get(position);
        if (info != null) {
            holder.tv_address_name.setText(info.name);
            holder.tv_address_phone.setText(info.moblie);
            // isDefault "1" 默认地址, "0" 普通地址
            holder.tv_address_default.setVisibility("1".equals(info.isDefault) ? View.VISIBLE : View.GONE);
            // Null parts become "", so "null" is never printed. The parts are joined with no
            // separator; for example, fullName "A省B市" and address "1号" give "A省B市1号".
            holder.tv_address_detail.setText((info.fullName == null ? "" : info.fullName)
                    + (info.address == null ? "" : info.address));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_address_name;
        TextView tv_address_phone;
        TextView tv_address_default;
        TextView tv_address_detail;
    }
}
