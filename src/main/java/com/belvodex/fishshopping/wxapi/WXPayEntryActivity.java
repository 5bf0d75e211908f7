/*
 * Receives WeChat pay results from the SDK and turns them into EventBus messages for whichever
 * screen has subscribed. Each handled result code posts an EventBusBundle tagged wxpay_success,
 * wxpay_fail or wxpay_cancel, then finishes this activity.
 */
package com.belvodex.fishshopping.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
	private int payType=1;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Handles the new intent after replacing the stored one, so a reused instance still
        // reports the latest payment.
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		DebugLog.d(TAG, "=======================onPayFinish, errCode = " + resp.errCode+"(errCode为0就是成功了)");
		DebugLog.d(TAG, "=======================onPayFinish, errStr = " + resp.errStr);
		DebugLog.d(TAG, "=======================onPayFinish, openId = " + resp.openId);
		// Only codes 0, -1 and -2 are handled; any other code posts nothing and leaves this
		// activity open.
		if (resp.errCode == 0) {
			// The second bundle argument is empty, so subscribers can tell results apart only by
			// the tag string.
			EventBus.getDefault().post(new EventBusBundle("wxpay_success","") );
			finish();
		} else if (resp.errCode == -1) {
			// 失败
			EventBus.getDefault().post(new EventBusBundle("wxpay_fail","") );
			finish();
		} else if (resp.errCode == -2) {
			// 用户取消
			EventBus.getDefault().post(new EventBusBundle("wxpay_cancel","") );
			finish();
		}
	}

	private void PaySuccess() {


	}


}
