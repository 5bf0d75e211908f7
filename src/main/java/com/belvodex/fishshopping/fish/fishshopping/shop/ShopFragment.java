/*
 * Shows a paged, searchable list of sellers whose type depends on the "from" argument. Every load
 * goes through getList, which maps from 2 to user type "4" and from 3 to "5" (the latter also
 * showing the address filter), and calls getShopList with the shared page, keywords and address
 * fields; other from values send no request. Pull-to-refresh, load-more, the search key, the
 * address picker and the retry view each adjust those fields before calling getList. The response
 * callbacks switch the LoadingAndRetryManager between loading, content, empty and retry states.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.customview.loadlayout.LoadingAndRetryManager;
import com.belvodex.fishshopping.common.customview.loadlayout.OnLoadingAndRetryListener;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.shop.adapter.ShopAdapter;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.ShopListBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment {
    private XRecyclerView xrv_shop;
    /**
     * 1-based page sent as "p"; each new query resets it to 1 and load-more raises it.
     */
    private int page = 1;
    /**
     * Shared with the adapter, so clearing and appending here changes what the list shows.
     */
    private List<ShopListBean> allList = new ArrayList<>();
    private ShopAdapter shopAdapter;
    private TextView tv_filter_allgoods;
    private TextView et_search_allgoods;
    /**
     * keywords and address go with every request, as empty strings when no search or filter is
     * active.
     */
    private String keywords = "";
    private String address = "";
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * Read from the arguments with default 0; with 0 getList sends nothing.
     */
    private int from;
    private RelativeLayout rl_x;
    private ImageView iv_back;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void iniView(View view) {
        from = getArguments().getInt("from", 0);
        tv_filter_allgoods = view.findViewById(R.id.tv_filter_allgoods);
        rl_x = view.findViewById(R.id.rl_x);
        iv_back = view.findViewById(R.id.iv_back);
        et_search_allgoods = view.findViewById(R.id.et_search_allgoods);
        xrv_shop = view.findViewById(R.id.xrv_shop);
        xrv_shop.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopAdapter = new ShopAdapter(getActivity(), allList, from);
        xrv_shop.setAdapter(shopAdapter);
        // The manager wraps the list and swaps it for loading, empty or retry views; retry
        // restarts at page 1 but keeps the current keywords and address.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(xrv_shop, new OnLoadingAndRetryListener() {
            //设置重试图
            @Override
            public void setRetryEvent(View retryView) {
                LinearLayout ll_retry = retryView.findViewById(R.id.ll_retry);
                ll_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingAndRetryManager.showLoading();
                        page = 1;
                        getList();
                    }
                });
            }
        });
    }

    private void getList() {
        if (from == 2) {
            tv_filter_allgoods.setVisibility(View.GONE);
            getShopList(xrv_shop, "4");
        } else if (from == 3) {//有筛选地址栏
            tv_filter_allgoods.setVisibility(View.VISIBLE);
            getShopList(xrv_shop, "5");
        }
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniData() {
        mLoadingAndRetryManager.showLoading();
        getList();
        // Refresh drops both the search text and the address filter, then reloads the first page.
        xrv_shop.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                address = "";
                keywords = "";
                et_search_allgoods.setText("");
                getList();


            }

            @Override
            public void onLoadMore() {
                // Example: after pages 1 and 2 have loaded, page is 2; load-more makes it 3 and
                // its rows are appended.
                page += 1;
                getList();
            }
        });
        et_search_allgoods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input only shows a toast and keeps the previous keywords.
                    if (et_search_allgoods.getText().toString().isEmpty()) {
                        ToastUtils.showMessage("请输入搜索内容");
                    } else {
                        keywords = et_search_allgoods.getText().toString();
                        page = 1;
                        getList();
                    }
                }
                // Returning false leaves the action unconsumed, so the default IME handling still
                // runs.
                return false;
            }
        });
        tv_filter_allgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddressPickerLocal();
            }
        });
    }

    public void setAddressPickerLocal() {
        ArrayList<AddressPicker.Province> data = new ArrayList<AddressPicker.Province>();
        // Provinces come from the city.json asset, parsed into AddressPicker.Province, and the
        // initial selection is fixed.
        String json = readText(getContext(), "city.json");
        data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
        AddressPicker picker = new AddressPicker(getActivity(), data);
        picker.setSelectedItem("天津市", "天津市", "和平区");
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                DebugLog.i("log", "---城市选择器---" + province + city + county);
                // The three names are joined with no separator and sent as the address filter from
                // page 1, with the current keywords kept.
                address = province + city + county;
                page = 1;
                getList();
            }
        });
        picker.show();
    }

    /**
     * Reads a whole asset as text; any exception is logged and "" is returned instead of being
     * thrown.
     */
    public static String readText(final Context context, final String assetPath) {
        LogUtils.debug("read assets file as text: " + assetPath);
        try {
            return ConvertUtils.toString(context.getAssets().open(assetPath));
        } catch (Exception e) {
            LogUtils.error(e);
            return "";
        }
    }

    /**
     * xrv is the list whose refresh state and visibility the callbacks update; type is sent as
     * user_type.
     */
    public void getShopList(final XRecyclerView xrv, String type) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Seller/")
                .setUrlPath("getSellerList")
                .setParams("p", page + "")
                .setParams("user_type", type)
                .setParams("keywords", keywords)
                .setParams("address", address)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // On failure the retry view appears and the list is hidden, whatever page was
                // requested.
                mLoadingAndRetryManager.showRetry();
                xrv.refreshComplete();
                xrv.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                mLoadingAndRetryManager.showContent();
                xrv.refreshComplete();
                xrv.setVisibility(View.VISIBLE);
                List<ShopListBean> shops = JSON.parseArray(data, ShopListBean.class);
                // Page 1 replaces the list and later pages append; 10 sellers on page 1 and 5 on
                // page 2 give 15 rows.
                if (page == 1) {
                    allList.clear();
                    allList.addAll(shops);
                    shopAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(shops);
                    shopAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                // No data on page 1 means an empty result, so the empty view replaces the list; on
                // later pages it only ends the load-more and keeps the rows already shown.
                if (page == 1) {
                    mLoadingAndRetryManager.showEmpty();
                    xrv.setVisibility(View.GONE);
                    xrv.refreshComplete();
                } else {
                    mLoadingAndRetryManager.showContent();
                    xrv.refreshComplete();
                }
            }
        });
    }


}
