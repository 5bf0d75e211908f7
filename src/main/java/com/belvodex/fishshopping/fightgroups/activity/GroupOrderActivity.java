/*
 * Shows the user's group-buy orders as a paged list with pull-to-refresh and load-more, filtered
 * by four status tabs. A tab selection, a refresh, a tap on the error panel or a
 * NOTIFY_GROUP_ORDER event each set page to 1 and call getFightOrder. Load-more adds one to page
 * first and then calls it. getFightOrder posts the token, page and a status code to spell/order,
 * then replaces allList on page 1 and appends to it on later pages. The fields page and tabType
 * hold the request state shared by these callbacks, and the reply decides whether the list, the
 * empty panel or the error panel is shown.
 */
package com.belvodex.fishshopping.fightgroups.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fightgroups.adapter.GroupOrderAdapter;
import com.belvodex.fishshopping.fightgroups.bean.GroupListOrder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class GroupOrderActivity extends BaseActivity {


    /**
     * Tab positions 0 to 3 are mapped to these constants in the tab listener, and
     * changeTabtypeToNetworktype turns them into the spellStatus request value.
     */
    private static final int TABLAYOUT_ALL = 0;//全部
    private static final int TABLAYOUT_FIGHT_ING = 1;//拼团中
    private static final int TABLAYOUT_FIGHTED = 2;//已成团
    private static final int TABLAYOUT_FIGHT_FAIL = 3;//拼团失败

    private TabLayout tab_grouporder;
    private XRecyclerView xrv_grouporder;
    private GroupOrderAdapter groupOrderAdapter;
    private TextView tv_title_top;
    private LinearLayout ll_root_nodata;
    private LinearLayout ll_root_wrongdata;


    @Override
    public int setContentViewId() {
        return R.layout.activity_grouporder;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * page counts from 1, and a value of 1 makes the next successful reply replace the list
     * instead of extending it; tabType starts on the all-orders tab, so the first load is
     * unfiltered by tab.
     */
    private int page = 1;
    private int tabType = TABLAYOUT_ALL;
    /**
     * This list is handed to GroupOrderAdapter in iniView, and getFightOrder changes it in place
     * and then calls notifyDataSetChanged.
     */
    private List<GroupListOrder> allList = new ArrayList<>();

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("我的拼单");
        tab_grouporder = findViewById(R.id.tab_grouporder);
        xrv_grouporder = findViewById(R.id.xrv_grouporder);
        xrv_grouporder.setLayoutManager(new LinearLayoutManager(this));
        groupOrderAdapter = new GroupOrderAdapter(this, allList);
        xrv_grouporder.setAdapter(groupOrderAdapter);
        // Without this, onLoadMore would not fire and only page 1 could ever be shown.
        xrv_grouporder.setLoadingMoreEnabled(true);
        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);
        initTablayout(tab_grouporder);


    }

    @Override
    public void iniClick() {
        // These listeners use xrv_grouporder and both panels, so iniView must have run before this
        // method.
        xrv_grouporder.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFightOrder(xrv_grouporder, ll_root_wrongdata, ll_root_nodata, tabType);
            }

            @Override
            public void onLoadMore() {
                // Requests the next page with the current tabType; after two load-mores page is 3,
                // and a successful reply is appended after the items already shown.
                page++;
                getFightOrder(xrv_grouporder, ll_root_wrongdata, ll_root_nodata, tabType);
            }
        });
        ll_root_wrongdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error panel retries from the first page of the current tab.
                page=1;
                getFightOrder(xrv_grouporder, ll_root_wrongdata, ll_root_nodata, tabType);
            }
        });

    }


    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        // The first load uses the field defaults, so it asks for page 1 of the all-orders tab.
        getFightOrder(xrv_grouporder, ll_root_wrongdata, ll_root_nodata, tabType);
    }


    public void initTablayout(TabLayout tabLayout) {
        // Sets fixed mode and adds four status tabs in index order, then attaches the selection
        // listener that drives reloading.
        if (tabLayout.getTabCount() != 5) {
            //设置为TabLayout的模式
            //设置为固定模式
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addTab(tabLayout.newTab().setText("全部"));
            tabLayout.addTab(tabLayout.newTab().setText("拼团中"));
            tabLayout.addTab(tabLayout.newTab().setText("已成团"));
            tabLayout.addTab(tabLayout.newTab().setText("拼团失败"));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                        // Selecting a tab restarts paging and maps position 0 to 3 onto a tab
                        // constant; any other position keeps the previous tabType. Reselecting a
                        // tab does nothing, so tapping the current tab does not reload.
                        page=1;
                   int position=tab.getPosition();
                   switch (position){
                      case 0:
                          tabType=TABLAYOUT_ALL;
                       break;
                       case 1:
                           tabType=TABLAYOUT_FIGHT_ING;
                           break;
                       case 2:
                           tabType=TABLAYOUT_FIGHTED;
                           break;
                       case 3:
                           tabType=TABLAYOUT_FIGHT_FAIL;
                           break;
                   }
                    getFightOrder(xrv_grouporder, ll_root_wrongdata, ll_root_nodata, tabType);

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
    }

    /**
     * Maps the all-orders tab to "", in-progress to "0", formed to "1" and failed to "2"; a value
     * outside these four also returns "".
     */
    private String  changeTabtypeToNetworktype(int tabtype){
         String  networkType="";
        switch (tabtype){
            case TABLAYOUT_ALL:
                networkType="";
                break;
            case TABLAYOUT_FIGHT_ING:
                networkType="0";
                break;
            case TABLAYOUT_FIGHTED:
                networkType="1";
                break;
            case TABLAYOUT_FIGHT_FAIL:
                networkType="2";
                break;
        }
        return networkType;

    }


    /**
     * 获取拼团列表
     */
    public void getFightOrder(final XRecyclerView recyclerView, final LinearLayout ll_wrongdata, final LinearLayout ll_nodata, final int tabType) {
        //网络请求获取拼团订单
        showprogressDialog("正在加载...");
        // The page number comes from the field, but the filter comes from the tabType parameter,
        // and every caller passes the field. For example, on the failed tab after one load-more,
        // the request sends page "2" and spellStatus "2".
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("spell/")
                .setUrlPath("order")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page + "")
                .setParams("spellStatus", changeTabtypeToNetworktype(tabType))
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // On failure the refresh or load indicator is stopped, the list is hidden and the
                // error panel is shown; allList keeps its contents.
                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                dismissProgressdialog();

            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                ll_nodata.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                // The reply body is parsed as a JSON array of GroupListOrder.
                List<GroupListOrder> groupListOrders = JSON.parseArray(data, GroupListOrder.class);

                // Page 1 replaces the whole list, as after a refresh or tab change, while later
                // pages are appended. For example, 10 orders followed by a load-more returning 10
                // gives 20 rows.
                if (page == 1) {
                    allList.clear();
                    allList.addAll(groupListOrders);


                    groupOrderAdapter.notifyDataSetChanged();

                } else {

                    allList.addAll(groupListOrders);

                    groupOrderAdapter.notifyDataSetChanged();

                }


            }

            @Override
            public void onNoData() {

                dismissProgressdialog();
                // An empty first page shows the empty panel in place of the list, while an empty
                // later page only stops the loading indicator and leaves the loaded items on
                // screen.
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

    /**
     * A confirmed or deleted order (GroupOrderAdapter) reloads page 1 of the current tab.
     */
    @Subscribe
    public void notifyGroupOrder(EventBusBundle eventBusBundle) {
        // Events whose key is anything other than NOTIFY_GROUP_ORDER are ignored here.
        if (eventBusBundle.getKey().equals("NOTIFY_GROUP_ORDER")) {
            page = 1;
            getFightOrder(xrv_grouporder, ll_root_wrongdata, ll_root_nodata, tabType);
        }
    }


}
