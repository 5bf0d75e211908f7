/*
 * Fetches a bank list from the server, shows it, and hands the chosen entry back through EventBus.
 * iniData triggers one request to user/bankList with the token. On success a new BankChooseAdapter
 * is built from the parsed list and set on the recycler; on failure or no data the list is hidden
 * and the matching error or empty layout is shown. Picking a row closes the screen and posts the
 * bank's id and title.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.mine.adapter.BankChooseAdapter;
import com.belvodex.fishshopping.mine.bean.BankChoose;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BankAddListActivity extends BaseActivity {


    private LinearLayout ll_root_wrongdata;
    private LinearLayout ll_root_nodata;
    private RecyclerView recyclerview_bankaddlist;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_bankaddlist;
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
        tv_title_top.setText("可添加银行卡");
        recyclerview_bankaddlist = findViewById(R.id.recyclerview_bankaddlist);
        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);
        recyclerview_bankaddlist.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        getBankCardList(recyclerview_bankaddlist, ll_root_wrongdata, ll_root_nodata);
    }

    /**
     * Takes the list and the two state layouts as parameters, and every callback leaves exactly
     * one of the three visible.
     */
    public void getBankCardList(final RecyclerView recyclerView, final LinearLayout ll_root_wrong, final LinearLayout ll_root_nodata) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("bankList")
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.setVisibility(View.GONE);
                ll_root_wrong.setVisibility(View.VISIBLE);
                ll_root_nodata.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                ll_root_nodata.setVisibility(View.GONE);
                ll_root_wrong.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Declared final so that the click listener below can read the chosen entry from
                // it by position.
                final List<BankChoose> bankChooses = JSON.parseArray(data, BankChoose.class);
                BankChooseAdapter bankChooseAdapter = new BankChooseAdapter(BankAddListActivity.this, bankChooses);
                recyclerView.setAdapter(bankChooseAdapter);
                bankChooseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void click(int position) {
                        // finish only schedules the close, so the post below still runs. It sends
                        // the key INTENT_BANKID, the bank id converted to a String by
                        // concatenation with "", and the bank's title to whichever subscriber is
                        // registered.
                        finish();
                        EventBus.getDefault().post(new EventBusBundle("INTENT_BANKID", "" + bankChooses.get(position).getBankId(), bankChooses.get(position).getTitle()));
                    }
                });
            }
            @Override
            public void onNoData() {
                recyclerView.setVisibility(View.GONE);
                ll_root_nodata.setVisibility(View.VISIBLE);
                ll_root_wrong.setVisibility(View.GONE);
            }
        });
    }
}
