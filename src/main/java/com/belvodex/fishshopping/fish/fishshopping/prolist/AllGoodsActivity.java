/*
 * Hosts the goods list for one seller. iniIntent reads seller_id from the launching intent, and
 * iniData then passes it in an arguments Bundle to a new AllGoodsFragment placed in the
 * fragment_goods container. iniIntent therefore has to run before iniData, or the fragment
 * receives a null id.
 */
package com.belvodex.fishshopping.fish.fishshopping.prolist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

public class AllGoodsActivity extends BaseActivity{

    private String seller_id;
    private FrameLayout goods;

    @Override
    public int setContentViewId() {
        return R.layout.activity_all_goods;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        goods = findViewById(R.id.fragment_goods);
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
        FragmentManager fragmentManager = getSupportFragmentManager();
        AllGoodsFragment fragment = new AllGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seller_id",seller_id);
        fragment.setArguments(bundle);
        // replace rather than add keeps at most one goods fragment in the container if iniData
        // runs again.
        fragmentManager.beginTransaction().replace(R.id.fragment_goods,fragment).commit();
    }

}
