/*
 * Shows the withdrawal application screen with its title, and turns the bank card row into a link.
 * Tapping that row opens BankCardActivity. No data is loaded and no intent extras are read.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

public class WithdrawCashActivity extends BaseActivity {


    private TextView tv_title_top;
    private LinearLayout ll_bankcard_cash;

    @Override
    public int setContentViewId() {
        return R.layout.activity_withdrawcash;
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
        tv_title_top.setText("提现申请");

        // Looked up here so that iniClick can attach its listener, which means iniView has to run
        // before iniClick.
        ll_bankcard_cash = findViewById(R.id.ll_bankcard_cash);

    }

    @Override
    public void iniClick() {
        // Each tap starts BankCardActivity with a plain intent that carries no extras.
        ll_bankcard_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawCashActivity.this, BankCardActivity.class);
                startActivity(intent);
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
