/*
 * Sends order actions and order-list requests to the server through RetrofitUtils, each a POST
 * under "order/" carrying the login token, and hands the outcome back to the screen that created
 * it. Delete, cancel and confirm report to an OrderView, while the list request reports to an
 * OrderListView and also switches the list, error and empty views itself. Which callback target
 * exists depends on the constructor used, so one presenter serves either the single-order actions
 * or the list, not both.
 */
package com.belvodex.fishshopping.fish.fishorder.list;

import android.view.View;
import android.widget.LinearLayout;

import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BasePresenter;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 订单列表
 */

public class OrderPresenter extends BasePresenter {
    /**
     * Set only by the first constructor; left null when the list constructor is used, so the
     * delete, cancel and confirm callbacks need that first constructor.
     */
    private OrderView orderView;
    /**
     * Set only by the second constructor; the list success path calls it.
     */
    private OrderListView orderListView;
    /**
     * Shows and dismisses the loading dialog around list requests.
     */
    private BaseActivity rootActivity;

    public OrderPresenter(OrderView orderView, BaseActivity rootActivity) {
        this.orderView = orderView;
        this.rootActivity = rootActivity;
    }

    public OrderPresenter(OrderListView orderListView, BaseActivity rootActivity) {
        this.orderListView = orderListView;
        this.rootActivity = rootActivity;
    }

    /**
     * Posts the token and order id to order/del; only the success callback reaches the OrderView.
     */
    public void deleteOrder(String order_id, String status) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("order/").setUrlPath("del").
                setParams("token", ConstantData.getToken()).setParams("order_id", order_id).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(String result) {
                orderView.onDeleteOrderSuccess();
            }

            @Override
            public void onNoData() {
            }
        });
    }

    /**
     * Same request shape as deleteOrder but sent to order/cancel, reporting through
     * onCancelOrderSuccess.
     */
    public void cancelOrder(String order_id, String status) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("order/").setUrlPath("cancel").
                setParams("token", ConstantData.getToken()).setParams("order_id", order_id).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(String result) {
                orderView.onCancelOrderSuccess();
            }

            @Override
            public void onNoData() {
            }
        });
    }

    /**
     * Posts to order/confirm; here the no-data callback, not onSuccess, is the one that notifies
     * the OrderView and shows the confirmation toast.
     */
    public void commitOrder(String order_id, String status) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("order/").setUrlPath("confirm").
                setParams("token", ConstantData.getToken()).setParams("order_id", order_id).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onNoData() {
                orderView.onCommitOrderSuccess();
                ToastUtils.showMessage("确认成功");
            }
        });
    }

    /***
     * 获取订单列表
     *
     * @param xRecyclerView
     * @param ll_Wrong
     * @param ll_nodata
     * @param orderStatus
     * @param page
     */
    public void getOrderList(final XRecyclerView xRecyclerView,
                             final LinearLayout ll_Wrong, final LinearLayout
                                     ll_nodata, String orderStatus, final int page) {
        // The dialog is dismissed in each of the three callbacks below, so every outcome closes
        // it.
        rootActivity.showprogressDialog("正在加载...");
        // The page number is sent as text, e.g. page 2 becomes "2", alongside the status filter.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("order/").setUrlPath("order").
                setParams("token", ConstantData.getToken()).setParams("page", page + "")
                .setParams("status", orderStatus + "").build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String msg) {
                // On failure the list is hidden and only the error layout is shown.
                xRecyclerView.refreshComplete();
                xRecyclerView.setVisibility(View.GONE);
                ll_Wrong.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
                rootActivity.dismissProgressdialog();
            }

            @Override
            public void onSuccess(String result) {
                xRecyclerView.refreshComplete();
                ll_nodata.setVisibility(View.GONE);
                ll_Wrong.setVisibility(View.GONE);
                xRecyclerView.setVisibility(View.VISIBLE);
                rootActivity.dismissProgressdialog();
                // Views are reset first, then parsing is left to the list screen, which decides
                // whether to replace or append the items.
                orderListView.onGetOrderListSuccess(result);
            }

            @Override
            public void onNoData() {
                rootActivity.dismissProgressdialog();
                // An empty first page means there are no orders, so the empty layout replaces the
                // list; an empty later page, e.g. page 3, only ends the load-more spinner and
                // keeps the items already shown.
                if (page == 1) {
                    xRecyclerView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_Wrong.setVisibility(View.GONE);
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.refreshComplete();
                }
            }
        });
    }
}
