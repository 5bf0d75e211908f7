/*
 * Loads an HTML fragment into a WebView after prepending a style block that strips paragraph
 * margins and stretches images to full width, with single-column layout and zoom turned off. The
 * two methods differ only in the base URL, against which relative links and image paths in the
 * fragment resolve.
 */
package com.belvodex.fishshopping.common.utils;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
    /*
    * webview加载字符串，自动转换宽屏和自适应(去掉html中p标签自动增加的边距)
    * */
    public static void loadStringNoMargin(WebView web, String msg) {
        String headString = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; }}</style>";
        WebSettings settings = web.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setSupportZoom(false);//取消缩放
        // The style block is concatenated before msg, so its rules apply to all markup in the
        // fragment.
        web.loadDataWithBaseURL("http://shop.example/client", headString + msg, "text/html", "utf-8", null);
    }

    public static void loadStringNoMarginAddImage(WebView web, String msg) {
        String headString = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; }}</style>";
        WebSettings settings = web.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setSupportZoom(false);
        web.loadDataWithBaseURL("http://shop.example", headString + msg, "text/html", "utf-8", null);
    }
}
