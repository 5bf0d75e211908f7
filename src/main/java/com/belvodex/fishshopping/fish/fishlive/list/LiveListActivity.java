/*
 * Hosts the live-stream list screen by placing one LiveListFragment in the fragment_lives
 * container. It takes seller_id from the launching Intent in iniIntent and hands it to the
 * fragment as the "seller_id" argument in iniData, so iniIntent has to run before iniData or the
 * fragment gets null.
 */
package com.belvodex.fishshopping.fish.fishlive.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

public class LiveListActivity extends BaseActivity {

    private String seller_id;

    @Override
    public int setContentViewId() {
        return R.layout.activity_livelist;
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

    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {
        // Null when the Intent has no "seller_id" extra; the value is passed on unchanged.
        seller_id = it.getStringExtra("seller_id");
    }

    @Override
    public void iniData() {
        LiveListFragment liveListFragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seller_id", seller_id);
        liveListFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        // Using replace rather than add keeps a single list fragment in the container if iniData
        // runs again.
        fm.beginTransaction().replace(R.id.fragment_lives, liveListFragment).commit();
    }

}
