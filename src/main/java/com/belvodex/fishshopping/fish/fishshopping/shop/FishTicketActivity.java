/*
 * Lists the fish tickets a seller offers in a two-column grid. iniIntent stores the "seller_id"
 * extra, and iniData builds the grid over an empty list and posts the id to the Seller/fishlist
 * endpoint. On success the decoded TicketBean array is appended and the adapter refreshed. Failure
 * and empty responses leave the grid empty with no message.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishshopping.shop.adapter.FishTicketAdapter;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.TicketBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FishTicketActivity extends BaseActivity {

    private XRecyclerView xrv_fish_ticket;
    private String seller_id;
    /**
     * Created in iniData before the adapter, which holds this same list, so items added later
     * appear after notifyDataSetChanged.
     */
    private List<TicketBean> ticketList;
    private FishTicketAdapter ticketAdapter;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_fish_ticket;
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
        tv_title_top.setText("鱼票");
        xrv_fish_ticket = findViewById(R.id.xrv_fish_ticket);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {
        seller_id = it.getStringExtra("seller_id");
    }

    @Override
    public void iniData() {
        ticketList = new ArrayList<>();
        // Span count 2 places two tickets on each row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        xrv_fish_ticket.setLayoutManager(manager);
        ticketAdapter = new FishTicketAdapter(this, ticketList);
        xrv_fish_ticket.setAdapter(ticketAdapter);
        httpGetTickets();
    }

    private void httpGetTickets() {
        // Sent as the "seller_id" parameter; null here if the extra was missing.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Seller/")
                .setUrlPath("fishlist")
                .setParams("seller_id", seller_id)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                // Appends without clearing; the request runs once from iniData, so the list starts
                // empty each time.
                ticketList.addAll(JSON.parseArray(data, TicketBean.class));
                ticketAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNoData() {

            }
        });
    }
}
