/*
 * Lets the user top up a balance by typing an amount and picking one of two payment channels. The
 * confirm button posts type and amount to member/recharge. The reply goes either to the Alipay
 * PayTask on a worker thread, whose result comes back through mHandler, or to WxUtils.WXPay, whose
 * outcome arrives later as an EventBus event handled by getMsg. payType is the state shared
 * between the two channel rows and the confirm button. The screen closes itself on success or
 * cancel and stays open on failure.
 */
package com.belvodex.fishshopping.fish.fishmine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.PayResult;
import com.belvodex.fishshopping.wxapi.WxUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

import org.json.JSONException;

public class RechargeActivity extends BaseActivity {

    /**
     * Set to the live screen in iniView so that other classes can reach and close this activity;
     * cleared again when the screen is destroyed.
     */
    public static Activity rechargeInstance;
    private TextView tv_title_top;
    private TextView tv_zfb_recharge;
    private TextView tv_wx_recharge;
    private EditText et_pricenum_recharge;
    private Button btn_confirm_recharge;
    /**
     * Defaults to Alipay, so confirming without tapping either channel row still sends type 1.
     */
    private int payType = PAY_ZFB;
    /**
     * The confirm handler maps PAY_ZFB and PAY_WX to the server type codes "1" and "2".
     * httpRecharge branches on those same strings, so both places must change together.
     */
    private static final int PAY_ZFB = 0;
    private static final int PAY_WX = 1;

    @Override
    public int setContentViewId() {
        return R.layout.activity_recharge;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // This registration is what lets getMsg receive the wxpay_* events. It is paired with the
        // unregister below so the bus stops delivering to the screen once it is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle after destruction keeps other code from reaching a destroyed
        // activity through rechargeInstance.
        rechargeInstance = null;
    }

    @Override
    public void iniView() {
        rechargeInstance = this;
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("充值");
        tv_zfb_recharge = findViewById(R.id.tv_zfb_recharge);
        tv_wx_recharge = findViewById(R.id.tv_wx_recharge);
        et_pricenum_recharge = findViewById(R.id.et_pricenum_recharge);
        btn_confirm_recharge = findViewById(R.id.btn_confirm_recharge);
    }

    @Subscribe
    public void getMsg(EventBusBundle bundle) {
        // Only the three wxpay_* keys are acted on, and any other key is ignored. Success and
        // cancel close the screen, while failure leaves it open so the user can try again.
        if (bundle.getKey().equals("wxpay_success")) {
            ToastUtils.showMessage("支付成功");
            finish();
        } else if (bundle.getKey().equals("wxpay_fail")) {
            ToastUtils.showMessage("支付失败");
        } else if (bundle.getKey().equals("wxpay_cancel")) {
            ToastUtils.showMessage("取消支付");
            finish();
        }
    }

    @Override
    public void iniClick() {
        tv_zfb_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both rows are redrawn on every tap, so after any tap exactly one of them shows
                // the checked circle on its right side.
                tv_zfb_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_zfb, 0, R.drawable.circleok, 0);
                tv_wx_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_wx, 0, R.drawable.circleno, 0);
                payType = PAY_ZFB;
            }
        });
        tv_wx_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_zfb_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_zfb, 0, R.drawable.circleno, 0);
                tv_wx_recharge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pay_wx, 0, R.drawable.circleok, 0);
                payType = PAY_WX;
            }
        });
        btn_confirm_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is sent as the typed text, so "50" goes out as money=50. An empty
                // field shows a prompt and sends nothing.
                String pricenum = et_pricenum_recharge.getText().toString();
                if (!pricenum.isEmpty() && !pricenum.equals("")) {
                    switch (payType) {
                        case PAY_ZFB:
                            httpRecharge("1", pricenum);
                            break;
                        case PAY_WX:
                            httpRecharge("2", pricenum);
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showMessage("请填写充值金额");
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
     * Posts the amount exactly as typed to member/recharge. On success the response body is used
     * as the Alipay order string for type "1", or as WeChat pay JSON for type "2". A failure shows
     * 充值失败; empty replies show nothing to the user.
     */
    private void httpRecharge(String type, String pricenum) {
        // The token is read from ConstantData at call time, so it reflects the login state at the
        // moment confirm is pressed.
        RetrofitUtils utils = new RetrofitUtils.Builder()
                .setUrl("member/")
                .setUrlPath("recharge")
                .setParams("type", type)
                .setParams("money", pricenum)
                .setParams("token", ConstantData.getToken())
                .build();
        utils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("充值失败");
            }

            @Override
            public void onSuccess(String data) {
                if (type.equals("1")) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // payV2 blocks until the Alipay flow ends, which is why it runs on its
                            // own thread. Its result map is handed to mHandler so the toast and
                            // finish happen back on the main thread.
                            PayTask payTask = new PayTask(RechargeActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> pay = payTask.payV2(data, true);

                            Message msg = new Message();
                            msg.what = PAY_FLAG;
                            msg.obj = pay;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread paythread = new Thread(payRunnable);
                    paythread.start();
                } else if (type.equals("2")) {
                    WxUtils wxUtils = WxUtils.getInstance();
                    try {
                        // WXPay only starts the payment from the JSON reply; the result arrives
                        // later through getMsg. A malformed reply is only printed, so the user
                        // sees no message.
                        wxUtils.WXPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Message code for Alipay results. It has the same value as PAY_WX but never mixes with it,
     * because only mHandler reads msg.what.
     */
    private static final int PAY_FLAG = 1;

    /**
     * The no-arg Handler binds to the looper of the thread that creates the activity, which is the
     * main thread. That lets handleMessage show toasts and finish the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // PayResult wraps the raw map from payV2, and only resultStatus decides the
                    // outcome. Any status other than the success code, including a user cancel,
                    // shows the failure toast and keeps the screen open.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showMessage("支付成功");
                        finish();
                    } else {
                        ToastUtils.showMessage("支付失败");
                    }
                    break;
                }
            }
        }
    };
}
