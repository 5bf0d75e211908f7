/*
 * Shows a paged, pull-to-refresh list of orders filtered by the status passed in the launching
 * intent. The page field is shared state: refresh and the "NOTIFY_ORDER" event reset it to 1,
 * load-more increments it, and the success callback reads it to decide between replacing and
 * appending the items. Requests go through OrderPresenter, which toggles the list, empty and error
 * layouts.
 */
package com.belvodex.fishshopping.fish.fishorder.list;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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

/**
 * 订单界面
 */
public class OrderSigleActivity extends BaseActivity implements OrderListView {


    private OrderAdapter orderAdapter;
    private OrderPresenter orderPresenter;
    private XRecyclerView xrecyclerview_order;
    private TextView tv_title_top;
    private LinearLayout ll_root_nodata;
    private LinearLayout ll_root_wrongdata;
    /**
     * Taken from the ORDER_STATUS extra; stays null when the extra is missing.
     */
    private String orderStatus;
    /**
     * Current page, starting at 1 for the first request.
     */
    private int page = 1;
    /**
     * Every item loaded so far across pages, refilled on page 1 and extended on later pages.
     */
    private List<OrderListItem> allList = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Subscribes this screen so notifyOrder receives posted EventBusBundle events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("订单列表");
        // Uses the OrderListView constructor, so only the list request can report back to this
        // screen.
        orderPresenter = new OrderPresenter(this, this);
        xrecyclerview_order = findViewById(R.id.xrecyclerview_order);
        xrecyclerview_order.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this, allList);
        xrecyclerview_order.setAdapter(orderAdapter);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);
        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        xrecyclerview_order.setLoadingMoreEnabled(true);
    }


    @Override
    public void iniClick() {
        xrecyclerview_order.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                orderPresenter.getOrderList(xrecyclerview_order, ll_root_wrongdata,
                        ll_root_nodata, orderStatus, page);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so after two load-mores the third page is
                // requested.
                page++;
                orderPresenter.getOrderList(xrecyclerview_order, ll_root_wrongdata,
                        ll_root_nodata, orderStatus, page);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // The first load happens only when a status is supplied, and it needs the presenter and
        // views created in iniView.
        if (it.getStringExtra("ORDER_STATUS") != null) {
            orderStatus = it.getStringExtra("ORDER_STATUS");
            orderPresenter.getOrderList(xrecyclerview_order, ll_root_wrongdata, ll_root_nodata, orderStatus, page);
        }
    }

    @Override
    public void iniData() {
    }

    @Override
    public void onGetOrderListSuccess(String result) {
        List<OrderListItem> orderListItems = JSON.parseArray(result, OrderListItem.class);
        // Page 1 replaces the whole list, e.g. after a refresh; any other page is appended to what
        // is already shown.
        if (page == 1) {
            allList.clear();
            allList.addAll(orderListItems);
            orderAdapter.notifyDataSetChanged();
        } else {
            allList.addAll(orderListItems);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void notifyOrder(EventBusBundle eventBusBundle) {
        // Any other key is ignored; a matching one reloads from page 1 with the same status.
        if (eventBusBundle.getKey().equals("NOTIFY_ORDER")) {
            page = 1;
            orderPresenter.getOrderList(xrecyclerview_order, ll_root_wrongdata, ll_root_nodata, orderStatus, page);
        }
    }
}
