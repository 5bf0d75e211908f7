/*
 * Shows paged search results in a two-column XRecyclerView. iniData reads the keyword and seller
 * id from the arguments, shows a progress dialog and requests page 1. Each request posts to
 * product/index with the token, page number, title keyword and seller id. Page 1 replaces allList
 * and later pages append to it. allList is the list GoodsAdapter displays, so notifyDataSetChanged
 * refreshes the grid. Pull-to-refresh resets page to 1, and load-more increments it. Failures show
 * the error view, and an empty first page shows the empty view.
 */
package com.belvodex.fishshopping.fish.fishshopping.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishshopping.prolist.GoodsAdapter;
import com.belvodex.fishshopping.fish.fishshopping.prolist.ProductBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */

public class SearchResultFragment extends BaseFragment {

    private XRecyclerView recyclerview_searchresult;
    /**
     * Shared by the loading listener and the callbacks. For example, a refresh followed by two
     * load-mores requests pages 1, 2 and 3.
     */
    private int page = 1;
    private List<ProductBean> allList = new ArrayList<>();
    private GoodsAdapter goodsAdapter;

    private String content = "";
    private LinearLayout ll_root_wrongdata;
    private LinearLayout ll_root_nodata;
    private String sallerId = "";

    @Override
    public int setContentViewId() {
        return R.layout.fragment_searchresult;
    }

    @Override
    public void iniView(View view) {
        recyclerview_searchresult = view.findViewById(R.id.recyclerview_searchresult);

        ll_root_wrongdata = view.findViewById(R.id.ll_root_wrongdata);
        ll_root_nodata = view.findViewById(R.id.ll_root_nodata);

        recyclerview_searchresult.setLoadingMoreEnabled(true);
        //2列
        recyclerview_searchresult.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // allList is handed to the adapter here and is only changed in place afterwards, so the
        // adapter keeps seeing the same list object.
        goodsAdapter = new GoodsAdapter(getActivity(), allList);
        recyclerview_searchresult.setAdapter(goodsAdapter);
    }


    @Override
    public void iniClick() {
        recyclerview_searchresult.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getAllGoodsList(recyclerview_searchresult, ll_root_wrongdata, ll_root_nodata);
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request and is not decremented in onFailure or
                // onNoData, so the next load-more asks for the page after it.
                page++;
                getAllGoodsList(recyclerview_searchresult, ll_root_wrongdata, ll_root_nodata);
            }
        });
    }

    @Override
    public void iniData() {
        //content搜索关键字
        Bundle arguments = getArguments();
        // getArguments must not be null here. getString returns null when "SEARCH_CONTENT" or
        // "sallerId" is missing, and that null replaces the "" default.
        content = arguments.getString("SEARCH_CONTENT");
        sallerId = arguments.getString("sallerId");

        // The progress dialog is shown only for the first load; every callback dismisses it.
        showprogressTransparentDialog((BaseActivity) getActivity());
        getAllGoodsList(recyclerview_searchresult, ll_root_wrongdata, ll_root_nodata);
    }

    private void getAllGoodsList(final XRecyclerView recyclerView, final LinearLayout ll_root_wrongdata, final LinearLayout ll_root_nodata) {

        // sales, price, cid, lowPrice and highPrice are sent empty, so only the title keyword and
        // seller_id narrow the results.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("product/")
                .setUrlPath("index")
                .setParams("token", ConstantData.getToken())
                .setParams("page", "" + page)
                .setParams("sales", "")
                .setParams("price", "")
                .setParams("cid", "")
                .setParams("title", content)
                .setParams("lowPrice", "")
                .setParams("highPrice", "")
                .setParams("seller_id", sallerId)
                .build();


        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();
                //停止刷新
                recyclerView.refreshComplete();
                // On failure the whole list is hidden and the error view is shown, even when
                // earlier pages had already loaded.
                recyclerView.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.VISIBLE);
                ll_root_nodata.setVisibility(View.GONE);
                dismissProgressdialog();

            }

            @Override
            public void onSuccess(String data) {
                dismissProgressdialog();
                //停止刷新
                recyclerView.refreshComplete();

                ll_root_nodata.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();


                // For example, if page 1 returns 10 items, allList holds 10 items. A page 2 with
                // 10 more makes it 20. A refresh back to page 1 clears the list to that page's
                // items.
                List<ProductBean> products = JSON.parseArray(data, ProductBean.class);
                if (page == 1) {
                    allList.clear();
                    allList.addAll(products);
                    goodsAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(products);
                    goodsAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // An empty first page swaps the list for the empty view. An empty later page only
                // stops the loading indicator, so the rows already shown stay visible.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    ll_root_nodata.setVisibility(View.VISIBLE);
                    ll_root_wrongdata.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.refreshComplete();
                }

            }
        });
    }
}
