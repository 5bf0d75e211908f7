/*
 * Shows one group-buy group, named by the "GROUP_ID" extra, with its product, team size, remaining
 * places and member pictures, plus a list of other groups. iniIntent asks FightGroupPresenter for
 * the group detail and the first list page, and the GroupDataView callbacks fill the screen.
 * getFightGroupInfo stores the detail, which the join button, the open-group popup and
 * joinOrAddFightGroup all read. Joining sends type 1, while opening through the bottom popup sends
 * type 2 with the chosen quantity. Either way joinOrAddFightGroup passes the type and order data
 * on to GroupOrderConfirmActivity.
 */
package com.belvodex.fishshopping.fightgroups.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.NoScrollGridView;
import com.belvodex.fishshopping.common.base.NoScrollListView;
import com.belvodex.fishshopping.common.customview.NumButtom;
import com.belvodex.fishshopping.fightgroups.adapter.ImageAdapter;
import com.belvodex.fishshopping.fightgroups.bean.FightGroup;
import com.belvodex.fishshopping.fightgroups.bean.FightGroupDetial;
import com.belvodex.fishshopping.fightgroups.presenter.FightGroupPresenter;
import com.belvodex.fishshopping.main.adapter.FightGroupAdapter;

import java.util.List;

/**
 * 加入拼团
 */
public class JoinGroupActivity extends BaseActivity implements GroupDataView {
	private TextView tv_title_top;
	private Button btn_opengroup_joingroup;
	private ImageView iv_pic_joingroup;
	private TextView tv_tuannum_joingroup;
	private NoScrollGridView nsg_pic_joingroup;
	private TextView tv_price_confgoods;
	private TextView tv_personnum_joingroup;
	private CountdownView countdown02_joingroup;
	private Button tv_join_joingroup;
	private TextView tv_productname_fightgroup;
	private NoScrollListView nsl_joingroup;
	private FightGroupPresenter fightGroupPresenter;
	
	/**
	 * Null until getFightGroupInfo runs; each click path checks it before use.
	 */
	private FightGroupDetial fightGroupDetial;

	@Override
	public int setContentViewId() {
		return R.layout.activity_joingroup;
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
		tv_title_top.setText("拼团详情");
		btn_opengroup_joingroup = findViewById(R.id.btn_opengroup_joingroup);
		iv_pic_joingroup = findViewById(R.id.iv_pic_joingroup);
		tv_tuannum_joingroup = findViewById(R.id.tv_tuannum_joingroup);
		tv_price_confgoods = findViewById(R.id.tv_price_confgoods);
		nsg_pic_joingroup = findViewById(R.id.nsg_pic_joingroup);
		tv_personnum_joingroup = findViewById(R.id.tv_personnum_joingroup);
		countdown02_joingroup = findViewById(R.id.countdown02_joingroup);
		tv_join_joingroup = findViewById(R.id.tv_join_joingroup);
		tv_productname_fightgroup = findViewById(R.id.tv_productname_fightgroup);
		nsl_joingroup = findViewById(R.id.nsl_joingroup);
		nsl_joingroup.scrollTo(0, 0);
	}

	@Override
	public void iniClick() {
		btn_opengroup_joingroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOpenGroupPopuWindow(btn_opengroup_joingroup);
			}
		});
		
		tv_join_joingroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // Nothing to join until the group info has arrived.
				  if (fightGroupDetial == null) {
					  return;
				  }
				  // Type 1 passes the group's getMaxNum value as the second argument, where the
				  // popup's type 2 passes the chosen quantity.
				  fightGroupPresenter.joinOrOpenFightGroup(fightGroupDetial.getSid(), fightGroupDetial.getMaxNum(),1);
			}
		});
	}

	@Override
	public void iniIntent(Intent it) {
		// Without a "GROUP_ID" extra neither the detail nor the list is requested.
		if(it.getStringExtra("GROUP_ID")!=null){
			String stid = it.getStringExtra("GROUP_ID");
			fightGroupPresenter.getFightGroup(stid);
			// The list view itself is handed over, unlike the detail request, which takes only the
			// id.
			fightGroupPresenter.getFightGroupListOnePage(nsl_joingroup);
		}
	}

	@Override
	public void iniData() {

	}

	@Override
	public void getFightGroupInfo(FightGroupDetial fightGroupDetial) {
		this.fightGroupDetial = fightGroupDetial;
		// getImg is a path appended to a fixed host prefix; asBitmap loads it as a still bitmap.
		Glide.with(this).load("http://fishing.shop.example" + fightGroupDetial.getImg()).asBitmap().into(iv_pic_joingroup);
		tv_productname_fightgroup.setText(fightGroupDetial.getTitle());
		// With maxNum "3" and num "2" this reads "3人团" and "仅剩2个名额".
		tv_tuannum_joingroup.setText(fightGroupDetial.getMaxNum() + "人团");
		tv_price_confgoods.setText(fightGroupDetial.getPrice());
		tv_personnum_joingroup.setText("仅剩" + fightGroupDetial.getNum() + "个名额");
		// A null or empty member list leaves the grid without an adapter.
		if(fightGroupDetial.getMemberImg()!=null&& fightGroupDetial.getMemberImg().size()>0){
		nsg_pic_joingroup.setAdapter(new ImageAdapter(this, fightGroupDetial.getMemberImg()));
		}
	}

	@Override
	public void getFightGroupListFirstSuccess(String fightgroupList) {
		nsl_joingroup.setVisibility(View.VISIBLE);
		// The list arrives as a raw JSON string and is parsed here into FightGroup items.
		List<FightGroup> fightGroupList = JSON.parseArray(fightgroupList, FightGroup.class);
		nsl_joingroup.setAdapter(new FightGroupAdapter(this, fightGroupList));
	}

	@Override
	public void joinOrAddFightGroup(String fightgroupOrder,int type) {
		    // The detail is dereferenced without a check; both paths that trigger this call
		    // require it to be loaded first.
		    Intent it = new Intent(this,GroupOrderConfirmActivity.class);
		    // Forwards 1 for join or 2 for open so the confirm screen can tell the two apart.
		    it.putExtra("FIGHT_GROUP_INTNET_TYPE", type);
		    it.putExtra("GROUP_DETIAL", fightgroupOrder);
		    it.putExtra("GROUP_ID", fightGroupDetial.getSid());
		    startActivity(it);
	}

	private void showOpenGroupPopuWindow(View anchor) {
		// 一个自定义的布局，作为显示的内容
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh popup view is inflated on every click, so the quantity always starts from
		// NumButtom's initial value.
		View view = inflater.inflate(R.layout.popupwindow_fightgroup, null);
		ImageView iv_propic_fightgroup = view.findViewById(R.id.iv_propic_fightgroup);
		TextView tv_proname_fightgroup = view.findViewById(R.id.tv_proname_fightgroup);
		TextView tv_price_fightgroup = view.findViewById(R.id.tv_price_fightgroup);
		TextView tv_markprice_fightgroup = view.findViewById(R.id.tv_markprice_fightgroup);
		final NumButtom numbuttom_fightgroup = view.findViewById(R.id.numbuttom_fightgroup);
		TextView tv_buynow_fightgroup = view.findViewById(R.id.tv_buynow_fightgroup);
		
		
		  // With the detail not yet loaded, the popup opens with blank product fields and its buy
		  // button does nothing.
		  if (this.fightGroupDetial != null) {
			Glide.with(this).load("http://fishing.shop.example" + this.fightGroupDetial.getImg()).into(iv_propic_fightgroup);
			tv_proname_fightgroup.setText(fightGroupDetial.getTitle());
			tv_price_fightgroup.setText(fightGroupDetial.getPrice());
			tv_markprice_fightgroup.setText(fightGroupDetial.getMarketPrice());
		  }
		
		tv_buynow_fightgroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fightGroupDetial == null) {
					return;
				}
			    // The progress dialog is only opened here; closing it is left to later steps.
			    showprogressDialog("正在生成订单");
				// The chosen quantity is sent as a string via num+"".
				int num = numbuttom_fightgroup.getNum();
				fightGroupPresenter.joinOrOpenFightGroup(fightGroupDetial.getSid(),num+"",2);
			}
		});
		

		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable, together with the background drawable below, lets a
		// tap outside the popup dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 30% while the popup is open; the dismiss listener restores
		// full opacity.
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Uses the platform's input-method animation, so the popup slides in at the bottom like a
		// soft keyboard.
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		// 设置好参数之后再show
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

	}

}
