/*
 * Confirms a group-buy order before it is submitted, either joining an existing group or starting
 * a new one. iniIntent reads sid, type and a JSON GroupOrder from the launching intent, then fills
 * in the address, the single product and the prices. addressId and buyNum set there are later sent
 * with the order. The address can be replaced through AddressListActivity, whose choice arrives as
 * an EventBus event handled by changeAddress. The pay-method rows record payMethod and swap their
 * icons, and the pay button checks the address and method before confirmOrder routes by type to
 * postJoin or startNowTeam. On success the returned stid is stored in ConstantData and
 * PaySuccessActivity is opened.
 */
package com.belvodex.fishshopping.fightgroups.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.cart.adapter.ConfirmGoodsAdapter;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fightgroups.bean.GroupOrder;
import com.belvodex.fishshopping.fightgroups.bean.Stid;
import com.belvodex.fishshopping.fish.fishmine.address.AddressListActivity;
import com.belvodex.fishshopping.order.bean.OrderProduct;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GroupOrderConfirmActivity extends BaseActivity {
    private TextView tv_title_top;
    private LinearLayout ll_address_sureorder;//去选择地址
    private TextView tv_addressperson_grouppay;//收件人
    private TextView tv_addressphone_grouppay;//联系方式
    private TextView tv_address_grouppay;//地址
    private ImageView iv_line;//展示地址
    private RecyclerView rv_goodsconfirm;//购买商品列表
    private RadioButton rb_ps_grouppay;//是否配送
    /**
     * The click handlers set 1 for Alipay, 2 for WeChat and 3 for balance, and 0 means nothing is
     * chosen yet.
     */
    private int payMethod = 0;//支付方式
    /**
     * The balance option is refused while this is zero or less; it starts at 0.
     */
    private double userBalance = 0;
    private LinearLayout ll_balance_grouppay;
    private ImageView iv_balance_grouppay;
    private LinearLayout ll_alipay_grouppay;
    private ImageView iv_alipay_grouppay;
    private LinearLayout ll_wechat_grouppay;
    private ImageView iv_wechat_grouppay;
    private Button btn_topay_grouppay;
    /**
     * The pay button blocks submission while this is still ""; it is filled from the intent's
     * default address or by changeAddress.
     */
    private String addressId = "";//默认地址
    /**
     * sid and buyNum are sent unchanged as the sid and buyNum parameters of both order requests.
     */
    private String sid = "";//商品id
    private String buyNum = "";//购买数量
    private TextView tv_distfee_orderpay;
    private TextView tv_proprcie_orderpay;
    private TextView tv_deleverprice_orderpay;

    /**
     * Read from FIGHT_GROUP_INTNET_TYPE with a default of 0. confirmOrder sends 1 to postJoin and
     * 2 to startNowTeam, and any other value sends no request.
     */
    private int type;//1参团，2开团
    private String groupDetial;

    @Override
    public int setContentViewId() {
        return R.layout.activity_grouporderconfirm;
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

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("确认订单");
        ll_address_sureorder = findViewById(R.id.ll_address_sureorder);
        tv_addressperson_grouppay = findViewById(R.id.tv_addressperson_grouppay);
        tv_addressphone_grouppay = findViewById(R.id.tv_addressphone_grouppay);
        tv_address_grouppay = findViewById(R.id.tv_address_grouppay);
        iv_line = findViewById(R.id.iv_line);
        rv_goodsconfirm = findViewById(R.id.rv_goodsconfirm);
        rb_ps_grouppay = findViewById(R.id.rb_ps_grouppay);
        //订单总价
        tv_distfee_orderpay = findViewById(R.id.tv_distfee_orderpay);
        //商品价格
        tv_proprcie_orderpay = findViewById(R.id.tv_proprcie_orderpay);
        //配送费
        tv_deleverprice_orderpay = findViewById(R.id.tv_deleverprice_orderpay);
        ll_balance_grouppay = findViewById(R.id.ll_balance_grouppay);
        iv_balance_grouppay = findViewById(R.id.iv_balance_grouppay);
        ll_alipay_grouppay = findViewById(R.id.ll_alipay_grouppay);
        iv_alipay_grouppay = findViewById(R.id.iv_alipay_grouppay);
        ll_wechat_grouppay = findViewById(R.id.ll_wechat_grouppay);
        iv_wechat_grouppay = findViewById(R.id.iv_wechat_grouppay);
        btn_topay_grouppay = findViewById(R.id.btn_topay_grouppay);
    }

    @Override
    public void iniClick() {
        //支付宝支付
        ll_alipay_grouppay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing Alipay marks its icon and clears the other two, so only one method ever
                // shows as selected.
                payMethod = 1;
                iv_alipay_grouppay.setBackgroundResource(R.drawable.circlegreenok);
                iv_wechat_grouppay.setBackgroundResource(R.drawable.circlegeenno);
                iv_balance_grouppay.setBackgroundResource(R.drawable.circlegeenno);
            }
        });
        //微信支付
        ll_wechat_grouppay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = 2;
                iv_alipay_grouppay.setBackgroundResource(R.drawable.circlegeenno);
                iv_wechat_grouppay.setBackgroundResource(R.drawable.circlegreenok);
                iv_balance_grouppay.setBackgroundResource(R.drawable.circlegeenno);
            }
        });
        //余额支付
        ll_balance_grouppay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A balance of zero or less is refused with a message, which leaves the earlier
                // payMethod and icons as they were.
                if (userBalance <= 0) {
                    ToastUtils.showMessage("您的账户余额为0，无法选择余额支付。");
                } else {
                    payMethod = 3;
                    iv_alipay_grouppay.setBackgroundResource(R.drawable.circlegeenno);
                    iv_wechat_grouppay.setBackgroundResource(R.drawable.circlegeenno);
                    iv_balance_grouppay.setBackgroundResource(R.drawable.circlegreenok);


                }
            }
        });
        //去支付
        btn_topay_grouppay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is checked before the pay method, so with neither set only the
                // address prompt appears.
                if (addressId.equals("")) {
                    ToastUtils.showMessage("请选择地址");

                } else {
                    if (payMethod == 0) {
                        ToastUtils.showMessage("请选择支付方式");
                    } else if (payMethod == 1 || payMethod == 2) {
                        // Alipay and WeChat submit the order; choice 3 passes both checks and does
                        // nothing.
                        confirmOrder();
                    } else if (payMethod == 3) {

                    }
                }

            }
        });
        //去选择地址
        ll_address_sureorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupOrderConfirmActivity.this, AddressListActivity.class);
                // ADDRESS_PAGE = 1 is passed to the address list; the chosen address comes back
                // through the NOTIFY_ADDRESS_ORDER event, not through an activity result.
                intent.putExtra("ADDRESS_PAGE", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // All fields are filled only when GROUP_DETIAL is present. Without it, sid, type and
        // addressId keep their defaults, and type 0 means confirmOrder sends nothing.
        if (it.getStringExtra("GROUP_DETIAL") != null) {
            sid = it.getStringExtra("GROUP_ID");
            type = it.getIntExtra("FIGHT_GROUP_INTNET_TYPE", 0);
            groupDetial = it.getStringExtra("GROUP_DETIAL");
            // With no scheduler given, this chain runs synchronously on subscribe, so the views
            // are filled before iniIntent returns. The filter skips the subscriber when parsing
            // yields null, which leaves the layout's own text in place.
            Observable.just(groupDetial).map(new Func1<String, GroupOrder>() {
                @Override
                public GroupOrder call(String s) {
                    return JSON.parseObject(s, GroupOrder.class);
                }
            }).filter(new Func1<GroupOrder, Boolean>() {
                @Override
                public Boolean call(GroupOrder groupOrder) {

                    return groupOrder != null;
                }
            }).subscribe(new Action1<GroupOrder>() {
                @Override
                public void call(GroupOrder groupOrder) {
                    //设置收获地址
                    GroupOrder.Address address = groupOrder.getAddress();
                    // A default address fills the labels and addressId. Without one only the
                    // prompt is shown, and addressId stays "" until changeAddress supplies a
                    // choice.
                    if (address != null) {
                        tv_address_grouppay.setText("收货地址：" + address.getDetail());
                        tv_addressperson_grouppay.setText("收件人：" + address.getName());
                        tv_addressphone_grouppay.setText("联系电话：" + address.getPhone());
                        addressId = address.getAid();
                    } else {
                        tv_address_grouppay.setText("请选择收货地址");
                    }

                    //设置购买商品
                    OrderProduct product = groupOrder.getProduct();
                    // The single product is wrapped in a one-item list for ConfirmGoodsAdapter,
                    // and its quantity becomes buyNum for the order request.
                    if (product != null) {
                        buyNum = product.getNum();
                        List<OrderProduct> list = new ArrayList<>();
                        list.add(product);
                        rv_goodsconfirm.setLayoutManager(new LinearLayoutManager(GroupOrderConfirmActivity.this));

                        rv_goodsconfirm.setAdapter(new ConfirmGoodsAdapter(GroupOrderConfirmActivity.this, list));
                    }
                    // Amounts are shown exactly as the getters return them, with only ￥ added in
                    // front; a total of 25.5 shows as ￥25.5.
                    tv_distfee_orderpay.setText("￥" + groupOrder.getTotalMoney());
                    tv_proprcie_orderpay.setText("￥" + groupOrder.getProMoney());
                    tv_deleverprice_orderpay.setText("￥" + groupOrder.getExpress());


                }
            });


        }
    }

    @Override
    public void iniData() {


    }


    /**
     * 支付
     */
    private void confirmOrder() {
        // The dialog is shown before dispatch and is dismissed in each callback of whichever
        // request is sent.
        showprogressDialog("正在提交订单");
        switch (type) {
            case 1:
                payJoinGroup();
                break;
            case 2:
                payNewGroup();
                break;
        }
    }

    /**
     * 修改地址
     */
    @Subscribe
    public void changeAddress(EventBusBundle eventBusBundle) {
        // Only the address list's pick (NOTIFY_ADDRESS_ORDER) is handled; any other key leaves the
        // address unchanged.
        if (eventBusBundle.getKey().equals("NOTIFY_ADDRESS_ORDER")) {
            Bundle bundle = eventBusBundle.getBundle();
            // Replacing addressId makes the next submission use the chosen address, and the three
            // labels are rewritten to match it.
            addressId = bundle.getString("ADDRESS_ID");
            String name = bundle.getString("ADDRESS_NAME");
            String addressdetial = bundle.getString("ADDRESS_DETIAL");
            String tel = bundle.getString("ADDRESS_TEL");
            tv_addressperson_grouppay.setText("收件人：" + name);
            tv_addressphone_grouppay.setText("联系电话：" + tel);
            tv_address_grouppay.setText("收货地址：" + addressdetial);
        }

    }

    /**
     * 开团
     */
    private void payNewGroup() {
        // Starts a new group with the product id, quantity and address; the note parameter is
        // always sent empty.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().
                setUrl("spell/")
                .setUrlPath("startNowTeam")
                .setParams("token", ConstantData.getToken())
                .setParams("sid", sid)
                .setParams("buyNum", buyNum)
                .setParams("addressID", addressId)
                .setParams("note", "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // Failure and empty replies only close the dialog, so the user stays on this
                // screen with the address and pay method still selected.
                dismissProgressdialog();

            }

            @Override
            public void onSuccess(String data) {
                Stid stid = JSON.parseObject(data, Stid.class);
                dismissProgressdialog();
                ToastUtils.showMessage("订单提交成功");

                // The stid is kept in the shared static ConstantData.stid before
                // PaySuccessActivity opens, because the intent carries no extras.
                ConstantData.stid = stid.getStid();
                Intent intent = new Intent(GroupOrderConfirmActivity.this, PaySuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();

            }
        });
    }

    /**
     * 参团
     */
    private void payJoinGroup() {
        // Sends the same parameters as payNewGroup, but to postJoin, and shows a different success
        // message.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().
                setUrl("spell/")
                .setUrlPath("postJoin")
                .setParams("token", ConstantData.getToken())
                .setParams("sid", sid)
                .setParams("buyNum", buyNum)
                .setParams("addressID", addressId)
                .setParams("note", "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();

            }

            @Override
            public void onSuccess(String data) {
                Stid stid = JSON.parseObject(data, Stid.class);
                dismissProgressdialog();
                ToastUtils.showMessage("参团成功");
                // As with a new group, the returned stid is kept in ConstantData.stid and the
                // success screen is opened without extras.
                ConstantData.stid = stid.getStid();
                Intent intent = new Intent(GroupOrderConfirmActivity.this, PaySuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();

            }
        });

    }
}
