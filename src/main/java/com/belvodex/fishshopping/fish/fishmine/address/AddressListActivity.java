/*
 * Shows the shipping addresses returned for the current token in a RecyclerView, and swaps between
 * the list, an error text and an empty text depending on how the request ends. One method,
 * getAddressList, serves every trigger: the first load in iniData, pull-to-refresh, a tap on the
 * error text and any EventBus bundle keyed NOTIFY_ADDRESS. Each time it rebuilds the adapter from
 * fresh server data. The views it uses are looked up in iniView, so iniView must have run before
 * any of those triggers fire. The ADDRESS_PAGE extra read in iniIntent is handed unchanged to each
 * new AddressAdapter.
 */
package com.belvodex.fishshopping.fish.fishmine.address;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class AddressListActivity extends BaseActivity {

    /**
     * Holds the ADDRESS_PAGE extra, or 0 when the extra is absent. This class only forwards it to
     * AddressAdapter.
     */
    private int addresspage;

    private TextView tv_title_top;
    private RecyclerView rv_address_address;
    private TextView tv_addaddress_address;
    private TextView tv_wrong_addresslist;
    private TextView tv_nonedata_addresslist;
    private SwipeRefreshLayout swiperefresh_address;


    @Override
    public int setContentViewId() {
        return R.layout.activity_address;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Registration lets refreshAddressList receive bundles. It is paired with the unregister
        // below so that the bus stops delivering to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("收货地址");

        rv_address_address = findViewById(R.id.rv_address_address);
        rv_address_address.setLayoutManager(new LinearLayoutManager(this));

        tv_addaddress_address = findViewById(R.id.tv_addaddress_address);

        tv_wrong_addresslist = findViewById(R.id.tv_wrong_addresslist);
        tv_nonedata_addresslist = findViewById(R.id.tv_nonedata_addresslist);

        swiperefresh_address = findViewById(R.id.swiperefresh_address);
        swiperefresh_address.setColorSchemeResources(R.color.colorPrimary);

    }

    @Override
    public void iniClick() {
        // Pull-to-refresh and a tap on the error text run the same full reload as the first load.
        swiperefresh_address.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAddressList(swiperefresh_address, rv_address_address, tv_wrong_addresslist, tv_nonedata_addresslist);
            }
        });

        tv_addaddress_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with ADDRESSEDIT_PAGE set to 2. The list is not reloaded here,
                // so a new address appears only after a refresh, a retry or a NOTIFY_ADDRESS
                // event.
                Intent it = new Intent(AddressListActivity.this, AddressEditActivity.class);
                it.putExtra("ADDRESSEDIT_PAGE", 2);    //页面进入标志
                startActivity(it);
            }
        });

        tv_wrong_addresslist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddressList(swiperefresh_address, rv_address_address, tv_wrong_addresslist, tv_nonedata_addresslist);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        addresspage = it.getIntExtra("ADDRESS_PAGE", 0);
    }

    @Override
    public void iniData() {
        getAddressList(swiperefresh_address, rv_address_address, tv_wrong_addresslist, tv_nonedata_addresslist);
    }

    @Subscribe
    public void refreshAddressList(EventBusBundle eventBusBundle) {
        // The bus delivers every EventBusBundle to this method whatever its key, so only the
        // NOTIFY_ADDRESS key triggers a reload.
        if (eventBusBundle.getKey().equals("NOTIFY_ADDRESS")) {
            getAddressList(swiperefresh_address, rv_address_address, tv_wrong_addresslist, tv_nonedata_addresslist);
        }
    }

    /***
     * 获取地址列表
     ***/
    public void getAddressList(final SwipeRefreshLayout refreshLayout, final RecyclerView recyclerView,final TextView tv_wrong,final TextView tv_nodata) {
        // The spinner is switched on for every trigger, not only pull-to-refresh, and each of the
        // three callbacks below switches it off again.
        refreshLayout.setRefreshing(true);
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("address")
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                refreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                tv_wrong.setVisibility(View.VISIBLE);
                // A failure shows only the error text, which doubles as a retry button.
                tv_nodata.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                refreshLayout.setRefreshing(false);
                tv_nodata.setVisibility(View.GONE);
                tv_wrong.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The response is parsed as a JSON array of Address, and a new adapter replaces
                // the old one rather than updating it.
                List<Address> addresses = JSON.parseArray(data, Address.class);
                recyclerView.setAdapter(new AddressAdapter(AddressListActivity.this, addresses, addresspage));
            }

            @Override
            public void onNoData() {
                refreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                // onNoData is an outcome separate from failure: it shows the empty text instead of
                // the retry text.
                tv_nodata.setVisibility(View.VISIBLE);
                tv_wrong.setVisibility(View.GONE);
            }
        });
    }
}
