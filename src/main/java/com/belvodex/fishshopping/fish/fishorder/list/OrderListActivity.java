/*
 * Shows the user's orders in a paged list with pull-to-refresh, load-more, and tabs that filter by
 * status. Requests go through OrderPresenter with the current orderStatus and page. Results arrive
 * as JSON text in onGetOrderListSuccess, which replaces or extends allList depending on page and
 * then redraws OrderAdapter. Refresh, load-more, tab selection and the NOTIFY_ORDER event each
 * change page or orderStatus and then request data again.
 */
package com.belvodex.fishshopping.fish.fishorder.list;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.order.bean.OrderListItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements OrderListView {

    /**
     * These are the filter codes sent to the presenter. Only "0" to "4" can be reached through the
     * tabs.
     */
    public static final String ORDER_STATUS_ALL  = "0";   //全部
    public static final String ORDER_STATUS_PAYING = "1";   //待付款
    public static final String ORDER_STATUS_DELIVERING = "2";   //待发货
    public static final String ORDER_STATUS_RECEIVEING = "3";   //待收货
    public static final String ORDER_STATUS_EVALUATE = "4";//待评价
    public static final String ORDER_STATUS_CANCEL = "5";//已取消
    public static final String ORDER_STATUS_FINISH = "6";//已完成
    public static final String ORDER_STATUS_PAYBACK = "7";//售后
    private TabLayout tablayout_order;
    private XRecyclerView xrecyclerview_order;
    /**
     * One-based page number. It is read again when a response arrives to decide between replacing
     * and appending.
     */
    private int page=1;
    /**
     * This list is handed to OrderAdapter and changed in place before each notifyDataSetChanged.
     */
    private List<OrderListItem> allList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    private OrderPresenter orderPresenter;
    private String orderStatus = ORDER_STATUS_ALL;
    private TextView tv_title_top;
    private LinearLayout ll_root_wrongdata;
    private LinearLayout ll_root_nodata;

    @Override
    public int setContentViewId() {
        return R.layout.activity_orderlist;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Registration is paired with the unregister in unRegisterPresenter, so notifyOrder only
        // receives events between the two calls.
        EventBus.getDefault().register(this);
        orderPresenter = new OrderPresenter(this, this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("我的订单");
        tablayout_order = findViewById(R.id.tablayout_order);
        xrecyclerview_order = findViewById(R.id.xrecyclerview_order);
        xrecyclerview_order.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this, allList);
        xrecyclerview_order.setAdapter(orderAdapter);
        xrecyclerview_order.setLoadingMoreEnabled(true);
        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);
    }

    @Override
    public void iniClick() {
        xrecyclerview_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next successful response replace the list instead of
                // appending to it.
                page=1;
                orderPresenter.getOrderList(xrecyclerview_order,ll_root_wrongdata,ll_root_nodata, orderStatus, page);
            }

            @Override
            public void onLoadMore() {
                Log.i("zeroz", "onGetOrderListSuccess: =======================调用加载");
                // The page is incremented before the request. Example: after the first load and
                // two load-mores, page is 3 and each response is appended.
                page++;
                orderPresenter.getOrderList(xrecyclerview_order,ll_root_wrongdata,ll_root_nodata, orderStatus, page);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        iniTablayout(tablayout_order);
        // The first load always uses the "all" filter and page 1, matching the default
        // orderStatus.
        orderPresenter.getOrderList(xrecyclerview_order,ll_root_wrongdata,ll_root_nodata, ORDER_STATUS_ALL, page);
    }

    public void iniTablayout(TabLayout tabLayout) {
        // If the tab layout already has five tabs, nothing is added, so the tabs and the listener
        // are not set up twice.
        if(tabLayout.getTabCount() != 5){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addTab(tabLayout.newTab().setText("全部"));
            tabLayout.addTab(tabLayout.newTab().setText("待付款"));
            tabLayout.addTab(tabLayout.newTab().setText("待发货"));
            tabLayout.addTab(tabLayout.newTab().setText("待收货"));
            tabLayout.addTab(tabLayout.newTab().setText("待评价"));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Switching tabs restarts at page 1, so the new filter's results replace the
                    // old list.
                    page =1;
                    switch (position){
                        case 0:
                            orderStatus = ORDER_STATUS_ALL;
                            break;
                        case 1:
                            orderStatus = ORDER_STATUS_PAYING;
                            break;
                        case 2:
                            orderStatus = ORDER_STATUS_DELIVERING;
                            break;
                        case 3:
                            orderStatus = ORDER_STATUS_RECEIVEING;
                            break;
                        case 4:
                            orderStatus = ORDER_STATUS_EVALUATE;
                            break;
                    }
                    orderPresenter.getOrderList(xrecyclerview_order,ll_root_wrongdata,ll_root_nodata, orderStatus, page);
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

    @Override
    public void onGetOrderListSuccess(String data) {
        // The response is parsed as a JSON array of OrderListItem with fastjson.
        List<OrderListItem> orderListItems = JSON.parseArray(data, OrderListItem.class);
        // Page 1 replaces the whole list; any later page is appended after the rows already shown.
        if(page==1){
            allList.clear();
            allList.addAll(orderListItems);
            Log.i("zeroz", "onGetOrderListSuccess: =======================allList 1"+allList.size());
            orderAdapter.notifyDataSetChanged();
        }else{
            allList.addAll(orderListItems);
            Log.i("zeroz", "onGetOrderListSuccess: =======================allList ++ "+allList.size());
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void notifyOrder(EventBusBundle eventBusBundle) {
        // Only NOTIFY_ORDER events trigger a reload. They reload from page 1 with the current
        // tab's filter, so a changed order shows its new status or drops out of the list.
        if (eventBusBundle.getKey().equals("NOTIFY_ORDER")) {
            page=1;
            orderPresenter.getOrderList(xrecyclerview_order,ll_root_wrongdata,ll_root_nodata, orderStatus, page);
        }
    }
}
