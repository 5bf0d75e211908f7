/*
 * My-group screen that lists ConstantTest.getTestList() through a RecommendAdapter in a vertical
 * XRecyclerView. iniClick enables load-more and installs refresh and load-more listeners with
 * empty bodies, so pulling either way leaves the rows unchanged. tv_commission_recommend is looked
 * up in iniView, and no text is set on it here.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantTest;
import com.belvodex.fishshopping.mine.adapter.RecommendAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 功能描叙：
 *
 * 我的小组
 *
 */

public class RecommendActivity extends BaseActivity {
    private TextView tv_title_top, tv_commission_recommend;
    private XRecyclerView recyclerview_recommend;

    @Override
    public int setContentViewId() {
        return R.layout.activity_recommend;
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
        tv_title_top.setText("我的小组");
        tv_commission_recommend = findViewById(R.id.tv_commission_recommend);
        recyclerview_recommend = findViewById(R.id.recyclerview_recommend);
        recyclerview_recommend.setLayoutManager(new LinearLayoutManager(this));
        // The rows come from ConstantTest.getTestList() rather than a server request, and no field
        // keeps that list.
        recyclerview_recommend.setAdapter(new RecommendAdapter(this, ConstantTest.getTestList()));
    }

    @Override
    public void iniClick() {
        // recyclerview_recommend is assigned in iniView, so this line needs iniView to have run
        // before iniClick.
        recyclerview_recommend.setLoadingMoreEnabled(true);
        recyclerview_recommend.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }
}
