/*
 * Shows the promotion rules screen by fetching the rule text from the server and rendering it in a
 * WebView. The BaseActivity hooks supply the layout id and the back-button id. iniView binds the
 * title and the WebView, and iniData starts the request. The WebView is filled only on a
 * successful response, so a failure or an empty result leaves it blank.
 */
package com.belvodex.fishshopping.product.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.WebViewUtils;
import com.belvodex.fishshopping.product.bean.ExtensionRule;

public class ExtensionRuleActivity extends BaseActivity{
    private TextView tv_title_top;
    private WebView webview_extension;
    @Override
    public int setContentViewId() {
        return R.layout.activity_extension;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("推广规则");
        webview_extension = findViewById(R.id.webview_extension);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        getExtensionRule();
    }

    /**
     * Posts to product/promotion with no parameters. onSuccess parses the body into an
     * ExtensionRule and hands its detail string to loadStringNoMargin, so it relies on iniView
     * having already assigned webview_extension.
     */
    private void getExtensionRule() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("product/")
                .setUrlPath("promotion")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                ExtensionRule extensionRule = JSON.parseObject(data, ExtensionRule.class);
                WebViewUtils webViewUtils = new WebViewUtils();
                webViewUtils.loadStringNoMargin(webview_extension,extensionRule.getDetail());
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onNoData() {

            }
        });
    }
}
