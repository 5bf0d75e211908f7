/*
 * Shows an order's payment screen and pays it by one of three methods, for either a normal shop
 * order or a ticket order. The launching intent decides the mode: an ORDER_ID extra loads a normal
 * order, while an oid extra sets from to 2 and loads a ticket order, and both fill the same
 * summary views from a server call. The pay button dispatches on payMethod and from: normal orders
 * go to the Alipay request, the presenter's WeChat call or the balance endpoint, and ticket orders
 * all go to payTicket with the method code as type. Results come back three ways: direct HTTP
 * callbacks, the Handler fed by the Alipay worker thread, and EventBus wxpay_* events. In each
 * case isTicket decides whether a result activity opens or only this screen and the ticket
 * confirmation screen close.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.cart.bean.OrderId;
import com.belvodex.fishshopping.cart.bean.Pay;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.shop.ConfirmTicketActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.TicketPayBean;
import com.belvodex.fishshopping.wxapi.WxUtils;
import com.belvodex.fishshopping.zfbapi.PayPresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

import org.json.JSONException;

public class PayActivity extends BaseActivity {
    /**
     * The what code that the Alipay worker threads put on their Message; mHandler acts only on
     * this value and ignores any other.
     */
    private static final int PAY_FLAG = 1;
    /**
     * Payment method codes held in payMethod; payTicket also sends them to the server as its type
     * parameter, so their numeric values are part of that request.
     */
    private static final int PAY_TYPE_ZHIFUBAO = 1;
    private static final int PAY_TYPE_WEIXIN = 2;
    private static final int PAY_TYPE_BALANCE = 3;
    private ImageView iv_balance_orderpay;
    private LinearLayout ll_balance_orderpay;
    private ImageView iv_alipay_orderpay;
    private LinearLayout ll_alipay_orderpay;
    private ImageView iv_wechat_orderpay;
    private LinearLayout ll_wechat_orderpay;
    private Button btn_pay_orderpay;
    //默认的支付方式是支付宝
    private int payMethod = PAY_TYPE_ZHIFUBAO;

    private String orderType = "";
    private TextView tv_time_orderpay;
    private TextView tv_ordersn_orderpay;
    private TextView tv_money_orderpay;
    private TextView tv_distfee_orderpay;
    private TextView tv_coupon_orderpay;
    private TextView tv_cashcoupon_orderpay;
    private TextView tv_total_orderpay;
    /**
     * Order number from the normal-order check, passed on as orderSn to the result screens;
     * getTicketOrder shows its number without storing it, so this stays null for ticket orders.
     */
    private String order_sn;
    private LinearLayout ll_back_top;
    private TextView tv_title_top;
    private int payFlag = 1;
    /**
     * Created in registerPresenter; used only for the WeChat payment of normal orders.
     */
    private PayPresenter payPresenter;
    /**
     * True once payTicket's request has succeeded for Alipay or WeChat; getMsg and mHandler then
     * take the ticket branches, which close the ticket screen instead of opening a result
     * activity. Balance ticket payments finish directly and never set it.
     */
    private boolean isTicket;

    /**
     * 1 for a normal order, 2 for a ticket order (set in iniIntent when the oid extra is present);
     * together with payMethod it picks the pay route.
     */
    private int from = 1;


    @Override
    public int setContentViewId() {
        return R.layout.activity_pay;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {
        payPresenter = new PayPresenter();
        // Registering is what lets getMsg receive the wxpay_* result events; unRegisterPresenter
        // removes this subscription again.
        EventBus.getDefault().register(this);


    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void iniView() {
        // iniClick dereferences the fields bound here, so this binding has to have run before the
        // listeners are set.
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("确认订单");
        tv_time_orderpay = findViewById(R.id.tv_time_orderpay);
        tv_ordersn_orderpay = findViewById(R.id.tv_ordersn_orderpay);
        tv_money_orderpay = findViewById(R.id.tv_money_orderpay);
        tv_distfee_orderpay = findViewById(R.id.tv_distfee_orderpay);
        tv_coupon_orderpay = findViewById(R.id.tv_coupon_orderpay);
        tv_cashcoupon_orderpay = findViewById(R.id.tv_cashcoupon_orderpay);
        tv_total_orderpay = findViewById(R.id.tv_total_orderpay);

        ll_balance_orderpay = findViewById(R.id.ll_balance_orderpay);
        iv_balance_orderpay = findViewById(R.id.iv_balance_orderpay);

        ll_alipay_orderpay = findViewById(R.id.ll_alipay_orderpay);
        iv_alipay_orderpay = findViewById(R.id.iv_alipay_orderpay);

        ll_wechat_orderpay = findViewById(R.id.ll_wechat_orderpay);
        ll_back_top = findViewById(R.id.ll_back_top);

        iv_wechat_orderpay = findViewById(R.id.iv_wechat_orderpay);

        btn_pay_orderpay = findViewById(R.id.btn_pay_orderpay);
    }

    @Override
    public void iniClick() {
        // The three option rows act as a radio group: each click stores its code in payMethod,
        // marks only its own icon with the selected drawable and clears the other two.
        ll_alipay_orderpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMethod = PAY_TYPE_ZHIFUBAO;
                iv_alipay_orderpay.setBackgroundResource(R.drawable.circlegreenok);
                iv_wechat_orderpay.setBackgroundResource(R.drawable.circlegeenno);
                iv_balance_orderpay.setBackgroundResource(R.drawable.circlegeenno);
            }
        });
        ll_wechat_orderpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMethod = PAY_TYPE_WEIXIN;
                iv_alipay_orderpay.setBackgroundResource(R.drawable.circlegeenno);
                iv_wechat_orderpay.setBackgroundResource(R.drawable.circlegreenok);
                iv_balance_orderpay.setBackgroundResource(R.drawable.circlegeenno);
            }
        });

        ll_balance_orderpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payMethod = PAY_TYPE_BALANCE;
                iv_alipay_orderpay.setBackgroundResource(R.drawable.circlegeenno);
                iv_wechat_orderpay.setBackgroundResource(R.drawable.circlegeenno);
                iv_balance_orderpay.setBackgroundResource(R.drawable.circlegreenok);
            }
        });
        btn_pay_orderpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Six branches cover every payMethod and from pair. With from 1 each method has
                // its own endpoint or presenter call; with from 2 all three go through payTicket,
                // which only varies the type it sends.
                if (payMethod == PAY_TYPE_ZHIFUBAO && from == 1) {
                    // orderId is the field filled by iniIntent; if neither expected extra was
                    // present it is still null here.
                    payZfb(orderId);
                } else if (payMethod == PAY_TYPE_WEIXIN && from == 1) {
                    payPresenter.confirmPayByWx(orderId);
                } else if (payMethod == PAY_TYPE_BALANCE && from == 1) {
                    httpBalancePay();

                } else if (payMethod == PAY_TYPE_ZHIFUBAO && from == 2) {

                    payTicket(orderId, PAY_TYPE_ZHIFUBAO);
                } else if (payMethod == PAY_TYPE_WEIXIN && from == 2) {

                    payTicket(orderId, PAY_TYPE_WEIXIN);
                } else if (payMethod == PAY_TYPE_BALANCE && from == 2) {
                    payTicket(orderId, PAY_TYPE_BALANCE);

                }
            }
        });
        ll_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a NOTIFY_SHOPPING event with an empty value before closing, so any
                // subscriber for that key hears that the screen was left with the back button.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_SHOPPING", ""));
                finish();
            }
        });
    }

    /**
     * Server order id: the OrderID field of the ORDER_ID JSON for normal orders, or the raw oid
     * extra for ticket orders. Every request in this class sends it.
     */
    private String orderId;

    @Override
    public void iniIntent(Intent it) {


        // ORDER_ID is checked first, so it wins if both extras are present; with neither, from
        // stays 1, orderId stays null and no order is loaded.
        if (it.getStringExtra("ORDER_ID") != null) {
            String orderInfo = it.getStringExtra("ORDER_ID");

            // The extra holds JSON text that fastjson maps onto OrderId; only its order id is
            // kept.
            OrderId orderIds = JSON.parseObject(orderInfo, OrderId.class);
            orderId = orderIds.getOrderID();
            orderType = it.getStringExtra("ORDER_TYPE");
            getPayOrder();

        } else if (it.getStringExtra("oid") != null) {
            from = 2;
            orderId = it.getStringExtra("oid");
            getTicketOrder();
        }
    }

    @Subscribe
    public void getMsg(EventBusBundle bundle) {
        // Each of wxpay_success, wxpay_fail and wxpay_cancel has a normal and a ticket branch
        // chosen by isTicket, and any other key is ignored. For a normal order, success and
        // failure pass orderId and order_sn in an info bundle that the result activity hands to
        // its fragment.
        if (bundle.getKey().equals("wxpay_success") && !isTicket) {

            ToastUtils.showMessage("支付成功");

            Intent intent = new Intent(this, PaySuccessActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("orderId", orderId);
            bundle1.putString("orderSn", order_sn);
            intent.putExtra("info", bundle1);
            startActivity(intent);
            // Finishing after starting the result screen drops this screen from the back stack, so
            // pressing back there does not return to the payment page.
            finish();
        } else if (bundle.getKey().equals("wxpay_success") && isTicket) {
            // ticketInstance is a static reference to the ticket confirmation screen; it is closed
            // as well so the purchase flow ends in one step, and the null check covers the case
            // where it is not set.
            if (ConfirmTicketActivity.ticketInstance!=null){
                ConfirmTicketActivity.ticketInstance.finish();
            }
            ToastUtils.showMessage("购买成功");

            finish();
        } else if (bundle.getKey().equals("wxpay_fail") && !isTicket) {
            DebugLog.e("fail---", "fail");
            ToastUtils.showMessage("支付失败");
            Intent intent = new Intent(this, PayFailActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("orderId", orderId);
            bundle1.putString("orderSn", order_sn);
            intent.putExtra("info", bundle1);
            startActivity(intent);
            finish();
        } else if (bundle.getKey().equals("wxpay_fail") && isTicket) {
            ToastUtils.showMessage("购买失败");
            if (ConfirmTicketActivity.ticketInstance!=null){
                ConfirmTicketActivity.ticketInstance.finish();
            }
            finish();
        } else if (bundle.getKey().equals("wxpay_cancel") && !isTicket) {
            // Cancellation opens no result screen in either mode; this screen just closes after
            // the toast.
            ToastUtils.showMessage("取消支付");
            finish();
        } else if (bundle.getKey().equals("wxpay_cancel") && isTicket) {
            ToastUtils.showMessage("取消支付");
            finish();
        }


    }

    @Override
    public void iniData() {

    }

    /**
     * Loads a normal order's details and shows them: the product money as the amount and the money
     * to pay as the total; the fee and coupon fields are left unchanged.
     */
    private void getPayOrder() {
        // Posts the token and order id to the order check endpoint; the reply fills the summary
        // views.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("checkOrder")
                .setParams("token", ConstantData.getToken())
                .setParams("orderID", "" + orderId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The response is JSON mapped onto Pay. Float.parseFloat throws if proMoney is not
                // a number or is null, which ends this callback before order_sn or any view is
                // set.
                Pay pay = JSON.parseObject(data, Pay.class);

                String proMoney = pay.getProMoney();


                float v = Float.parseFloat(proMoney);


                // Kept in a field because the result screens need it later, after this callback
                // has ended.
                order_sn = pay.getSn();

                String time = pay.getTime();

                String payMoney = pay.getPayMoney();


                tv_time_orderpay.setText(time);
                tv_ordersn_orderpay.setText(order_sn);
                tv_money_orderpay.setText("" + proMoney);
                tv_total_orderpay.setText("" + payMoney);


            }

            // No data and failure leave the summary views untouched; the pay button still works
            // because it only needs orderId.
            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Loads a ticket order's details from the seller endpoint. Its money is shown as both amount
     * and total, with the distribution fee shown as 0. Its number is only displayed, so order_sn
     * is not updated for ticket orders.
     */
    private void getTicketOrder() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("seller/")
                .setUrlPath("secondcheck")
                .setParams("token", ConstantData.getToken())
                .setParams("orderID", "" + orderId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                TicketPayBean pay = JSON.parseObject(data, TicketPayBean.class);

                String proMoney = pay.getMoney();
                String sn = pay.getSn();
                String time = pay.getAddtime();

                tv_time_orderpay.setText(time);
                tv_ordersn_orderpay.setText(sn);
                tv_money_orderpay.setText("" + proMoney);
                tv_distfee_orderpay.setText("0");
                tv_total_orderpay.setText("" + proMoney);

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
     * Asks the server for the payment order string for oid, then hands that string to the Alipay
     * SDK. PayTask.payV2 blocks until the user is done, so it runs on a new thread and reports
     * back through mHandler.
     */
    private void payZfb(String oid) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("aliPay")
                .setParams("token", ConstantData.getToken())
                .setParams("oid", oid)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                Runnable payRunnable = new Runnable() {  //这里注意要作异步处理
                    @Override
                    public void run() {
                        PayTask payTask = new PayTask(PayActivity.this);

                        // The true argument lets the SDK show its loading view. Views must not be
                        // touched from this worker thread, which is why the result map travels to
                        // mHandler as a PAY_FLAG message.
                        Map<String, String> pay = payTask.payV2(data, true);
                        Message msg = new Message();
                        msg.what = PAY_FLAG;
                        msg.obj = pay;
                        mHandler.sendMessage(msg);
                        Log.i("zeroz", "run: ====================msg:" + msg);
                    }
                };
                Thread paythread = new Thread(payRunnable);
                paythread.start();
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {
                // Failure of the order request only shows a toast; no fail screen opens and the
                // user stays here, unlike the balance path.
                ToastUtils.showMessage("支付失败");
            }
        });
    }

    /**
     * Pays the normal order from the account balance. onSuccess opens PaySuccessActivity and
     * onFailure opens PayFailActivity, both with orderId and order_sn in the info bundle. onNoData
     * is reported as insufficient balance and leaves the user on this screen.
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
                ToastUtils.showMessage("支付成功");

                Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("orderId", orderId);
                bundle1.putString("orderSn", order_sn);
                intent.putExtra("info", bundle1);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("您的余额不足");
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("支付失败");
                Intent intent = new Intent(PayActivity.this, PayFailActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("orderId", orderId);
                bundle2.putString("orderSn", order_sn);
                intent.putExtra("info", bundle2);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * activity, the main thread. That lets handleMessage show toasts and start activities from the
     * Alipay result.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    // Only resultStatus decides the outcome. Status 9000 with isTicket closes this
                    // screen and the ticket screen; 9000 for a normal order opens
                    // PaySuccessActivity. Any other status, including a missing one, closes both
                    // screens for a ticket or opens PayFailActivity for a normal order.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000") && isTicket) {
                        if (ConfirmTicketActivity.ticketInstance !=null){
                            ConfirmTicketActivity.ticketInstance.finish();
                        }
                        ToastUtils.showMessage("购买成功");

                        finish();
                    } else if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showMessage("支付成功");
                        Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("orderId", orderId);
                        bundle1.putString("orderSn", order_sn);
                        intent.putExtra("info", bundle1);
                        startActivity(intent);
                        finish();
                    } else if (!TextUtils.equals(resultStatus, "9000") && isTicket) {
                        ToastUtils.showMessage("购买失败");
                        if (ConfirmTicketActivity.ticketInstance !=null){
                            ConfirmTicketActivity.ticketInstance.finish();
                        }

                        finish();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PayActivity.this, PayFailActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("orderId", orderId);
                        bundle2.putString("orderSn", order_sn);
                        intent.putExtra("info", bundle2);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
            }
        }
    };


    /**
     * Pays a ticket order on the seller payfish endpoint, sending the method code as type. For
     * types 1 and 2 the response data is the payment order handed to the Alipay SDK or WxUtils,
     * and the result arrives later in mHandler or getMsg. For type 3 a successful response
     * completes the purchase itself.
     */
    private void payTicket(String oid, final int type) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("seller/")
                .setUrlPath("payfish")
                .setParams("token", ConstantData.getToken())
                .setParams("oid", oid)
                .setParams("type", ""+type)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {

            @Override
            public void onSuccess(String data) {
                if (type == PAY_TYPE_ZHIFUBAO) {
                    // isTicket must be true before the SDK thread starts, so the result that
                    // reaches mHandler takes the ticket branches.
                    isTicket = true;
                    Runnable payRunnable = new Runnable() {  //这里注意要作异步处理
                        @Override
                        public void run() {
                            PayTask payTask = new PayTask(PayActivity.this);

                            Map<String, String> pay = payTask.payV2(data, true);
                            Message msg = new Message();
                            msg.what = PAY_FLAG;
                            msg.obj = pay;
                            mHandler.sendMessage(msg);
                            Log.i("zeroz", "run: ====================msg:" + msg);
                        }
                    };
                    Thread paythread = new Thread(payRunnable);
                    paythread.start();

                } else if (type == PAY_TYPE_WEIXIN) {
                    // Set before WXPay is called so any wxpay_* event that getMsg receives takes
                    // the ticket branches. If WXPay throws JSONException, only the stack trace is
                    // printed and the user stays on this screen.
                    isTicket = true;
                    WxUtils wxUtils = WxUtils.getInstance();
                    try {
                        wxUtils.WXPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (type == PAY_TYPE_BALANCE) {
                    // Balance payment needs no SDK step: a successful response closes the ticket
                    // screen and this one at once.
                    ToastUtils.showMessage("购买成功");
                    if (ConfirmTicketActivity.ticketInstance !=null){
                        ConfirmTicketActivity.ticketInstance.finish();
                    }
                    finish();
                }
            }

            @Override
            public void onNoData() {
                // As in httpBalancePay, no data is reported as insufficient balance; failure of
                // this request shows nothing.
                ToastUtils.showMessage("您的余额不足");
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
