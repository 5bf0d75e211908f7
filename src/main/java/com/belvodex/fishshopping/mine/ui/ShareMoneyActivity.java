/*
 * Shows the "my share money" screen: it gives the base activity its layout and back-button id, and
 * sets the title text; its presenter, click, intent and data hooks are left empty.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

public class ShareMoneyActivity extends BaseActivity {


    private TextView tv_right_top;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_sharemoney;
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

        // The title view is looked up in the inflated layout, so this runs after the layout from
        // setContentViewId is in place.
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("我的分享金");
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
