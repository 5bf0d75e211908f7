/*
 * Shows one group-buy offer, loaded from the server by the id in the launching intent, as a
 * banner, price texts, a member grid, an HTML description and a countdown. The response is parsed
 * into fightGroup, which the popup and the grid clicks read later. Until a load succeeds, the
 * popup shows its layout defaults. The popup's buy button sends sid and the chosen quantity to
 * FightGroupPresenter. joinOrAddFightGroup then starts the order confirmation screen with the
 * result, its type and sid. Views are found in iniView, and the asynchronous response writes into
 * those fields.
 */
package com.belvodex.fishshopping.fightgroups.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.NoScrollGridView;
import com.belvodex.fishshopping.common.customview.NumButtom;
import com.belvodex.fishshopping.common.popuwindow.PopuwindowUtils;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fightgroups.adapter.GroupPersonAdapter;
import com.belvodex.fishshopping.fightgroups.bean.FightGroup;
import com.belvodex.fishshopping.fightgroups.bean.FightGroupDetial;
import com.belvodex.fishshopping.fightgroups.presenter.FightGroupPresenter;
import com.belvodex.fishshopping.fish.fishshopping.cart.CartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼团详情
 */

public class GroupDetailActivity extends BaseActivity implements GroupDataView {

    // 头部标签
    private RelativeLayout rl_top_groupdetail; // 标题头
    private LinearLayout ll_back_top; // 返回按钮
    private ImageView iv_back_top; //返回图标
    private ImageView tv_share_groupdetail; //分享
    private ImageView tv_collect_groupdetail; //收藏
    private ImageView tv_cart_groupdetail; //购物车

    // 拼团产品信息
    private BGABanner bga_groupdetail; //轮播图
    private TextView tv_tag_fightgroup; //拼团标签
    private CountdownView countdown_fightgroup; //时间
    private TextView tv_productname_fightgroup; //拼团名称
    private TextView tv_fightgroupprice_fightgroup; //拼团价
    private TextView tv_markprice_fightgroup; //市场价
    private TextView tv_yunfei_fightgroup; //运费
    private TextView tv_productnum_fightgroup; //产品数量
    private NoScrollGridView ngv_group_groupdetail; //拼团人物
    private LinearLayout ll_bottom_groupdetial;
    private LinearLayout ll_user_fightgroup;
    private TextView tv_toopen_groupdetail; //去开团

    private WebView webview_detial; //产品详情

    /**
     * Only toggled locally by the collect icon; no request is made and it starts false on each
     * launch.
     */
    private boolean isCollect = false; // 是否收藏
    /**
     * Stays null until a detail response parses to a non-null object.
     */
    private FightGroup fightGroup;//拼团实体类
    private FightGroupPresenter fightGroupPresenter;

    /**
     * Set only when the intent carries FIGHTGROUP_ID, and reused for sharing, opening a group and
     * the order screen.
     */
    private String sid; //拼团id

    @Override
    public int setContentViewId() {
        return R.layout.activity_groupdetail;
    }

    @Override
    public int setBackButton() {
        // Returns the id of the layout view the base class is given as the back button.
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // The presenter is built with this activity as its GroupDataView.
        fightGroupPresenter = new FightGroupPresenter(this);
    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        rl_top_groupdetail = findViewById(R.id.rl_top_groupdetail);
        ll_back_top = findViewById(R.id.ll_back_top);
        iv_back_top = findViewById(R.id.iv_back_top);
        tv_share_groupdetail = findViewById(R.id.tv_share_groupdetail);
        tv_collect_groupdetail = findViewById(R.id.tv_collect_groupdetail);
        tv_cart_groupdetail = findViewById(R.id.tv_cart_groupdetail);
        bga_groupdetail = findViewById(R.id.bga_groupdetail);
        tv_tag_fightgroup = findViewById(R.id.tv_tag_fightgroup);
        countdown_fightgroup = findViewById(R.id.countdown_fightgroup);
        tv_productname_fightgroup = findViewById(R.id.tv_productname_fightgroup);
        tv_fightgroupprice_fightgroup = findViewById(R.id.tv_fightgroupprice_fightgroup);
        tv_markprice_fightgroup = findViewById(R.id.tv_markprice_fightgroup);
        tv_yunfei_fightgroup = findViewById(R.id.tv_yunfei_fightgroup);
        tv_productnum_fightgroup = findViewById(R.id.tv_productnum_fightgroup);
        ngv_group_groupdetail = findViewById(R.id.ngv_group_groupdetail);
        ll_bottom_groupdetial = findViewById(R.id.ll_bottom_groupdetial);
        ll_user_fightgroup = findViewById(R.id.ll_user_fightgroup);
        tv_toopen_groupdetail = findViewById(R.id.tv_toopen_groupdetail);
        webview_detial = findViewById(R.id.webview_detial);
    }

    @Override
    public void iniClick() {
        tv_toopen_groupdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpenGroupPopuWindow(tv_toopen_groupdetail);

            }
        });
        tv_collect_groupdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable is chosen from the old state before the flag flips, so the first
                // tap (isCollect false) shows pro_collect_display and leaves isCollect true.
                if (isCollect) {
                    tv_collect_groupdetail.setBackgroundResource(R.drawable.prodetail_shoucang);
                } else {
                    tv_collect_groupdetail.setBackgroundResource(R.drawable.pro_collect_display);
                }
                isCollect = !isCollect;
            }
        });
        tv_cart_groupdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(GroupDetailActivity.this, CartActivity.class);
                startActivity(it);

            }
        });
        tv_share_groupdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes sid to the share popup, which is anchored on the share icon.
                new PopuwindowUtils(GroupDetailActivity.this).showGroupShare(sid, tv_share_groupdetail);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // Without the extra no request is sent, so sid and fightGroup stay null and the grid never
        // gets an adapter.
        if (it.getStringExtra("FIGHTGROUP_ID") != null) {
            sid = it.getStringExtra("FIGHTGROUP_ID");
            getFightGroup(sid);
        }
    }

    @Override
    public void iniData() {
        ngv_group_groupdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(GroupDetailActivity.this, JoinGroupActivity.class);
                // Grid position i maps to the same index in getTeam(), because the grid's adapter
                // is built from that list in getFightGroup. Items appear only after a successful
                // load, so fightGroup is set by the time one can be clicked.
                intent.putExtra("GROUP_ID", fightGroup.getTeam().get(i).getStid());
                startActivity(intent);
            }
        });
    }

    /**
     * 功能：加载轮播图
     */
    private void initBanner(List<FightGroup.ImgList> imgList) {
        // Each image path gets the image host prefixed. For three images, the lists hold three
        // full URLs and three empty strings.
        final ArrayList<String> imageList = new ArrayList<>();
        // Gets one empty string per image, so it always matches imageList in length when both are
        // passed to setData.
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            imageList.add("http://images.example" + imgList.get(i).getPath());
            stringList.add("");
        }

        bga_groupdetail.setOverScrollMode(View.OVER_SCROLL_NEVER);

        bga_groupdetail.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                // The model here is one URL string from imageList. A light gray color stands in
                // while it loads and stays if the load fails.
                Glide.with(GroupDetailActivity.this)
                        .load(model)
                        .placeholder(R.color.color_gray_light)
                        .error(R.color.color_gray_light)
                        .into((ImageView) view);
            }
        });
        bga_groupdetail.setData(imageList, stringList);
    }

    /**
     * 功能：获取拼团信息
     */
    private void getFightGroup(String sid) {
        // Posts sid to the spell/ detail endpoint, and the callback fills the screen.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("spell/").setUrlPath("detail")
                .setParams("sid", sid).build();
        // onNoData and onFailure do nothing, so on those outcomes the views keep their layout
        // defaults and fightGroup keeps its previous value.
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) {
                // fastjson maps the response JSON onto FightGroup, and the result is kept in the
                // field for the popup and the grid listener.
                fightGroup = JSON.parseObject(data, FightGroup.class);
                if (fightGroup != null) {
                    // For a group size of 3 the button reads "3人团 | 去开团".
                    tv_toopen_groupdetail.setText(fightGroup.getNum() + "人团 | 去开团");
                    tv_productname_fightgroup.setText(fightGroup.getTitle());
                    tv_markprice_fightgroup.setText(StringUtil.addGrayDelete("￥" + fightGroup.getMarketPrice()));
                    tv_fightgroupprice_fightgroup.setText("￥" + fightGroup.getPrice());
                    tv_yunfei_fightgroup.setText("运费￥" + fightGroup.getFreight());
                    tv_productnum_fightgroup.setText("已售" + fightGroup.getSellNum());

                    //加载拼团信息
                    ngv_group_groupdetail.setAdapter(new GroupPersonAdapter(GroupDetailActivity.this, fightGroup.getTeam()));


                    //加载详情
                    String head = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
                    WebSettings mWebSettings = webview_detial.getSettings();

                    // 设置自适应
                    mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webview_detial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    // 关闭缩放
                    mWebSettings.setSupportZoom(false);
                    // The style block is put in front of the server HTML so that paragraphs and
                    // body lose their padding and margins and images scale to the WebView's width.
                    // A null base URL is passed.
                    webview_detial.loadDataWithBaseURL(null, head + fightGroup.getContent(), "text/html", "utf-8", null);

                    int start = fightGroup.getStart();
                    int end = fightGroup.getEnd();
                    // start and end are in seconds. The countdown runs only when end is after
                    // start, for the difference end minus start (for example 5000 and 65000 give
                    // 60000 s); equal or reversed values mark the group as ended.
                    if (end > start) {
                        // Casting to long before multiplying keeps large spans correct: 3,000,000
                        // s becomes 3,000,000,000 ms, which would overflow an int.
                        countdown_fightgroup.start((long) (end - start) * 1000);//单位是毫秒
                        tv_tag_fightgroup.setText("正在拼团");
                    } else {
                        tv_tag_fightgroup.setText("拼团结束");
                    }
                    //初始化轮播图
                    List<FightGroup.ImgList> imgList = fightGroup.getImgList();
                    // Runs last, after all text and the countdown are set, using the image list
                    // from the same response.
                    initBanner(imgList);
                } else {
                    ToastUtils.showMessage("暂无拼团信息");
                }
            }


            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * 开团
     */
    private void showOpenGroupPopuWindow(View view) {
        // A fresh popup view is inflated on every tap, so quantity choices are not kept between
        // openings.
        View popupWindowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_fightgroup, null);

        ImageView iv_propic_fightgroup = popupWindowView.findViewById(R.id.iv_propic_fightgroup);
        TextView tv_proname_fightgroup = popupWindowView.findViewById(R.id.tv_proname_fightgroup);
        TextView tv_price_fightgroup = popupWindowView.findViewById(R.id.tv_price_fightgroup);
        TextView tv_markprice_fightgroup = popupWindowView.findViewById(R.id.tv_markprice_fightgroup);
        final NumButtom numbuttom_fightgroup = popupWindowView.findViewById(R.id.numbuttom_fightgroup);
        TextView tv_buynow_fightgroup = popupWindowView.findViewById(R.id.tv_buynow_fightgroup);
        // With no loaded detail, the image, name and prices keep whatever the popup layout
        // defines.
        if (fightGroup != null) {
            Glide.with(this).load("http://images.example" + fightGroup.getImage()).into(iv_propic_fightgroup);
            tv_proname_fightgroup.setText(fightGroup.getTitle());
            tv_price_fightgroup.setText("￥" + fightGroup.getPrice());
            SpannableString spannableString = StringUtil.addGrayDelete("￥" + fightGroup.getMarketPrice());
            //划横线
            tv_markprice_fightgroup.setText(spannableString);
        }
        tv_buynow_fightgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the quantity when buy is tapped, not when the popup opens, so changes made
                // in the popup count.
                int num = numbuttom_fightgroup.getNum();
                // The quantity goes as a string and 2 as the third argument, alongside the group
                // id from the intent.
                fightGroupPresenter.joinOrOpenFightGroup(sid, "" + num ,2);
            }
        });
        PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

//设置pop透明效果
        popupWindow.setFocusable(true);
        // Outside touches dismiss the popup. The transparent background drawable goes with this
        // because PopupWindow relies on a background to handle outside touches on older platform
        // versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
//背景变暗
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // Dims the whole activity window to 30% opacity while the popup is up.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        // Restores full opacity on every dismissal, whether by outside touch or back. Without it
        // the screen would stay dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // The anchor view only supplies the window; the popup sits at the bottom edge, full width,
        // with its content's height.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Left empty, so detail objects delivered through this callback are ignored on this screen.
     */
    @Override
    public void getFightGroupInfo(FightGroupDetial fightGroup) {

    }

    /**
     * Left empty, so list results delivered through this callback are ignored on this screen.
     */
    @Override
    public void getFightGroupListFirstSuccess(String fightGroupList) {

    }

    @Override
    public void joinOrAddFightGroup(String fightGroupDetial,int intentType) {
        // Sends the received detail string and type, plus this screen's sid, under the keys
        // GROUP_DETIAL, FIGHT_GROUP_INTNET_TYPE and GROUP_ID. The order screen must read those
        // exact spellings.
        Intent it = new Intent(this,GroupOrderConfirmActivity.class);
        it.putExtra("GROUP_DETIAL",fightGroupDetial);
        it.putExtra("FIGHT_GROUP_INTNET_TYPE",intentType);
        it.putExtra("GROUP_ID",sid);
        startActivity(it);
    }
}
