/*
 * Lists the member's fish tickets in a paged, pull-to-refresh list filtered by three tabs, and
 * swaps the list for an error view or an empty view when a request fails or returns nothing. The
 * chosen tab is kept in tabType and the page to fetch in page. Tab selection, refresh and
 * load-more each set these two fields and then call getFishTicketList, which reads them when it
 * builds the request. Results land in allList, which the adapter was built on, so the list is
 * changed in place and the adapter is notified rather than replaced.
 */
package com.belvodex.fishshopping.fish.fishmine.fishticket;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FishTicketActivity extends BaseActivity {
    private TextView tv_title_top;

    /**
     * Tab positions follow the order in which iniTabLayout adds the tabs, and each position's
     * value is also the tabType sent as status.
     */
    private static final int TAB_ALL = 0;

    private static final int TAB_UNUSE = 1;

    private static final int TAB_USERING = 2;

    private TabLayout tab_coupon;

    private LinearLayout ll_root_nodata, ll_root_wrongdata;

    private FishTicketAdapter fishTicketAdapter;

    private XRecyclerView rv_coupon;

    /**
     * Page sent with the next request: 1 makes onSuccess replace the list, and any higher page
     * makes it append.
     */
    private int page = 1;

    /**
     * 0全部 1 未使用 2已使用
     **/
    private int tabType = 0;
    /**
     * The adapter is given this list at creation, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<Coupon> allList = new ArrayList<>();
    private TextView tv_right_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_coupon;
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
        tv_title_top.setText("我的鱼票");
        tab_coupon = findViewById(R.id.tab_coupon);
        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);
        rv_coupon = findViewById(R.id.rv_coupon);
        rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        rv_coupon.setLoadingMoreEnabled(true);
        // The adapter starts on the still-empty allList and shows rows only after the first
        // successful response fills it.
        fishTicketAdapter = new FishTicketAdapter(this, allList);
        rv_coupon.setAdapter(fishTicketAdapter);
        iniTabLayout();
    }

    private void iniTabLayout() {
        tab_coupon.setTabMode(TabLayout.MODE_FIXED);//MODE_FIXED250dp以内平分或MODE_SCROLLABLE250dp以上
        tab_coupon.addTab(tab_coupon.newTab().setText("全部"));//0全部
        tab_coupon.addTab(tab_coupon.newTab().setText("未使用"));//1未使用
        tab_coupon.addTab(tab_coupon.newTab().setText("已使用"));//2已使用
        // The listener is attached after the tabs are added, so the first tab's automatic
        // selection while being added sends no request; the first load comes from iniData instead.
        tab_coupon.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case resets page again, so switching tabs always starts from page 1. For
                // example, moving from page 3 of the first tab to the second sets tabType 1 and
                // page 1, and onSuccess then clears the old rows before adding.
                page = 1;//强制刷新一下page
                int position = tab.getPosition();
                switch (position) {
                    case TAB_ALL:
                        tabType = 0;
                        page = 1;
                        getFishTicketList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                        break;
                    case TAB_UNUSE:
                        tabType = 1;
                        page = 1;
                        getFishTicketList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                        break;
                    case TAB_USERING:
                        tabType = 2;
                        page = 1;
                        getFishTicketList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does not reload; reloading is done by
            // pulling to refresh.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void iniClick() {
        rv_coupon.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so onSuccess replaces the rows rather than
                // appending.
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page before the request, for example from 2 to 3, and
                // onSuccess then appends page 3 after the rows already shown.
                page++;
                getList();
            }
        });

    }

    private void getList() {
        // All three cases make the same call, because the filter travels in tabType, which
        // getFishTicketList reads itself; any other value sends no request.
        switch (tabType) {
            case 0:
                getFishTicketList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                break;
            case 1:
                getFishTicketList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                break;
            case 2:
                getFishTicketList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                break;
            default:
                break;
        }
    }

    @Override
    public void iniIntent(Intent it) {
    }

    @Override
    public void iniData() {
        // The first load uses the field defaults, tabType 0 and page 1.
        getFishTicketList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
    }

    /***
     * 优惠券列表
     **/
    public void getFishTicketList(final XRecyclerView recyclerView, final LinearLayout ll_root_wrongdata, final LinearLayout ll_root_nodata) {
        // A progress dialog covers every request and is dismissed in each of the three callbacks.
        showprogressDialog("正在加载...");
        // tabType and page are read as the request is built, so callers must set them before
        // calling; both are sent as strings together with the login token.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("fish")
                .setParams("token", ConstantData.getToken())
                .setParams("status", tabType + "")
                .setParams("page", page + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // A failure hides the whole list behind the error view, whatever page was
                // requested.
                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.VISIBLE);
                ll_root_nodata.setVisibility(View.GONE);
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                ll_root_nodata.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                // The body is parsed as a JSON array of Coupon; in both branches the adapter is
                // told its whole data set changed.
                List<Coupon> coupons = JSON.parseArray(data, Coupon.class);
                if (page == 1) {
                    allList.clear();
                    allList.addAll(coupons);
                    fishTicketAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(coupons);
                    fishTicketAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // An empty first page shows the no-data view, while an empty later page only stops
                // the indicator and keeps the rows already loaded.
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
