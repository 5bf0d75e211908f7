package com.belvodex.fishshopping.zfbapi;

import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.wxapi.WxUtils;

import org.json.JSONException;

/**
 * WeChat payment of an order: asks the server for the order's WeChat pay fields and hands them to
 * WeChat; the outcome comes back through WXPayEntryActivity as wxpay_* events.
 */
public class PayPresenter {

    /**
     * The wxpay outcome events can only follow a wxPay answer with data that WeChat then accepts.
     */
    public void confirmPayByWx(String orderId) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("wxPay")
                .setParams("token", ConstantData.getToken())
                .setParams("oid", orderId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    WxUtils.getInstance().WXPay(data);
                } catch (JSONException e) {
                    ToastUtils.showMessage("支付失败");
                }
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
