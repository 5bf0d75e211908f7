/*
 * Stand-in for the WeChat SDK (no WeChat app exists on this machine): requests are never sent,
 * and a result reaches an entry activity only when an Intent carries it in the extras named in
 * WXAPIFactory.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
