/*
 * Collects a cardholder name, a card number, a phone number and a bank picked on
 * BankAddListActivity, then posts them to addBankCard. The bank choice comes back over EventBus as
 * an INTENT_BANKID event, which fills cardId and the bank label. Submission is refused until a
 * bank has been picked and all three text fields are non-empty. On success the screen posts
 * NOTIFY_BANKCARD, which BankCardActivity answers by reloading its list, and then closes.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * @Description: 添加银行卡界面
 */
public class BankCardAddActivity extends BaseActivity {


    private TextView tv_title_top;

    private EditText et_name_bankcardadd;

    private EditText et_cardcode_bankcardadd;

    private EditText et_phone_bankcardadd;

    private Button btn_add_bankcardadd;

    private TextView tv_banklist_bankcardadd;

    /**
     * Bank id taken from the INTENT_BANKID event; it stays null until a bank is picked, and the
     * add button refuses to submit while it is null.
     */
    private String cardId;

    private String cardTitle;

    @Override
    public int setContentViewId() {
        return R.layout.activity_bankcardadd;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Registration is what lets getCardId receive the bank picked on BankAddListActivity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("添加银行卡");
        et_name_bankcardadd = findViewById(R.id.et_name_bankcardadd);
        et_cardcode_bankcardadd = findViewById(R.id.et_cardcode_bankcardadd);
        et_phone_bankcardadd = findViewById(R.id.et_phone_bankcardadd);
        btn_add_bankcardadd = findViewById(R.id.btn_add_bankcardadd);
        tv_banklist_bankcardadd = findViewById(R.id.tv_banklist_bankcardadd);

    }

    @Override
    public void iniClick() {
        btn_add_bankcardadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name_bankcardadd.getText().toString();
                String cardcode = et_cardcode_bankcardadd.getText().toString();
                String phone = et_phone_bankcardadd.getText().toString();
                // Only emptiness is checked here; the format of the card number and the phone
                // number is not checked on this screen.
                if (name.isEmpty() || cardcode.isEmpty() || phone.isEmpty() || cardId == null) {
                    ToastUtils.showMessage("有内容没有填写");
                    return;
                }
                // The order follows addBankCard's parameters: card number first, then name, bank
                // id and phone.
                addBankCard(cardcode, name, cardId, phone);
            }
        });
        tv_banklist_bankcardadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(BankCardAddActivity.this, BankAddListActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }

    /**
     * @Description: 添加银行卡功能
     * @params: cardNum 银行卡号
     * name  姓名
     * bankId 银行id
     * phone 手机号
     */
    private void addBankCard(String cardNum, String name, String bankId, String phone) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("addBankCard")
                .setParams("token", ConstantData.getToken())
                .setParams("cardNum", cardNum)
                .setParams("name", name)
                .setParams("bankId", bankId)
                .setParams("phone", phone)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("添加成功");
                // BankCardActivity handles this key by setting its page to 1 and reloading the
                // list.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_BANKCARD", ""));
                finish();
            }

            @Override
            public void onFailure(String error) {
                // On failure the screen stays open with the entered values, so the user can submit
                // again.
                ToastUtils.showMessage("添加失败");
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Takes the bank picked in BankAddListActivity: values is the bank id and values2 the label shown.
     */
    @Subscribe
    public void getCardId(EventBusBundle eventBusBundle) {
        // Calling equals on the constant means a bundle with a null key is skipped rather than
        // throwing.
        if ("INTENT_BANKID".equals(eventBusBundle.getKey())) {
            cardId = eventBusBundle.getValues();
            cardTitle = eventBusBundle.getValues2();
            tv_banklist_bankcardadd.setText(cardTitle);
        }
    }
}
