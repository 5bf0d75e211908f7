/*
 * Shows the activity_shop layout and nothing else: setBackButton returns 0 and every init and
 * presenter hook is empty, so any content comes from the layout itself.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import android.content.Intent;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

public class ShopListActivity extends BaseActivity {

    @Override
    public int setContentViewId() {
        return R.layout.activity_shop;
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

    }

    @Override
    public void iniData() {

    }
}
