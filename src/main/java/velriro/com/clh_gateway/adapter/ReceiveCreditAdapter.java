package velriro.com.clh_gateway.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsListOut;

import java.util.List;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.ReceiveCreditsActivity;

/**
 * 待领取积分列表。"领取"记下位置后由 ReceiveCreditsActivity 发请求；
 * 领取成功后它调用 del(pos) 去掉这一行，全部领取后调用 delAll()。
 */
public class ReceiveCreditAdapter extends BaseAdapter {

    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<CustomerReceivePointsListOut.AreaInfo> list;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, not copied, so del and delAll also change the host's list. It
     * must not be null, because getCount does not check for null.
     */
    public ReceiveCreditAdapter(Activity context, List<CustomerReceivePointsListOut.AreaInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 去掉领取成功的那一行
     */
    public void del(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void delAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CustomerReceivePointsListOut.AreaInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_receive_credit, parent, false);
            holder = new ViewHolder();
            holder.tv_credit_shop = (TextView) convertView.findViewById(R.id.tv_credit_shop);
            holder.tv_credit_points = (TextView) convertView.findViewById(R.id.tv_credit_points);
            holder.tv_credit_date = (TextView) convertView.findViewById(R.id.tv_credit_date);
            holder.bt_credit_receive = (Button) convertView.findViewById(R.id.bt_credit_receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The click listener below is set again on every bind, so a recycled row always claims its
        // current item and position.
        final CustomerReceivePointsListOut.AreaInfo item = list.get(position);

        holder.tv_credit_shop.setText(item.shopName);
        holder.tv_credit_points.setText("+" + item.jifenNum + "积分");
        holder.tv_credit_date.setText(item.dateName);

        // 领取
        holder.bt_credit_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a ReceiveCreditsActivity, or this cast fails on the first
                // click. pos is set before the request so the activity knows which row to pass to
                // del when the claim succeeds.
                ReceiveCreditsActivity activity = (ReceiveCreditsActivity) context;
                activity.pos = position;
                activity.credits(item.jifenNum);
                activity.customerReceivePoints(item.id);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_credit_shop;
        TextView tv_credit_points;
        TextView tv_credit_date;
        Button bt_credit_receive;
    }
}
