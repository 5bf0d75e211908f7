/*
 * Shows the reviews of one product in a paged, pull-to-refresh list, with tabs for all, good and
 * bad reviews and a summary score with stars. The product id comes from the intent. Every load
 * goes through getEvaluate, which posts the product id, the tab status and the page number, then
 * fills the shared allList that EvaluteAdapter draws. The page, status and pid fields are the
 * request state: refresh and each tab reset page to 1 and load-more increments it. A response for
 * page 1 replaces the list and later pages append to it.
 */
package com.belvodex.fishshopping.fish.fishshopping.evaluate;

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
import com.belvodex.zeroratingstart.ZeroRatingBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EvaluteActivity extends BaseActivity {

    private LinearLayout ll_root_wrongdata;
    private LinearLayout ll_root_nodata;
    private TextView tv_title_top,tv_score;
    private TextView tv_all_evalute,tv_good_evalute,tv_bad_evalute;
    private XRecyclerView xrecycler_evaluate;
    private EvaluteAdapter evaluteAdapter;
    /**
     * The adapter is built on this same list object in iniView, so getEvaluate changes it in place
     * and then only notifies; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<Evaluate.EvaluateList> allList = new ArrayList<>();
    /**
     * This is the 1-based page sent with each request; getEvaluate treats 1 as "replace the list"
     * and any other value as "append".
     */
    private int page = 1;
    /**
     * Set from the PRODUCT_ID extra in iniIntent; a request made before that sends an empty
     * product_id.
     */
    private String pid = "";
    private String status = "";//评价状态：1=好评,-1=差评,''=全部
    private ZeroRatingBar zeroratingbar_evaluate;

    @Override
    public int setContentViewId() {
        return R.layout.activity_evalute;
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

        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        zeroratingbar_evaluate = findViewById(R.id.zeroratingbar_evaluate);
        // Passed false, as each row's bar in EvaluteAdapter is, because these stars only reflect
        // the fetched average.
        zeroratingbar_evaluate.isClick(false);

        ll_root_nodata = findViewById(R.id.ll_root_nodata);
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_score = findViewById(R.id.tv_score);

        tv_title_top.setText("商品评价");
        tv_all_evalute = findViewById(R.id.tv_all_evalute);
        tv_good_evalute = findViewById(R.id.tv_good_evalute);
        tv_bad_evalute = findViewById(R.id.tv_bad_evalute);
        xrecycler_evaluate = findViewById(R.id.xrecycler_evaluate);
        xrecycler_evaluate.setLayoutManager(new LinearLayoutManager(this));
        evaluteAdapter = new EvaluteAdapter(this, allList);
        xrecycler_evaluate.setAdapter(evaluteAdapter);
        //设置可上拉加载更多
        xrecycler_evaluate.setLoadingMoreEnabled(true);


    }

    @Override
    public void iniClick() {

        xrecycler_evaluate.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current status, so it reloads page 1 of whichever tab is
                // selected, and that response replaces allList.
                page = 1;
                getEvaluate(xrecycler_evaluate, ll_root_wrongdata, ll_root_nodata);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page; for example, after pages 1 and 2 have loaded, page
                // becomes 3 and its rows are appended to allList.
                page++;
                getEvaluate(xrecycler_evaluate, ll_root_wrongdata, ll_root_nodata);
            }
        });

        tv_all_evalute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab resets page before it changes status, so the new tab's first page
                // clears the previous tab's rows instead of being appended after them.
                page = 1;
                status = "";
                getEvaluate(xrecycler_evaluate, ll_root_wrongdata, ll_root_nodata);
                // The highlight changes as soon as the request starts, without waiting for the
                // response.
                chooseEvaluate(tv_all_evalute,tv_good_evalute,tv_bad_evalute);
            }
        });

        tv_good_evalute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                status = "1";
                getEvaluate(xrecycler_evaluate, ll_root_wrongdata, ll_root_nodata);
                chooseEvaluate(tv_good_evalute,tv_all_evalute,tv_bad_evalute);
            }
        });

        tv_bad_evalute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                status = "-1";
                getEvaluate(xrecycler_evaluate, ll_root_wrongdata, ll_root_nodata);
                chooseEvaluate(tv_bad_evalute,tv_good_evalute,tv_all_evalute);
            }
        });

    }

    //选择评价
    private void chooseEvaluate(TextView tv_show, TextView... tv_hide) {
        // The first argument turns red and every varargs view turns gray, so the callers pass the
        // selected tab first, in any order for the rest.
        tv_show.setTextColor(getResources().getColor(R.color.color_red_background));
        for (TextView tv:tv_hide) {
            tv.setTextColor(getResources().getColor(R.color.color_gray));
        }

    }

    @Override
    public void iniIntent(Intent it) {
        // Loads only when the extra is present, and uses the views found in iniView, so iniView
        // must already have run.
        if (it.getStringExtra("PRODUCT_ID") != null) {
            pid = it.getStringExtra("PRODUCT_ID");
            getEvaluate(xrecycler_evaluate, ll_root_wrongdata, ll_root_nodata);
        }

    }

    @Override
    public void iniData() {

    }

    /**
     * The progress dialog is shown before the request, and each of the three callbacks dismisses
     * it.
     */
    public void getEvaluate(final XRecyclerView recyclerView, final LinearLayout ll_wrongdata, final LinearLayout ll_nodata) {

        /**
         * 请求参数  token			用户标记
         *          product_id  商品id
         *          type       评价状态：1=好评,-1=差评,''=全部
         *          page		当前页数
         */
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("member/")
                .setUrlPath("evaluate")
                .setParams("token", ConstantData.getToken())
                .setParams("product_id", pid)
                .setParams("type", status)
                .setParams("page", page + "")
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // refreshComplete ends the pull-down or load-more indicator on every outcome,
                // whichever one started the request.
                recyclerView.refreshComplete();
                // On failure the list is hidden and the error panel shown whatever page was asked
                // for, so a failed load-more also hides rows already loaded.
                recyclerView.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                ll_nodata.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                final Evaluate evaluate = JSON.parseObject(data, Evaluate.class);
                // A null list leaves allList as it was, but the counts, score and stars below are
                // still updated from the same response.
                if (evaluate.getList() != null) {
                    List<Evaluate.EvaluateList> list = evaluate.getList();
                    // With page 1 the old rows go first; for example, switching to the bad tab
                    // drops the good tab's rows before the new ones are added.
                    if (page == 1) {
                        allList.clear();
                        allList.addAll(list);
                        evaluteAdapter.notifyDataSetChanged();
                    } else {
                        allList.addAll(list);
                        evaluteAdapter.notifyDataSetChanged();
                    }
                }
                // Tab labels carry the server's counts; for example, a count of 12 gives 全部(12).
                tv_all_evalute.setText("全部("+evaluate.getCount()+")");
                tv_good_evalute.setText("好评("+evaluate.getGoodnem()+")");
                tv_bad_evalute.setText("差评("+evaluate.getBadnem()+")");
                // avg arrives as a string, is parsed to a float and is formatted with the
                // str_integer__02 string resource.
                String scores = String.format(getResources().getString(R.string.str_integer__02),Float.parseFloat(evaluate.getAvg()));
                tv_score.setText(scores);

                // The cast truncates, so an average of "4.6" lights 4 stars, not 5.
                int avgStars = (int) Float.parseFloat(evaluate.getAvg());
                zeroratingbar_evaluate.setShowIconNum(avgStars);



            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // Only an empty first page shows the no-data panel; an empty later page only stops
                // the indicator and keeps the rows already shown.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_wrongdata.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.refreshComplete();
                }
            }
        });
    }

}
