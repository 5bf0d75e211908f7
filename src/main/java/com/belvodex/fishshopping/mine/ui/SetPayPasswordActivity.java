/*
 * Sets the payment password. The commit view's click handler reads the login password and the new
 * payment password entered twice. It checks each length and that the two new entries are equal,
 * and only then calls changePassword. changePassword posts token, password and payPwd to
 * user/setPayPwd. On success it shows a toast and finishes the activity, while failure and empty
 * responses only close the progress dialog and leave the form as it was.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;

/**
 * 功能描叙：
 *
 * 修改支付密码
 */

public class SetPayPasswordActivity extends BaseActivity {

    /**
     * The name starts with iv_, but it is a TextView used as the submit button.
     */
    private TextView tv_title_top,iv_commit_setpaypassword;
    private EditText et_login_setpaypassword, et_pay_setpaypassword, et_payconfirm_setpaypassword;
    private EditText et_oldpassword_setpaypassword, et_newpassword_setpaypassword, et_newpasswordconfirm_setpaypassword;

    @Override
    public int setContentViewId() {
        return R.layout.activity_setpaypassword;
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
        tv_title_top= findViewById(R.id.tv_title_top);
        tv_title_top.setText("修改支付密码");
        et_login_setpaypassword = findViewById(R.id.et_login_setpaypassword);
        et_pay_setpaypassword = findViewById(R.id.et_pay_setpaypassword);
        et_payconfirm_setpaypassword = findViewById(R.id.et_payconfirm_setpaypassword);
        iv_commit_setpaypassword = findViewById(R.id.iv_commit_setpaypassword);
    }

    @Override
    public void iniClick() {
        iv_commit_setpaypassword.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String loginpassword = et_login_setpaypassword.getText().toString();
                String paypassword = et_pay_setpaypassword.getText().toString();
                String paypasswordconfirm = et_payconfirm_setpaypassword.getText().toString();
                // Each field must be 6 to 20 characters inclusive: 5 or 21 characters is rejected,
                // 6 or 20 passes. Fields are checked in order, and the first one out of range ends
                // the click with the same message.
                if (loginpassword.length() > 20 || loginpassword.length() < 6) {
                    ToastUtils.showMessage("密码长度不能小于6位或大于20位");
                    return;
                }
                if (paypassword.length() > 20 || paypassword.length() < 6) {
                    ToastUtils.showMessage("密码长度不能小于6位或大于20位");
                    return;
                }
                if (paypasswordconfirm.length() > 20 || paypasswordconfirm.length() < 6) {
                    ToastUtils.showMessage("密码长度不能小于6位或大于20位");
                    return;
                }
                // Only the two new-password entries are compared, after both have passed the
                // length check.
                if(!paypassword.equals(paypasswordconfirm)){
                    ToastUtils.showMessage("两次新密码长度不一致");
                    return;
                }
                // loginpassword is sent as the password parameter and paypassword as payPwd.
                changePassword(loginpassword,paypassword);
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
     * Does no validation of its own and relies on the click handler's checks having passed.
     */
    public void changePassword(String password,String payPwd) {
        showprogressDialog("正在提交...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("setPayPwd")
                .setParams("token", ConstantData.getToken())
                .setParams("password", password)
                .setParams("payPwd", payPwd)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // The error string is not shown, so after a failure the dialog just closes and the
                // user stays on the filled-in form.
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressdialog();
                ToastUtils.showMessage("密码修改成功");
               // Finishing comes after the toast, so the message stays visible as the screen
               // closes.
               finish();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        });
    }
}
