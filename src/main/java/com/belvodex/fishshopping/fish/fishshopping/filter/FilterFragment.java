/*
 * Runs the filter drawer panel: a first-level category list, a label for the chosen second-level
 * category, and lowest and highest price fields. Categories load from the server into a
 * FilterAdapter at FILTER_ONE, and a second-level choice comes back as a FILTER_SCID event that
 * sets scid and the label. Confirm posts FILTER_PRO with the category id and the price range,
 * reset clears the fields, and back posts CLOSE_DRAWER. The fragment registers with EventBus in
 * iniView and unregisters in onDestroy, and it shares one FilterPresenter with its adapter.
 */
package com.belvodex.fishshopping.fish.fishshopping.filter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishshopping.prolist.AllGoodsFragment;
import com.belvodex.fishshopping.product.bean.Classify;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class FilterFragment extends BaseFragment {

    private TextView tv_title_top;
    private LinearLayout ll_back_top;
    private EditText et_lowestprice_filter;
    private EditText et_highestprice_filter;
    private TextView tv_secondclass_filter;
    private LinearLayout ll_bottom;
    private TextView btn_reset_filter;
    private TextView btn_confirm_filter;
    private RecyclerView recyclerview_filter;


    /**
     * This is the chosen second-level category id, with empty meaning none. Arguments and
     * FILTER_SCID set it, resetData clears it and commitData sends it.
     */
    private String scid = "";


    private FilterPresenter filterPresenter;
    private FilterAdapter filterAdapter;

    @Override
    public int setContentViewId() {

        return R.layout.fragment_filter;
    }

    @Override
    public void iniView(View view) {

        // getSecondClassify only receives events while the fragment is registered; onDestroy
        // removes the registration.
        EventBus.getDefault().register(this);

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        filterPresenter = new FilterPresenter((BaseActivity) getActivity());

        tv_title_top = view.findViewById(R.id.tv_title_top);
        tv_secondclass_filter = view.findViewById(R.id.tv_secondclass_filter);
        ll_back_top = view.findViewById(R.id.ll_back_top);

        tv_title_top.setText("筛选");

        et_lowestprice_filter = view.findViewById(R.id.et_lowestprice_filter);
        et_highestprice_filter = view.findViewById(R.id.et_highestprice_filter);

        ll_bottom = view.findViewById(R.id.ll_bottom);
        btn_reset_filter = view.findViewById(R.id.btn_reset_filter);
        btn_confirm_filter = view.findViewById(R.id.btn_confirm_filter);

        recyclerview_filter = view.findViewById(R.id.recyclerview_filter);
        recyclerview_filter.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    public void iniClick() {

        ll_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty value carries nothing; the CLOSE_DRAWER key is the whole signal.
                EventBus.getDefault().post(new EventBusBundle("CLOSE_DRAWER",""));

            }
        });

        btn_reset_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               resetData();
            }
        });

        btn_confirm_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitData();
            }
        });

        tv_secondclass_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public void iniData() {

        // The category request is asynchronous, so the arguments below are applied before it
        // returns.
        getFirstClass(recyclerview_filter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments bring back an earlier choice: FILTER_CID restores the id and
            // FILTER_CONTENT restores the label, and a missing key gives null.
            scid = bundle.getString("FILTER_CID");
            String filterContent = bundle.getString("FILTER_CONTENT");
            tv_secondclass_filter.setText(filterContent);
        }

    }

    //重置的方法
    private void resetData() {
        // Clears only local state and posts nothing, so whoever receives FILTER_PRO keeps its old
        // filter until confirm is pressed again.
        et_lowestprice_filter.setText("");
        et_highestprice_filter.setText("");
        tv_secondclass_filter.setText("");
        scid = "";
    }

    //提交的方法
    private void commitData() {
        // Prices are sent as raw text with no number check; for example, a low of "10" and an
        // empty high go out as "10" and "".
        String lowestprice = et_lowestprice_filter.getText().toString();
        String highestprice = et_highestprice_filter.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("FILTER_CID", scid);
        bundle.putString("FILTER_HIGHPRICE", highestprice);
        bundle.putString("FILTER_LOWPRICE", lowestprice);
        EventBus.getDefault().post(new EventBusBundle("FILTER_PRO", bundle));
    }

    /**
     * 释放Presenter引用并注销EventBus
     */
    @Override
    public void onDestroy() {
        // filterAdapter stays null if the category request never succeeded, so there is nothing to
        // release.
        if (filterAdapter != null) {
            filterAdapter.destoryPresenter();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取一级分类
     */
    public void getFirstClass(final RecyclerView recyclerView) {
        // The seller id is read from the static AllGoodsFragment.seller_id_all when the request is
        // built.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("product/").setUrlPath("category")
                .setParams("seller_id", AllGoodsFragment.seller_id_all).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.setVisibility(View.GONE);


            }

            @Override
            public void onSuccess(String data) {
                recyclerView.setVisibility(View.VISIBLE);

                // Each success builds a new FILTER_ONE adapter that shares this fragment's
                // presenter, so first-level taps open the second-level fragment.
                List<Classify> classifies = JSON.parseArray(data, Classify.class);
                filterAdapter = new FilterAdapter(getActivity(), classifies, filterPresenter, FilterAdapter.FILTER_ONE);
                // When called from iniData, the field and the recyclerView parameter are the same
                // view.
                recyclerview_filter.setAdapter(filterAdapter);
            }

            @Override
            public void onNoData() {
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取二级商品分类分类id
     */
    @Subscribe
    public void getSecondClassify(EventBusBundle eventBusBundle) {
        // Every EventBusBundle posted while registered arrives here, and only FILTER_SCID is
        // handled; going by FilterAdapter's post, getValues is the category id and getValues2 its
        // title.
        if (eventBusBundle.getKey().equals("FILTER_SCID")) {
            Logger.i("--" + eventBusBundle.getValues());
            scid = eventBusBundle.getValues();
            String scname = eventBusBundle.getValues2();
              tv_secondclass_filter.setText(scname);
        }
    }
}
