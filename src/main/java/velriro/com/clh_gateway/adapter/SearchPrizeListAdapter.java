package velriro.com.clh_gateway.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorbebex.shopex.app.dto.portal.LotterySearchOrderByOut;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import velriro.com.clh_gateway.MyApplication;
import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.activity.LoginActivity;
import velriro.com.clh_gateway.activity.LuckySelectNumberActivity;
import velriro.com.clh_gateway.activity.WebDetailsActivity;
import velriro.com.clh_gateway.tool.Constant;
import velriro.com.clh_gateway.tool.Tools;

/**
 * 奖品（幸运汇）搜索结果列表。点一行打开幸运汇详情页（H5），"马上参与"去选号，未登录先去登录。
 */
public class SearchPrizeListAdapter extends BaseAdapter {

    private Activity context;
    // 与界面共用同一个列表，界面追加数据后只需 notifyDataSetChanged
    private List<LotterySearchOrderByOut.LotterySearchOrderBy> list;
    // 未登录时为空
    private String accountId;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * accountId is fixed here and used only for the detail URL. The join button checks login
     * separately, at click time.
     */
    public SearchPrizeListAdapter(Activity context, List<LotterySearchOrderByOut.LotterySearchOrderBy> list, String accountId) {
        this.context = context;
        this.list = list;
        this.accountId = accountId;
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
    public LotterySearchOrderByOut.LotterySearchOrderBy getItem(int position) {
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
            convertView = inflater.inflate(R.layout.item_search_prize, parent, false);
            holder = new ViewHolder();
            holder.iv_prize_image = (ImageView) convertView.findViewById(R.id.iv_prize_image);
            holder.tv_prize_name = (TextView) convertView.findViewById(R.id.tv_prize_name);
            holder.pb_prize_progress = (ProgressBar) convertView.findViewById(R.id.pb_prize_progress);
            holder.tv_prize_progress = (TextView) convertView.findViewById(R.id.tv_prize_progress);
            holder.tv_prize_attend = (TextView) convertView.findViewById(R.id.tv_prize_attend);
            holder.tv_prize_remaining = (TextView) convertView.findViewById(R.id.tv_prize_remaining);
            holder.bt_prize_join = (Button) convertView.findViewById(R.id.bt_prize_join);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LotterySearchOrderByOut.LotterySearchOrderBy item = list.get(position);

        bitmapUtils.display(holder.iv_prize_image, TextUtils.isEmpty(item.imgUrl) ? "" : item.imgUrl);
        holder.tv_prize_name.setText(item.productName);
        // percent never throws, and ProgressBar clamps values outside 0..max, so a bad or
        // out-of-range string still binds.
        holder.pb_prize_progress.setProgress(percent(item.percentPoints));
        holder.tv_prize_progress.setText("开奖进度：" + item.progressRateOfDrawing);
        holder.tv_prize_attend.setText("已参与：" + item.attendTimes);
        holder.tv_prize_remaining.setText("剩余：" + item.remainingTimes);

        // 幸运汇详情，登录后带上用户ID
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, id 7 and accountId "u1" give LUCKY_DETAIL_URL +
                // "instanceId=7&userId=u1". Without an account, userId is left out entirely.
                String url = Constant.LUCKY_DETAIL_URL + "instanceId=" + item.id;
                if (!TextUtils.isEmpty(accountId)) {
                    url = url + "&userId=" + accountId;
                }
                Intent intent = new Intent(context, WebDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag", "prize");
                bundle.putString("url", url);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // 马上参与
        holder.bt_prize_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is read when the button is tapped, not from accountId. A null result opens
                // LoginActivity, and number selection is not started.
                if (Tools.GetLoginOut() != null) {
                    Intent intent = new Intent(context, LuckySelectNumberActivity.class);
                    intent.putExtra("id", item.id);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        return convertView;
    }

    /**
     * 进度百分点，如 "45" 或 "45%"，取不出数字时为 0
     */
    private int percent(String percentPoints) {
        if (TextUtils.isEmpty(percentPoints)) {
            return 0;
        }
        try {
            // The cast truncates toward zero, so "45.8%" becomes "45.8" and then 45. A non-numeric
            // string such as "abc" throws NumberFormatException and gives 0.
            return (int) Double.parseDouble(percentPoints.replace("%", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    class ViewHolder {
        ImageView iv_prize_image;
        TextView tv_prize_name;
        ProgressBar pb_prize_progress;
        TextView tv_prize_progress;
        TextView tv_prize_attend;
        TextView tv_prize_remaining;
        Button bt_prize_join;
    }
}
