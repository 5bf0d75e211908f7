/*
 * Shows one message in full: start packs the title, time and HTML content into the launching
 * Intent, and iniIntent reads them back, puts the title and time into text views and renders the
 * content in a WebView. The views must be looked up in iniView before iniIntent runs, since
 * iniIntent writes to them. The screen has no presenter, clicks or data load of its own.
 */
package com.belvodex.fishshopping.fish.fishmine.info;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

/**
 * Describe：消息详情
 */

public class InfoDetialActivity extends BaseActivity{

    /**
     * Extra keys shared by start and iniIntent; changing one side alone makes getStringExtra
     * return null for that value.
     */
    private static final String INFO_TITLE = "INFO_TITLE";
    private static final String INFO_TIME = "INFO_TIME";
    private static final String INFO_CONTENT = "INFO_CONTENT";

    private TextView tv_title_top;//顶部标题
    private TextView tv_title_infodetial;
    private TextView tv_time_infodetial;
    private WebView webview_infodetial;
    private String infoId;

    public static void start(Context context,String infoTitle,String infoTime,String infoContent){
        Intent it=new Intent(context, InfoDetialActivity.class);
        it.putExtra(INFO_TITLE,infoTitle);
        it.putExtra(INFO_TIME,infoTime);
        it.putExtra(INFO_CONTENT,infoContent);
        context.startActivity(it);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_infodetial;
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
        tv_title_top= findViewById(R.id.tv_title_top);
        tv_title_top.setText("消息详情");
        tv_title_infodetial= findViewById(R.id.tv_title_infodetial);
        tv_time_infodetial= findViewById(R.id.tv_time_infodetial);
        webview_infodetial= findViewById(R.id.webview_infodetial);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {
        String infoTitle = it.getStringExtra(INFO_TITLE);
        String infoTime = it.getStringExtra(INFO_TIME);
        String infoContent = it.getStringExtra(INFO_CONTENT);

        Log.i("zeroz", "iniIntent: ==================="+"infoTitle"+infoTitle+infoTime+infoContent);
        tv_title_infodetial.setText(infoTitle);
        tv_time_infodetial.setText(infoTime);
        //顶格左对齐
        String css = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
        WebSettings webSettings = webview_infodetial.getSettings();
        // SINGLE_COLUMN layout and disabled zoom keep the content fitted to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview_infodetial.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setSupportZoom(false);
        //图片自适应屏幕
        webview_infodetial.loadDataWithBaseURL("http://app-host.example", css+infoContent, "text/html", "utf-8", null);
    }

    @Override
    public void iniData() {

    }

    private void getImageInfo() {
        tv_title_infodetial.setText("");
        tv_time_infodetial.setText("");
        //顶格左对齐
        String css = "<style> img{ width:100% !important; height:auto; padding:0px; margin:0px; } </style>";
        WebSettings webSettings = webview_infodetial.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview_infodetial.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setSupportZoom(false);
        //图片自适应屏幕
        webview_infodetial.loadDataWithBaseURL(null, ""+css, "text/html", "utf-8", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any page or image load still running once the screen is no longer visible.
        webview_infodetial.stopLoading();
    }
}
