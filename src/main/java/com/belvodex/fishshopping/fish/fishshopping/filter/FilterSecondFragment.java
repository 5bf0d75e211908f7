/*
 * Shows the second level of a category filter. It reads a parent id from the fragment arguments,
 * posts it as "pid" to the Product/ccate endpoint, and fills a vertical list with the returned
 * categories. iniView has to run before iniData, because the load writes into the list and
 * presenter that iniView creates. One FilterPresenter, built on the hosting activity, serves the
 * back button and is handed to the adapter, which releases it in onDestroy.
 */
package com.belvodex.fishshopping.fish.fishshopping.filter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.product.bean.Classify;

import java.util.List;

public class FilterSecondFragment extends BaseFragment {

    private FilterAdapter filterAdapter;
    private String cid;
    private FilterPresenter filterPresenter;
    private TextView tv_title_top;
    private LinearLayout ll_back_top;
    private RecyclerView recycler_filtersecond;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_filtersecond;
    }

    @Override
    public void iniView(View view) {

        // The cast requires the host activity to be a BaseActivity, or a ClassCastException is
        // thrown here.
        filterPresenter = new FilterPresenter((BaseActivity) getActivity());
        tv_title_top = view.findViewById(R.id.tv_title_top);
        ll_back_top = view.findViewById(R.id.ll_back_top);

        tv_title_top.setText("筛选");

        recycler_filtersecond = view.findViewById(R.id.recycler_filtersecond);
        // A LinearLayoutManager defaults to a vertical, one-column list.
        recycler_filtersecond.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    @Override
    public void iniClick() {


        ll_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPresenter.toBack();
            }
        });

    }

    @Override
    public void iniData() {

        // Whoever creates this fragment must put the parent category id under "FIRST_CID", because
        // it becomes the request's pid.
        cid = getArguments().getString("FIRST_CID");
        getSecondClass(recycler_filtersecond, cid);

    }
    @Override
    public void onDestroy() {
        // An adapter exists only after a successful load, so this check covers failure, an empty
        // result, or destruction before any response.
        if (filterAdapter != null) {
            filterAdapter.destoryPresenter();
        }
        super.onDestroy();
    }
    //获取二级分类
    private void getSecondClass(final RecyclerView recyclerView,String cid) {

        // The request has a single parameter: the parent id, sent as pid to Product/ccate.
        RetrofitUtils retrofitUtils=new RetrofitUtils
                .Builder()
                .setUrl("Product/")
                .setUrlPath("ccate")
                .setParams("pid",cid)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

                // On failure the list is hidden rather than left showing stale rows.
                recyclerView.setVisibility(View.GONE);


            }

            @Override
            public void onSuccess(String data) {

                recyclerView.setVisibility(View.VISIBLE);
                // Each success builds a fresh adapter from the parsed list, at the FILTER_TWO level.
                List<Classify> classifies= JSON.parseArray( data,Classify.class);
                filterAdapter = new FilterAdapter(getActivity(), classifies, filterPresenter, FilterAdapter.FILTER_TWO);
                // recycler_filtersecond is the same view that was passed in as recyclerView.
                recycler_filtersecond.setAdapter(filterAdapter);

            }

            @Override
            public void onNoData() {

                // An empty result hides the list the same way a failure does.
                recyclerView.setVisibility(View.GONE);

            }
        });

    }
}
