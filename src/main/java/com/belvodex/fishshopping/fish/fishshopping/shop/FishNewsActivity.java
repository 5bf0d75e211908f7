/*
 * Hosts a NewsFragment for one seller. The "seller_id" extra read in iniIntent becomes the
 * fragment's "seller_id" argument in iniData, and the fragment replaces whatever the
 * framlayout_news container holds; the activity has no views or clicks of its own.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.fish.fishnews.NewsFragment;

public class FishNewsActivity extends BaseActivity {

    private String seller_id;

    @Override
    public int setContentViewId() {
        return R.layout.activity_fish_news;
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
        seller_id = it.getStringExtra("seller_id");
    }

    @Override
    public void iniData() {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seller_id", seller_id);
        newsFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        // replace removes any fragment already in the container, so fragments do not stack there.
        fm.beginTransaction()
                .replace(R.id.framlayout_news, newsFragment)
                .commit();
    }
}
