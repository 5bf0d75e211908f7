/*
 * Lets a user reset a password by phone. The send-code button requests an SMS with the
 * find-password type and starts a 60-second lock on itself. The commit button checks the phone
 * format and that both password fields match, then posts phone, new password and code to
 * find_password. The countdown is one timer kept for the activity's life, started from the send
 * button and cancelled when the base class unregisters presenters, and a finished reset is
 * reported through onNoData, which toasts and closes the screen.
 */
package com.belvodex.fishshopping.fish.fishlogin;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity {

    private EditText et_phone_forget;
    private Button btn_sendcode_forget;
    private EditText et_pwd_forget;
    private EditText et_repwd_forget;
    private EditText et_code_forget;
    private Button btn_commit_forget;
    private CommenPresenter commenPresenter;
    @Override
    public int setContentViewId() {
        return R.layout.activity_forgetpassword2;
    }

    @Override
    public int setBackButton() {
        return R.id.tv_back_findpassword;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {
        // Stops the resend countdown so its ticks no longer touch the button once the screen is
        // torn down.
        countDownTimer.cancel();
    }

    @Override
    public void iniView() {
        commenPresenter=new CommenPresenter(this);
        et_phone_forget = findViewById(R.id.et_phone_forget);
        btn_sendcode_forget = findViewById(R.id.btn_sendcode_forget);
        et_pwd_forget = findViewById(R.id.et_pwd_forget);
        et_code_forget = findViewById(R.id.et_code_forget);
        et_repwd_forget = findViewById(R.id.et_repwd_forget);
        btn_commit_forget = findViewById(R.id.btn_commit_forget);
    }

    @Override
    public void iniClick() {

        /**
         * 获取验证码
         */
        btn_sendcode_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=et_phone_forget.getText().toString();
                // The format check gates both the SMS request and the countdown; on a bad number
                // neither starts and only the toast appears.
                if (!StringUtil.phoneNumVerification(phone)){
                    ToastUtils.showMessage("手机号码格式错误");
                }else{
                    httpGetSMSCode(phone);
                    // The timer starts as soon as the request is queued, not when the server
                    // confirms the SMS was sent.
                    countDownTimer.start();
                }
            }
        });

        /**
         * 确认修改密码找回
         */
        btn_commit_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=et_phone_forget.getText().toString();
                String pwd=et_pwd_forget.getText().toString();
                String repwd=et_repwd_forget.getText().toString();
                String code=et_code_forget.getText().toString();
                // Checks run in order, phone format then password match; the first that fails
                // shows its toast and nothing is sent. The verification code goes to the server
                // unchecked.
                if (!StringUtil.phoneNumVerification(phone)){
                    ToastUtils.showMessage("手机号码格式错误");
                }else if (!pwd.equals(repwd)){
                    ToastUtils.showMessage("两个密码不一致");
                }else{
                    getPassword(phone,pwd,code);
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

    private void getPassword(String phone,String newpw,String code){
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("auth/")
                .setUrlPath("find_password")
                .setParams("phone",phone)
                .setParams("newpw",newpw)
                .setParams("code",code)
                .build();

        // The server reports a successful reset as a response with no data, so the confirmation
        // lives in onNoData; onSuccess and onFailure show nothing.
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("找回成功");
                // LoginActivity opens this screen without finishing itself, so closing here
                // returns the user to login.
                ForgetPasswordActivity.this.finish();
            }
        });

    }

    /**
     * Built with the activity and reused for each send; onTick reads btn_sendcode_forget at tick
     * time, so iniView must have run before the first start. Each tick shows remaining seconds
     * truncated, e.g. 30,900 ms left shows 30秒后重发.
     */
    private final CountDownTimer countDownTimer=new CountDownTimer(60 * 1000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_sendcode_forget.setClickable(false);
            btn_sendcode_forget.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            btn_sendcode_forget.setClickable(true);
            btn_sendcode_forget.setText("获取验证码");
        }
    };
    /**
     * 这是图片获取验证码的dialog
     */
    private void showPiccodeDialog(final String phone, String picUrl, final String imageName){
        // Inflates dialog_piccode, loads the captcha image into it with Glide and, on OK, requires
        // a non-empty entry before requesting an SMS for phone.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_piccode,null);
        final EditText et_piccode_piccodedialog= view.findViewById(R.id.et_piccode_piccodedialog);
        ImageView iv_pic_piccodedialog= view.findViewById(R.id.iv_pic_piccodedialog);
        // picUrl is appended directly to the host, so it has to start with a path separator.
        Glide.with(this).load("http://fishing.example"+picUrl).into(iv_pic_piccodedialog);//加载网络图片
        TextView tv_ok_piccodedialog= view.findViewById(R.id.tv_ok_piccodedialog);
        tv_ok_piccodedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String piccode=et_piccode_piccodedialog.getText().toString();
                // getText().toString() yields a string, so the empty-string test is what actually
                // blocks an empty entry.
                if (piccode==null||piccode.equals("")){
                    ToastUtils.showMessage("图片验证码不能为空");
                }else{
                    httpGetSMSCode(phone);
                }
            }
        });

        builder.setView(view);
        builder.show();

    }

    /**
     * 这是初次获取短信验证码
     * @param phone
     */
    private void httpGetSMSCode(String phone){
        // Sends only phone and the find-password type, with no image code, unlike
        // CommenPresenter.getVerCode.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("auth/")
                .setUrlPath("sendsms")
                .setParams("phone",phone)
                .setParams("type",CommenPresenter.CODECODE_FIND_PASSWORD)
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("短信已发送");
            }

            @Override
            public void onNoData() {

            }
        });

    }

}
