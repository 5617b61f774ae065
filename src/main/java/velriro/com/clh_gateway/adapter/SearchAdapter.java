package velriro.com.clh_gateway.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.List;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.model.SearchModel;

/**
 * 搜索历史列表，点一行由 SearchActivity 处理
 */
public class SearchAdapter extends BaseAdapter {

    private Context context;
    private FinalDb db;
    // addList 传入的列表本身，SearchActivity 按位置从同一个列表取值
    private List<SearchModel> list = new ArrayList<SearchModel>();
    private LayoutInflater inflater;

    public SearchAdapter(Context context, FinalDb db) {
        this.context = context;
        this.db = db;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 换成这一组历史记录（不复制）
     */
    public void addList(List<SearchModel> list) {
        // Only swaps the reference, so the caller must call notifyDataSetChanged. null must not be
        // passed, because getCount does not check for it.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SearchModel getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder();
            holder.tv_search_name = (TextView) convertView.findViewById(R.id.tv_search_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_search_name.setText(list.get(position).getSearchName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_search_name;
    }
}
