/*
 * Stand-in for the WeChat SDK (no WeChat app exists on this machine): requests are never sent,
 * and a result reaches an entry activity only when an Intent carries it in the extras named in
 * WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
