/*
 * Receives WeChat SDK callbacks for login and share requests and reports each outcome in a status
 * text. The IWXAPI built in onCreate parses the launching intent, and later intents from
 * onNewIntent, then calls onReq or onResp on this activity. A successful login response carries an
 * authorization code, which getOpenId sends to Auth/WeLogin. The returned user JSON is saved to
 * preferences and ConstantData.user before the activity closes. Every other response type is
 * treated as a share result.
 */
package com.belvodex.fishshopping.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.application.ApplicationUtil;
import com.belvodex.fishshopping.common.bean.User;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private TextView tv_wait_wx;
    private TextView tv_title_share;
    private ImageView iv_backpic_share;
    private ImageView iv_back_wx;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        // the status text is needed by every result branch, not only the login success one
        tv_wait_wx = findViewById(R.id.tv_wait_wx);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Dispatches the launching intent's SDK data to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent matches the one just handled when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {
        try {
            // Uses the application context, which is not an activity, so startActivity needs
            // FLAG_ACTIVITY_NEW_TASK; any exception from the launch is ignored.
            Intent intent = new Intent(ApplicationUtil.getAppContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationUtil.getAppContext().startActivity(intent);
        } catch (Exception e) {
        }
    }
    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses count as login results; every other BaseResp subtype falls to the
        // share branch below.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == 0) {
                tv_wait_wx= findViewById(R.id.tv_wait_wx);
                tv_wait_wx.setText("登录成功\n正在加载用户信息...");
                tv_title_share = findViewById(R.id.tv_title_share);
                tv_title_share.setText("登录结果");
                iv_backpic_share = findViewById(R.id.iv_back_wx);
                iv_backpic_share.setVisibility(View.GONE);
                iv_back_wx = findViewById(R.id.iv_back_wx);
                iv_back_wx.setClickable(false);
                // 成功
                SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                // Passed to getOpenId together with the fixed state "getuserinfo".
                String code = sendResp.code; //即为所需的code
                DebugLog.i("wx","-code-"+code);
                getOpenId(code,"getuserinfo");
            }else if (resp.errCode == -2){
                // Codes -2 and 2 show the same cancel text; any other non-zero code is reported as
                // a failed login.
                tv_wait_wx.setText("取消微信登录");
            }else if (resp.errCode == 2){
                tv_wait_wx.setText("取消微信登录");
            }else {
                tv_wait_wx.setText("微信登录失败");
            }
        } else {
            DebugLog.i("log", "errCode" + resp.errCode);
            DebugLog.i("log", "errStr" + resp.errStr);
            if (resp.errCode == 0) {
                tv_wait_wx.setText("分享成功");
            }else if (resp.errCode == -2){
                tv_wait_wx.setText("取消分享");
            }else if (resp.errCode == 2){
                tv_wait_wx.setText("取消分享");
            } else {
                tv_wait_wx.setText("分享失败");
            }
        }
    }

    /**
     * Posts code, state and key as parameters. On success the body is parsed into User and also
     * stored unchanged under USER_INFO, with IS_LOGIN set to true.
     */
    public void getOpenId(String code,String state){
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Auth/")
                .setUrlPath("WeLogin")
                .setParams("code", code)
                .setParams("state", state)
                .setParams("key", "YOUR_API_KEY")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                User userInfo = JSON.parseObject(data, User.class);
                PrefersUtils.putBoolean("IS_LOGIN",true);
                PrefersUtils.putString("USER_INFO",data);
                ConstantData.user = userInfo;
                // Closes the activity 500 ms after the data is saved rather than at once, so the
                // loading message stays visible until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);

            }

            @Override
            public void onFailure(String error) {
                // On failure or an empty result only a toast appears, and the activity stays open.
                ToastUtils.showMessage("登录失败");
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("登录失败");
            }
        });
    }
}
