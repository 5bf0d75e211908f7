/*
 * Shows a merchant screen whose only behaviour is setting the top bar title. Every other hook from
 * BaseActivity is left empty, so no presenter, click handler or data load is attached.
 */
package com.belvodex.fishshopping.fish.fishlogin;

import android.content.Intent;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

/**
 * Where a merchant login lands.
 */
public class WorkerLoginActivity extends BaseActivity {

    @Override
    public int setContentViewId() {
        return R.layout.activity_workerlogin;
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
        // Needed only once, so it is kept as a local rather than a field.
        TextView tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("商家中心");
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
