/*
 * Shows one seller's store page and links to that seller's news, live list and fish tickets.
 * iniIntent keeps the "seller_id" extra, and iniData posts it to Seller/fishPondStore. On success
 * the response sets the title to the seller's nickname, loads the banner image through Glide and
 * renders the introduction HTML in the WebView. Each of the three link texts starts its activity
 * with the same seller_id extra, and failure or no data leaves the page as laid out.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishlive.list.LiveListActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.ShopDetailBean;

public class ShopDetialActivity extends BaseActivity {
    private TextView tvTitleTop;
    private TextView tv_news;
    private TextView tv_live;
    private TextView tv_fishticket;

    private WebView webview;
    private ImageView iv_shop_bg;
    private String seller_id;
    /**
     * CSS put in front of the introduction HTML: it removes padding and margin from paragraphs and
     * body and forces images to the full view width with proportional height, so wide images do
     * not overflow the WebView.
     */
    private String html = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}" +
            "</style>";

    @Override
    public int setContentViewId() {
        return R.layout.activity_shop_detial;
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
        tvTitleTop = findViewById(R.id.tv_title_top);
        tv_news = findViewById(R.id.tv_news);
        tv_live = findViewById(R.id.tv_live);
        tv_fishticket = findViewById(R.id.tv_fishticket);
        webview = findViewById(R.id.webview);
        iv_shop_bg = findViewById(R.id.iv_shop_bg);
        WebSettings ws = webview.getSettings();
        // SINGLE_COLUMN fits content to the view width, and with zoom off the user cannot rescale
        // it.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        ws.setSupportZoom(false);
    }

    @Override
    public void iniClick() {
        tv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ShopDetialActivity.this, FishNewsActivity.class);
                it.putExtra("seller_id", seller_id);
                startActivity(it);
            }
        });
        tv_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ShopDetialActivity.this, LiveListActivity.class);
                it.putExtra("seller_id", seller_id);
                startActivity(it);
            }
        });
        tv_fishticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(ShopDetialActivity.this, FishTicketActivity.class);
                it.putExtra("seller_id", seller_id);
                startActivity(it);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        seller_id = it.getStringExtra("seller_id");
    }

    @Override
    public void iniData() {
        httpGetShopDetail();
    }

    private void httpGetShopDetail() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Seller/")
                .setUrlPath("fishPondStore")
                .setParams("seller_id", seller_id)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                ShopDetailBean shopDetailBean = JSON.parseObject(data, ShopDetailBean.class);
                // A null bean leaves the title, banner and WebView unchanged.
                if (shopDetailBean != null) {
                    tvTitleTop.setText(shopDetailBean.getUser_nicename());
                    // The banner path from the response is appended to the server base address;
                    // the placehold drawable shows while loading and when loading fails.
                    Glide.with(ShopDetialActivity.this)
                            .load("http://app-server.example" + shopDetailBean.getBanner())
                            .error(R.drawable.placehold)
                            .placeholder(R.drawable.placehold)
                            .into(iv_shop_bg);
                    // The base URL lets relative links and image paths in the introduction resolve
                    // against the server, and the style string is joined in front so both render
                    // as one document.
                    webview.loadDataWithBaseURL("http://app-server.example/client",
                            html + shopDetailBean.getIntroduction(), "text/html", "utf-8", null);
                }
            }

            @Override
            public void onNoData() {

            }
        });
    }


}
