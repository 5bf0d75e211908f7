/*
 * Registration screen: the user enters a phone number, asks for a verification code, then submits
 * the phone, the code and a password typed twice. Input checks run inside the click handlers
 * before any request, and only a form that passes reaches httpRegister, which posts to
 * auth/register through RetrofitUtils while a progress dialog is shown. The send-code handler
 * relies on registerPresenter having set commenPresenter before any click arrives.
 */
package com.belvodex.fishshopping.fish.fishlogin;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;

/**
 * 注册
 */
public class RegActivity extends BaseActivity {

    private EditText et_phone_reg;
    private EditText et_code_reg;
    private EditText et_pwd_reg;
    private EditText et_repwd_reg;
    private Button btn_sendcode_reg;
    private Button btn_commit_reg;
    /**
     * Set in registerPresenter and used only by the send-code button.
     */
    private CommenPresenter commenPresenter;

    @Override
    public int setContentViewId() {
        return R.layout.activity_reg;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        commenPresenter = new CommenPresenter(this);
    }

    @Override
    public void unRegisterPresenter() {
    }

    @Override
    public void iniView() {
        et_phone_reg = findViewById(R.id.et_phone_reg);
        et_code_reg = findViewById(R.id.et_code_reg);
        et_pwd_reg = findViewById(R.id.et_pwd_reg);
        et_repwd_reg = findViewById(R.id.et_repwd_reg);
        btn_sendcode_reg = findViewById(R.id.btn_sendcode_reg);
        btn_commit_reg = findViewById(R.id.btn_commit_reg);
    }

    @Override
    public void iniClick() {
        // The phone is checked first so that no code request goes out for a malformed number; the
        // button is passed to the presenter along with the register code type and an empty third
        // argument.
        btn_sendcode_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone_reg.getText().toString();
                if (!StringUtil.phoneNumVerification(phone)) {
                    ToastUtils.showMessage("手机号码格式错误");
                } else {
                    commenPresenter.getVerCode(phone, CommenPresenter.CODECODE_REGISTER, "", btn_sendcode_reg);
                }
            }
        });
        btn_commit_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone_reg.getText().toString();
                String code = et_code_reg.getText().toString();
                String pwd = et_pwd_reg.getText().toString();
                // Checks run in order and stop at the first failure, so only one toast shows:
                // phone format, then empty code, then empty password, then mismatch. For example,
                // a valid phone with an empty code and an empty password shows only the code
                // message. The repeat is compared exactly with no trimming, so a trailing space
                // makes the two differ, and the code is only checked for emptiness, not format.
                if (!StringUtil.phoneNumVerification(phone)) {
                    ToastUtils.showMessage("手机号码格式错误");
                } else if (code.isEmpty()) {
                    ToastUtils.showMessage("请输入验证码");
                } else if (pwd.isEmpty()) {
                    ToastUtils.showMessage("请输入密码");
                } else if (!pwd.equals(et_repwd_reg.getText().toString())) {
                    ToastUtils.showMessage("两个密码不一致");
                } else {
                    httpRegister(phone, code, pwd);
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
     * Shows a progress dialog, then posts phone, code and password as params to the path built
     * from "auth/" and "register". Every callback dismisses the dialog. Only onSuccess shows a
     * toast and finishes the activity, which closes this screen; on failure or no data the form
     * stays filled so the user can try again.
     */
    private void httpRegister(String phone, String code, String pwd) {
        showprogressDialog("正在注册...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("auth/")
                .setUrlPath("register")
                .setParams("phone", phone)
                .setParams("code", code)
                .setParams("password", pwd)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressdialog();
                ToastUtils.showMessage("注册成功，请登录");
                RegActivity.this.finish();
            }

            @Override
            public void onFailure(String message) {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        });
    }
}
