/*
 * Wraps one WeChat SDK api object and turns login, pay and share calls into SDK requests. The api
 * object is built on the first getInstance call, using the application context. Each public method
 * fills in a request object and passes it to send, which toasts an install hint when the SDK
 * reports that the request could not be sent.
 */
package com.belvodex.fishshopping.wxapi;

import com.belvodex.fishshopping.common.application.ApplicationUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, pay and share through the WeChat app; its answers come back to WXEntryActivity and
 * WXPayEntryActivity.
 */
public class WxUtils {

    /**
     * Set by the first getInstance call and kept for the rest of the process, so the constructor
     * and createWXAPI run only once.
     */
    private static WxUtils instance;
    private IWXAPI api;

    private WxUtils() {
        api = WXAPIFactory.createWXAPI(ApplicationUtil.getAppContext(), "YOUR_WX_APP_ID", true);
    }

    public static WxUtils getInstance() {
        if (instance == null) {
            instance = new WxUtils();
        }
        return instance;
    }

    /**
     * Asks for the userinfo scope. The fixed state string goes along with the request so that the
     * reply can be matched to it.
     */
    public void WXLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "getuserinfo";
        send(req);
    }

    /** Pays the order the server prepared; payJson holds its WeChat pay fields. */
    public void WXPay(String payJson) throws JSONException {
        // If any of the seven keys is missing, getString throws JSONException before anything is
        // sent; PayPresenter catches it and toasts a payment failure.
        JSONObject json = new JSONObject(payJson);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        send(req);
    }

    public void showShareFrends(String title, String description, String url) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = title;
        message.description = description;
        message.webpageUrl = url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Using the current time in milliseconds as the transaction id gives each share request
        // its own id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession sends the link to a chat, not to the moments feed.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        send(req);
    }

    private void send(com.tencent.mm.sdk.modelbase.BaseReq req) {
        // When sendReq returns false, nothing reached WeChat, and only the toast tells the user.
        if (!api.sendReq(req)) {
            ToastUtils.showMessage("请先安装微信客户端");
        }
    }
}
