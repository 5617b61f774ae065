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

import com.dorbebex.shopex.app.dto.portal.IncomePointsOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.ReceiveCreditsAssessActivity;

/**
 * 积分记录"历史积分"列表。还没评价（isReview 为 "0"）的记录显示"评价"，打开评价页（flag 1）。
 */
public class ReportReceiveAdapter extends BaseAdapter {

    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<IncomePointsOut.AreaInfo> list;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * The list is kept by reference and must not be null, because getCount does not check for
     * null.
     */
    public ReportReceiveAdapter(Activity context, List<IncomePointsOut.AreaInfo> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        // Uses the shared loader. If it has not been created yet, one is obtained with the
        // application context rather than this activity.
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
    public IncomePointsOut.AreaInfo getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_report_receive, parent, false);
            holder = new ViewHolder();
            holder.iv_report_image = (ImageView) convertView.findViewById(R.id.iv_report_image);
            holder.tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
            holder.tv_report_points = (TextView) convertView.findViewById(R.id.tv_report_points);
            holder.tv_report_date = (TextView) convertView.findViewById(R.id.tv_report_date);
            holder.tv_report_type = (TextView) convertView.findViewById(R.id.tv_report_type);
            holder.bt_report_assess = (Button) convertView.findViewById(R.id.bt_report_assess);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IncomePointsOut.AreaInfo item = list.get(position);

        bitmapUtils.display(holder.iv_report_image, TextUtils.isEmpty(item.shopImgUrl) ? "" : item.shopImgUrl);
        holder.tv_report_name.setText(item.companyName);
        holder.tv_report_points.setText("+" + item.points + "积分");
        holder.tv_report_date.setText(item.createDate);
        holder.tv_report_type.setText("来源：" + item.sorseType);
        // Only the exact string "0" shows the button. null or any other value hides it, and the
        // constant-first equals call avoids a NullPointerException. Visibility is set on every
        // bind because a recycled row keeps the previous row's state.
        holder.bt_report_assess.setVisibility("0".equals(item.isReview) ? View.VISIBLE : View.GONE);

        // 评价：评价页 flag 为 1 时从这几项取商家信息
        holder.bt_report_assess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached even when the button is GONE, because a hidden view
                // receives no clicks.
                Intent intent = new Intent(context, ReceiveCreditsAssessActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("shopId", item.companyId);
                intent.putExtra("shopImgUrl", item.shopImgUrl);
                intent.putExtra("jiluId", item.jiluId);
                intent.putExtra("shopName", item.companyName);
                intent.putExtra("shopPoints", item.points);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_report_image;
        TextView tv_report_name;
        TextView tv_report_points;
        TextView tv_report_date;
        TextView tv_report_type;
        Button bt_report_assess;
    }
}
