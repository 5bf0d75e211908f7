/*
 * Binds a new phone number to the account. CommenPresenter requests an SMS code for the typed
 * phone number and picture code, and the commit button then posts the token, phone and code to
 * member/change_phone. Both buttons check the number with StringUtil.phoneNumVerification before
 * going further. On success the new number is stored under USER_PHONE in preferences and the
 * screen closes; on failure or no data only the progress dialog is dismissed.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.fish.fishlogin.CommenPresenter;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;

/**
 * @Description: 绑定手机号界面
 */
public class ChangePhoneNumActivity extends BaseActivity {

    private TextView tv_title_top;

    private EditText et_oldphonenum_bindphone;

    private EditText et_piccode_changephone;

    private ImageView iv_numvercode_changephone;

    private EditText et_verificationcode_bindphone;

    private TextView tv_getvercode_bindphone;

    private TextView tv_commit_bindphone;


    @Override
    public int setContentViewId() {
        return R.layout.activity_bindphone;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    /**
     * Left empty: this screen has no EventBus subscriber methods to register.
     */
    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("绑定手机号");
        et_oldphonenum_bindphone = findViewById(R.id.et_oldphonenum_bindphone);
        et_piccode_changephone = findViewById(R.id.et_piccode_changephone);
        iv_numvercode_changephone = findViewById(R.id.iv_numvercode_changephone);
        et_verificationcode_bindphone = findViewById(R.id.et_verificationcode_bindphone);
        tv_getvercode_bindphone = findViewById(R.id.tv_getvercode_bindphone);
        tv_commit_bindphone = findViewById(R.id.tv_commit_bindphone);
    }

    @Override
    public void iniClick() {

        tv_commit_bindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = et_oldphonenum_bindphone.getText().toString();
                String vercode = et_verificationcode_bindphone.getText().toString();
                // Only the first failing check shows its message, so the format message takes
                // priority over the empty-code message.
                if (!StringUtil.phoneNumVerification(phonenum)) {
                    ToastUtils.showMessage("手机号不是标准手机号");
                } else if (vercode.isEmpty()) {
                    ToastUtils.showMessage("短信验证码不能为空");
                } else if (phonenum.isEmpty()) {
                    ToastUtils.showMessage("手机号不能为空");
                } else {
                    // bindPhone reads the fields again itself rather than taking the values read
                    // here.
                    bindPhone();
                }

            }
        });
        tv_getvercode_bindphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenum = et_oldphonenum_bindphone.getText().toString();
                if (!StringUtil.phoneNumVerification(phonenum)) {
                    ToastUtils.showMessage("手机号不是标准手机号");
                } else if (phonenum.isEmpty()) {
                    ToastUtils.showMessage("手机号不能为空");
                } else {
                    getVerCode();
                }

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
     * @Description: 绑定手机号的功能
     */
    private void bindPhone() {
        // Read once into a final local so that the number stored on success is the one that was
        // sent, even if the field is edited while the request runs.
        final String phone = et_oldphonenum_bindphone.getText().toString();
        showprogressDialog("正在提交...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("member/")
                .setUrlPath("change_phone")
                .setParams("token", ConstantData.getToken())
                .setParams("phone", phone)
                .setParams("code", et_verificationcode_bindphone.getText().toString())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressdialog();
                // Only a successful response updates the stored USER_PHONE.
                PrefersUtils.putString("USER_PHONE", phone);
                ToastUtils.showMessage("手机号修改成功");
                ChangePhoneNumActivity.this.finish();
            }

            @Override
            public void onFailure(String message) {
                // No message is shown on failure; the screen stays open with the typed values.
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        });
    }

    /**
     * @Description: 获取验证码的功能
     */
    private void getVerCode() {
        // Passes the phone number, the typed picture code and the get-code TextView to
        // CommenPresenter, which makes the request.
        new CommenPresenter(this).getVerCode(et_oldphonenum_bindphone.getText().toString(),
                CommenPresenter.CODECODE_CHANGE_PHONE, et_piccode_changephone.getText().toString(), tv_getvercode_bindphone);
    }
}
