/*
 * Each showDialog call inflates a fresh dialog and wires up the balance, Alipay and WeChat rows;
 * every row dismisses the dialog before starting its payment. The dialog is shown first, and
 * checkOrder then fills in the order number and amount. Balance replies arrive in RetrofitUtils
 * callbacks. Alipay replies go through a worker thread and mHandler. The WeChat outcome arrives
 * later as an EventBus event, which getMsg handles only because the instance registered itself
 * before sending the request. Success and failure both end in showResult, which passes orderId and
 * order_sn to the result page.
 */
package com.belvodex.fishshopping.zfbapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.cart.bean.Pay;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.PayFailActivity;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.PayResult;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.PaySuccessActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

/**
 * Pays an unpaid order from the order list: a dialog with the order's amount and the three ways
 * PayActivity offers (balance, Alipay, WeChat), using the same server calls; the outcome opens the
 * success or failure page and asks the order list to reload.
 */
public class PayDialogUtils {
    /**
     * Marks the message that the Alipay thread posts; handleMessage ignores any other what value.
     */
    private static final int PAY_FLAG = 1;
    private AppCompatActivity activity;
    private AlertDialog dialog;
    private TextView tv_ordersn_paydialog;
    private TextView tv_money_paydialog;
    private LinearLayout ll_balance_paydialog;
    private LinearLayout ll_alipay_paydialog;
    private LinearLayout ll_wechat_paydialog;
    private TextView tv_cancel_paydialog;
    /**
     * orderId is set by showDialog. order_sn is set only when checkOrder succeeds, so a result
     * page opened before that reply arrives, or after it fails, gets a null orderSn.
     */
    private String orderId;
    private String order_sn;

    public PayDialogUtils(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void showDialog(String orderId) {
        this.orderId = orderId;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_payway, null);
        tv_ordersn_paydialog = (TextView) view.findViewById(R.id.tv_ordersn_paydialog);
        tv_money_paydialog = (TextView) view.findViewById(R.id.tv_money_paydialog);
        ll_balance_paydialog = (LinearLayout) view.findViewById(R.id.ll_balance_paydialog);
        ll_alipay_paydialog = (LinearLayout) view.findViewById(R.id.ll_alipay_paydialog);
        ll_wechat_paydialog = (LinearLayout) view.findViewById(R.id.ll_wechat_paydialog);
        tv_cancel_paydialog = (TextView) view.findViewById(R.id.tv_cancel_paydialog);
        // A new dialog replaces the field on every call, so the row listeners always dismiss the
        // dialog from the latest call.
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        ll_balance_paydialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                httpBalancePay();
            }
        });
        ll_alipay_paydialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                payZfb();
            }
        });
        ll_wechat_paydialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Registration happens before the pay request, so the wxpay event cannot come back
                // before getMsg is listening. The isRegistered check keeps a second WeChat attempt
                // from registering twice.
                if (!EventBus.getDefault().isRegistered(PayDialogUtils.this)) {
                    EventBus.getDefault().register(PayDialogUtils.this);
                }
                new PayPresenter().confirmPayByWx(PayDialogUtils.this.orderId);
            }
        });
        tv_cancel_paydialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Runs after show, so the dialog first shows its layout's own texts until checkOrder
        // answers; onNoData and onFailure leave those texts unchanged.
        getPayOrder();
    }

    private void getPayOrder() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("checkOrder")
                .setParams("token", ConstantData.getToken())
                .setParams("orderID", "" + orderId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                Pay pay = JSON.parseObject(data, Pay.class);
                order_sn = pay.getSn();
                tv_ordersn_paydialog.setText("订单号：" + order_sn);
                tv_money_paydialog.setText("￥" + pay.getPayMoney());
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Charges the order to the account balance through order/rest. onNoData is read as not enough
     * balance and only shows a toast, with no result page; onFailure opens the failure page.
     */
    private void httpBalancePay() {
        RetrofitUtils utils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("rest")
                .setParams("token", ConstantData.getToken())
                .setParams("oid", orderId)
                .build();
        utils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                paySuccess();
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("您的余额不足");
            }

            @Override
            public void onFailure(String error) {
                payFail();
            }
        });
    }

    /**
     * Fetches the order string from order/aliPay and passes it to PayTask.payV2 on a new thread,
     * because payV2 blocks until the Alipay flow ends. The result map then goes back to the main
     * thread through mHandler. If the server answers with no data or a failure, nothing is shown
     * to the user.
     */
    private void payZfb() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("aliPay")
                .setParams("token", ConstantData.getToken())
                .setParams("oid", orderId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(final String data) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> pay = new PayTask(activity).payV2(data, true);
                        Message msg = new Message();
                        msg.what = PAY_FLAG;
                        msg.obj = pay;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * object; when that is the main thread, handleMessage can start activities.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // Only the result status 9000 leads to paySuccess; every other status, whatever
                // its cause, goes to payFail.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    paySuccess();
                } else {
                    payFail();
                }
            }
        }
    };

    /**
     * Each of the three wxpay keys unregisters this instance before acting, so one WeChat attempt
     * gets exactly one outcome. Because of that, the NOTIFY_ORDER event that paySuccess posts is
     * not delivered back here. Any other key is ignored and the registration stays. A cancel only
     * shows a toast and opens no page.
     */
    @Subscribe
    public void getMsg(EventBusBundle bundle) {
        if (bundle.getKey().equals("wxpay_success")) {
            EventBus.getDefault().unregister(this);
            paySuccess();
        } else if (bundle.getKey().equals("wxpay_fail")) {
            EventBus.getDefault().unregister(this);
            payFail();
        } else if (bundle.getKey().equals("wxpay_cancel")) {
            EventBus.getDefault().unregister(this);
            ToastUtils.showMessage("取消支付");
        }
    }

    private void paySuccess() {
        ToastUtils.showMessage("支付成功");
        // Only success posts this event; payFail leaves the order list untouched.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER", ""));
        showResult(PaySuccessActivity.class);
    }

    private void payFail() {
        ToastUtils.showMessage("支付失败");
        showResult(PayFailActivity.class);
    }

    /**
     * Both result pages receive the same Bundle under the extra named info, holding orderId and
     * orderSn.
     */
    private void showResult(Class<?> page) {
        Intent intent = new Intent(activity, page);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderSn", order_sn);
        intent.putExtra("info", bundle);
        activity.startActivity(intent);
    }
}
