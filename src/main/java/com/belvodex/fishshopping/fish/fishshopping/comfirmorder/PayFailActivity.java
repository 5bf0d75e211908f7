/*
 * Shows the payment-failure screen by placing a PayFailFragment in the fragment_payment container
 * of the activity_success layout. The intent's info bundle, which holds orderId and orderSn when
 * PayActivity sends it, becomes the fragment's arguments.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import android.content.Intent;
import android.os.Bundle;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.wxapi.PayFailFragment;

public class PayFailActivity extends BaseActivity {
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
        // getBundleExtra returns null when no info extra was sent, and the fragment then gets null
        // arguments.
        Bundle bundle = getIntent().getBundleExtra("info");

        PayFailFragment payFailFragment = new PayFailFragment();
        payFailFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_payment,payFailFragment).commit();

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
