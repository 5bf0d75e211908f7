/*
 * Loads one group-buy order by the id in the "GROUP_ORDER" extra and shows its buyer, address,
 * payment, delivery, status, product and money fields. getOrderDetial posts token and order id to
 * the spell/getOrderDetail endpoint, and its success callback maps the string codes to Chinese
 * labels. The same callback shows the action buttons that fit the order status. Delete and
 * confirm-receipt go through one confirmation dialog to FightGroupPresenter, and the
 * GroupOrderView callbacks finish the screen or reload it. The views bound in iniView must exist
 * before a response arrives, since the callback writes to them directly.
 */
package com.belvodex.fishshopping.fightgroups.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fightgroups.bean.GroupOrderDetial;
import com.belvodex.fishshopping.fightgroups.presenter.FightGroupPresenter;
import com.belvodex.fishshopping.fish.fishmine.address.Address;
import com.belvodex.fishshopping.fish.fishshopping.evaluate.EvaluteActivity;
import com.belvodex.fishshopping.product.bean.Product;

import de.greenrobot.event.EventBus;

/**
 * 拼单订单详情
 */
public class GroupOrderDetailActivity extends BaseActivity implements GroupOrderView {
	/**
	 * Pay, delete, evaluate and confirm buttons are switched to VISIBLE when the detail loads, so
	 * their starting visibility comes from the layout; only a confirmed receipt hides 确认收货 again.
	 */
	private ScrollView scrollview_orderdetial;
	private TextView tv_title_top;
	private TextView tv_ordernum_grouporderdetial;
	private TextView tv_ordertime_grouporderdetial;
	private TextView tv_receiver_grouporderdetial;
	private TextView tv_contactinfo_grouporderdetial;
	private TextView tv_address_grouporderdetial;
	private TextView tv_paymethod_grouporderdetial;
	private TextView tv_devlivermethod_grouporderdetial;
	private TextView tv_orderstatus_grouporderdetial;
	private ImageView iv_propic_grouporderdetial;
	private TextView tv_proname_grouporderdetial;
	private TextView tv_price_grouporderdetial;
	private TextView tv_oldprice_grouporderdetial;
	private TextView tv_goodsprice_grouporderdetial;
	private TextView tv_payprice_grouporderdetial;
	private TextView tv_acount_grouporderdetial;
	private Button btn_pay_grouporderdetial;
	private Button btn_delete_grouporderdetial;
	private Button btn_evaluate_grouporderdetial;
	private Button btn_confirm_grouporderdetial;
	private FightGroupPresenter fightGroupPresenter;

	/**
	 * Set only in iniIntent; stays null when the extra is missing, and the dialog and the reload
	 * after a confirm still pass it on.
	 */
	private String groupOrderId;
	/**
	 * Filled from the loaded product; until a detail response arrives it is null, and 评价 would
	 * pass null as PRODUCT_ID.
	 */
	private String productId;

	/**
	 * Compared as strings against getPayMethod; any other code leaves the pay-method label empty.
	 */
	private static final String PAYMETHOD_WX = "0"; // 微信支付
	private static final String PAYMETHOD_YE = "1";
	private static final String PAYMETHOD_ZFB = "2";

	/**
	 * Matched against getDelivery; an unknown code leaves the delivery label blank.
	 */
	private static final String GETGOODS_METHOD_SH = "0"; // 送货
	private static final String GETGOODS_METHOD_ZT = "1"; // 自提
	
	/**
	 * Status codes run in order from unpaid "0" to finished "3"; finished shows 评价 and 删除订单,
	 * the others at most one action button.
	 */
	private static final String ORDER_STATUS_UNPAY = "0"; // 未支付
	private static final String ORDER_STATUS_DELEVER_ING = "1"; // 待发货
	private static final String ORDER_STATUS_RECEIVER = "2"; // 待收货
	private static final String ORDER_STATUS_FINISH = "3"; // 已完成

	@Override
	public int setContentViewId() {
		return R.layout.activity_grouporderdetial;
	}

	@Override
	public int setBackButton() {
		return R.id.ll_back_top;
	}

	@Override
	public void registerPresenter() {
		fightGroupPresenter = new FightGroupPresenter(this);
	}

	@Override
	public void unRegisterPresenter() {

	}

	@Override
	public void iniView() {
		tv_title_top = findViewById(R.id.tv_title_top);
		tv_title_top.setText("拼单详情");
		scrollview_orderdetial = findViewById(R.id.scrollview_orderdetial);
		tv_ordernum_grouporderdetial = findViewById(R.id.tv_ordernum_grouporderdetial);
		tv_ordertime_grouporderdetial = findViewById(R.id.tv_ordertime_grouporderdetial);
		tv_receiver_grouporderdetial = findViewById(R.id.tv_receiver_grouporderdetial);
		tv_contactinfo_grouporderdetial = findViewById(R.id.tv_contactinfo_grouporderdetial);
		tv_address_grouporderdetial = findViewById(R.id.tv_address_grouporderdetial);
		tv_paymethod_grouporderdetial = findViewById(R.id.tv_paymethod_grouporderdetial);
		tv_devlivermethod_grouporderdetial = findViewById(R.id.tv_devlivermethod_grouporderdetial);
		tv_orderstatus_grouporderdetial = findViewById(R.id.tv_orderstatus_grouporderdetial);
		iv_propic_grouporderdetial = findViewById(R.id.iv_propic_grouporderdetial);
		tv_proname_grouporderdetial = findViewById(R.id.tv_proname_grouporderdetial);
		tv_price_grouporderdetial = findViewById(R.id.tv_price_grouporderdetial);
		tv_oldprice_grouporderdetial = findViewById(R.id.tv_oldprice_grouporderdetial);
		tv_goodsprice_grouporderdetial = findViewById(R.id.tv_goodsprice_grouporderdetial);
		tv_payprice_grouporderdetial = findViewById(R.id.tv_payprice_grouporderdetial);
		btn_pay_grouporderdetial = findViewById(R.id.btn_pay_grouporderdetial);
		btn_delete_grouporderdetial = findViewById(R.id.btn_delete_grouporderdetial);
		btn_evaluate_grouporderdetial = findViewById(R.id.btn_evaluate_grouporderdetial);
		btn_confirm_grouporderdetial = findViewById(R.id.btn_confirm_grouporderdetial);
		tv_acount_grouporderdetial = findViewById(R.id.tv_acount_grouporderdetial);
	}

	@Override
	public void iniClick() {
		btn_pay_grouporderdetial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		btn_confirm_grouporderdetial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// false routes the positive answer to confirmOrder instead of deleteOrder.
				showConfirmDialog("是否确认收货？", false);
			}
		});

		btn_delete_grouporderdetial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog("是否删除订单？", true);
			}
		});

		btn_evaluate_grouporderdetial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The evaluate screen gets only the product id, not the order id.
				Intent it = new Intent(GroupOrderDetailActivity.this, EvaluteActivity.class);
				it.putExtra("PRODUCT_ID", productId);
				startActivity(it);
			}
		});
	}

	@Override
	public void iniIntent(Intent it) {
		// With no "GROUP_ORDER" extra nothing is requested and the screen keeps the layout's
		// default texts.
		if (it.getStringExtra("GROUP_ORDER") != null) {
			groupOrderId = it.getStringExtra("GROUP_ORDER");
			getOrderDetial(groupOrderId);
		}
	}

	@Override
	public void iniData() {

	}

	private void getOrderDetial(String groupOrderId) {
		// Builds a POST to spell/getOrderDetail with the session token and the order id as "oid";
		// AsynPost reports through the three listener methods below.
		RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("spell/").setUrlPath("getOrderDetail").setParams("token", ConstantData.getToken())
				.setParams("oid", groupOrderId).build();
		retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
			@Override
			public void onSuccess(String data) {
				// fastjson maps the raw JSON onto GroupOrderDetial; address and product are then
				// read without null checks, so the response must carry both.
				GroupOrderDetial groupOrderDetial = JSON.parseObject(data, GroupOrderDetial.class);
				if (groupOrderDetial != null) {
					Address address = groupOrderDetial.getAddress();
					Product product = groupOrderDetial.getProduct();
					productId = product.getId();
					tv_ordernum_grouporderdetial.setText(groupOrderDetial.getSn());
					tv_ordertime_grouporderdetial.setText(groupOrderDetial.getTime());
					tv_receiver_grouporderdetial.setText("收货人：" + address.getName());
					tv_contactinfo_grouporderdetial.setText("联系方式：" + address.getMobile());
					tv_address_grouporderdetial.setText("收货地址：" + address.getAddress());
					// Labels start empty so that a code matching no branch shows as a blank text
					// rather than a stale value.
					String payMethod = "";
					String delivery = "";
					String status = "";
					// equals is called on the response value, so payMethod, delivery and status
					// must be present in every detail.
					if (groupOrderDetial.getPayMethod().equals(PAYMETHOD_WX )) {
						payMethod = "微信支付";
					}else if(groupOrderDetial.getPayMethod().equals(PAYMETHOD_ZFB)){
						payMethod = "支付宝支付";
						
					}else if(groupOrderDetial.getPayMethod().equals(PAYMETHOD_YE)){
						payMethod = "余额支付";
						
					}
					
					
					if (groupOrderDetial.getDelivery().equals(GETGOODS_METHOD_SH)) {
						delivery = "送货";
					}else if(groupOrderDetial.getDelivery().equals(GETGOODS_METHOD_ZT)){
						delivery = "自提";
					}

					// Only the buttons for the current status are made visible. Statuses "1" and
					// unknown codes show none.
					if (groupOrderDetial.getStatus().equals(ORDER_STATUS_UNPAY)) {
						status = "未付款";
						btn_pay_grouporderdetial.setVisibility(View.VISIBLE);
					}else if(groupOrderDetial.getStatus().equals(ORDER_STATUS_DELEVER_ING)){
						status = "待发货";
						
					}else if(groupOrderDetial.getStatus().equals(ORDER_STATUS_RECEIVER)){
						status = "待收货";
						btn_confirm_grouporderdetial.setVisibility(View.VISIBLE);
					}else if(groupOrderDetial.getStatus().equals(ORDER_STATUS_FINISH)){
						status = "已完成";
						btn_evaluate_grouporderdetial.setVisibility(View.VISIBLE);
						btn_delete_grouporderdetial.setVisibility(View.VISIBLE);
					}
					tv_paymethod_grouporderdetial.setText(payMethod);
					tv_devlivermethod_grouporderdetial.setText(delivery);
					tv_orderstatus_grouporderdetial.setText(status);
					tv_proname_grouporderdetial.setText(product.getPd_title());
					tv_price_grouporderdetial.setText(product.getPd_price());
					// The freight appears twice: with express "10" this reads "(含运费10元)" and the
					// line below reads "+￥10".
					tv_oldprice_grouporderdetial.setText("(含运费" + groupOrderDetial.getExpress() + "元)");
					tv_goodsprice_grouporderdetial.setText("￥" + groupOrderDetial.getProMoney());
					tv_payprice_grouporderdetial.setText("+￥" + groupOrderDetial.getExpress());
					// The total is shown as the server sends it; it is not summed here from goods
					// price and freight.
					tv_acount_grouporderdetial.setText("合计：￥" + groupOrderDetial.getTotalMoney());
				}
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
	 * Asks as the group order list does before a delete or confirm-receipt call on the presenter.
	 */
	private void showConfirmDialog(String dialogContent, final boolean delete) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(dialogContent);
		// A null listener means 取消 only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The flag captured at dialog creation decides which presenter call the 确定 button
				// makes.
				if (delete) {
					fightGroupPresenter.deleteOrder(groupOrderId);
				} else {
					fightGroupPresenter.confirmOrder(groupOrderId);
				}
			}
		});
		builder.show();
	}

	/**
	 * Both also post NOTIFY_GROUP_ORDER, so that the group order list behind reloads.
	 */
	@Override
	public void deleteOrderSuccess() {
		EventBus.getDefault().post(new EventBusBundle("NOTIFY_GROUP_ORDER",""));
		// The order no longer exists, so the detail screen closes rather than reloading.
		finish();
	}

	@Override
	public void confirmOrderSuccess() {
		EventBus.getDefault().post(new EventBusBundle("NOTIFY_GROUP_ORDER",""));
		// Hidden before the reload because getOrderDetial only ever sets buttons VISIBLE; without
		// this the confirm button would stay after the status moves on.
		btn_confirm_grouporderdetial.setVisibility(View.GONE);
		// Reloading fetches the new status, which can reveal 评价 and 删除订单 once the order reads
		// finished.
		getOrderDetial(groupOrderId);
	}

}
