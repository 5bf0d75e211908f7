/*
 * Receives WeChat SDK callbacks and shows the outcome of a share on screen. Both onCreate and
 * onNewIntent pass the current intent to the IWXAPI with this activity as the handler, so results
 * reach onReq or onResp here. onResp turns the response's errCode into a status text, and the back
 * icon closes the screen.
 */
package com.belvodex.fishshopping.common.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信分享界面
 */

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI api;
    private TextView tv_wait_wx;
    private ImageView iv_back_wx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
        tv_wait_wx = findViewById(R.id.tv_wait_wx);

        iv_back_wx = findViewById(R.id.iv_back_wx);
        iv_back_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one the
        // activity was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // onResp looks the view up itself, so it does not depend on the field assignment in
        // onCreate, which runs after handleIntent.
        tv_wait_wx = findViewById(R.id.tv_wait_wx);
        DebugLog.i("log","errCode"+resp.errCode);
        // errCode 0 shows the success text, -2 and 2 both show the cancel text, and any other
        // value shows the failure text.
        if (resp.errCode == 0) {
            tv_wait_wx.setText("分享成功");
        } else if (resp.errCode == -2) {
            tv_wait_wx.setText("取消分享");
        } else if (resp.errCode == 2) {
            tv_wait_wx.setText("取消分享");
        } else {
            tv_wait_wx.setText("分享失败");
        }
    }
}
