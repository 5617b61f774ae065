package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.shop.QueryShopMessageListOut;
import com.google.gson.Gson;

import java.util.List;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.PersonCenterMessageDetailsActivity;

/**
 * 消息列表适配器
 * PersonCenterMessageActivity sets no item listener, so the row click is made here: it opens the
 * message details screen with the row as JSON in the "ShopMessageInfo" extra.
 */
public class MessageListAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * May be null; getCount then reports 0 rows. getItem and getView are only called for positions
     * below that count.
     */
    private List<QueryShopMessageListOut.ShopMessageInfo> list;
    private LayoutInflater inflate;
    /**
     * One Gson is made per adapter and reused for every click, instead of one per row.
     */
    private Gson gson;

    public MessageListAdapter(Context ctx, List<QueryShopMessageListOut.ShopMessageInfo> list) {
        this.ctx = ctx;
        this.list = list;
        this.inflate = LayoutInflater.from(ctx);
        this.gson = new Gson();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public QueryShopMessageListOut.ShopMessageInfo getItem(int position) {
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
            convertView = inflate.inflate(R.layout.item_message_list, null);
            holder = new ViewHolder();
            holder.tv_message_unread = (TextView) convertView.findViewById(R.id.tv_message_unread);
            holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.tv_message_date = (TextView) convertView.findViewById(R.id.tv_message_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the row's texts, dot and click listener as they were bound last.
        final QueryShopMessageListOut.ShopMessageInfo info = list.get(position);
        if (info != null) {
            // isRead: 1 未读, 2 已读
            holder.tv_message_unread.setVisibility("1".equals(info.isRead) ? View.VISIBLE : View.INVISIBLE);
            holder.tv_message_title.setText(info.title);
            holder.tv_message_content.setText(info.content);
            holder.tv_message_date.setText(info.sendDate);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(ctx, PersonCenterMessageDetailsActivity.class);
                    // The whole row is sent as JSON under "ShopMessageInfo", so the details screen
                    // must read that key as the same ShopMessageInfo type.
                    i.putExtra("ShopMessageInfo", gson.toJson(info));
                    ctx.startActivity(i);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_message_unread;
        TextView tv_message_title;
        TextView tv_message_content;
        TextView tv_message_date;
    }
}
