/*
 * Shows one seller's product grid with an ad banner header, category tabs, sort buttons and a
 * right-side filter drawer. The sort and filter fields are shared query state: each click, tab
 * selection or EventBus filter event changes some of them, usually resets page to 1, and then
 * calls getProductList, which sends all of them in one request. iniView must run before iniClick
 * and iniData, because it binds the views and reads seller_id from the arguments. iniData then
 * starts the product, tab and banner requests independently. The EventBus registration made in
 * iniView is undone in onDestroy.
 */
package com.belvodex.fishshopping.fish.fishshopping.prolist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.customview.loadlayout.LoadingAndRetryManager;
import com.belvodex.fishshopping.common.customview.loadlayout.OnLoadingAndRetryListener;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishshopping.filter.FilterPresenter;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.ProductActivity;
import com.belvodex.fishshopping.fish.fishshopping.search.SearchActivityz;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 带轮播的商品页面
 */

public class AllGoodsFragment extends BaseFragment implements BGABanner.Adapter {

    private XRecyclerView xrv_product;
    private DrawerLayout drawerlayout_search;
    private ImageView iv_back_allgoods, iv_backpic_allgoods;
    private TextView tv_search_allgoods, tv_all_allgoods, tv_salesvolume_allgoods, tv_price_allgoods, tv_filter_allgoods;
    private LinearLayout ll_filter_allgoods,ll_root_wrongdata, ll_root_nodata;
    private TabLayout tablayout_allgoods;
    private TextView tv_null_orderlist;
    private BGABanner bga_banner;
    private GoodsAdapter goodsAdapter;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Page sent to the server; a success on page 1 replaces allList, and any higher page appends
     * to it.
     */
    private int page = 1;
    /**
     * Shared with goodsAdapter, so it is only cleared and refilled in place and then notified,
     * never reassigned.
     */
    private ArrayList<ProductBean> allList = new ArrayList<>();
    /**
     * Indexes 0 to 2 hold tabs inserted locally by iniTablayout, and server categories follow, so
     * tab positions equal list indexes.
     */
    private List<TabBean> classifyList = new ArrayList<>();
    /**
     * Either "" or "1"; the sales button sets "1" and the other two buttons clear it.
     */
    private String sales = "";//数量排序
    /**
     * Either "", "1" or "-1", cycled by the price button and cleared by the other two buttons.
     */
    private String price = "";//价格排序
    private String cid = "";//二级目录cid
    private String cid_first = "";//tabcid
    private String keyword = "";//查询的关键字
    private String lowPrice = "";
    private String highPrice = "";
    private String hot = "";//是否热卖
    private String news = "";//是否新品
    private FilterPresenter filterPresenter;
    /**
     * Static copy of the seller id, set in iniView and reset to "" in onDestroy, so it can be read
     * without a fragment reference.
     */
    public static String seller_id_all = "";
    private String seller_id = "";
    /**
     * Kept so that a banner click at a given position can find the pid of the ad at the same
     * index.
     */
    private List<CircleImage> mCircleImages = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_allgoods;
    }

    @Override
    public void iniView(View view) {
        // Registering here means events posted before the view is created are not received by this
        // fragment.
        EventBus.getDefault().register(this);
        // The host activity must be a BaseActivity, or this cast throws.
        filterPresenter = new FilterPresenter((BaseActivity) getActivity());
        iv_back_allgoods = view.findViewById(R.id.iv_back_allgoods);
        iv_backpic_allgoods = view.findViewById(R.id.iv_backpic_allgoods);
        tv_search_allgoods = view.findViewById(R.id.et_search_allgoods);
        tablayout_allgoods = view.findViewById(R.id.tablayout_allgoods);
        // Fixed until iniTablayout knows the tab count and may switch the layout to scrollable.
        tablayout_allgoods.setTabMode(TabLayout.MODE_FIXED);//fixed不能够滚动
        ll_filter_allgoods = view.findViewById(R.id.ll_filter_allgoods);
        tv_all_allgoods = view.findViewById(R.id.tv_all_allgoods);
        tv_salesvolume_allgoods = view.findViewById(R.id.tv_salesvolume_allgoods);
        tv_null_orderlist = view.findViewById(R.id.tv_null_orderlist);
        tv_filter_allgoods = view.findViewById(R.id.tv_filter_allgoods);
        tv_price_allgoods = view.findViewById(R.id.tv_price_allgoods);

        //加入轮播图
        xrv_product = view.findViewById(R.id.rv_order_allgoods);
        xrv_product.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The banner is inflated as a list header so it scrolls together with the two-column
        // product grid.
        View viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bgabanner, null, false);
        xrv_product.addHeaderView(viewHead);

        bga_banner = viewHead.findViewById(R.id.bga_banner);
        // The adapter is built around allList, so later changes to that list show up after a
        // notify call.
        goodsAdapter = new GoodsAdapter(getActivity(), allList);
        xrv_product.setAdapter(goodsAdapter);
        ll_root_nodata = view.findViewById(R.id.ll_root_nodata);
        ll_root_wrongdata = view.findViewById(R.id.ll_root_wrongdata);
        drawerlayout_search = view.findViewById(R.id.drawerlayout_search);

        // The manager swaps the recycler area between loading, retry, empty and content states.
        // Its retry button restarts from page 1, so a failed load-more reloads the whole list.
        loadingAndRetryManager = LoadingAndRetryManager.generate(xrv_product, new OnLoadingAndRetryListener() {
            @Override
            public void setRetryEvent(View retryView) {
                LinearLayout ll_retry = retryView.findViewById(R.id.ll_retry);
                ll_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重试逻辑
                        loadingAndRetryManager.showLoading();
                        page = 1;
                        getProductList();
                    }
                });
            }
        });

        // The fragment must be created with an arguments Bundle, as AllGoodsActivity does, or
        // these reads fail.
        Bundle bundle = getArguments();
        seller_id = bundle.getString("seller_id");
        seller_id_all = bundle.getString("seller_id");
    }

    @Override
    public void iniClick() {
        iv_back_allgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Pull-to-refresh resets to page 1, which makes onSuccess replace the list. Load-more
        // increments page, so its results are appended.
        xrv_product.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getProductList();
            }

            @Override
            public void onLoadMore() {
                page++;
                getProductList();
            }
        });
        tv_search_allgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), SearchActivityz.class);
                // Note that the key here is "sellerId", not the "seller_id" key used for the
                // fragment arguments.
                it.putExtra("sellerId", seller_id);
                startActivity(it);
            }
        });
        tv_filter_allgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is closed again by the CLOSE_DRAWER and FILTER_PRO events handled
                // below.
                drawerlayout_search.openDrawer(Gravity.RIGHT);
            }
        });
        tv_all_allgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                // "All" clears both sort fields, so the request carries no sort value.
                sales = "";
                price = "";
                changeChoose(tv_all_allgoods, tv_salesvolume_allgoods, tv_price_allgoods);
                getProductList();
            }
        });
        tv_salesvolume_allgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                // Clearing price keeps only one sort active at a time.
                sales = "1";
                price = "";
                changeChoose(tv_salesvolume_allgoods, tv_all_allgoods, tv_price_allgoods);
                getProductList();
            }
        });
        tv_price_allgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                sales = "";
                //设置箭头
                if (price.equals("")) {
                    price = "1";
                    tv_price_allgoods.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sousuo_up, 0);
                } else if (price.equals("1")) {
                    price = "-1";
                    tv_price_allgoods.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sousuo_down, 0);
                } else if (price.equals("-1")) {
                    price = "1";
                    tv_price_allgoods.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sousuo_up, 0);
                }
                changeChoose(tv_price_allgoods, tv_all_allgoods, tv_salesvolume_allgoods);
                getProductList();
            }
        });
    }

    //高亮变换
    private void changeChoose(TextView tv_choose, TextView... tv_none) {
        // The chosen button turns red and every button passed in tv_none turns black.
        tv_choose.setTextColor(Color.RED);
        for (int i = 0; i < tv_none.length; i++) {
            tv_none[i].setTextColor(Color.BLACK);
        }
    }

    @Override
    public void iniData() {
        // Called with null here; backFirstPages calls it again with a Bundle holding the chosen
        // filter values.
        filterPresenter.intentFilterFragment(null);
        // The three requests below run independently, so their callbacks can arrive in any order.
        loadingAndRetryManager.showLoading();
        getProductList();
        getTabs();
        getCircleImage();
    }

    //加入一级目录
    public void iniTablayout(TabLayout tabLayout, final List<TabBean> classifyList) {
        // The three local tabs all have an empty id, so selecting one sends an empty cate_id.
        // Server categories start at index 3.
        classifyList.add(0, new TabBean("\u5168\u90e8", ""));
        classifyList.add(1, new TabBean("\u70ed\u5356", ""));
        classifyList.add(2, new TabBean("\u65b0\u54c1", ""));
        for (int i = 0; i < classifyList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(classifyList.get(i).getCname()));
        }

        if (classifyList != null && classifyList.size() > 0) {
            // With no server categories there are 3 fixed tabs; a single server category makes 4
            // tabs, which switches the layout to scrollable.
            if (classifyList.size() < 4) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);//fixed不能够滚动
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//tab多的时候可以进行滚动
            }
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Position 0 sends hot 0 and new 0, position 1 sends hot 1, position 2 sends
                    // new 1, and any later position sends both as 0 plus that category's id. For
                    // example, position 4 sends the id of the second server category.
                    int position = tab.getPosition();
                    for (int i = 0; i < classifyList.size(); i++) {
                        if (position == i) {
                            page = 1;
                            if (position == 0) {
                                hot = "0";
                                news = "0";
                            } else if (position == 1) {
                                hot = "1";
                                news = "0";
                            } else if (position == 2) {
                                hot = "0";
                                news = "1";
                            } else {
                                hot = "0";
                                news = "0";
                            }
                            cid_first = classifyList.get(position).getId();
                            // The grid scrolls to the top so that the reloaded first page is shown
                            // from its start.
                            xrv_product.smoothScrollToPosition(0);
                            loadingAndRetryManager.showLoading();
                            page = 1;
                            getProductList();
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    //释放资源
    @Override
    public void onDestroy() {
        // Undoes the presenter and EventBus registrations made in iniView.
        filterPresenter.unregisterActivity();
        EventBus.getDefault().unregister(this);
        // Clears the static seller id so it does not outlive this fragment.
        seller_id_all = "";
        super.onDestroy();
    }

    //获取一级目录
    public void getFirstClass(final RecyclerView recyclerView) {
        final RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("product/")
                .setUrlPath("proCategory")
                .setParams("cid", "")
                .setParams("page", "" + this.page)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNoData() {
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * On success the server categories replace classifyList, and on no-data the list is kept as it
     * is. Both paths build the tabs, so the three local tabs appear even without server
     * categories. On failure no tabs are built.
     */
    private void getTabs() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Product/")
                .setUrlPath("tabcate")
                .setParams("seller_id", seller_id)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                List<TabBean> tabBeen = JSON.parseArray(data, TabBean.class);
                if (tabBeen != null) {
                    classifyList.clear();
                    classifyList.addAll(tabBeen);
                }
                iniTablayout(tablayout_allgoods, classifyList);
            }

            @Override
            public void onNoData() {
                iniTablayout(tablayout_allgoods, classifyList);
            }
        });
    }

    private void getCircleImage() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("product/")
                .setUrlPath("adList")
                .setParams("seller_id", seller_id)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                // A non-empty result is copied into mCircleImages before the banner is bound, so
                // click positions match pids. An empty result hides the banner.
                List<CircleImage> circleImages = JSON.parseArray(data, CircleImage.class);
                if (circleImages != null) {
                    if (circleImages.size() > 0) {
                        mCircleImages.clear();
                        mCircleImages.addAll(circleImages);
                        iniCirclePic(bga_banner, circleImages);
                        bga_banner.setVisibility(View.VISIBLE);
                    } else {
                        bga_banner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNoData() {
                bga_banner.setVisibility(View.GONE);
            }
        });
    }

    //加入轮播图
    private void iniCirclePic(BGABanner bgaBanner, List<CircleImage> circleImages) {
        // Each relative URL from the server gets a fixed host prepended, and imageList is rebuilt
        // on every call.
        imageList = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < circleImages.size(); i++) {
            imageList.add("http://mall.example" + circleImages.get(i).getUrl());
            // One empty caption per image, because setData takes an image list and a caption list
            // of equal length.
            stringList.add("");
        }
        bgaBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This fragment is the banner's adapter, so fillBannerItem binds every page.
        bgaBanner.setAdapter(this);
        if (imageList.size() > 0 && stringList.size() > 0) {
            bgaBanner.setData(imageList, stringList);
        }
    }

    private ArrayList<String> imageList;//轮播图轮播

    @Override
    public void fillBannerItem(BGABanner banner, View view, Object model, final int position) {
        ImageView iv_01 = (ImageView) view;
        iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getActivity())
                .load(model)
                .placeholder(R.color.color_gray_light)
                .error(R.color.color_gray_light)
                .into(iv_01);
        iv_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), ProductActivity.class);
                it.putExtra("PRO_PID", mCircleImages.get(position).getPid());
                getActivity().startActivity(it);
            }
        });
    }

    /**
     * Sends the current value of every query field, so callers set the fields first and then call
     * this method.
     */
    private void getProductList() {
        // Hidden before each request; only page-1 empty results show it again.
        tv_null_orderlist.setVisibility(View.GONE);
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("product/")
                .setUrlPath("index")
                .setParams("token", ConstantData.getToken())
                .setParams("page", "" + page)
                .setParams("hot", "" + hot)//热销
                .setParams("new", "" + news)//新品
                .setParams("sales", sales)
                .setParams("price", price)
                .setParams("cid", "" + cid)
                .setParams("keyword", keyword)
                .setParams("lowPrice", lowPrice)
                .setParams("highPrice", highPrice)
                .setParams("seller_id", seller_id)
                .setParams("cate_id", cid_first)//类别cate_id一级目录cid
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                //加载失败,显示出重试
                loadingAndRetryManager.showRetry();
                xrv_product.refreshComplete();
                xrv_product.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                xrv_product.refreshComplete();
                xrv_product.setVisibility(View.VISIBLE);
                //不为空,通过page的值来判断,调集合
                List<ProductBean> products = JSON.parseArray(data, ProductBean.class);
                loadingAndRetryManager.showContent();
                if (products.size() > 0) {
                    tv_null_orderlist.setVisibility(View.GONE);
                    if (page == 1) {
                        allList.clear();
                        allList.addAll(products);
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        //分页操作,加载更多
                        allList.addAll(products);
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty result on a later page leaves the existing list shown and only ends
                    // the loading state.
                    if (page == 1) {
                        //显示空页面,没有数据
                        xrv_product.setVisibility(View.GONE);
                        tv_null_orderlist.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNoData() {
                // No data on page 1 switches to the empty state, while on a later page the current
                // list stays visible.
                if (page == 1) {
                    //显示空页面,没有数据
                    tv_null_orderlist.setVisibility(View.VISIBLE);
                    loadingAndRetryManager.showEmpty();
                    xrv_product.setVisibility(View.GONE);
                    xrv_product.refreshComplete();
                } else {
                    tv_null_orderlist.setVisibility(View.GONE);
                    loadingAndRetryManager.showContent();
                    xrv_product.refreshComplete();
                }
            }
        });
    }

    //关闭页面
    @Subscribe
    public void cancelDrawer(EventBusBundle eventBusBundle) {
        // EventBus delivers each EventBusBundle to all three subscriber methods, and each one acts
        // only on its own key.
        if (eventBusBundle.getKey().equals("CLOSE_DRAWER")) {
            drawerlayout_search.closeDrawer(Gravity.RIGHT);
        }
    }

    //传值过去,请求数据
    @Subscribe
    public void notifyDrawerFilterData(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("FILTER_PRO")) {
            Bundle bundle = eventBusBundle.getBundle();
            //cid,highprice,lowprice
            cid = bundle.getString("FILTER_CID");
            highPrice = bundle.getString("FILTER_HIGHPRICE");
            lowPrice = bundle.getString("FILTER_LOWPRICE");
            loadingAndRetryManager.showLoading();
            page = 1;
            getProductList();
            // The drawer is closed after the new request has started, and its results replace the
            // list because page is 1.
            drawerlayout_search.closeDrawer(Gravity.RIGHT);
        }
    }

    //第一页菜单,和筛选结果
    @Subscribe
    public void backFirstPages(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("FILTER_BACK")) {
            // Hands the chosen id and text back to the presenter to rebuild the drawer's filter
            // content. No product request is made here.
            String fid = eventBusBundle.getValues();
            String fcontent = eventBusBundle.getValues2();
            Bundle bundle = new Bundle();
            bundle.putString("FILTER_CID", fid);
            bundle.putString("FILTER_CONTENT", fcontent);
            filterPresenter.intentFilterFragment(bundle);
        }
    }
}
