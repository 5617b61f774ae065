/*
 * Shows a paged, pull-to-refresh list of member companies found by a search key and a category,
 * with three radio buttons that choose the sort order sent to the server. Resuming, changing the
 * sort, tapping the search row and pulling down all reset pageNumber to 1, clear the shown rows
 * and call memberCompanySearchOrderBy. That method sends one request through the shared
 * RemoteServiceManager; pulling up asks for the next page instead. The reply arrives in
 * callBackListener, which appends the rows, advances pageNumber and stores the total page count in
 * page. The manager is registered and bound in onCreate and released in onDestroy.
 */
package velriro.com.clh_gateway.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbebex.shopex.app.dto.portal.MemberCompanySearchOrderByIn;
import com.dorbebex.shopex.app.dto.portal.MemberCompanySearchOrderByOut;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velriro.com.clh_gateway.R;
import velriro.com.clh_gateway.adapter.SearchShopListAdapter;
import velriro.com.clh_gateway.component.CallBackListener;
import velriro.com.clh_gateway.component.RemoteServiceManager;
import velriro.com.clh_gateway.tool.MSharePrefsTools;
import velriro.com.clh_gateway.tool.MTools;
import velriro.com.clh_gateway.widget.ClearEditText;

public class SearchShopListActivity extends BaseFlingRightActivity {

    public static final String tag = SearchShopListActivity.class.getSimpleName();

    private View login_loading_view;

    private PullToRefreshListView lv_shop_list;
    private RadioGroup radio_group;
    private RadioButton radio_button1, radio_button2, radio_button3;
    private TextView tv_search_type_name;
    private ClearEditText et_search_edittext;
    private LinearLayout ll_search_layout;
    private Button bt_return;

    /**
     * Total page count from the latest response. It is null until the first response arrives, and
     * it is compared with pageNumber on pull-up; while it is null a pull-up loads nothing more.
     */
    private Long page;
    /**
     * Next page to request, counted from 1. It advances only after a reply that carries at least
     * one row, so a failed or empty reply leaves it on the same page.
     */
    private int pageNumber = 1;
    /**
     * Rows asked for per request. It is sent as it is; paging itself relies on the total page
     * count that the server returns.
     */
    private int pageSize = 20;
    /**
     * Sort order sent as orderBy: "1", "2" or "3", matching radio_button1 to radio_button3.
     * onResume uses it to check the matching button and reload.
     */
    String findTag = "1";
    /**
     * Search text sent as name. It starts from the intent extra and is replaced by the trimmed
     * edit text when the search row is tapped.
     */
    String key = "";
    String categoryId = "";


    RemoteServiceManager remote;
    Gson gson;
    SearchShopListAdapter mAdapter;
    /**
     * Rows shown by mAdapter. It is the list object from the first non-empty reply, and later
     * pages are appended to it in place. Clearing it empties the view, and the next reply then
     * replaces it and builds a new adapter.
     */
    private List<MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy> list;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_shop_list_activity);
        this.getSupportActionBar().hide();

        // The manager is a shared instance; registering this activity as a receiver and binding
        // the service are both undone in onDestroy.
        remote = RemoteServiceManager.getInstance();
        remote.registerRequestReceiver(this);
        remote.bindService(this);

        gson = new Gson();
        bundle = getIntent().getExtras();
        // If the activity was started without extras, bundle is null and the catch leaves key and
        // categoryId as empty strings; a single missing extra yields null instead.
        try {
            key = bundle.getString("key");
            categoryId = bundle.getString("categoryId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No request is sent here; the first load comes from onResume, which always follows
        // onCreate.
        bindView();
        bindListener();
        initPullRefreshListView();
    }

    private void bindView() {
        login_loading_view = findViewById(R.id.login_loading_view);
        lv_shop_list = (PullToRefreshListView) findViewById(R.id.lv_shop_list);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        // This button is checked before bindListener attaches the group listener, so the default
        // does not fire a request.
        radio_button1.setChecked(true);
        tv_search_type_name = (TextView) findViewById(R.id.tv_search_type_name);
        tv_search_type_name.setText("商家");
        et_search_edittext = (ClearEditText) findViewById(R.id.et_search_edittext);
        et_search_edittext.setText(key);
        ll_search_layout = (LinearLayout) findViewById(R.id.ll_search_layout);
        bt_return = (Button) findViewById(R.id.bt_return);
    }

    private void bindListener() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case goes back to page 1 and empties the shown rows before asking for the
                // first page in the new order, so rows from two sort orders never mix.
                switch (checkedId) {
                    case R.id.radio_button1:
                        findTag = "1";
                        pageNumber = 1;
                        if (list != null) {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        memberCompanySearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button2:
                        findTag = "2";
                        pageNumber = 1;
                        if (list != null) {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        memberCompanySearchOrderBy(remote, findTag);
                        break;
                    case R.id.radio_button3:
                        findTag = "3";
                        if (list != null) {
                            list.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        pageNumber = 1;
                        memberCompanySearchOrderBy(remote, findTag);
                        break;
                }
            }
        });

        ll_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MTools.closeKeyboard(SearchShopListActivity.this, et_search_edittext.getWindowToken());
                // The trimmed text becomes the search key for this request and for later ones,
                // including pull-down and pull-up.
                key = et_search_edittext.getText().toString().trim();
                if (list != null) {
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                memberCompanySearchOrderBy(remote, findTag);
            }
        });

        bt_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen reloads page 1 with the current sort order, so the list is
        // rebuilt each time the activity comes to the front.
        pageNumber = 1;
        if ("1".equals(findTag)) {
            radio_button1.setChecked(true);
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
            memberCompanySearchOrderBy(remote, findTag);
        } else if ("2".equals(findTag)) {
            radio_button2.setChecked(true);
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
            memberCompanySearchOrderBy(remote, findTag);
        } else if ("3".equals(findTag)) {
            radio_button3.setChecked(true);
            if (list != null) {
                list.clear();
                mAdapter.notifyDataSetChanged();
            }
            memberCompanySearchOrderBy(remote, findTag);
        }
    }
    private void initPullRefreshListView() {
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lv_shop_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_shop_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNumber = 1;
                if (list != null) {
                    list.clear();
                }
                // mAdapter stays null until the first non-empty reply arrives.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                memberCompanySearchOrderBy(remote, findTag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e(tag, "            pageNumber    = " + pageNumber + "          page    =  " + String.valueOf(page));
                // All pages are already loaded (or no page count is known yet) and no request is
                // sent, so FinishRefresh is the only thing that ends the pull-up indicator.
                if (page == null || pageNumber > page) {
                    Toast.makeText(SearchShopListActivity.this, "已加载到底部", Toast.LENGTH_SHORT).show();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    new FinishRefresh().execute();
                } else {
                    // Example: with totalPage 3, after pages 1, 2 and 3 have loaded pageNumber is
                    // 4, so 4 > 3 stops loading. After only two pages pageNumber is 3, so page 3
                    // is requested here.
                    memberCompanySearchOrderBy(remote, findTag);
                }
            }
        });
        lv_shop_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only logs; loading more pages is driven by pull-up.
                Log.v(tag, "End of List!");
            }
        });
    }

    private void memberCompanySearchOrderBy(RemoteServiceManager remote, String findTag) {
        // The loading view stays shown until onRequestSuccess or onRequestFailed hides it.
        if (login_loading_view != null) {
            login_loading_view.setVisibility(View.VISIBLE);
        }

        Map<String, Object> map = new HashMap<>();
        MemberCompanySearchOrderByIn memberCompanySearchOrderByIn = new MemberCompanySearchOrderByIn();
        memberCompanySearchOrderByIn.categoryId = categoryId;
        memberCompanySearchOrderByIn.name = key;
        memberCompanySearchOrderByIn.orderBy = findTag;
        memberCompanySearchOrderByIn.pageNumber = pageNumber;
        memberCompanySearchOrderByIn.pageSize = pageSize;
        // The area name comes from the saved "city" preference and falls back to a fixed default
        // name when nothing is stored.
        if(MSharePrefsTools.getStringPrefs("city",this)!= null ){
            memberCompanySearchOrderByIn.areaName = MSharePrefsTools.getStringPrefs("city", this);
        }else {
            memberCompanySearchOrderByIn.areaName = "哈尔滨";
        }
        // The map holds only this one entry, so the loop below sends exactly one request. Its key
        // is the service name that onRequestSuccess checks.
        map.put("memberCompanySearchOrderBy", memberCompanySearchOrderByIn);
        Log.e(tag,"   memberCompanySearchOrderBy    -------   "+gson.toJson(memberCompanySearchOrderByIn));

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // This local key shadows the search-key field, but only inside the loop.
            String key = entry.getKey();
            Object obj = entry.getValue();
            try {
                // Replies come back through callBackListener and are matched by service name.
                remote.requestService(this, key, "1", obj, callBackListener);
            } catch (UnsupportedEncodingException e1) {
                Log.d(tag, "UnsupportedEncodingException:" + key);
                e1.printStackTrace();
            }
        }
    }
    public CallBackListener callBackListener = new CallBackListener() {
        @Override
        public void onRequestSuccess(String service_name, String token, String message) {
            // Replies for any other service are only logged.
            if ("memberCompanySearchOrderBy".equals(service_name)) {
                // The pull indicator is ended and the loading view hidden before parsing, so both
                // clear even when the reply carries no rows.
                lv_shop_list.onRefreshComplete();
                if (login_loading_view != null) {
                    login_loading_view.setVisibility(View.GONE);
                }
                MemberCompanySearchOrderByOut memberCompanySearchOrderByOut = gson.fromJson(message,
                        MemberCompanySearchOrderByOut.class);
                if (memberCompanySearchOrderByOut != null) {
                    // page is taken from every parsed reply, whatever its retStatus, and it drives
                    // the pull-up check.
                    page = memberCompanySearchOrderByOut.totalPage;
                    if ("1".equals(memberCompanySearchOrderByOut.retStatus)) {
                        List<MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy> listData = memberCompanySearchOrderByOut.content;
                        if (listData != null && listData.size() > 0) {
                            // An empty or null list means this is a first page, either a fresh
                            // start or after a clear. In that case the reply list becomes the
                            // backing list and a new adapter is set; otherwise the rows are
                            // appended.
                            if(list != null && list.size()>0) {
                                list.addAll(listData);
                                mAdapter.notifyDataSetChanged();
                                // Both branches advance pageNumber; for example, after page 1
                                // loads it becomes 2, the page that the next pull-up asks for.
                                pageNumber = pageNumber + 1;
                            }else{
                                list = listData;
                                mAdapter = new SearchShopListAdapter(SearchShopListActivity.this, list);
                                lv_shop_list.getRefreshableView().setAdapter(mAdapter);
                                pageNumber = pageNumber + 1;
                            }
                        } else {
                            // A successful reply with no rows shows the server message and leaves
                            // pageNumber unchanged.
                            Toast.makeText(SearchShopListActivity.this, memberCompanySearchOrderByOut.retMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else if ("0".equals(memberCompanySearchOrderByOut.retStatus)) {
                        Toast.makeText(SearchShopListActivity.this, memberCompanySearchOrderByOut.retMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            Log.e(tag, "onRequestSuccess:" + service_name + ":" + message);
        }

        @Override
        public void onRequestFailed(String service_name, String token, String resultMessage) {
            // pageNumber is left as it is, so a later pull-up asks for the same page again.
            Log.e(tag, "onRequestFailed:" + service_name + ":" + resultMessage);
            lv_shop_list.onRefreshComplete();
            if (login_loading_view != null) {
                login_loading_view.setVisibility(View.GONE);
            }
            Toast.makeText(SearchShopListActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 延迟片刻后结束下拉/上拉刷新状态
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // This runs off the UI thread, so the 300 ms pause passes before onPostExecute
                // without blocking the screen.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, where the list widget may be touched.
            lv_shop_list.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the registration and binding on the shared manager that were made in onCreate.
        super.onDestroy();
        if (remote != null) {
            remote.unBindService(SearchShopListActivity.this);
            remote.unRegisterRequestReceiver(SearchShopListActivity.this);
        }
    }
}
