/*
 * Shows the payment-success screen by placing a PaySuccessFragment in the fragment_payment
 * container of the activity_success layout. The intent's info bundle, which holds orderId and
 * orderSn when PayActivity sends it, becomes the fragment's arguments.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import android.content.Intent;
import android.os.Bundle;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.wxapi.PaySuccessFragment;

public class PaySuccessActivity extends BaseActivity {
    @Override
    public int setContentViewId() {
        return R.layout.activity_success;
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
        Bundle bundle = getIntent().getBundleExtra("info");

        PaySuccessFragment paySuccessFragment = new PaySuccessFragment();
        paySuccessFragment.setArguments(bundle);
        // replace removes whatever fragment the container already holds; commit schedules the
        // change to run on the main thread rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_payment,paySuccessFragment).commit();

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
