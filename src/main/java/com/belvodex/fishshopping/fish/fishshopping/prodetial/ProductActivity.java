/*
 * Shows one product's detail screen and lets the user collect it, call the seller, add it to the
 * cart or buy it now. The product id from the launching intent drives a detail request, and its
 * callback fills the header text, the HTML description, the banner, the collect icon, the seller
 * id, the phone and a default spec choice per category. Click handlers then read that shared
 * state: the collect toggle uses isCollect and collect_id, and the popup buttons use pid,
 * seller_id and ConstantData.proMap. Each request goes through a RetrofitUtils builder carrying
 * the token from ConstantData, and its result arrives in a listener callback.
 */
package com.belvodex.fishshopping.fish.fishshopping.prodetial;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.customview.ArrorText;
import com.belvodex.fishshopping.common.customview.NumButtom;
import com.belvodex.fishshopping.common.popuwindow.PopuwindowUtils;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.PremissionUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.cart.CartActivity;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.OrderConfirmActivity;
import com.belvodex.fishshopping.fish.fishshopping.evaluate.EvaluteActivity;
import com.belvodex.fishshopping.product.bean.Product;
import com.belvodex.fishshopping.product.ui.ExtensionRuleActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情
 */
public class ProductActivity extends BaseActivity implements BGABanner.Adapter{
    private RelativeLayout rl_top_groupdetail;
    private LinearLayout ll_back_top;
    private ImageView iv_back_top;
    private ImageView tv_share_prodetial;
    private ImageView tv_collect_prodetial;
    private TextView tv_phone;
    private ImageView tv_cart_prodetial;
    /**
     * Full image URLs rebuilt by iniCirclePic on each detail load; the banner's click handler
     * hands this list to FullImageActivity.
     */
    private ArrayList<String> imageList;//图片集合
    private BGABanner bga_prodetial;//轮播图
    private WebView webview_prodetial;
    private TextView tv_proname_prodetial;
    private TextView tv_price_prodetial;
    private TextView tv_grayprice_prodetial;
    private TextView tv_freight_prodetial;
    private TextView tv_sold_prodetial;
    private TextView tv_addtocart_productdetial;
    private TextView tv_buynow_productdetial;
    private ArrorText at_specifications_prodetial;
    private ArrorText at_extensionrule_prodetial;
    private ArrorText at_evaluate_productdetial;
    private LinearLayout ll_bottom;
    private LinearLayout ll_full;
    private TextView tv_title_top;
    private PremissionUtils premissionUtils;
    /**
     * In this class only ORDER_TYPE_IMMIDERTAL is sent, as the ORDER_TYPE extra from buyNow.
     */
    public static final String ORDER_TYPE_CART = "1";
    public static final String ORDER_TYPE_IMMIDERTAL = "2";
    @Override
    public int setContentViewId() {
        return R.layout.activity_productdetial;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_top;
    }

    /**
     * No presenter is used; every request is built and sent directly in this class.
     */
    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        // showPhone and onRequestPermissionsResult both go through this one PremissionUtils
        // instance.
        premissionUtils=new PremissionUtils(this,this);
        at_evaluate_productdetial=findViewById(R.id.at_evaluate_productdetial);
        rl_top_groupdetail=findViewById(R.id.rl_top_groupdetail);
        ll_back_top=findViewById(R.id.ll_back_top);
        iv_back_top=findViewById(R.id.iv_back_top);
        tv_share_prodetial=findViewById(R.id.tv_share_prodetial);
        tv_collect_prodetial=findViewById(R.id.tv_collect_prodetial);
        tv_phone=findViewById(R.id.tv_phone);
        tv_cart_prodetial=findViewById(R.id.tv_cart_prodetial);
        bga_prodetial=findViewById(R.id.bga_prodetial);
        webview_prodetial=findViewById(R.id.webview_prodetial);
        tv_proname_prodetial=findViewById(R.id.tv_proname_prodetial);
        tv_price_prodetial=findViewById(R.id.tv_price_prodetial);
        tv_grayprice_prodetial=findViewById(R.id.tv_grayprice_prodetial);
        tv_freight_prodetial=findViewById(R.id.tv_freight_prodetial);
        tv_sold_prodetial=findViewById(R.id.tv_sold_prodetial);
        tv_addtocart_productdetial=findViewById(R.id.tv_addtocart_productdetial);
        tv_buynow_productdetial=findViewById(R.id.tv_buynow_productdetial);
        at_extensionrule_prodetial=findViewById(R.id.at_extensionrule_prodetial);
        at_specifications_prodetial=findViewById(R.id.at_specifications_prodetial);
        ll_bottom=findViewById(R.id.ll_bottom);
        ll_full=findViewById(R.id.ll_full);
    }
    /**
     * Prefixes each relative path with the fixed server address and pairs it with an empty title,
     * because setData takes an image list and a title list together; two paths give two URLs and
     * two "" titles. imageList is replaced on every call.
     */
    private void iniCirclePic(BGABanner banner, List<String> list) {
        imageList=new ArrayList<>();
        ArrayList titles = new ArrayList();

        for (int i=0;i<list.size();i++){
            imageList.add("http://store.example"+list.get(i).toString());
            titles.add("");
        }
        // Turns off the overscroll effect at the banner's ends.
        banner.setOverScrollMode(BGABanner.OVER_SCROLL_NEVER);
         /*
         * 设置适配器
         */
        banner.setAdapter(this);

         /*
         * 设置数据源
         */
        if ((imageList.isEmpty()==false) && (titles.isEmpty()==false)){
            // Both lists grow together, so they are empty only together; with no image paths
            // setData is skipped.
            banner.setData(imageList, titles);
        }
    }

    /**
     * Null until the detail request succeeds; the popup fills its product views only when this is
     * set.
     */
    private Product product;

    @Override
    public void iniClick() {
        // phone starts as "" and is set from the detail response, so a tap before that shows a
        // loading toast instead of dialing.
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(phone)){
                    showPhone(phone);
                }else{
                    ToastUtils.showMessage("正在加载联系电话");
                }
            }
        });
        //评论的点击
        at_evaluate_productdetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the review list for the current product id, passed as PRODUCT_ID.
                if (pid!=null){
                    Intent it=new Intent(ProductActivity.this,EvaluteActivity.class);
                    it.putExtra("PRODUCT_ID",pid);
                    startActivity(it);
                }else{
                    ToastUtils.showMessage("暂无商品信息");
                }
            }
        });
        // Builds a new share popup on every tap, anchored on the share icon and given the current
        // product id.
        tv_share_prodetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopuwindowUtils popuwindowUtils = new PopuwindowUtils(ProductActivity.this);
                popuwindowUtils.showNormalShare(pid,tv_share_prodetial);
            }
        });
        tv_collect_prodetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and isCollect are switched only in the request callbacks, so a failed
                // request leaves both as they were.
                if (isCollect==true){
                    // collect_id comes from the detail response or from the reply to an earlier
                    // addCollect.
                    cancelCollect(collect_id);
                }else{
                    addCollect(pid);
                }


            }
        });

        //购物车的点击事件
        tv_cart_prodetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(ProductActivity.this, CartActivity.class);
                startActivity(it);
            }
        });
        at_extensionrule_prodetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(ProductActivity.this, ExtensionRuleActivity.class);
                startActivity(it);
            }
        });
        // Buy-now here only opens the popup; the order request is sent from the popup's own buy
        // button.
        tv_buynow_productdetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePopuWindow(tv_addtocart_productdetial);
            }
        });
        tv_addtocart_productdetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePopuWindow(tv_addtocart_productdetial);
            }
        });
        at_specifications_prodetial .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePopuWindow(tv_addtocart_productdetial);
            }
        });
    }



    /**
     * Empty until iniIntent reads PRO_PID; sent as the product id in the detail, collect, cart and
     * order requests.
     */
    private String pid="";
    private boolean isCollect=false;
    /**
     * Taken from the detail response and sent with add-to-cart, so before the detail loads it goes
     * out as "".
     */
    private String seller_id="";
    private String phone="";
    private String collect_id="";
    //本商品的规格选择，显示时ConstantData.proMap指向它
    private Map<String,String> specMap=new HashMap<>();

    @Override
    public void iniIntent(Intent it) {
        // The detail request starts only when PRO_PID is present; without it product stays null
        // and the screen keeps its layout defaults.
        if (it.getStringExtra("PRO_PID")!=null){
            pid=it.getStringExtra("PRO_PID");
            getGoodsDetial(pid);
        }
    }

    @Override
    public void iniData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        // ConstantData.proMap is a shared static, so it is pointed back at this screen's own map
        // on every resume, in case another screen reassigned it meanwhile.
        ConstantData.proMap = specMap;
    }

    /**
     * Builds and shows the spec, quantity and buy popup, anchored at the bottom of anchor. Every
     * trigger on this screen passes the add-to-cart button as the anchor.
     */
    private void showChoosePopuWindow(View anchor){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // A new view and popup are built on every call, so quantity and spec widgets start fresh
        // each time.
        View view = layoutInflater.inflate(R.layout.popupwindow_cartpro, null);
        ImageView iv_propic_cartpro = view.findViewById(R.id.iv_propic_cartpro);
        TextView tv_proname_cartpro = view.findViewById(R.id.tv_proname_cartpro);
        TextView tv_price_cartpro = view.findViewById(R.id.tv_price_cartpro);
        TextView tv_markprice_cartpro = view.findViewById(R.id.tv_markprice_cartpro);
        TextView tv_addtocart_cartpro = view.findViewById(R.id.tv_addtocart_cartpro);
        TextView tv_buynow_cartpro = view.findViewById(R.id.tv_buynow_cartpro);
        RecyclerView recyclerview_params_cartpro = view.findViewById(R.id.recyclerview_params_cartpro);
        NumButtom numbuttom_cartpro = view.findViewById(R.id.numbuttom_cartpro);

        // With product still null the product views stay empty, but both buttons still send
        // requests using pid.
        if (product!=null){
            Glide.with(this).load("http://store.example"+product.getImage()).into(iv_propic_cartpro);
            tv_proname_cartpro.setText(product.getPd_title());
            tv_price_cartpro.setText("￥"+product.getPd_price());
            SpannableString spannableString=StringUtil.addGrayDelete("￥"+product.getPd_mk());
            tv_markprice_cartpro.setText(spannableString);
            recyclerview_params_cartpro.setLayoutManager(new LinearLayoutManager(this));
            // Logs the category count, or 0 when the list is null.
            Logger.e("log---"+(product.getCategory()==null ? 0 : product.getCategory().size()));
            // A product without a category list shows no spec list, as in getGoodsDetial.
            if (product.getCategory()!=null&&product.getCategory().size()>0){
                recyclerview_params_cartpro.setVisibility(View.VISIBLE);
                recyclerview_params_cartpro.setAdapter(new ProParamsAdapter(this,product.getCategory()));
            }else{
                recyclerview_params_cartpro.setVisibility(View.GONE);
            }

        }


        tv_addtocart_cartpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity comes from the popup's NumButtom at the moment of the tap.
                int num = numbuttom_cartpro.getNum();
                StringBuffer bf=new StringBuffer();
                // The popup sends whatever proMap holds when the button is tapped: this product's
                // specMap, filled in getGoodsDetial, so before the detail request succeeds it holds
                // nothing.
                Map<String,String> proMap= ConstantData.proMap;
                // Example: entries with values "3" and "7" build "3,7,", and deleteCharAt drops
                // the final comma to send "3,7" as c_id. For specMap, a HashMap, the order is the
                // map's iteration order, not category order.
                if (proMap!=null&&proMap.size()>0){
                    for (Map.Entry<String,String> entry:proMap.entrySet()){
                        bf.append(entry.getValue()+",");
                    }
                    bf.deleteCharAt(bf.length()-1);
                    addToCart(pid,num+"",bf.toString());
                }else{
                    // An empty map sends c_id as "".
                    addToCart(pid,num+"","");
                }


            }
        });
        tv_buynow_cartpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = numbuttom_cartpro.getNum();
                StringBuffer bf=new StringBuffer();
                Map<String,String> proMap= ConstantData.proMap;
                // Builds the same comma list as the cart button; one value "5" gives "5," and then
                // "5".
                for (Map.Entry<String,String> entry:proMap.entrySet()){
                    bf.append(entry.getValue()+",");
                }
                // Only an empty map leaves the buffer empty, so cate_id goes out as ""; otherwise
                // the trailing comma is removed first.
                if (bf==null||bf.toString().trim().equals("")){
                    buyNow(pid,num+"","");
                }else{
                    bf.deleteCharAt(bf.length()-1);
                    buyNow(pid,num+"",bf.toString());
                }
            }
        });
        //创建一个popupwindow
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes touch and key input, and outside touches dismiss it.
        popupWindow.setFocusable(true);//获取焦点

        popupWindow.setOutsideTouchable(true);//点击边缘消失
        // A ColorDrawable of color 0 gives the popup a background that draws nothing.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置背景变成灰色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 30% while the popup is open.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        //设置窗口消失时背景变成1f
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by outside touch, back key or code, and
                // restores full opacity; without this listener the screen would stay dim.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Reuses the platform input-method animation so the popup slides in from the bottom.
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //显示PopupWindow底部展开
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 立即购买
     */
    private void buyNow(String pid, String num, String stringBuffer) {
        // Posts the order request for this product, quantity and spec ids. On success the raw
        // response goes to OrderConfirmActivity with the immediate type, the product id and the
        // same spec string; failure and no-data callbacks do nothing.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("order")
                .setParams("token",ConstantData.getToken())
                .setParams("product_id",pid)
                .setParams("product_num",num)
                .setParams("cate_id",stringBuffer)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                Intent it=new Intent(ProductActivity.this, OrderConfirmActivity.class);
                it.putExtra("ORDER_DETIAL",data);
                it.putExtra("ORDER_TYPE",ORDER_TYPE_IMMIDERTAL);
                it.putExtra("ORDER_PID",pid);
                it.putExtra("ORDER_ATTRS",stringBuffer);
                startActivity(it);
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Posts the cart item with the seller id from the detail response; only success gives
     * feedback, a toast.
     */
    private void addToCart(String pid, String num, String stringBuffer) {
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("cart/")
                .setUrlPath("add")
                .setParams("token", ConstantData.getToken())
                .setParams("pro_id",pid)
                .setParams("pro_num",num)
                .setParams("c_id",stringBuffer)
                .setParams("seller_id",seller_id)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("加入购物车成功");
            }

            @Override
            public void onNoData() {

            }
        });

    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetial(String pid) {
        // Loads the product with the user's token; every view and most shared fields on this
        // screen are set only in its success callback.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("Product/")
                .setUrlPath("productDetail")
                .setParams("product_id",pid)
                .setParams("token",ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                // fastjson maps the response onto Product; a null result skips all the updates
                // below.
                product = JSON.parseObject(data, Product.class);
                if (product!=null){
                    //获取电话
                    phone = product.getPhone();
                    //获取卖家id
                    seller_id = product.getSeller_id();
                    tv_proname_prodetial.setText(product.getPd_title());
                    tv_price_prodetial.setText("￥:"+product.getPd_price());
                    SpannableString spannableString = StringUtil.addGrayDelete("￥:" + product.getPd_mk());
                    tv_grayprice_prodetial.setText(spannableString);
                    // Example: freight 10 and total 99 give "运费：10  购物满99免运费".
                    tv_freight_prodetial.setText("运费："+product.getFreight()+"  购物满"+product.getTotal()+"免运费");
                    tv_sold_prodetial.setText("已售"+product.getSellNum());
                    //加载网页
                    String html = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>";
                    WebSettings webSettings = webview_prodetial.getSettings();
                    // Single-column layout with zoom off keeps the description to the screen
                    // width.
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN );
                    webview_prodetial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    webSettings.setSupportZoom(false);
                    // The base URL lets relative paths inside the description content resolve
                    // against the server.
                    webview_prodetial.loadDataWithBaseURL("http://store.example/client", html + product.getContent(), "text/html", "utf-8", null);
                    collect_id = product.getCollect_id();
                    // Only a collect value of 1 counts as collected; any other value shows the
                    // uncollected icon.
                    if (product.getCollect()==1){
                        isCollect=true;
                        tv_collect_prodetial.setImageResource(R.drawable.sc);
                    }else{
                        isCollect=false;
                        tv_collect_prodetial.setImageResource(R.drawable.wsc);
                    }
                    at_evaluate_productdetial.setMainTitle("评论("+product.getEvaluate()+")");
                    List<String> list = new ArrayList<String>();
                    List<Product.ImgList> imgLists = product.getImgList();
                    // Image paths are gathered in response order and handed to the banner.
                    for (int i=0;i<imgLists.size();i++){
                        list.add(imgLists.get(i).getPath());
                    }
                    iniCirclePic(bga_prodetial,list);
                    //初始化规格
                    specMap.clear();
                    List<Product.Category> categories = product.getCategory();
                    if (categories!=null&&categories.size()>0){
                        for (int i=0;i<categories.size();i++){
                            List<Product.PC> pcs = categories.get(i).getPc();
                            if (pcs!=null&&pcs.size()>0){
                                // Each category's first option becomes its default: the key is
                                // that option's p_id and the value its id, so options {p_id "4",
                                // id "12"} and {p_id "4", id "13"} store 4 to 12. Categories with
                                // no options add nothing, and two categories with the same p_id
                                // leave only the later one.
                                String p_id = pcs.get(0).getP_id();
                                String id = pcs.get(0).getId();
                                specMap.put(p_id,id);
                            }
                        }
                    }


                }


            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * The icon and the isCollect flag change only after the server confirms.
     */
    private void addCollect(String pid) {
        // Sends the product id with the token to the collect endpoint.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("member/")
                .setUrlPath("collect_shop")
                .setParams("product_id",pid)
                .setParams("token", ConstantData.getToken())
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                // The reply's id becomes collect_id, so a later tap can cancel without reloading
                // the detail.
                collect_id = JSON.parseObject(data).getString("id");
                isCollect=true;
                tv_collect_prodetial.setImageResource(R.drawable.sc);
                ToastUtils.showMessage("收藏成功");
            }

            @Override
            public void onNoData() {

            }
        });

    }

    /**
     * Removes the collection entry by its record id. This uses the same "Member/" prefix as buyNow,
     * while addCollect uses "member/".
     */
    private void cancelCollect(String collectId) {

        // Deletes by the stored record id; collect_id is left as it is on success and is replaced
        // by the next successful addCollect.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("del")
                .setParams("token",ConstantData.getToken())
                .setParams("del_id",collectId)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                isCollect=false;
                tv_collect_prodetial.setImageResource(R.drawable.wsc);
                ToastUtils.showMessage("取消收藏");
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * 轮播图
     */
    @Override
    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
        // Each banner item view is used as an ImageView, and model is one URL from imageList.
        ImageView iv_01 =(  ImageView) itemView;
        iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
        // A light gray color stands in while the image loads and when it fails.
        Glide.with(this).load(model).placeholder(R.color.color_gray_light).error(R.color.color_gray_light).into(iv_01);
        iv_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item opens the full-screen viewer with the whole list; the tapped position
                // is not passed.
                if (imageList!= null && imageList.size()>0){
                    FullImageActivity.start(ProductActivity.this,imageList);
                }

            }
        });
    }


    public void showPhone(final String phone) {
        // The listener is registered before the request, so it is in place when the permission
        // result comes back.
        premissionUtils.registerPermissionListener(new PremissionUtils.IPermissionFinish() {
            @Override
            public void permissionSuccess() {
                Intent it = new Intent();
                // The tel URI is built from a string resource formatted with the number;
                // ACTION_CALL places the call directly rather than opening the dialer.
                String tel = String.format(getString(R.string.call_phone_tel),phone);
                it.setData(Uri.parse(tel));
                it.setAction(Intent.ACTION_CALL);
                startActivity(it);
            }
        });
        //请求权限
        String[] premission = {PremissionUtils.call};
        // Requests the call permission under PremissionUtils' own request code.
        premissionUtils.askPermission(premission, PremissionUtils.REQUEST_CODE_PERMISSION);
    }
    //重写主Activity中回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding gives premissionUtils the result of the request it started in showPhone.
        premissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
