/*
 * Shows the user's cash coupons in two tabs, used and unused, and lets the user redeem a code
 * through a dialog. Both tabs share one page counter and one list, allList, which backs the
 * adapter. A tab switch or a pull-to-refresh sets page to 1, and load-more raises it; getList then
 * picks the request for the current tab. Each list request replaces allList on page 1 and appends
 * on later pages, and switches the screen between the list, a no-data layout and an error layout.
 * A successful redemption reloads the list only when the unused tab is showing.
 */
package com.belvodex.fishshopping.mine.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishmine.fishticket.Coupon;
import com.belvodex.fishshopping.mine.adapter.CrashCouponAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CashcouponActivity extends BaseActivity {

    /**
     * These constants equal the positions of the tabs added in iniTabLayout, so tab position 0
     * maps to used coupons and position 1 to unused ones.
     */
    private static final int TAB_YISHIYONG = 0;
    private static final int TAB_WEISHIYONG = 1;
    private TabLayout tab_coupon;
    private LinearLayout ll_root_nodata;
    private LinearLayout ll_root_wrongdata;
    private XRecyclerView rv_coupon;
    private CrashCouponAdapter couponAdapter;
    /**
     * One-based page to request next, shared by both tabs. A tab change or a refresh puts it back
     * to 1 before loading, so the next success replaces the rows instead of appending.
     */
    private int page=1;
    /**
     * Starts on the used tab, which matches iniData loading the used list first.
     */
    private int tabType=TAB_YISHIYONG;
    /**
     * Holds the rows of whichever tab loaded last. It is handed to the adapter once, then cleared
     * and refilled in place, with notifyDataSetChanged after each change.
     */
    private List<Coupon> allList=new ArrayList<Coupon>();
    private TextView tv_right_top;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_crashcoupon;
    }

    @Override
    public int  setBackButton() {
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
        tv_title_top=findViewById(R.id.tv_title_top);
        tv_title_top.setText("我的代金券");
        tv_right_top=findViewById(R.id.tv_right_top);
        tv_right_top.setVisibility(View.VISIBLE);
        tv_right_top.setText("兑换");

        tab_coupon=findViewById(R.id.tab_crashcoupon);
        ll_root_nodata=findViewById(R.id.ll_root_nodata);
        ll_root_wrongdata=findViewById(R.id.ll_root_wrongdata);
        rv_coupon=findViewById(R.id.rv_crashcoupon);
            rv_coupon.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter=new CrashCouponAdapter(this,allList,true);
        rv_coupon.setAdapter(couponAdapter);
        iniTabLayout();
    }

    @Override
    public void iniClick() {
        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCrashCoupon();
            }
        });
        rv_coupon.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the current tab from the start, and page 1 makes the success
                // handler replace the list rather than append to it.
                page=1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back only on failure, so
                // after empty data a later load-more skips ahead from the advanced value.
                page++;
                getList();
            }
        });
    }

    /**
     * Dispatches on tabType, so the same refresh and load-more listeners serve both tabs. A value
     * other than the two constants sends no request.
     */
    private void getList(){
        switch (tabType) {
            case TAB_YISHIYONG:
                getUsedCouPonList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                break;
            case TAB_WEISHIYONG:
                getUnusedCouponList(rv_coupon, ll_root_wrongdata, ll_root_nodata);
                break;
        }

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

        // Calls the used-list loader directly rather than through getList. With tabType still at
        // its initial TAB_YISHIYONG, this is the same request getList would make.
        getUsedCouPonList(rv_coupon,ll_root_wrongdata,ll_root_nodata);


    }

    private void iniTabLayout() {
        tab_coupon.setTabMode(TabLayout.MODE_FIXED);
        tab_coupon.addTab(tab_coupon.newTab().setText("已使用"));
        tab_coupon.addTab(tab_coupon.newTab().setText("未使用"));
        // The listener is set after both tabs are added, so the automatic selection of the first
        // tab on add does not fire a load; iniData makes that first request instead.
        tab_coupon.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping the tab that is already selected goes to the empty onTabReselected, so
                // it does not reload.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        tabType=TAB_YISHIYONG;
                        page=1;
                        getList();
                        break;
                    case 1:
                        tabType=TAB_WEISHIYONG;
                        page=1;
                        getList();
                        break;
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

    public void showCrashCoupon(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        final AlertDialog alertDialog=builder.create();
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_crashcoupon,null);
        final EditText et_crashcouponcode_carshcoupon=view.findViewById(R.id.et_crashcouponcode_carshcoupon);
        TextView tv_ok_carshcoupon=view.findViewById(R.id.tv_ok_carshcoupon);
        TextView tv_cancel_carshcoupon=view.findViewById(R.id.tv_cancel_carshcoupon);
        tv_ok_carshcoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code=et_crashcouponcode_carshcoupon.getText().toString();
                // Only an empty string is rejected; a code made of spaces is sent exactly as
                // typed.
                if (code==null||code.equals("")){
                    ToastUtils.showMessage("兑换码不能为空");
                }else {
                    commitCode(code);

                }
            }
        });
        tv_cancel_carshcoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();
    }



    /**
     * Redeems a code for the current user's token. Only the unused tab reloads afterwards, because
     * only that list would gain the new coupon; it reloads from page 1.
     */
    private void commitCode(String code) {
        showprogressDialog("兑换中...");
        // Posts the code with the stored token to user/cashCoupon. Each of the three callbacks
        // below dismisses the progress dialog shown above.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder().setUrl("user/").setUrlPath("cashCoupon")
                .setParams("token", ConstantData.getToken()).setParams("code",code).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("兑换失败");
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("领取成功");
                dismissProgressdialog();
                // tabType is read when the response arrives, so if the user switched tabs during
                // the request, the tab showing at that point decides whether to reload.
                if (tabType==TAB_WEISHIYONG){
                    page=1;
                    getUnusedCouponList(rv_coupon,ll_root_wrongdata,ll_root_nodata);
                }

            }

            @Override
            public void onNoData() {
                // No-data closes the progress dialog without any message.
                dismissProgressdialog();
            }
        });

    }


    /**
     * Loads one page of unused coupons into allList. On page 1 a failure shows the error layout,
     * and empty data shows the no-data layout. Every path ends the XRecyclerView refresh or
     * load-more state so its loading indicator stops.
     */
    public void getUnusedCouponList(final XRecyclerView recyclerView,final LinearLayout ll_root_wrongdata,final LinearLayout ll_root_nodata){
        showprogressDialog("正在加载...");
        // The page is read when the request is built. For example, after two load-mores page is 3,
        // so "3" is sent.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder().setUrl("user/").setUrlPath("cashCouponList")
                .setParams("token",ConstantData.getToken()).setParams("page",page+"")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.refreshComplete();
                // A failed later page keeps the rows shown and steps page back, so the next
                // load-more asks for the same page again.
                if (page==1){
                    recyclerView.setVisibility(View.GONE);
                    ll_root_wrongdata.setVisibility(View.VISIBLE);
                    ll_root_nodata.setVisibility(View.GONE);
                }else {
                    page--;
                }
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                // Any success hides both placeholder layouts and shows the list again, even after
                // an earlier page-1 failure had hidden it.
                ll_root_nodata.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                // The response body is parsed as a JSON array of Coupon. For example, if page 2
                // returns 10 coupons after a first page of 10, allList ends with 20 rows.
                List<Coupon> coupons= JSON.parseArray(data,Coupon.class);
                if (page==1){
                    allList.clear();
                    allList.addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                }else {
                    allList.addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onNoData() {
                dismissProgressdialog();
                // On page 1, no-data hides the list and shows the no-data layout, but it leaves
                // the rows in allList as they were.
                if (page==1){
                    recyclerView.setVisibility(View.GONE);
                    ll_root_nodata.setVisibility(View.VISIBLE);
                    ll_root_wrongdata.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                }else {
                    // A later page with no data only stops the load-more indicator and leaves page
                    // at its advanced value.
                    recyclerView.refreshComplete();
                }

            }
        });

    }



    /**
     * Follows the same flow as getUnusedCouponList but posts to user/cashCouponListAlready. It
     * runs on start from iniData, and through getList for tab position 0.
     */
    public void getUsedCouPonList(final XRecyclerView recyclerView, final LinearLayout ll_root_wrongdata, final LinearLayout ll_root_nodata){
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder().setUrl("user/").setUrlPath("cashCouponListAlready")
                .setParams("token",ConstantData.getToken()).setParams("page",page+"")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.refreshComplete();
                // A failed later page keeps the rows shown and steps page back, so the next
                // load-more asks for the same page again.
                if (page==1){
                    recyclerView.setVisibility(View.GONE);
                    ll_root_wrongdata.setVisibility(View.VISIBLE);
                    ll_root_nodata.setVisibility(View.GONE);
                }else {
                    page--;
                }
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                ll_root_nodata.setVisibility(View.GONE);
                ll_root_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                // The same replace-or-append rule applies here. Page 1 clears any rows left over
                // from the other tab before adding these.
                List<Coupon> coupons= JSON.parseArray(data,Coupon.class);
                if (page==1){
                    allList.clear();
                    allList.addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                }else {
                    allList.addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                if (page==1){
                    recyclerView.setVisibility(View.GONE);
                    ll_root_nodata.setVisibility(View.VISIBLE);
                    ll_root_wrongdata.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                }else {
                    recyclerView.refreshComplete();
                }

            }
        });
    }



}
