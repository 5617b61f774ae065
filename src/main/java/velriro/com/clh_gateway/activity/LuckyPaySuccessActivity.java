/*
 * Shows the outcome of a lucky-draw entry from a SaveLotteryPaperOut that arrives as JSON in the
 * "saveLotteryPaperOut" intent extra. onCreate parses that extra and reads "instanceId" and the
 * stored login, then bindListener fills the prize name, a participation summary and a grid of
 * entry numbers through MAdapter. The "查看" link opens LuckyRecordActivity with tag "1", and the
 * other link closes the screen.
 */
package velriro.com.clh_gateway.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.portal.SaveLotteryPaperOut;

import java.util.List;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.tool.Tools;

//幸运参与成功
public class LuckyPaySuccessActivity extends BaseFlingRightActivity {
    public static final String tag = LuckyPaySuccessActivity.class.getSimpleName();

    private View login_loading_view;
    /** 您成功参与了XXX份奖品 共XX次寻宝 */
    private TextView tv2;
    /** 查看 */
    private TextView tv_look;
    /** 参与其他活动 */
    private TextView tv_participate;
    /** 奖品名称 */
    private TextView tv_name;
    /** 参与记录 */
    private GridView gv;

    /**
     * Created only when the reply carries at least one AreaInfo; otherwise the grid gets no
     * adapter.
     */
    MAdapter adapter;
    private Gson gson;

    String instanceId;
    String accountId;
    LoginOut loginOut;

    SaveLotteryPaperOut saveLotteryPaperOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_pay_success_activity);
        setTitle(getString(R.string.clh_app_name));
        gson = new Gson();
        bindView();

        try {
            instanceId = getIntent().getStringExtra("instanceId");
            // bindListener reads this object to fill the page, so it must be parsed before
            // bindListener runs.
            saveLotteryPaperOut = gson.fromJson(getIntent().getStringExtra("saveLotteryPaperOut"), SaveLotteryPaperOut.class);

            loginOut = Tools.GetLoginOut();
            if (loginOut != null) {
                accountId = loginOut.accountId.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so it also runs when reading the intent or login threw.
        bindListener();
    }


    private void bindView() {
        login_loading_view = findViewById(R.id.login_loading_view);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv_look = (TextView) findViewById(R.id.tv_look);
        tv_participate = (TextView) findViewById(R.id.tv_participate);
        tv_name = (TextView) findViewById(R.id.tv_name);
        gv = (GridView) findViewById(R.id.gv);
    }

    private void bindListener() {
        tv_look.setOnClickListener(new View.OnClickListener() {//查看
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LuckyPaySuccessActivity.this, LuckyRecordActivity.class);
                i.putExtra("tag", "1");
                startActivity(i);
            }
        });

        tv_participate.setOnClickListener(new View.OnClickListener() {//参与其他活动
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_name.setText(saveLotteryPaperOut.name);//奖品名称

        //页面数据填充
        List<SaveLotteryPaperOut.AreaInfo> listData = saveLotteryPaperOut.areaInfos;
        // With a null or empty list the summary keeps its layout text and the grid stays empty.
        if (listData != null && listData.size() > 0) {
            // The prize count is fixed at 1 and the number of entries comes from the list size,
            // e.g. 3 AreaInfo entries give "您成功参与了1份奖品共3次寻宝".
            tv2.setText("您成功参与了1份奖品共"+listData.size()+"次寻宝");

            adapter = new MAdapter(LuckyPaySuccessActivity.this, listData);
            gv.setAdapter(adapter);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Feeds the grid one cell per AreaInfo, each showing that entry's detailsNum.
     */
    class MAdapter extends BaseAdapter {

        private Context c;
        private List<SaveLotteryPaperOut.AreaInfo> list;

        public MAdapter(Context c, List<SaveLotteryPaperOut.AreaInfo> list) {
            this.c = c;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells instead of throwing.
            return list != null ? list.size() : 0;
        }

        @Override
        public SaveLotteryPaperOut.AreaInfo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since the items carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHoledr holedr;
            // Inflates a cell only when no recycled view is offered; the holder kept in the view's
            // tag lets recycled cells skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(c, R.layout.lucky_pay_success_item, null);
                holedr = new ViewHoledr();
                holedr.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holedr);
            } else {
                holedr = (ViewHoledr) convertView.getTag();
            }
            // detailsNum is shown as given, with no added label.
            holedr.tv_number.setText(list.get(position).detailsNum);
            return convertView;
        }

        class ViewHoledr {
            TextView tv_number;
        }
    }
}
