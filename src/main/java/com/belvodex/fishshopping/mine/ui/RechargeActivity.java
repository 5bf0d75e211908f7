/*
 * Recharge screen where the user enters an amount, picks one of two payment types by tapping its
 * text view, and confirms. payType is the state shared by the three click listeners. The two
 * selector listeners write it, and the confirm listener reads it after checking that an amount was
 * entered. Each selector also swaps the right-hand circle drawables so only the chosen option
 * shows circleok.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.utils.ToastUtils;

/**
 * 功能描叙：
 *
 * 充值页面
 */

public class RechargeActivity extends BaseActivity {

    private TextView tv_title_top;
    private TextView tv_zfb_recharge, tv_wx_recharge;
    private EditText et_pricenum_recharge;
    private Button btn_confirm_recharge;
    /**
     * No click is needed to set this, so confirming before tapping either option takes the PAY_ZFB
     * branch.
     */
    private int payType = PAY_ZFB;//0为支付宝，1为微信
    /**
     * Used in the field initializer above its own declaration. That compiles because static final
     * int constants are compile-time constants, fixed before any instance is built.
     */
    private static final int PAY_ZFB = 0;
    private static final int PAY_WX = 1;

    @Override
    public int setContentViewId() {
        return R.layout.activity_recharge;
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
        tv_title_top.setText("充值");
        tv_zfb_recharge = findViewById(R.id.tv_zfb_recharge);
        tv_wx_recharge = findViewById(R.id.tv_wx_recharge);
        et_pricenum_recharge = findViewById(R.id.et_pricenum_recharge);
        btn_confirm_recharge = findViewById(R.id.btn_confirm_recharge);
    }

    @Override
    public void iniClick() {
        //选择支付宝
        tv_zfb_recharge.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The arguments are left, top, right and bottom drawable ids, and 0 means no
                // drawable. Each option keeps its logo on the left and gets a filled or empty
                // circle on the right.
                tv_zfb_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_zfb,0,R.drawable.circleok,0);
                tv_wx_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_wx,0,R.drawable.circleno,0);
                payType = PAY_ZFB;
            }
        });
        //选择微信
        tv_wx_recharge.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                tv_zfb_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_zfb,0,R.drawable.circleno,0);
                tv_wx_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_wx,0,R.drawable.circleok,0);
                payType = PAY_WX;
            }
        });
        //确定支付
        btn_confirm_recharge.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String pricenum = et_pricenum_recharge.getText().toString();
                // Only a zero-length amount is rejected. Text made only of spaces is not empty and
                // passes this check.
                if (pricenum.isEmpty() || pricenum.equals("")){
                    ToastUtils.showMessage("请填写充值金额");
                    return;
                }
                switch(payType){
                    case PAY_ZFB:
                        break;
                    case PAY_WX:
                        break;
                }
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        getRechargeData();
    }

    private void getRechargeData() {

    }
}
