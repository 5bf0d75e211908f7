/*
 * Loads one live broadcast's detail by its VID and shows it in two tabs: a question list with a
 * send bar, and an HTML introduction. When the detail request succeeds, the raw JSON is kept. A
 * new title fragment is then built from that JSON and the VID, the page and the question list are
 * filled, and the stream URL is handed to that fragment. Sending a question posts it, and on the
 * server's no-data reply the detail is fetched again, which rebuilds the title fragment, the page
 * and the list.
 */
package com.belvodex.fishshopping.fish.fishlive.detial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishlive.fragment.LiveDetialTitleFragment;

import java.util.List;

public class LiveLikeDetialActivity extends BaseActivity {
    /**
     * Raw JSON of the last detail reply; initTitle passes it to the title fragment as LIVE_TITLE,
     * and the fragment parses it again.
     */
    private String liveDetial = "";
    /**
     * Title fragment from the latest successful load; it is replaced on each reload, so
     * sendLiveAddress always reaches the newest one.
     */
    private LiveDetialTitleFragment liveDetialTitleFragment;

    @Override
    public int setContentViewId() {
        return R.layout.activity_livelikedetialing;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        btn_send_livedetial = findViewById(R.id.btn_send_livedetial);
        et_question_livedetial = findViewById(R.id.et_question_livedetial);
        tv_question_livedetial = findViewById(R.id.tv_question_livedetial);
        tv_jianjie_livedetial = findViewById(R.id.tv_jianjie_livedetial);
        rv_question_livedetial = findViewById(R.id.rv_question_livedetial);
        // The question list needs a layout manager before initContent sets an adapter, or the
        // RecyclerView lays out no rows.
        rv_question_livedetial.setLayoutManager(new LinearLayoutManager(this));
        webview_content = findViewById(R.id.tv_content_livelikedetial);
        rl_send_livedetial = findViewById(R.id.rl_send_livedetial);
    }

    @Override
    public void iniClick() {
        tv_question_livedetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestion();
            }
        });
        tv_jianjie_livedetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntroduce();
            }
        });
        btn_send_livedetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty question is refused with a toast and nothing is sent; any other text,
                // even only spaces, goes to updateQuestion.
                String question = et_question_livedetial.getText().toString();
                if (question.equals("") || question == null) {
                    ToastUtils.showMessage("请填写内容");
                    return;
                }
                updateQuestion(question);
            }
        });
    }
    /**
     * Questions tab: highlights its own label, dims the introduction label, and shows the list and
     * the send bar while hiding the page.
     */
    private void showQuestion() {
        tv_question_livedetial.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_question_livedetial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zbyb_03, 0, 0, 0);
        tv_jianjie_livedetial.setTextColor(getResources().getColor(R.color.color_gray));
        tv_jianjie_livedetial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zbyb_05,0,0,0 );
        rv_question_livedetial.setVisibility(View.VISIBLE);
        webview_content.setVisibility(View.GONE);
        rl_send_livedetial.setVisibility(View.VISIBLE);
    }

    /**
     * Introduction tab, the mirror of showQuestion: only the HTML page is visible, and the list
     * and the send bar are hidden.
     */
    private void showIntroduce() {
        tv_question_livedetial.setTextColor(getResources().getColor(R.color.color_gray));
        tv_question_livedetial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zbyb1_03, 0, 0, 0);
        tv_jianjie_livedetial.setTextColor(getResources().getColor(R.color.colorPrimary));
        tv_jianjie_livedetial.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zbyb1_05,0,0,0 );

        rv_question_livedetial.setVisibility(View.GONE);
        webview_content.setVisibility(View.VISIBLE);
        rl_send_livedetial.setVisibility(View.GONE);
    }
    private TextView tv_question_livedetial;
    private TextView tv_jianjie_livedetial;
    private TextView et_question_livedetial;
    private RecyclerView rv_question_livedetial;
    private WebView webview_content;
    private Button btn_send_livedetial;

    /**
     * Broadcast id from the VID extra; it is sent with every request and passed to the title
     * fragment.
     */
    private String vid;
    private RelativeLayout rl_send_livedetial;

    @Override
    public void iniIntent(Intent it) {
        // Without a VID extra nothing is fetched, and the screen keeps its empty views.
        if (it.getStringExtra("VID") != null) {
            vid = it.getStringExtra("VID");
            getLiveDetial();
        }
    }


    @Override
    public void iniData() {
    }

    /**
     * Builds a fresh title fragment from the stored JSON and VID and swaps it in with replace, so
     * repeated loads leave a single fragment in the container instead of stacking them.
     */
    private void initTitle() {
        liveDetialTitleFragment = new LiveDetialTitleFragment();
        Bundle b = new Bundle();
        b.putString("LIVE_TITLE", liveDetial);
        b.putString("VID", vid);
        liveDetialTitleFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_livedetialtitle, liveDetialTitleFragment).commit();
    }

    /**
     * Posts token and vid to live/detail; failure and no-data replies do nothing, so the screen
     * keeps what it showed before.
     */
    private void getLiveDetial() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("live/")
                .setUrlPath("detail")
                .setParams("token", ConstantData.getToken())
                .setParams("vid", vid)
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(String data) {
                liveDetial = data;
                // This local parsed object shadows the field of the same name, which keeps the raw
                // string for initTitle.
                LiveDetial liveDetial = JSON.parseObject(data, LiveDetial.class);
                String url = liveDetial.getUrl();

                // initTitle must run before sendLiveAddress so the URL reaches the fragment just
                // created, not the one it replaces.
                initTitle();
                initContent(liveDetial);
                if (liveDetialTitleFragment != null)
                    liveDetialTitleFragment.sendLiveAddress(url);
            }

            @Override
            public void onNoData() {
            }
        });
    }

    private void initContent(LiveDetial liveDetial) {
        List<LiveDetial.QuestionsBean> questions = liveDetial.getQuestions();
        String content = liveDetial.getContent();
        // CSS placed in front of the server HTML: it removes body and paragraph margins and
        // stretches images to the view width with proportional height.
        String  head = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
        WebSettings s = webview_content.getSettings();
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        s.setSupportZoom(false);
        // The fixed base URL resolves relative links and images inside the content.
        webview_content.loadDataWithBaseURL("http://app.example/client", head+content, "text/html", "utf-8", null);

        // A new adapter on each load replaces the old rows with the questions from this reply.
        rv_question_livedetial.setAdapter(new LiveQuestionAdapter(this, questions));
    }

    /**
     * Posts the question with type 2; the progress dialog is closed in each of the three
     * callbacks, so no reply leaves it open.
     */
    private void updateQuestion(String question) {
        showprogressDialog("正在发送回复");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Live/")
                .setUrlPath("question")
                .setParams("token", ConstantData.getToken())
                .setParams("vid", vid)
                .setParams("type", "2")
                .setParams("question", question)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressdialog();
            }

            // Only the no-data reply counts as a sent question: it reloads the detail so the new
            // question appears, then clears the input and shows a toast.
            @Override
            public void onNoData() {
                getLiveDetial();
                et_question_livedetial.setText("");
                ToastUtils.showMessage("发送成功");
                dismissProgressdialog();
            }
        });
    }


}
