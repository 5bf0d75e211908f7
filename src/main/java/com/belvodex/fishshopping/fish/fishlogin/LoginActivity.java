/*
 * Signs a user in either as an ordinary customer by phone or as a merchant by merchant number,
 * toggled by two labels that restyle the first input and set loginType. The commit button posts
 * type, account and password to the login endpoint behind a progress dialog. On success the
 * response is saved to preferences and global state, and the screen is replaced by
 * MainPageActivity or WorkerLoginActivity depending on the type. Links open registration and
 * password recovery, and the WeChat icon hands off to WxUtils.
 */
package com.belvodex.fishshopping.fish.fishlogin;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.bean.ShoperBean;
import com.belvodex.fishshopping.common.bean.User;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishmain.MainPageActivity;
import com.belvodex.fishshopping.wxapi.WxUtils;

import de.greenrobot.event.EventBus;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity {

    /**
     * Static entry point so other screens can open login with just a Context; no extras are
     * passed, so the screen starts in normal mode.
     */
    public static void start(Context context){
        Intent it=new Intent(context,LoginActivity.class);
        context.startActivity(it);
    }

    private EditText et_phone_login;
    private EditText et_pwd_login;
    private TextView tv_toreg_login;
    private TextView tv_forgetpwd_login;
    private TextView tv_normal_login;//切换为正常用户的tv
    private TextView tv_employee_login;//切换为员工用户的tv
    private TextView tv_login_txt;
    private Button btn_commit_login;//提交登陆

    private ImageView iv_qq_login;
    private ImageView iv_sina_login;
    private ImageView iv_wechat_login;
    private LinearLayout ll_login_bot;


    /**
     * Sent verbatim as the login type parameter and stored under USER_TYPE after a successful
     * login.
     */
    public static final  String LOGIN_NORMAL="1";//登陆普通的
    public static final  String LOGIN_EMPLOYEE="2";//登陆员工的
     /**
      * Defaults to normal; only chooseNormal and chooseEmployee change it, and httpPhoneLogin
      * reads it both when sending and when the response arrives.
      */
     private  String loginType=LOGIN_NORMAL;

    @Override
    public int setContentViewId() {
        return R.layout.activity_login;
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
        et_phone_login = findViewById(R.id.et_phone_login);
        et_pwd_login = findViewById(R.id.et_pwd_login);
        tv_toreg_login = findViewById(R.id.tv_toreg_login);
        tv_forgetpwd_login = findViewById(R.id.tv_forgetpwd_login);
        tv_normal_login = findViewById(R.id.tv_normal_login);
        tv_employee_login = findViewById(R.id.tv_employee_login);
        tv_login_txt= findViewById(R.id.tv_login_txt);
        btn_commit_login = findViewById(R.id.btn_commit_login);
        iv_qq_login = findViewById(R.id.iv_qq_login);
        ll_login_bot= findViewById(R.id.ll_login_bot);
        iv_sina_login = findViewById(R.id.iv_sina_login);
        iv_wechat_login = findViewById(R.id.iv_wechat_login);
    }

    @Override
    public void iniClick() {
        tv_normal_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseNormal();
            }
        });

        tv_employee_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEmployee();
            }
        });

        tv_toreg_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration and recovery open without finishing this screen, so it is still
                // there when they close.
                Intent intent=new Intent(LoginActivity.this, RegActivity.class);
                startActivity(intent);
            }
        });

        tv_forgetpwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        btn_commit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=et_phone_login.getText().toString();
                String pwd=et_pwd_login.getText().toString();
                   // No local validation: whatever is typed goes straight to the server, and in
                   // merchant mode the phone field holds the merchant number.
                   httpPhoneLogin(phone,pwd);
            }
        });
        iv_qq_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_sina_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_wechat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxUtils.getInstance().WXLogin();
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
     * Restores the customer setup: phone keyboard, phone label and hint, bottom row visible, and
     * the normal type for the next request.
     */
    private void chooseNormal(){
        tv_normal_login.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_employee_login.setTextColor(getResources().getColor(R.color.color_black));
        et_phone_login.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_login_txt.setText("手机号");
        et_phone_login.setHint("请输入手机号");
        ll_login_bot.setVisibility(View.VISIBLE);
        loginType=LOGIN_NORMAL;
    }
    /**
     * Merchant mode switches the same input to free text for the merchant number, hides the bottom
     * row and sets the employee type.
     */
    private void chooseEmployee(){
        tv_employee_login.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_normal_login.setTextColor(getResources().getColor(R.color.color_black));
        et_phone_login.setInputType(InputType.TYPE_CLASS_TEXT);
        tv_login_txt.setText("商家号");
        et_phone_login.setHint("请输入商家号");
        ll_login_bot.setVisibility(View.GONE);
        loginType=LOGIN_EMPLOYEE;
    }

    private void httpPhoneLogin(String phone,String pwd){
        // Each callback dismisses this dialog; failure and empty responses do so silently and
        // leave the user on this screen.
        showprogressDialog("正在登录...");
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("Auth/")
                .setUrlPath("login")
                .setParams("type",loginType)
                .setParams("phone",phone)
                .setParams("password",pwd)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                // loginType is read when the response arrives, not when the request was sent;
                // toggling the user type while the request is pending makes it parse the response
                // as the other type.
                if (loginType.equals(LOGIN_NORMAL)){
                    ToastUtils.showMessage("登录成功");
                    // The toast shows before parsing, and the main page opens even when parsing
                    // yields null, in which case nothing is saved.
                    User user=JSON.parseObject(data,User.class);
                    if (user!=null){
                        // The raw JSON is kept next to the extracted phone, token and id, and the
                        // token and User object are also mirrored into ConstantData for in-memory
                        // use.
                        PrefersUtils.putString("USER_INFO",data);
                        PrefersUtils.putString("USER_PHONE",user.getUser_phone());
                        PrefersUtils.putBoolean("IS_LOGIN",true);

                        PrefersUtils.putString("TOKEN",user.getToken());
                        PrefersUtils.putString("USER_ID",user.getUser_id());
                        PrefersUtils.putString("USER_TYPE",loginType);
                        ConstantData.token=user.getToken();
                        ConstantData.user=user;
                    }
                    dismissProgressdialog();
                    //每次登陆都刷新user和token
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_USERINFO",""));
                    Intent it=new Intent(LoginActivity.this,MainPageActivity.class);
                    startActivity(it);
                    LoginActivity.this.finish();
                }else{
                    ToastUtils.showMessage("登录成功");
                    // Merchant responses parse as ShoperBean; only the raw JSON, login flag, type
                    // and token are saved, with no user id, phone or ConstantData.user.
                    ShoperBean shoperBean=JSON.parseObject(data,ShoperBean.class);
                    if (shoperBean!=null){
                        PrefersUtils.putString("SHOP_USER_INFO",data);
                        PrefersUtils.putBoolean("IS_LOGIN",true);
                        PrefersUtils.putString("USER_TYPE",loginType);
                        ConstantData.token=shoperBean.getToken();
                    }
                    dismissProgressdialog();
                    // Broadcasts FINISH_MAIN_PAGE before the worker screen opens; what it closes
                    // depends on its subscribers.
                    EventBus.getDefault().post(new EventBusBundle("FINISH_MAIN_PAGE",""));
                    Intent it=new Intent(LoginActivity.this,WorkerLoginActivity.class);
                    startActivity(it);
                    LoginActivity.this.finish();


                }

            }
            @Override
            public void onNoData() {
                // A login answered with no data gets no message; only the dialog is dismissed and
                // the form stays as typed.
                dismissProgressdialog();
            }
        });

    }


}
