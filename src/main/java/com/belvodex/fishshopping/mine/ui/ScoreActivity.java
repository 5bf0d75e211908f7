/*
 * Points screen. iniData calls getScore once, which posts token and page to user/integralList. On
 * success it writes the returned balance to tv_score_score and puts the records into allList for
 * ScoreAdapter. page starts at 1, and nothing in this class changes it, so every load takes the
 * replace branch. Failure and empty responses hide the list and show the matching message text
 * view instead.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.mine.adapter.ScoreAdapter;
import com.belvodex.fishshopping.mine.bean.Score;
import com.belvodex.fishshopping.mine.bean.ScoreList;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描叙：
 *
 * 我的积分页面
 */

public class ScoreActivity extends BaseActivity {

    private TextView tv_title_top;
    private TextView tv_right_top;
    private LinearLayout ll_title_score;
    private LinearLayout ll_score_score;
    private TextView tv_score_score;
    private XRecyclerView rv_score;
    private TextView tv_nodata_score;
    private TextView tv_wrongdata_score;


    private ScoreAdapter scoreAdapter;

    private int page = 1;

    /**
     * List handed to ScoreAdapter in iniView. It is updated with clear and addAll rather than
     * reassigned.
     */
    private List<Score> allList = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_score;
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
        tv_title_top.setText("我的积分");
        ll_score_score = findViewById(R.id.ll_score_score);
        tv_score_score = findViewById(R.id.tv_score_score);
        ll_title_score = findViewById(R.id.ll_title_score);
        rv_score = findViewById(R.id.rv_score);
        rv_score.setLayoutManager(new LinearLayoutManager(this));
        scoreAdapter = new ScoreAdapter(this, allList);
        rv_score.setAdapter(scoreAdapter);
        tv_nodata_score = findViewById(R.id.tv_nodata_score);
        tv_wrongdata_score = findViewById(R.id.tv_wrongdata_score);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        getScore(rv_score,tv_wrongdata_score,tv_nodata_score);
    }

    /**
     * Loads the points balance and one page of score records.
     */
    public void getScore(final XRecyclerView recyclerView, final TextView tv_wrongdata_score, final TextView tv_nodata_score) {
        // Dismissed in each of the three callbacks below.
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("integralList")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page+"")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // Unlike the page-dependent handling elsewhere, any failure hides the list and
                // shows the error text, whatever page is.
                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                tv_wrongdata_score.setVisibility(View.VISIBLE);
                tv_nodata_score.setVisibility(View.GONE);
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                tv_nodata_score.setVisibility(View.GONE);
                tv_wrongdata_score.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                // The response is one object holding both the balance (getIntegral) and the record
                // list. The balance text is set before the null check, so it updates even when no
                // list comes back.
                ScoreList scoreList = JSON.parseObject(data, ScoreList.class);
                // The newline puts the label on the first line and the value on the second. For
                // example, a balance of 120 shows 120 under the label.
                tv_score_score.setText("当前积分\n" + scoreList.getIntegral());
                // A null list leaves allList and the adapter unchanged, even though the views
                // above already show the list.
                if(scoreList.getList()!=null){
                    List<Score> list= scoreList.getList();
                    if(page==1){
                        allList.clear();
                        allList.addAll(list);
                        scoreAdapter.notifyDataSetChanged();
                    }else{
                        allList.addAll(list);
                        scoreAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // An empty first page shows the no-data text in place of the list. Otherwise only
                // the loading indicator is stopped.
                if(page==1){
                    recyclerView.setVisibility(View.GONE);
                    tv_nodata_score.setVisibility(View.VISIBLE);
                    tv_wrongdata_score.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                }else{
                    recyclerView.refreshComplete();
                }
            }
        });
    }
}
