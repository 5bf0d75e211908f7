/*
 * Shows one news article. iniIntent takes the id under NEWS_ID and posts it to the detail
 * endpoint; the answer is parsed into a NewReport whose title and date go into the text views and
 * whose content is rendered in the WebView. Failure or no data puts a fixed message in the title
 * view. The callbacks write to the views found in iniView. The three DETIAL_ constants name the
 * kinds of detail screen; NewsFragment sends DETIAL_NEW_NOTICE under NEWS_TYPE, while iniIntent
 * reads only NEWS_ID.
 */
package com.belvodex.fishshopping.fish.fishnews;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.WebViewUtils;

/**
 * 功能描述:通知、工作、专题<br>
 */

public class NoticeAndReportDetialActivity extends BaseActivity {
    private WebView webview_newreportdetial;
    private TextView tv_title_newreportdetial;
    private TextView tv_time_newreportdetial;
    private TextView tv_title_top;
    public static final String DETIAL_WORK_REPORT = "workreport";
    public static final String DETIAL_NEW_NOTICE = "newnotice";
    public static final String DETIAL_THEME_ACTIVITY = "themeactivity";

    @Override
    public int setContentViewId() {
        return R.layout.activity_newreportdetial;
    }

    @Override
    public int setBackButton() {
        // The back button's view id, handed to the base activity.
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

        tv_title_top.setText("新闻详情");

        tv_title_newreportdetial = findViewById(R.id.tv_title_newreportdetial);
        tv_time_newreportdetial = findViewById(R.id.tv_time_newreportdetial);
        webview_newreportdetial = findViewById(R.id.webview_newreportdetial);


    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {

        // Without an id no request is sent and the title, time and body stay empty.
        if (it.getStringExtra("NEWS_ID")!=null) {
            String newsId = it.getStringExtra("NEWS_ID");
            getNoticeDetial(newsId);
        }


    }

    @Override
    public void iniData() {

    }

    /**
     *
     * @param newsId 新闻id
     */
    private void getNoticeDetial(final String newsId) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("article/")
                .setUrlPath("detail")
                .setParams("obj_id",newsId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // The title view doubles as the place for the not-found message, so the time and
                // body stay empty.
                tv_title_newreportdetial.setText("暂无该新闻信息");
            }

            @Override
            public void onSuccess(String data) {
                NewReport newReport = JSON.parseObject(data, NewReport.class);
                String news_content=newReport.getContent();
                String news_send_time=newReport.getDate();
                String news_title=newReport.getTitle();

                    tv_title_newreportdetial.setText(news_title);
                    tv_time_newreportdetial.setText(news_send_time);
                    // The content is handed over as a string for WebViewUtils to load into the
                    // WebView.
                    WebViewUtils.loadStringNoMarginAddImage(webview_newreportdetial, news_content);
            }

            @Override
            public void onNoData() {
                tv_title_newreportdetial.setText("暂无该新闻信息");
            }
        });
    }



}
