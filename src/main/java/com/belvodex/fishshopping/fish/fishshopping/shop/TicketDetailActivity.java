/*
 * Shows one fish ticket's details and lets the user buy it. iniIntent stores the ticket id, and
 * iniData uses it for the detail request. On success that request fills the image, name, price and
 * web description, and keeps the price. Tapping buy opens BuyDialog; its onSure stores the chosen
 * date and quantity, then sends an order check with the token, id, quantity, date and stored
 * price. A non-empty reply is handed to ConfirmTicketActivity as a string.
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
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.TicketDetailBean;

public class TicketDetailActivity extends BaseActivity {


    private TextView tv_title_top;
    private WebView webview_ticket;
    private ImageView iv_ticket_img;
    private TextView tv_ticket_name;
    private TextView tv_ticket_price;
    private TextView tv_buy;
    private String fishId;
    /**
     * Prepended to the server's description so images scale to the WebView's width and paragraph
     * and body margins are removed; it must come before the description so its rules are in place
     * when the content renders.
     */
    private String html = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
    /**
     * These three start empty and are filled later: number and useTime by the dialog's onSure,
     * price by a successful detail request; until then the order sends empty strings.
     */
    private String number = "";
    private String useTime = "";
    private String price = "";

    @Override
    public int setContentViewId() {
        return R.layout.activity_ticket_detail;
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
        tv_title_top.setText("鱼票");

        iv_ticket_img = findViewById(R.id.iv_ticket_img);
        tv_ticket_name = findViewById(R.id.tv_ticket_name);
        tv_ticket_price = findViewById(R.id.tv_ticket_price);
        tv_buy = findViewById(R.id.tv_buy);

        webview_ticket = findViewById(R.id.webview_ticket);
        WebSettings settings = webview_ticket.getSettings();
        // SINGLE_COLUMN makes the WebView fit content into the screen width, which works with the
        // CSS prefix so the description needs no sideways scrolling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview_ticket.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        settings.setSupportZoom(false);
    }

    @Override
    public void iniClick() {
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is only constructed here and onSure is overridden; the purchase
                // starts only when onSure fires with a date and quantity.
                new BuyDialog(TicketDetailActivity.this){
                    @Override
                    public void onSure(String date, String num) {
                        number = num;
                        useTime = date;
                        httpBuyTicket();
                    }
                };
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // Null if the launching intent has no "fishId" extra, such as one sent by
        // FishTicketAdapter; both requests then send a null id.
        fishId = it.getStringExtra("fishId");
    }

    @Override
    public void iniData() {
        httpGetTicketDetail();
    }

    private void httpGetTicketDetail() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Seller/")
                .setUrlPath("fishinfo")
                .setParams("id", fishId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String data) {

            }

            @Override
            public void onSuccess(String data) {
                // fastjson maps the reply onto the bean; a null result skips the update, so the
                // views keep their layout defaults and price stays empty.
                TicketDetailBean detailBean = JSON.parseObject(data, TicketDetailBean.class);
                if (detailBean != null) {
                    // The image path is appended to the host with no separator added, so it must
                    // carry its own leading slash.
                    Glide.with(TicketDetailActivity.this)
                            .load("http://fishing.example" + detailBean.getImage())
                            .placeholder(R.drawable.placehold)
                            .error(R.drawable.placehold)
                            .into(iv_ticket_img);
                    tv_ticket_name.setText(detailBean.getTitle());
                    tv_ticket_price.setText(detailBean.getPrice());
                    // Kept separately from the TextView so httpBuyTicket can send the raw price
                    // string.
                    price = detailBean.getPrice();
                    // The base URL lets relative image and link paths inside the description
                    // resolve against the server host.
                    webview_ticket.loadDataWithBaseURL("http://fishing.example/client",html+detailBean.getDescription(),"text/html","utf-8",null);
                }
            }

            @Override
            public void onNoData() {

            }
        });
    }


    private void httpBuyTicket() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("seller/")
                .setUrlPath("checkorder")
                .setParams("token", ConstantData.getToken())
                .setParams("id", fishId)
                .setParams("number", number)
                .setParams("yong_time", useTime)
                .setParams("price", price)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String data) {

            }

            @Override
            public void onSuccess(String data) {
                // Only a non-empty reply opens the confirmation screen; it is passed on unparsed,
                // so ConfirmTicketActivity does the JSON decoding.
                if(data!=null && !data.isEmpty()){
                    Intent intent = new Intent(TicketDetailActivity.this, ConfirmTicketActivity.class);
                    intent.putExtra("ticketInfo", data);
                    startActivity(intent);
                }
            }

            @Override
            public void onNoData() {

            }
        });
    }
}
