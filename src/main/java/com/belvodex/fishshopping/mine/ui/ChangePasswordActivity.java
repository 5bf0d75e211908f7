/*
 * Changes the account password after an SMS check. The user enters a phone number and taps to get
 * a code; this starts a 60-second countdown on the button and sends the SMS request, and a failed
 * send ends the countdown early. On submit, the two new-password fields are compared. If they are
 * equal, the phone, code and password go to the server with the stored token, and a reported
 * change clears the stored preferences and closes the screen.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishlogin.CommenPresenter;

public class ChangePasswordActivity extends BaseActivity {


    private EditText et_phonenum_changephone;
    private EditText et_verificationcode_changephone;
    private TextView tv_getvercode_changephone;
    private EditText et_newpassword_changephone;
    private EditText et_newpassword2_changephone;
    private TextView iv_commit_changepassword;
    private TextView tv_title_top;
    CommenPresenter commenPresenter;

    @Override
    public int setContentViewId() {
        return R.layout.activity_changepassword2;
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
        commenPresenter=new CommenPresenter(this);
        tv_title_top=findViewById(R.id.tv_title_top);
        tv_title_top.setText("修改密码");
        // The field named for the phone number is bound to the layout id
        // et_oldphonenum_changephone.
        et_phonenum_changephone=findViewById(R.id.et_oldphonenum_changephone);
        et_verificationcode_changephone=findViewById(R.id.et_verificationcode_changephone);
        tv_getvercode_changephone=findViewById(R.id.tv_getvercode_changephone);
        et_newpassword_changephone=findViewById(R.id.et_newpassword_changephone);
        et_newpassword2_changephone=findViewById(R.id.et_newpassword2_changephone);
        iv_commit_changepassword=findViewById(R.id.iv_commit_changepassword);
        
    }

    @Override
    public void iniClick() {
        tv_getvercode_changephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=et_phonenum_changephone.getText().toString();
                // Only this button checks the phone format through StringUtil; on submit the phone
                // is sent as typed.
                if (!StringUtil.phoneNumVerification(phone)) {
                    ToastUtils.showMessage("手机号不是标准手机号");
                } else {
                    // The 60-second countdown starts before the SMS request; a failed send stops
                    // it and frees the button again.
                    countDownTimer.start();
                    httpGetSMSCode(phone);
                }
            }
        });
        iv_commit_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields hold the new password typed twice, and
                // they must match exactly. Empty input passes this check when both fields are
                // empty.
                String newpassword = et_newpassword_changephone.getText().toString();
                String newpassword2 = et_newpassword2_changephone.getText().toString();
                // The phone and code are read here but not checked before sending.
                String phone=et_phonenum_changephone.getText().toString();
                String code=et_verificationcode_changephone.getText().toString();
                if (!newpassword.equals(newpassword2)){
                    ToastUtils.showMessage("两次新密码长度不一致");
                }else {
                changePassword(phone,code, newpassword2);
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
     * Both success and no-data count as a completed change. Either one clears the stored
     * preferences, which would include the login state, and closes the screen. A failure shows
     * 修改失败.
     */
    public void changePassword(String phone,String code,String newpwd){
        // Posts to member/modify_password with the token, phone, new password and SMS code. Unlike
        // the other requests on these screens, it shows no progress dialog.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder().setUrl("member/").setUrlPath("modify_password")
                .setParams("token",ConstantData.getToken()).setParams("phone",phone).setParams("password",newpwd)
                .setParams("code",code).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("修改失败");
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("修改成功");
                PrefersUtils.clear();
                finish();
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("修改成功");
                PrefersUtils.clear();
                finish();
            }
        });
    }

    /**
     * Counts down 60000 ms in ticks of 1000 ms. onTick shows whole seconds left by integer
     * division, so 59400 ms left shows 59秒后重发, and it keeps the button unclickable; onFinish
     * restores the text and makes the button clickable again.
     */
    private final CountDownTimer countDownTimer=new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set on every tick rather than once, so the button stays locked for
            // the whole countdown.
            tv_getvercode_changephone.setClickable(false);
            tv_getvercode_changephone.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            tv_getvercode_changephone.setClickable(true);
            tv_getvercode_changephone.setText("获取验证码");
        }
    };

    /**
     * Inflates the picture-code layout, loads the image from picUrl into it with Glide, and shows
     * the dialog through the builder. Its OK button only checks that the entry is not empty.
     */
    private void showPiccodeDialog(String phone,String picUrl,String imageName){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);


        View view= LayoutInflater.from(this).inflate(R.layout.dialog_piccode,null);
        final EditText et_piccode_piccodedialog=view.findViewById(R.id.et_piccode_piccodedialog);
        ImageView iv_pic_piccodedialog=view.findViewById(R.id.iv_pic_piccodedialog);
        // picUrl is appended straight after the host, so it is expected to start with a path
        // separator.
        Glide.with(this).load("http://app.example"+picUrl).into(iv_pic_piccodedialog);

        TextView tv_ok_piccodedialog=view.findViewById(R.id.tv_ok_piccodedialog);
        tv_ok_piccodedialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String piccode=et_piccode_piccodedialog.getText().toString();
                if (piccode==null||piccode.equals("")){
                   ToastUtils.showMessage("图片验证码不能为空");
                }
            }
        });
        builder.setView(view);
        builder.show();


    }

    private void httpGetSMSCode(String phone) {
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder().setUrl("auth/").setUrlPath("sendsms")
                .setParams("phone",phone).setParams("type",CommenPresenter.CODECODE_FIND_PASSWORD).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("验证码获取失败");
                // CountDownTimer.cancel does not run onFinish, so onFinish is called directly to
                // restore the button text and make it clickable again.
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("短信已发送");
            }

            // No-data shows nothing and lets the countdown run to its end.
            @Override
            public void onNoData() {

            }
        });

    }

}
