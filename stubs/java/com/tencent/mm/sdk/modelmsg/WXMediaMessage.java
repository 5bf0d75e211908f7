/*
 * Stand-in for the WeChat SDK (no WeChat app exists on this machine): requests are never sent,
 * and a result reaches an entry activity only when an Intent carries it in the extras named in
 * WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    /**
     * In the SDK webpageUrl belongs to WXWebpageObject, set as mediaObject.
     */
    public String webpageUrl;
}
