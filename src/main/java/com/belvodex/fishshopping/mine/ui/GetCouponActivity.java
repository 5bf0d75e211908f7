/*
 * Shows the coupons the user can claim as a paged list, reloaded from the server on open, on
 * pull-to-refresh, on load-more and on a REFRESH_COUPON EventBus event. All four paths set the
 * page field as needed and then call getCouponList. getCouponList reads page when it builds the
 * request and again in its callbacks, where page 1 replaces the rows and later pages append to
 * them. allList is the list handed to GetCouponAdapter, and it is only changed in place. The
 * activity registers with the default EventBus in registerPresenter and unregisters in
 * unRegisterPresenter.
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
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishmine.fishticket.Coupon;
import com.belvodex.fishshopping.mine.adapter.GetCouponAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描叙：
 *
 * 领取优惠券
 */

public class GetCouponActivity extends BaseActivity {

    private XRecyclerView xrecyclerview_getcoupon;
    private LinearLayout ll_root_nodata;
    private LinearLayout ll_root_wrongdata;
    /**
     * 1-based page number sent as the page parameter. Refresh and REFRESH_COUPON reset it to 1,
     * and load-more raises it by one.
     */
    private int page = 1;
    /**
     * List given to the adapter in iniView. It is cleared and refilled or appended to in place,
     * never reassigned, so the adapter keeps the list the activity updates.
     */
    private List<Coupon> allList = new ArrayList<>();
    private GetCouponAdapter couponAdapter;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_getcoupon;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Pairs with the unregister call in unRegisterPresenter. While registered,
        // refreshCouponList receives EventBusBundle posts on the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("领取优惠券");
        ll_root_wrongdata = findViewById(R.id.ll_root_wrongdata);
        ll_root_nodata = findViewById(R.id.ll_root_nodata);
        xrecyclerview_getcoupon = findViewById(R.id.xrecyclerview_getcoupon);
        xrecyclerview_getcoupon.setLayoutManager(new LinearLayoutManager(this));
        xrecyclerview_getcoupon.setLoadingMoreEnabled(true);
        couponAdapter = new GetCouponAdapter(this, allList);
        xrecyclerview_getcoupon.setAdapter(couponAdapter);
    }

    @Override
    public void iniClick() {
        xrecyclerview_getcoupon.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getCouponList(xrecyclerview_getcoupon, ll_root_wrongdata, ll_root_nodata);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; a failed page steps it back, an empty page
                // leaves it advanced, so the next load-more asks for the following page.
                page++;
                getCouponList(xrecyclerview_getcoupon, ll_root_wrongdata, ll_root_nodata);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        getCouponList(xrecyclerview_getcoupon, ll_root_wrongdata, ll_root_nodata);
    }

    /**
     * Posts token and the current page to user/obtainableCoupon and switches the three views in
     * the callbacks. Every caller passes the activity's own view fields.
     */
    public void getCouponList(final XRecyclerView recyclerView, final LinearLayout ll_root_wrongdata, final LinearLayout ll_root_nodata) {
        // Each of the three callbacks dismisses this dialog, so every outcome closes it.
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("obtainableCoupon")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page + "")
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.refreshComplete();
                // A failed later page keeps the rows shown and steps page back, so the next
                // load-more asks for the same page again.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    ll_root_wrongdata.setVisibility(View.VISIBLE);
                    ll_root_nodata.setVisibility(View.GONE);
                } else {
                    page--;
                }
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                // Any success hides both empty-state views and shows the list again, undoing an
                // earlier page-1 failure or empty result.
                recyclerView.refreshComplete();
                ll_root_nodata.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                List<Coupon> coupons = JSON.parseArray(data, Coupon.class);
                // Example: with 10 rows shown, load-more moves page to 2, and 5 returned coupons
                // give 15 rows. A later refresh sets page to 1, and the list is cleared down to
                // the new first page.
                if (page == 1) {
                    allList.clear();
                    allList.addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // An empty first page swaps the list for the no-data view. An empty later page
                // keeps the rows already shown and only stops the loading indicator.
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

    /**
     * Only a key of REFRESH_COUPON triggers a reload. It restarts at page 1 so the result replaces
     * the current rows instead of extending them.
     */
    @Subscribe
    public void refreshCouponList(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("REFRESH_COUPON")) {
            page = 1;
            getCouponList(xrecyclerview_getcoupon, ll_root_wrongdata, ll_root_nodata);
        }
    }
}
