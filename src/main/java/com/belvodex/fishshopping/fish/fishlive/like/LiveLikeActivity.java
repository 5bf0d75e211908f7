/*
 * Shows the user's followed live streams in a two-column grid, paged from the "live/index"
 * endpoint with "my" set to "1". The first page loads on start; pull-to-refresh resets to page 1,
 * load-more moves to the next page, and each tab sets the "start" filter and reloads from page 1.
 * getListInfo reads the shared fields page, start, startTiem and endTime at call time, and a
 * request counter lets only the latest answer update allList and the list, error and empty views.
 * allList is shared with the adapter, and tapping a row opens the detail screen with that row's
 * vid.
 */
package com.belvodex.fishshopping.fish.fishlive.like;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishlive.detial.LiveLikeDetialActivity;
import com.belvodex.fishshopping.fish.fishlive.list.LiveList;
import com.belvodex.fishshopping.fish.fishorder.list.OrderPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *  我的关注
 */
public class LiveLikeActivity extends BaseActivity {


    private TextView tv_title_top;
    private TabLayout tablyout_livelist;
    private TextView tv_filter_livelist;

    private XRecyclerView xrecyclerview_livelist;
    private LiveListAdapter liveListAdapter;
    private LinearLayout ll_root_wrongdata, ll_root_nodata;

    private OrderPresenter orderPresenter;
    /**
     * 1-based page sent to the server: set to 1 by refresh, tab change and retry, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Counts the list requests; only the answer to the latest one is shown.
     */
    private int listRequest;


    /**
     * The adapter is given this same instance in iniView, so it is cleared and appended in place
     * and then notified, never replaced; the item click handler also indexes into it.
     */
    private List<LiveList> allList = new ArrayList<>();
    public static final String ORDER_STATUS_ALL = "";
    public static final String ORDER_STATUS_PAYING = "0";
    public static final String ORDER_STATUS_DELIVERING = "1";
    public static final String ORDER_STATUS_RECEIVEING = "2";
    public static final String ORDER_STATUS_EVALUATE = "5";
    public static final String ORDER_STATUS_PAYBACK = "6";

    private String orderStatus = ORDER_STATUS_ALL;


    /**
     * startTiem and endTime are sent as start_time and end_time on every request; they are
     * assigned only here, as empty strings.
     */
    private String startTiem = "";
    private String endTime = "";
    /**
     * Live-state filter sent as "start": "" for the first tab, "1" for the second and "-1" for the
     * third, set by the tab listener.
     */
    private String start ="";

    @Override
    public int setContentViewId() {
        return R.layout.activity_livelike;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("我的关注");
        tablyout_livelist = findViewById(R.id.tablyout_livelist);
        tv_filter_livelist = findViewById(R.id.tv_filter_livelist);


        xrecyclerview_livelist = findViewById(R.id.xrecyclerview_livelist);
        xrecyclerview_livelist.setLayoutManager(new GridLayoutManager(this,2));
        // The adapter reads rows straight from allList, so getListInfo only needs to change that
        // list and call notifyDataSetChanged.
        liveListAdapter = new LiveListAdapter(this, allList);
        xrecyclerview_livelist.setAdapter(liveListAdapter);

        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);

    }

    @Override
    public void iniClick() {
        xrecyclerview_livelist.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // With page 1, a successful answer replaces allList instead of appending to it.
                page = 1;
                getListInfo(xrecyclerview_livelist, ll_root_wrongdata, ll_root_nodata);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request is built, so the request asks for the next
                // page.
                page++;
                getListInfo(xrecyclerview_livelist, ll_root_wrongdata, ll_root_nodata);
            }
        });
        //错误重新加载
        ll_root_wrongdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry restarts from the first page, the only one whose failure shows this view.
                page = 1;
                showprogressDialog("正在加载...");
                getListInfo(xrecyclerview_livelist, ll_root_wrongdata, ll_root_nodata);
                // The error view is hidden once the request has been sent; the failure callback
                // shows it again if page 1 fails again.
                ll_root_wrongdata.setVisibility(View.GONE);
            }
        });

        liveListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int postion) {
                Intent it = new Intent(LiveLikeActivity.this, LiveLikeDetialActivity.class);
                // The row's vid is passed under the key "VID".
                it.putExtra("VID",allList.get(postion).getVid());
                startActivity(it);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

        showprogressDialog("正在加载...");
        // The first request is sent before the tabs exist and uses the default empty start filter,
        // which matches the first tab.
        getListInfo(xrecyclerview_livelist, ll_root_wrongdata, ll_root_nodata);
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("已开播");
        list.add("未开播");
        iniTablayout(list);

    }


    public void iniTablayout(final List<String> list) {
        // Fixed mode gives each of the three tabs an equal share of the width.
        tablyout_livelist.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < list.size(); i++) {
            tablyout_livelist.addTab(tablyout_livelist.newTab().setText(list.get(i)));

        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not send a second request on startup.
        tablyout_livelist.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a position inside the list resets page and chooses start; the request below
                // is sent in every case, with the current filter.
                int tabPostion = tab.getPosition();

                for (int i = 0; i < list.size(); i++) {

                    if (tabPostion == i) {
                        page = 1;

                        if (tabPostion == 0) {
                            start = "";

                        } else if (tabPostion == 1) {
                            start = "1";
                        } else if (tabPostion == 2) {
                            start = "-1";
                        }
                    }
                }
                getListInfo(xrecyclerview_livelist, ll_root_wrongdata, ll_root_nodata);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 获取关注的直播列表
     */
    public void getListInfo(final XRecyclerView recyclerView, final LinearLayout ll_wrongdata, final LinearLayout ll_nodata) {
        // Each call takes the next number, and every callback compares it with the current
        // counter; for example, if a refresh sends request 4 and a tab switch sends request 5, the
        // answer to request 4 is ignored.
        final int request = ++listRequest;
        // Parameters take their values when the request is built, so changing page or start
        // afterwards does not affect a request already sent.
        final RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("live/")
                .setUrlPath("index")
                .setParams("token", ConstantData.getToken())
                .setParams("start", start)
                .setParams("start_time", startTiem)
                .setParams("end_time", endTime)
                .setParams("my", "1")
                .setParams("page", page + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                if (request != listRequest) {
                    return;
                }
                // A failed later page keeps the loaded rows, and the next load-more asks for it
                // again.
                if (page > 1) {
                    page--;
                    recyclerView.refreshComplete();
                    dismissProgressdialog();
                    return;
                }
                // When page 1 fails, the list is hidden and the error view is shown; tapping it
                // retries.
                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                // The answer to an earlier request (another page or filter) is dropped.
                if (request != listRequest) {
                    return;
                }
                recyclerView.refreshComplete();
                ll_nodata.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();

                // The data is parsed as a JSON array of LiveList; page 1 replaces the list, and
                // later pages are added to the end.
                List<LiveList> liveLists = JSON.parseArray(data, LiveList.class);
                if (page == 1) {
                    allList.clear();
                    allList.addAll(liveLists);
                    liveListAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(liveLists);
                    liveListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                if (request != listRequest) {
                    return;
                }
                dismissProgressdialog();
                // An empty page 1 shows the no-data view; an empty later page only stops the
                // loading indicator and keeps the rows already shown.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_wrongdata.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.refreshComplete();
                }
            }
        });
    }

}
