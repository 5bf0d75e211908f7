/*
 * Start page that binds five entry labels and a background image, then fires one request for a
 * background chosen by the server. The entries send MainActivity a MAIN_INTENT extra of "1" to
 * "4", which MainActivity maps to its second to fifth tabs. The home entry sends no extra. The
 * pending request is kept in mainPicCall so that unRegisterPresenter can cancel it, and a
 * FINISH_MAIN_PAGE event closes the page.
 */
package com.belvodex.fishshopping.fish.fishmain;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.DebugLog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Start page with five entries, each reopening MainActivity on a tab (the home tab when no MAIN_INTENT
 * is given) and finishing this page, so only one of the two is on the back stack.
 */
public class MainPageActivity extends BaseActivity {

    private RelativeLayout fishmain;
    private TextView tv_news_mine;
    private TextView tv_liveroom_mine;
    private TextView tv_shopping_mine;
    private TextView tv_user_mine;
    private TextView tv_home_mine;
    private ImageView mainBg;
    /**
     * Holds the call made by httpGetMainPic. It is null until that method runs, which is why
     * unRegisterPresenter checks it before cancelling.
     */
    private Call<ResponseBody> mainPicCall;


    @Override
    public int setContentViewId() {
        return R.layout.activity_mianpage;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {
        EventBus.getDefault().register(this);

    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
        if (mainPicCall != null) {
            mainPicCall.cancel();
        }
    }

    @Override
    public void iniView() {
        // The translucent status bar flag lets the layout, and with it the background image,
        // extend under the status bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        fishmain = findViewById(R.id.fishmain);
        tv_news_mine = findViewById(R.id.tv_news_mine);
        tv_liveroom_mine = findViewById(R.id.tv_liveroom_mine);
        tv_shopping_mine = findViewById(R.id.tv_shopping_mine);
        tv_user_mine = findViewById(R.id.tv_user_mine);
        tv_home_mine = findViewById(R.id.tv_home_mine);
        mainBg = findViewById(R.id.main_bg);
        // Started after every view is bound, so mainBg already exists when an answer arrives.
        httpGetMainPic();
    }

    @Override
    public void iniClick() {
        tv_news_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MainPageActivity.this, MainActivity.class);
                // "1" makes MainActivity show its second tab. The next three entries send "2", "3"
                // and "4" for the third to fifth tabs.
                it.putExtra("MAIN_INTENT", "1");
                startActivity(it);
                MainPageActivity.this.finish();
            }
        });
        tv_liveroom_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MainPageActivity.this, MainActivity.class);
                it.putExtra("MAIN_INTENT", "2");
                startActivity(it);
                MainPageActivity.this.finish();
            }
        });
        tv_shopping_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MainPageActivity.this, MainActivity.class);
                it.putExtra("MAIN_INTENT", "3");
                startActivity(it);
                MainPageActivity.this.finish();
            }
        });
        tv_user_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MainPageActivity.this, MainActivity.class);
                // "4" is the user tab, which MainActivity opens only when logged in. Otherwise it
                // starts LoginActivity and keeps its first fragment.
                it.putExtra("MAIN_INTENT", "4");
                startActivity(it);
                MainPageActivity.this.finish();
            }
        });
        tv_home_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra is put, so MainActivity stays on its first fragment.
                Intent it = new Intent(MainPageActivity.this, MainActivity.class);
                startActivity(it);
                MainPageActivity.this.finish();
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
    }

    @Subscribe
    public void finishMainPage(EventBusBundle eventBusBundle) {
        // MainActivity filters on the same key, so a single FINISH_MAIN_PAGE post closes both
        // pages.
        if (eventBusBundle.getKey().equals("FINISH_MAIN_PAGE")) {
            MainPageActivity.this.finish();
        }
    }
    /**
     * Fetches the start-page background path from Auth/indeximg; a missing or empty "img" keeps
     * the layout's own image, and a page that an entry already finished loads nothing; the request
     * is cancelled when the page is destroyed, so its answer no longer holds the page.
     */
    private void httpGetMainPic(){
        DebugLog.e("111---","222222");
        // Builds a request for the path Auth/indeximg with no parameters. AsynPost returns the
        // call and answers through the listener.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Auth/")
                .setUrlPath("indeximg")
                .build();
        mainPicCall = retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // Only the "img" key is read. A returned path such as "/a.jpg" is appended to the
                // fixed host string to form the full image URL.
                String picUrl = (String) jsonObject.get("img");
                if (picUrl!=null && !picUrl.isEmpty() && !isFinishing()){
                    // Placeholder and error are both R.drawable.sybg, so that default background
                    // shows while the image loads and stays if the load fails.
                    Glide.with(MainPageActivity.this)
                            .load("http://app.example"+picUrl)
                            .placeholder(R.drawable.sybg)
                            .error(R.drawable.sybg)
                            .into(mainBg);
                }
            }

            // Failures and empty answers are ignored, leaving the layout's own background in
            // place.
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onNoData() {
            }
        });
    }
}
