/*
 * Loads the store address list from the server and shows it in a paged XRecyclerView. iniView
 * builds the list, the adapter and the empty and error panels. iniData then calls getStoreAddress,
 * which posts the token and the current page. Its callback switches between three states: list
 * shown, no-data panel, or error panel. The adapter wraps allList directly, so getStoreAddress
 * changes the rows by editing that shared list and then calling notifyDataSetChanged.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.mine.adapter.StoreAddressAdapter;
import com.belvodex.fishshopping.mine.bean.StoreAddress;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StoreAddressActivity extends BaseActivity {


    private TextView tv_title_top;
    private XRecyclerView xrecyclerview_storeaddress;
    private StoreAddressAdapter storeAddressAdapter;
    private LinearLayout ll_root_nodata;
    private LinearLayout ll_root_wrongdata;
    /**
     * One-based page number sent with each request; 1 means a fresh load that replaces allList,
     * and any other value appends.
     */
    private int page = 1;
    /**
     * Backing list for the adapter; it is created with the field so the adapter built in iniView
     * always gets a non-null list to share.
     */
    private List<StoreAddress> allList = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_storeaddress;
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
        tv_title_top.setText("门店地址");
        xrecyclerview_storeaddress = findViewById(R.id.xrecyclerview_storeaddress);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);
        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);

        xrecyclerview_storeaddress.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same allList instance, so later clear and addAll calls on allList
        // reach the screen after notifyDataSetChanged.
        storeAddressAdapter = new StoreAddressAdapter(this, allList);
        xrecyclerview_storeaddress.setAdapter(storeAddressAdapter);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

        // The three views passed here come from iniView, so iniView must have run before this
        // call.
        getStoreAddress(xrecyclerview_storeaddress, ll_root_wrongdata, ll_root_nodata);
    }


    //获取门店地址
    public void getStoreAddress(final XRecyclerView recyclerView, final LinearLayout ll_root_wrongdata, final LinearLayout ll_root_nodata) {

        // The dialog opened here is dismissed in each of the three callback branches, so every
        // outcome closes it.
        showprogressDialog("正在加载...");
        // Posts to user/storeAddress with the token and current page as a string, e.g. page 1
        // sends "1".
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("storeAddress")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {

            @Override
            public void onFailure(String error) {

                // Every branch ends the list's refresh state, so the pull-to-refresh indicator
                // does not keep spinning after a failed request.
                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.VISIBLE);
                ll_root_nodata.setVisibility(View.GONE);
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();

                //如果返回有数据
                ll_root_nodata.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();


                // The response body is parsed as a JSON array of StoreAddress; the panels above
                // are already switched to the list before this parse runs.
                List<StoreAddress> storeAddresses = JSON.parseArray(data, StoreAddress.class);
                //判断，page为1，则为刷新，反之为更多
                if (page == 1) {
                    allList.clear();
                    allList.addAll(storeAddresses);
                    storeAddressAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(storeAddresses);
                    storeAddressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();

                // Only an empty first page counts as "no addresses" and shows the no-data panel;
                // an empty later page just ends the refresh and leaves the rows already shown.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    ll_root_nodata.setVisibility(View.VISIBLE);
                    ll_root_wrongdata.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.refreshComplete();
                }

            }
        });
    }
}
