/*
 * Shows the details of one order and lets the user act on it. iniView binds every view and creates
 * the presenter. iniIntent then reads the order id and posts it with the login token to
 * order/orlist; the response is parsed into OrderDetial and written into the text fields, the
 * goods list and one button row. The orderId field is shared by every click handler and every
 * reload, so it must be set before any action runs. The presenter's success callbacks post a
 * NOTIFY_ORDER event and then either refetch the order or close the screen.
 */
package com.belvodex.fishshopping.fish.fishorder.detial;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteActivity;
import com.belvodex.fishshopping.fish.fishorder.list.OrderPresenter;
import com.belvodex.fishshopping.fish.fishorder.list.OrderView;
import com.belvodex.fishshopping.fish.fishshopping.search.OrderDetailProAdapter;
import com.belvodex.fishshopping.order.bean.OrderDetial;
import com.belvodex.fishshopping.zfbapi.PayDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Order-detail screen. It loads one order by ORDER_ID, fills the fields, and shows only the bottom
 * button row that fits the order's status. Cancel, delete and confirm actions go through
 * OrderPresenter, and success is broadcast on EventBus; 付款 opens the order list's pay dialog.
 */
public class OrderDetialActivity extends BaseActivity implements OrderView {

    /**
     * Header title view, set to a fixed title in iniView.
     */
    private TextView tv_title_top;

    //订单基础信息
    //收货人
    private TextView tv_receiver_orderdetial;
    //联系方式
    private TextView tv_contactinfo_orderdetial;
    //门店名称
    private TextView tv_storename_orderdetial;
    //门店地址
    private TextView tv_storeaddress_orderdetial;
    //门店电话
    private TextView tv_storephone_orderdetial;
    //收货地址
    private TextView tv_address_orderdetial;
    //配送方式
    private TextView tv_devlivermethod_orderdetial;
    //商品总价
    private TextView tv_goodsprice_orderdetial;
    //实付款
    private TextView tv_payprice_orderdetial;
    //订单编号
    private TextView tv_ordernum_orderdetial;
    //下单时间
    private TextView tv_ordertime_orderdetial;
    //订单状态
    private TextView tv_orderstatus_orderdetial;
    //优惠券
    private TextView tv_coupon_orderdetial;
    //券后总价
    private TextView tv_crashcoupon_orderdetial;
    //公司名称
    private TextView tv_company_orderdetial;
    //合计
    private TextView tv_acount_orderdetial;
    //商品列表
    private RecyclerView rv_goodslist_orderdetial;
    //底部按钮
    private LinearLayout ll_delever_orderitem;
    /**
     * Bottom button rows, one per group of statuses; showStatusButton makes one visible and sets
     * the others to GONE.
     */
    private LinearLayout ll_evaluate_orderitem;
    private LinearLayout ll_payback_orderitem;
    private LinearLayout ll_paying_orderitem;
    private LinearLayout ll_finish_orderitem;

    private TextView tv_cancel2_orderitem;
    private TextView tv_pay_orderitem;
    private TextView tv_confirm_orderitem;
    private TextView tv_cancel_orderitem;
    private TextView tv_payback_orderitem;
    private TextView tv_delete_orderitem;
    private TextView tv_evaluate_orderitem;
    private TextView tv_delete2_orderitem;

    /**
     * Starts empty and only changes when the intent carries ORDER_ID. Without it, no fetch runs
     * and the action buttons pass "" to the dialogs and the presenter.
     */
    private String orderId = "";

    /**
     * Created in iniView, and used only when a confirmation dialog is accepted, so confirmations
     * depend on iniView having run.
     */
    private OrderPresenter orderPresenter;

    @Override
    public int setContentViewId() {
        return R.layout.activity_orderdetial;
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
        // The activity is passed both as context and as the OrderView, so presenter results come
        // back through the on*Success methods below.
        orderPresenter = new OrderPresenter(this,this);
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("订单详情");

        tv_receiver_orderdetial = findViewById(R.id.tv_receiver_orderdetial);
        tv_contactinfo_orderdetial = findViewById(R.id.tv_contactinfo_orderdetial);
        tv_storename_orderdetial = findViewById(R.id.tv_storename_orderdetial);
        tv_storeaddress_orderdetial = findViewById(R.id.tv_storeaddress_orderdetial);
        tv_storephone_orderdetial = findViewById(R.id.tv_storephone_orderdetial);
        tv_address_orderdetial = findViewById(R.id.tv_address_orderdetial);
        tv_devlivermethod_orderdetial = findViewById(R.id.tv_devlivermethod_orderdetial);
        tv_goodsprice_orderdetial = findViewById(R.id.tv_goodsprice_orderdetial);
        tv_payprice_orderdetial = findViewById(R.id.tv_payprice_orderdetial);
        tv_ordernum_orderdetial = findViewById(R.id.tv_ordernum_orderdetial);
        tv_ordertime_orderdetial = findViewById(R.id.tv_ordertime_orderdetial);
        tv_orderstatus_orderdetial = findViewById(R.id.tv_orderstatus_orderdetial);
        tv_coupon_orderdetial = findViewById(R.id.tv_coupon_orderdetial);
        tv_crashcoupon_orderdetial = findViewById(R.id.tv_crashcoupon_orderdetial);

        tv_company_orderdetial = findViewById(R.id.tv_company_orderdetial);
        tv_acount_orderdetial = findViewById(R.id.tv_acount_orderdetial);

        rv_goodslist_orderdetial = findViewById(R.id.rv_goodslist_orderdetial);
        rv_goodslist_orderdetial.setLayoutManager(new LinearLayoutManager(this));
        // Keeps the goods list from taking focus when its adapter is set after a load.
        rv_goodslist_orderdetial.setFocusable(false);

        ll_delever_orderitem = findViewById(R.id.ll_delever_orderitem);
        // The view id uses an "rl_" prefix, but it is assigned to a LinearLayout. The layout must
        // declare it as a LinearLayout, or this assignment throws.
        ll_evaluate_orderitem = findViewById(R.id.rl_evaluate_orderitem);
        ll_payback_orderitem = findViewById(R.id.ll_payback_orderitem);
        ll_paying_orderitem = findViewById(R.id.ll_paying_orderitem);
        ll_finish_orderitem = findViewById(R.id.ll_finish_orderitem);

        tv_cancel_orderitem = findViewById(R.id.tv_cancel_orderitem);
        tv_payback_orderitem = findViewById(R.id.tv_payback_orderitem);
        tv_delete2_orderitem = findViewById(R.id.tv_delete2_orderitem);
        tv_pay_orderitem = findViewById(R.id.tv_pay_orderitem);
        tv_delete_orderitem = findViewById(R.id.tv_delete_orderitem);
        tv_evaluate_orderitem = findViewById(R.id.tv_evaluate_orderitem);
        tv_confirm_orderitem = findViewById(R.id.tv_confirm_orderitem);

    }

    @Override
    public void iniClick() {
        // Cancel, confirm and delete all pass an empty status string to the presenter.
        tv_cancel_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(CANCAL_ORDER,orderId,"");
            }
        });

        tv_pay_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment dialog is started from the order id alone; nothing in this handler
                // reloads the order afterwards.
                new PayDialogUtils(OrderDetialActivity.this).showDialog(orderId);
            }
        });

        tv_confirm_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(CONFIRM_ORDER,orderId,"");
            }
        });

        tv_delete_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(DELETE_ORDER,orderId,"");
            }
        });

        tv_evaluate_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id under the same ORDER_ID key that this screen reads in iniIntent.
                Intent it = new Intent(OrderDetialActivity.this,EvaluateWriteActivity.class);
                it.putExtra("ORDER_ID", orderId);
                startActivity(it);
            }
        });

        // A second delete button, bound to the same confirmation as tv_delete_orderitem.
        tv_delete2_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(DELETE_ORDER,orderId,"");
            }
        });

    }

    @Override
    public void iniIntent(Intent it) {
        // The fetch only runs when the extra exists; otherwise the views keep their layout
        // defaults.
        if(it.getStringExtra("ORDER_ID") != null){
            orderId = it.getStringExtra("ORDER_ID");
            getOrderDetialInfo(orderId);
        }

    }

    @Override
    public void iniData() {

    }

    /**
     * Builds a POST to order/orlist with token and order_id and handles the reply asynchronously.
     * It is called on first open and again after a cancel or a confirm, so every call rebuilds all
     * fields, the button row and the list adapter.
     */
    private void getOrderDetialInfo(String orderId){
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("orlist")
                .setParams("token", ConstantData.getToken())
                .setParams("order_id",orderId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                OrderDetial orderDetial = JSON.parseObject(data,OrderDetial.class);
                // The response must carry an address object. Its fields are concatenated as they
                // are, so a null name shows as the text "null".
                OrderDetial.AddressBean address = orderDetial.getAddress();
                tv_receiver_orderdetial.setText("收货人："+address.getName());
                tv_contactinfo_orderdetial.setText("联系方式："+address.getMobile());
                // Area and street are joined with no separator; for example, area "A区" and address
                // "B路" display as "A区B路".
                tv_address_orderdetial.setText("收货地址："+address.getArea()+address.getAddress());
                tv_ordernum_orderdetial.setText(orderDetial.getSn());
                tv_ordertime_orderdetial.setText(orderDetial.getAddtime());

                // Status codes arrive as strings and are compared with equals, so getStatus must
                // not return null.
                final String ORDER_STATUS_PAYING = "1";
                final String ORDER_STATUS_DELEVER = "2";
                final String ORDER_STATUS_RECEIVER = "3";
                final String ORDER_STATUS_EVALUATE = "4";
                final String ORDER_STATUS_CANCEL = "5";
                final String ORDER_STATUS_FINISH = "6";

                String status = orderDetial.getStatus();
                String statusText = "";
                // Each branch writes a status label and shows at most one button row. A code
                // outside 1 to 6 leaves the label empty and does not change any row's visibility.
                if(status.equals(ORDER_STATUS_PAYING)){
                    statusText = "等待买家付款";
                    showStatusButton(ll_paying_orderitem,ll_delever_orderitem,ll_evaluate_orderitem,ll_payback_orderitem,ll_finish_orderitem);

                }else if(status.equals(ORDER_STATUS_DELEVER)){
                    statusText = "待发货";
                    // Awaiting shipment has no available actions, so every row is hidden.
                    hideStatusButton(ll_paying_orderitem,ll_delever_orderitem,ll_evaluate_orderitem,ll_payback_orderitem,ll_finish_orderitem);

                }else if(status.equals(ORDER_STATUS_RECEIVER)){
                    statusText = "已发货，待收货";
                    showStatusButton(ll_delever_orderitem,ll_paying_orderitem,ll_evaluate_orderitem,ll_payback_orderitem,ll_finish_orderitem);

                }else if(status.equals(ORDER_STATUS_EVALUATE)){
                    statusText = "待评价";
                    showStatusButton(ll_evaluate_orderitem,ll_paying_orderitem,ll_delever_orderitem,ll_payback_orderitem,ll_finish_orderitem);

                }else if(status.equals(ORDER_STATUS_FINISH)){
                    statusText = "已完成";
                    showStatusButton(ll_finish_orderitem,ll_paying_orderitem,ll_delever_orderitem,ll_evaluate_orderitem,ll_payback_orderitem);

                }else if(status.equals(ORDER_STATUS_CANCEL)){
                    statusText = "已取消";
                    // Cancelled orders reuse the finished row rather than having a row of their
                    // own.
                    showStatusButton(ll_finish_orderitem,ll_paying_orderitem,ll_delever_orderitem,ll_evaluate_orderitem);

                }
                tv_orderstatus_orderdetial.setText(statusText);

                // Both amounts default to 0 unless the string is non-empty and passes
                // StringUtil.isStringAreNum, so a malformed value counts as zero instead of
                // throwing.
                float moneyFloat = 0;
                float expressMoneyFloat = 0;
                String money = orderDetial.getMoney();
                if(money != null && !money.equals("") && StringUtil.isStringAreNum(money)){
                    moneyFloat = Float.parseFloat(money);
                }
                String express_money = orderDetial.getExpress_money();
                if(express_money != null && !express_money.equals("") && StringUtil.isStringAreNum(express_money)){
                    expressMoneyFloat = Float.parseFloat(express_money);
                    // The pay-price field shows the express fee formatted with the str_price
                    // resource, and it is only updated when that fee is numeric.
                    String expressMoneyStr = String.format(getResources().getString(R.string.str_price), expressMoneyFloat);
                    tv_payprice_orderdetial.setText(expressMoneyStr);
                }
                String price = orderDetial.getPrice();
                float priceFoat = 0;
                if(price != null && !price.equals("") && StringUtil.isStringAreNum(price)){
                    priceFoat = Float.parseFloat(price);
                }
                // Goods price is total money minus the express fee: money "25.5" and express_money
                // "5" give 20.5, shown as "￥20.5". Float concatenation is not rounded, so some
                // values can show long decimals.
                tv_goodsprice_orderdetial.setText("￥"+(moneyFloat-expressMoneyFloat));

                // The total shows the raw money string, not the parsed value, so a non-numeric
                // value still appears as it is.
                tv_acount_orderdetial.setText("合计：￥"+orderDetial.getMoney());


                //商品列表
                List<OrderDetial.GoodsBean> product = orderDetial.getGoods();
                // A new adapter is set on every load, which replaces the list from the previous
                // fetch.
                rv_goodslist_orderdetial.setAdapter(new OrderDetailProAdapter(OrderDetialActivity.this,product));

            }

            // With no data or on failure, the views keep whatever the previous load or the layout
            // put there.
            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });

    }


    /**
     * Action codes choose both the dialog message and the presenter method to call.
     */
    private static final int CANCAL_ORDER = 0;
    private static final int DELETE_ORDER = 1;
    private static final int CONFIRM_ORDER = 2;
    /**
     * Asks for confirmation and only calls the presenter when the positive button is pressed. The
     * status argument is passed through unchanged, and every caller here passes "". A code not
     * listed gives an empty message and does nothing on confirm.
     */
    private void showConfirmDialog(final int content, final String oid, final String status){
        String dialogContent = "";
        switch (content){
            case CANCAL_ORDER:
                dialogContent = "是否取消订单？";
                break;
            case DELETE_ORDER:
                dialogContent = "是否删除订单？";
                break;
            case CONFIRM_ORDER:
                dialogContent = "是否确认收货？";
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogContent);
        // The negative button has an empty handler, so pressing it just closes the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (content){
                    case CANCAL_ORDER:
                        orderPresenter.cancelOrder(oid,status);
                        break;
                    case DELETE_ORDER:
                        orderPresenter.deleteOrder(oid,status);
                        break;
                    case CONFIRM_ORDER:
                        orderPresenter.commitOrder(oid,status);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Makes ll_show visible and sets each of the varargs layouts to GONE. Callers pass the
     * remaining rows so that only one row stays visible.
     */
    public void showStatusButton(LinearLayout ll_show, LinearLayout... ll_gone){
        ll_show.setVisibility(View.VISIBLE);
        for(int i = 0;i<ll_gone.length;i++){
            ll_gone[i].setVisibility(View.GONE);
        }
    }

    /**
     * Sets every layout passed in to GONE. It is used when a status has no available actions.
     */
    public void hideStatusButton(LinearLayout... ll_gone){
        for(int i = 0;i<ll_gone.length;i++){
            ll_gone[i].setVisibility(View.GONE);
        }
    }

    private void confirmOrder(){

    }


    @Override
    public void onCancelOrderSuccess() {
        // Tells listeners that the order list should refresh, and reloads this screen; a delete
        // closes it.
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER",""));
        getOrderDetialInfo(orderId);
    }

    /**
     * After a delete the order no longer exists, so the screen closes instead of reloading.
     */
    @Override
    public void onDeleteOrderSuccess() {
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER",""));
        finish();
    }

    /**
     * Reloads after confirming receipt so that the new status and its button row are shown.
     */
    @Override
    public void onCommitOrderSuccess() {
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER",""));
        getOrderDetialInfo(orderId);
    }


}
