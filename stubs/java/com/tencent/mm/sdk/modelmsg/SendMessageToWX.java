/*
 * Stand-in for the WeChat SDK (no WeChat app exists on this machine): requests are never sent,
 * and a result reaches an entry activity only when an Intent carries it in the extras named in
 * WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        /**
         * The SDK also has WXSceneTimeline (1) and WXSceneFavorite (2).
         */
        public static final int WXSceneSession = 0;
        public WXMediaMessage message;
        public int scene;
    }
}
