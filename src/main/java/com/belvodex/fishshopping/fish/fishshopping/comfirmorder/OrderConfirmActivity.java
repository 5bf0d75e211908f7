/*
 * Runs the order-confirmation screen: it reads ORDER_TYPE and a JSON order detail from the
 * launching intent, then fills in the delivery address, the goods list and the total. The user can
 * pick a delivery mode, a pickup store, a coupon and a cash coupon. The store and coupon lists are
 * fetched from the server and shown in dialogs, and each choice comes back as an EventBus event.
 * Those handlers store ids and amounts in fields, which the pay button later reads. Pressing pay
 * posts one of two submit requests, chosen by orderType, and on success opens PayActivity with the
 * returned order id and closes this screen.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.cart.adapter.ConfirmGoodsAdapter;
import com.belvodex.fishshopping.cart.bean.Order;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishmine.address.Address;
import com.belvodex.fishshopping.fish.fishmine.address.AddressListActivity;
import com.belvodex.fishshopping.fish.fishmine.fishticket.Coupon;
import com.belvodex.fishshopping.fish.fishmine.fishticket.FishTicketAdapter;
import com.belvodex.fishshopping.mine.adapter.CrashCouponAdapter;
import com.belvodex.fishshopping.mine.adapter.StoreAddressAdapter;
import com.belvodex.fishshopping.mine.bean.StoreAddress;
import com.belvodex.fishshopping.order.bean.OrderProduct;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

public class OrderConfirmActivity extends BaseActivity {
    private LinearLayout ll_address_sureorder;
    private TextView tv_addressnone_sureorder;
    private TextView tv_title_top;
    private TextView tv_consignee_sureorder;
    private TextView tv_phonenum_sureorder;
    private RadioButton rb_ziti_sureorder;
    private RadioButton rb_songhuo_sureorder;
    private Button btn_topay_sureorder;
    private TextView tv_address_sureorder;
    private ImageView iv_line;
    private RecyclerView rv_goodsconfirm_sureorder;
    /**
     * Filled from the order detail's address or from a NOTIFY_ADDRESS_ORDER event; if neither
     * happens it is sent as the empty string in the addressID parameter.
     */
    private String addressId = "";
    private String distributionMode = "";
    private RadioGroup rgp_deliverstyle_sureorder;
    private RelativeLayout rl_freight_sureorder;
    private RelativeLayout rl_yoouhuiquan_sureorder;
    private RelativeLayout rl_daijinquan_sureorder;
    private RelativeLayout rl_storeaddress_sureorder;
    private TextView tv_youhuiquan_sureorder;
    private TextView tv_daijinquan_sureorder;
    private TextView tv_mendian_sureorder;
    /**
     * couponId, crashCouponId and storeAddressId stay empty until the matching selection event
     * arrives, and both submit methods send whatever value they hold at that moment.
     */
    private String couponId = "";
    private String crashCouponId = "";
    private String storeAddressId = "";
    private TextView tv_goodsnum_sureorder;
    private TextView tv_goodsprice_sureorder;
    /**
     * Total taken from the order detail; showPrice shows it less the chosen coupons.
     */
    private float allPriice = 0;
    /**
     * Event key that showAddress matches; it is public so the sender of the chosen address can
     * post under the same key.
     */
    public static final String NOTIFY_ADDRESS_ORDER = "NOTIFY_ADDRESS_ORDER";
    private TextView tv_freight_sureorder;
    /**
     * "1" routes the pay button to confirmCart and "2" to confirmImmdietly; any other value,
     * including null from a missing extra, makes the pay button do nothing.
     */
    private String orderType = "";
    /**
     * Boxed Float so that null can mean no coupon chosen; showPrice counts a null value as 0.
     */
    private Float couponValue;
    private Float crashCouponValue;
    /**
     * Starts at -1 and keeps it until the radio group changes, so an order submitted without
     * touching the radios sends deliver "-1"; the pickup radio sets 1 and the other sets 0.
     */
    private int deliever = -1;
    /**
     * pid, num and attr are read only by confirmImmdietly; num comes from the first product in the
     * order detail.
     */
    private String pid = "";
    private String num = "";
    private String attr = "";
    /**
     * Taken from ORDER_CSID and sent as the cids parameter of the cart submit.
     */
    private String csid;

    @Override
    public int setContentViewId() {
        return R.layout.activity_orderconfirm;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every listener in iniClick and every fill-in in iniIntent dereferences these fields, so they
     * must be bound before those methods run.
     */
    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("确认订单");
        ll_address_sureorder = findViewById(R.id.ll_address_sureorder);
        tv_addressnone_sureorder = findViewById(R.id.tv_addressnone_sureorder);
        tv_mendian_sureorder = findViewById(R.id.tv_mendian_sureorder);
        tv_youhuiquan_sureorder = findViewById(R.id.tv_youhuiquan_sureorder);
        tv_daijinquan_sureorder = findViewById(R.id.tv_daijinquan_sureorder);
        tv_consignee_sureorder = findViewById(R.id.tv_consignee_sureorder);
        tv_phonenum_sureorder = findViewById(R.id.tv_phonenum_sureorder);
        tv_freight_sureorder = findViewById(R.id.tv_freight_sureorder);
        rl_freight_sureorder = findViewById(R.id.rl_freight_sureorder);
        tv_address_sureorder = findViewById(R.id.tv_address_sureorder);
        ll_address_sureorder = findViewById(R.id.ll_address_sureorder);
        iv_line = findViewById(R.id.iv_line);
        rv_goodsconfirm_sureorder = findViewById(R.id.rv_goodsconfirm_sureorder);
        // The layout manager is set here, before iniIntent attaches an adapter, so the goods list
        // can lay out its rows.
        rv_goodsconfirm_sureorder.setLayoutManager(new LinearLayoutManager(this));
        rb_ziti_sureorder = findViewById(R.id.rb_ziti_sureorder);
        rb_songhuo_sureorder = findViewById(R.id.rb_songhuo_sureorder);
        rgp_deliverstyle_sureorder = findViewById(R.id.rgp_deliverstyle_sureorder);
        rl_yoouhuiquan_sureorder = findViewById(R.id.rl_yoouhuiquan_sureorder);
        rl_daijinquan_sureorder = findViewById(R.id.rl_daijinquan_sureorder);
        rl_storeaddress_sureorder = findViewById(R.id.rl_storeaddress_sureorder);
        tv_goodsnum_sureorder = findViewById(R.id.tv_goodsnum_sureorder);
        tv_goodsprice_sureorder = findViewById(R.id.tv_goodsprice_sureorder);
        btn_topay_sureorder = findViewById(R.id.btn_topay_sureorder);
    }

    @Override
    public void iniClick() {
        // Dispatch uses "1".equals(orderType) rather than calling equals on orderType, so a null
        // orderType does not throw and simply does nothing.
        btn_topay_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(orderType)) {
                    confirmCart();
                } else if ("2".equals(orderType)) {
                    confirmImmdietly();
                }
            }
        });
        // Both the address block and the "no address" text open the address list with ADDRESS_PAGE
        // 1; the screen is only updated when showAddress receives a NOTIFY_ADDRESS_ORDER event.
        ll_address_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmActivity.this, AddressListActivity.class);
                intent.putExtra("ADDRESS_PAGE", 1);
                startActivity(intent);
            }
        });
        tv_addressnone_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmActivity.this, AddressListActivity.class);
                intent.putExtra("ADDRESS_PAGE", 1);
                startActivity(intent);
            }
        });
        // Pickup shows the store row and sets deliever to 1; home delivery hides it and sets 0.
        // storeAddressId is not cleared when switching back to delivery, so a store chosen earlier
        // is still sent.
        rgp_deliverstyle_sureorder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_ziti_sureorder) {
                    rl_storeaddress_sureorder.setVisibility(View.VISIBLE);
                    deliever = 1;
                } else if (checkedId == R.id.rb_songhuo_sureorder) {
                    rl_storeaddress_sureorder.setVisibility(View.GONE);
                    deliever = 0;
                }
            }
        });
        // Each of these three rows starts a network fetch, and the dialog only opens when that
        // request succeeds.
        rl_storeaddress_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStoreAddress();
            }
        });
        rl_daijinquan_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCrashCoupon();
            }
        });
        rl_yoouhuiquan_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupon();
            }
        });
    }

    /**
     * The cart branch ("1") parses CartPayOrderBean; every other type parses Order, but only when
     * ORDER_DETIAL is present, otherwise the screen stays empty.
     */
    @Override
    public void iniIntent(Intent it) {
        orderType = it.getStringExtra("ORDER_TYPE");
        if (orderType != null && orderType.equals("1")) {
            String orderdetial = it.getStringExtra("ORDER_DETIAL");
            pid = it.getStringExtra("ORDER_PID");
            csid = it.getStringExtra("ORDER_CSID");
            attr = it.getStringExtra("ORDER_ATTRS");
            CartPayOrderBean order = JSON.parseObject(orderdetial, CartPayOrderBean.class);
            // With an address, the address block is shown and addressId is taken from it; without
            // one, only the prompt to add an address is shown.
            if (order.getAddress() != null) {
                //有地址
                CartPayOrderBean.AddressBean address = order.getAddress();
                ll_address_sureorder.setVisibility(View.VISIBLE);
                tv_addressnone_sureorder.setVisibility(View.GONE);
                tv_consignee_sureorder.setText("收货人：" + address.getName());
                tv_phonenum_sureorder.setText(address.getMobile());
                tv_address_sureorder.setText("收货地址：" + address.getArea() + address.getAddress());
                addressId = address.getId();
            } else {
                tv_addressnone_sureorder.setVisibility(View.VISIBLE);
                ll_address_sureorder.setVisibility(View.GONE);
            }
            if (order.getList() != null) {
                List<CartPayOrderBean.ListBean> list = order.getList();
                ConfirmOrderAdapter orderAdapter = new ConfirmOrderAdapter(this, list);
                rv_goodsconfirm_sureorder.setAdapter(orderAdapter);
            }
            // The cart total is cast to float and shown as "￥" plus the raw float plus "元", e.g.
            // 58.5 becomes "￥58.5元". The goods-count text is not set on this branch.
            allPriice = (float) order.getTotal_money();
            // The freight row is hidden on both branches.
            rl_freight_sureorder.setVisibility(View.GONE);
            tv_goodsprice_sureorder.setText("￥" + allPriice + "元");
        } else {
            if (it.getStringExtra("ORDER_DETIAL") != null) {
                String orderdetial = it.getStringExtra("ORDER_DETIAL");
                pid = it.getStringExtra("ORDER_PID");
                csid = it.getStringExtra("ORDER_CSID");
                attr = it.getStringExtra("ORDER_ATTRS");
                Order order = JSON.parseObject(orderdetial, Order.class);
                if (order.getAddress() != null) {
                    //有地址
                    Address address = order.getAddress();
                    ll_address_sureorder.setVisibility(View.VISIBLE);
                    tv_addressnone_sureorder.setVisibility(View.GONE);
                    tv_consignee_sureorder.setText("收货人：" + address.getName());
                    tv_phonenum_sureorder.setText(address.getMobile());
                    tv_address_sureorder.setText("收货地址：" + address.getArea() + address.getAddress());
                    addressId = address.getId();
                } else {
                    tv_addressnone_sureorder.setVisibility(View.VISIBLE);
                    ll_address_sureorder.setVisibility(View.GONE);
                }

                if (order.getProduct() != null) {
                    List<OrderProduct> products = order.getProduct();
                    ConfirmGoodsAdapter confirmGoodsAdapter = new ConfirmGoodsAdapter(this, products);
                    rv_goodsconfirm_sureorder.setAdapter(confirmGoodsAdapter);
                    // Only the first product's num is kept, because the immediate-purchase submit
                    // sends a single quantity; for example, a product with num "3" makes num "3".
                    num = products.get(0).getNum();
                }
                tv_goodsnum_sureorder.setText("共" + order.getTotalNum() + "件商品，总计：");
                // This total is the base that showPrice later reduces by the chosen coupon
                // amounts.
                allPriice = Float.valueOf(order.getTotalMoney());
                rl_freight_sureorder.setVisibility(View.GONE);
                // The non-cart branch formats the price through the str_price resource, and
                // showPrice uses the same format for these orders.
                String prices = String.format(getResources().getString(R.string.str_price), allPriice);
                tv_goodsprice_sureorder.setText(prices);
            }
        }
    }

    /**
     * Every subscriber receives every EventBusBundle, so each handler filters on its own key.
     * Values from the bundle are shown as received, without the labels iniIntent adds.
     */
    @Subscribe
    public void showAddress(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals(NOTIFY_ADDRESS_ORDER)) {
            ll_address_sureorder.setVisibility(View.VISIBLE);
            tv_addressnone_sureorder.setVisibility(View.GONE);
            Bundle b = eventBusBundle.getBundle();
            addressId = b.getString("ADDRESS_ID");
            String addressName = b.getString("ADDRESS_NAME");
            String addressDetial = b.getString("ADDRESS_DETIAL");
            String addressTel = b.getString("ADDRESS_TEL");
            Logger.i("确认订单获取的地址：addressName" + addressName + "  addressDetial：" + addressDetial + "  addressTel" + addressTel);
            tv_consignee_sureorder.setText(addressName);
            tv_address_sureorder.setText(addressDetial);
            tv_phonenum_sureorder.setText(addressTel);
        }
    }

    /**
     * Choosing a coupon again replaces the earlier id and value rather than adding to them, and
     * then the total is recomputed.
     */
    @Subscribe
    public void showCoupon(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("COUPON_INFO")) {
            Bundle bundle = eventBusBundle.getBundle();
            couponId = bundle.getString("COUPON_ID");
            String couponPrice = bundle.getString("COUPON_DETIAL");
            tv_youhuiquan_sureorder.setText("已选择" + couponPrice + "元优惠券");
            // The amount string from the bundle is parsed as the discount, e.g. "10" becomes
            // 10.0f.
            couponValue = Float.valueOf(couponPrice);
            showPrice();
        }
    }

    /**
     * Works the same way as showCoupon, but for the cash coupon, whose value is subtracted
     * separately in showPrice.
     */
    @Subscribe
    public void showCrashCoupon(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("CRASH_COUPON_INFO")) {
            Bundle bundle = eventBusBundle.getBundle();
            String crashCouponPrice = bundle.getString("CRASH_COUPON_DETIAL");
            crashCouponId = bundle.getString("CRASH_COUPON_ID");
            tv_daijinquan_sureorder.setText("已选择" + crashCouponPrice + "元代金券");
            crashCouponValue = Float.valueOf(crashCouponPrice);
            showPrice();
        }
    }

    /**
     * Stores the chosen store id for submission and shows the name, detailed address and phone
     * number on three lines.
     */
    @Subscribe
    public void showStoreAddress(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("STORE_ADDRESS_INFO")) {
            Bundle bundle = eventBusBundle.getBundle();
            String phone = bundle.getString("STORE_ADDRESS_INFO_PHONE");
            String detialAddress = bundle.getString("STORE_ADDRESS_INFO_DETIAL_ADDRESS");
            String address = bundle.getString("STORE_ADDRESS_INFO_ADDRESS");
            storeAddressId = bundle.getString("STORE_ADDRESS_INFO_ID");
            tv_mendian_sureorder.setText(address + "\n" + detialAddress + "\n" + phone);
        }
    }

    //总价减去所选优惠券和代金券
    private void showPrice() {
        // Example: total 50, coupon 30 and cash coupon 30 give -10, which Math.max clamps to 0, so
        // a cart order shows "￥0.0元".
        float price = allPriice - (couponValue == null ? 0 : couponValue) - (crashCouponValue == null ? 0 : crashCouponValue);
        // The same display rule as iniIntent is used, so the text does not change style when a
        // coupon is applied.
        if ("1".equals(orderType)) {
            tv_goodsprice_sureorder.setText("￥" + Math.max(price, 0) + "元");
        } else {
            tv_goodsprice_sureorder.setText(String.format(getResources().getString(R.string.str_price), Math.max(price, 0)));
        }
    }

    /**
     * All three dialogs reuse the dialog_storeaddress layout with a different title and adapter.
     * This method only displays the list; the screen changes only when a STORE_ADDRESS_INFO event
     * reaches showStoreAddress.
     */
    private void showStoreAddressDialog(List<StoreAddress> lists) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_storeaddress, null);
        RecyclerView recyclerview_storeaddress = view.findViewById(R.id.recyclerview_storeaddress);
        TextView tv_title_storeaddress = view.findViewById(R.id.tv_title_storeaddress);
        tv_title_storeaddress.setText("门店地址");
        recyclerview_storeaddress.setLayoutManager(new LinearLayoutManager(this));
        StoreAddressAdapter addressAdapter = new StoreAddressAdapter(this, lists);
        recyclerview_storeaddress.setAdapter(addressAdapter);
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Displays the coupon list; the chosen coupon reaches the screen through the COUPON_INFO event
     * handled by showCoupon.
     */
    private void showCouponDialog(List<Coupon> lists) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_storeaddress, null);
        RecyclerView recyclerview_storeaddress = view.findViewById(R.id.recyclerview_storeaddress);
        TextView tv_title_storeaddress = view.findViewById(R.id.tv_title_storeaddress);
        tv_title_storeaddress.setText("优惠券");
        recyclerview_storeaddress.setLayoutManager(new LinearLayoutManager(this));
        FishTicketAdapter fishTicketAdapter = new FishTicketAdapter(this, lists, true);
        recyclerview_storeaddress.setAdapter(fishTicketAdapter);
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Displays the cash-coupon list; the choice reaches the screen through the CRASH_COUPON_INFO
     * event handled by showCrashCoupon.
     */
    private void showCrashCouponDialog(List<Coupon> lists) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_storeaddress, null);
        RecyclerView recyclerview_storeaddress = view.findViewById(R.id.recyclerview_storeaddress);
        TextView tv_title_storeaddress = view.findViewById(R.id.tv_title_storeaddress);
        tv_title_storeaddress.setText("代金券");
        recyclerview_storeaddress.setLayoutManager(new LinearLayoutManager(this));
        CrashCouponAdapter couponAdapter = new CrashCouponAdapter(this, lists);
        recyclerview_storeaddress.setAdapter(couponAdapter);
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Submits the cart order with the stored address, csid, coupon ids, delivery mode and store
     * id; note is always sent empty.
     */
    private void confirmCart() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("submitOrderFromCart")
                .setParams("token", ConstantData.getToken())
                .setParams("addressID", addressId)
                .setParams("cids", csid)
                .setParams("note", "")
                .setParams("couponID", couponId)
                .setParams("cashCouponID", crashCouponId)
                .setParams("deliver", "" + deliever)
                .setParams("storeID", storeAddressId)
                .build();
        // On success the response string is taken as the new order id and passed to PayActivity
        // together with orderType. This screen then finishes, so pressing back does not return to
        // it. The no-data and failure callbacks do nothing, so the user stays on this screen with
        // no message.
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                Intent intent = new Intent(OrderConfirmActivity.this, PayActivity.class);
                intent.putExtra("ORDER_ID", data);
                intent.putExtra("ORDER_TYPE", orderType);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Same submission as confirmCart, except it sends pid, num and attr for a single product
     * instead of cids.
     */
    private void confirmImmdietly() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("order/")
                .setUrlPath("submitOrderFromPro")
                .setParams("token", ConstantData.getToken())
                .setParams("addressID", addressId)
                .setParams("pid", pid)
                .setParams("num", num)
                .setParams("attr", attr)
                .setParams("note", "")
                .setParams("couponID", couponId)
                .setParams("cashCouponID", crashCouponId)
                .setParams("deliver", "" + deliever)
                .setParams("storeID", storeAddressId)
                .build();
        // Success handling matches confirmCart: the response becomes ORDER_ID for PayActivity, and
        // this screen finishes.
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                Intent intent = new Intent(OrderConfirmActivity.this, PayActivity.class);
                intent.putExtra("ORDER_ID", data);
                intent.putExtra("ORDER_TYPE", orderType);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Requests only page "1" of the store list, so the dialog shows just that page.
     */
    private void getStoreAddress() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("storeAddress")
                .setParams("token", ConstantData.getToken())
                .setParams("page", "1")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The response string is parsed as a JSON array of StoreAddress, and the dialog is
                // opened on the callback.
                List<StoreAddress> storeAddresses = JSON.parseArray(data, StoreAddress.class);
                showStoreAddressDialog(storeAddresses);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Requests only the first page of cash coupons, parses it into Coupon objects and shows them
     * in the cash-coupon dialog.
     */
    private void getCrashCoupon() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("cashCouponList")
                .setParams("token", ConstantData.getToken())
                .setParams("page", "1")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                List<Coupon> coupons = JSON.parseArray(data, Coupon.class);
                showCrashCouponDialog(coupons);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Requests only the first page of coupons from getCouponOn and shows them in the coupon
     * dialog; empty or failed responses open nothing.
     */
    private void getCoupon() {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("getCouponOn")
                .setParams("token", ConstantData.getToken())
                .setParams("page", "1")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                List<Coupon> coupons = JSON.parseArray(data, Coupon.class);
                showCouponDialog(coupons);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Left empty because all of this screen's data comes from the intent in iniIntent and from
     * requests the user's taps start.
     */
    @Override
    public void iniData() {

    }
}
