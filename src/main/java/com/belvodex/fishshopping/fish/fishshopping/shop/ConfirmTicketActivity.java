/*
 * Displays one ticket order decoded from the "ticketInfo" JSON extra and forwards its id to
 * payment. iniView finds the views and creates the empty list. iniIntent parses the extra into a
 * ConfirmTicketBean, adds it to the list, shows its price and keeps its id, so it relies on
 * iniView having run first. iniData attaches a vertical adapter over that list, and the pay button
 * starts PayActivity with the stored id as "oid".
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.PayActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.adapter.ConfirmTicketAdapter;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.ConfirmTicketBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmTicketActivity extends BaseActivity {
    private TextView tv_title_top;
    private Button btn_topay_sureorder;
    private TextView tv_confirm_price;
    private ConfirmTicketAdapter ticketAdapter;
    private XRecyclerView xrv_confirm_goods;
    /**
     * Holds at most the single parsed ticket, which the adapter renders.
     */
    private List<ConfirmTicketBean> allGoods;

    private ConfirmTicketBean ticketBean;
    private String orderId;
    /**
     * Static reference to the latest instance, set in iniView, so other classes can reach this
     * screen once it exists.
     */
    public static Activity ticketInstance;

    @Override
    public int setContentViewId() {
        return R.layout.activity_confirm_ticket;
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
        ticketInstance = this;
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("确认订单");
        xrv_confirm_goods = findViewById(R.id.xrv_confirm_goods);
        tv_confirm_price = findViewById(R.id.tv_confirm_price);
        btn_topay_sureorder = findViewById(R.id.btn_topay_sureorder);
        allGoods = new ArrayList<>();
    }

    @Override
    public void iniClick() {
        btn_topay_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ConfirmTicketActivity.this, PayActivity.class);
                // orderId stays null when the extra did not parse into a bean, and "oid" is then
                // sent as null.
                it.putExtra("oid", orderId);
                startActivity(it);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        String ticketInfo = it.getStringExtra("ticketInfo");
        ticketBean = JSON.parseObject(ticketInfo, ConfirmTicketBean.class);
        // When parsing yields null, the list stays empty and the price text is left as laid out.
        if (ticketBean != null) {
            allGoods.add(ticketBean);
            tv_confirm_price.setText("￥ " + ticketBean.getMoney());
            orderId = ticketBean.getId();
        }
    }

    @Override
    public void iniData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        xrv_confirm_goods.setLayoutManager(manager);
        ticketAdapter = new ConfirmTicketAdapter(this, allGoods);
        xrv_confirm_goods.setAdapter(ticketAdapter);
    }


}
