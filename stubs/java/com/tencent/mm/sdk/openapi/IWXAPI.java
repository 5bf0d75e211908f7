/*
 * Stand-in for the WeChat SDK (no WeChat app exists on this machine): requests are never sent,
 * and a result reaches an entry activity only when an Intent carries it in the extras named in
 * WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Lacks SDK methods such as registerApp and isWXAppInstalled.
 */
public interface IWXAPI {
    /** Hands the result an Intent carries to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Sends a request to the WeChat app; false, since there is none here. */
    boolean sendReq(BaseReq req);
}
