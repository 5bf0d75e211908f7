/*
 * Shows the user's shopping cart as a paged list, lets the user tick goods for checkout or
 * deletion, and keeps the total, the select-all box and the action button in step with the
 * adapter. iniView builds the views and the loading/retry wrapper, iniClick wires the listeners,
 * and iniData starts the first fetch. getCartList is the single loader, and the page field decides
 * whether its result replaces or extends allList, which the adapter shares. The adapter and other
 * screens report changes by posting EventBusBundle events, which the @Subscribe methods filter by
 * key. Checkout and delete both reload page 1 and post CHOOSE_NONE on success, and checkout then
 * opens OrderConfirmActivity with the server's reply.
 */
package com.belvodex.fishshopping.fish.fishshopping.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.customview.loadlayout.LoadingAndRetryManager;
import com.belvodex.fishshopping.common.customview.loadlayout.OnLoadingAndRetryListener;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.comfirmorder.OrderConfirmActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */

public class CartFragment extends BaseFragment {
    /**
     * Built over allList itself, so the fragment only ever clears and refills that list in place;
     * assigning a new list to allList would leave the adapter showing the old one.
     */
    private CarShopAdapter carProductAdapter;

    private LinearLayout ll_back_top;
    private LinearLayout ll_root_nodata;
    private LinearLayout ll_root_wrongdata;
    private TextView tv_title_top;
    private TextView tv_right_top;
    private XRecyclerView rv_car;
    private Button btn_toconfirm_car;
    private CheckBox cb_all_cart;
    private TextView tv_totaltitle_car;
    private TextView tv_total_car;
    private TextView tv_deliverprice_cart;
    private RelativeLayout rl_sure_cart;
    private RelativeLayout rl_cart_content;
    private LoadingAndRetryManager mLoadingAndRetryManager;
    /**
     * editState is either STATE_EDIT, where the bottom button checks out, or STATE_COMPLATE, where
     * the same button deletes; tv_right_top flips between them.
     */
    private static int STATE_EDIT = 0;
    private static int STATE_COMPLATE = 1;
    private int editState = STATE_EDIT;
    /**
     * True when every item is ticked; the select-all click reads it to decide between clearing and
     * filling, and ALL_CHOOSE events overwrite it from the adapter's own count.
     */
    private boolean allChooseFlag = false;

    /**
     * 1-based page sent to the server; page 1 means the reply replaces the list, any higher page
     * means it is appended.
     */
    private int page = 1;

    private List<CartLevelOne.ListBean> allList = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.fragment_cart;
    }

    @Override
    public void iniView(View view) {
        // Registered here and unregistered in onDestroy, so the subscriber methods receive events
        // for the whole life of the built view.
        EventBus.getDefault().register(this);
        ll_back_top = view.findViewById(R.id.ll_back_top);
        ll_root_nodata = view.findViewById(R.id.ll_root_nodata);
        ll_root_wrongdata = view.findViewById(R.id.ll_root_wrongdata);
        tv_title_top = view.findViewById(R.id.tv_title_top);
        tv_title_top.setText("购物车");
        tv_right_top = view.findViewById(R.id.tv_right_top);
        // Shown by default; getCartList hides it again on a failed load or an empty first page, so
        // edit mode is not offered with nothing in the cart.
        tv_right_top.setVisibility(View.VISIBLE);
        rv_car = view.findViewById(R.id.rv_car);
        rv_car.setLayoutManager(new LinearLayoutManager(getActivity()));
        carProductAdapter = new CarShopAdapter(getActivity(), allList);
        rv_car.setAdapter(carProductAdapter);

        btn_toconfirm_car = view.findViewById(R.id.btn_toconfirm_car);
        cb_all_cart = view.findViewById(R.id.cb_all_cart);
        tv_totaltitle_car = view.findViewById(R.id.tv_totaltitle_car);
        tv_total_car = view.findViewById(R.id.tv_total_car);
        tv_deliverprice_cart = view.findViewById(R.id.tv_deliverprice_cart);
        rl_sure_cart = view.findViewById(R.id.rl_sure_cart);
        rl_cart_content = view.findViewById(R.id.rl_cart_content);

        // Wraps rl_cart_content so loading, retry, empty and content views can be swapped; the
        // retry view's click shows loading and reloads from page 1.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(rl_cart_content, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                LinearLayout ll_retry = retryView.findViewById(R.id.ll_retry);
                ll_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mLoadingAndRetryManager.showLoading();
                        page = 1;
                        getCartList(rv_car, ll_root_wrongdata, ll_root_nodata);
                    }
                });

            }

        });
    }


    @Override
    public void onDestroy() {
        // Unregistering before super keeps events from reaching a fragment that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void iniClick() {
        rv_car.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                page = 1;
                getCartList(rv_car, ll_root_wrongdata, ll_root_nodata);
            }

            @Override
            public void onLoadMore() {
                // Advances before fetching; onSuccess then appends because page is above 1, and an
                // empty later page only ends the load indicator in onNoData.
                page++;
                getCartList(rv_car, ll_root_wrongdata, ll_root_nodata);
            }
        });

        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑
                if (editState == STATE_EDIT) {
                    editState = STATE_COMPLATE;
                    tv_right_top.setText("完成");
                    tv_totaltitle_car.setVisibility(View.GONE);
                    tv_total_car.setVisibility(View.GONE);
                    btn_toconfirm_car.setText("删除");
                } else if (editState == STATE_COMPLATE) {
                    editState = STATE_EDIT;
                    tv_right_top.setText("编辑");
                    tv_totaltitle_car.setVisibility(View.VISIBLE);
                    tv_total_car.setVisibility(View.VISIBLE);
                    btn_toconfirm_car.setText("去结算");
                }
            }
        });

        btn_toconfirm_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carProductAdapter != null) {
                    // The adapter's chosen cart ids as one string; null or empty means nothing is
                    // ticked, and the same string is sent to either checkout or deletion.
                    String cids = carProductAdapter.getChoose();
                    //去结算
                    if (editState == STATE_EDIT) {
                        if (cids == null || cids.equals("")) {
                            ToastUtils.showMessage("请选择商品");
                        } else {
                            clearing(cids);
                        }
                    } else if (editState == STATE_COMPLATE) {
                        //删除
                        if (cids == null || cids.equals("")) {
                            ToastUtils.showMessage("请选择商品");
                        } else {
                            // Deletion waits for the confirm dialog; checkout above is sent at
                            // once.
                            showDelete(cids);
                        }
                    }
                }
            }
        });

        cb_all_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //全选
                if (allChooseFlag) {
                    //处于全选满状态
                    carProductAdapter.updateEmptyFlags();
                    cb_all_cart.setChecked(false);
                    // Gray when nothing is chosen, red when something is, matching the colours set
                    // by allChooseShow.
                    btn_toconfirm_car.setBackgroundColor(getResources().getColor(R.color.color_gray_background));
                } else {
                    carProductAdapter.updateFullFlags();
                    cb_all_cart.setChecked(true);
                    btn_toconfirm_car.setBackgroundColor(getResources().getColor(R.color.color_red_background));
                }
                allChooseFlag = !allChooseFlag;
                // Recomputed after the adapter's flags change so the total reflects the new
                // selection.
                setAllMoney();
            }
        });

        ll_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    //设置总钱数
    public void setAllMoney() {
        // Fills the str_integer_01 format string with the adapter's summed price; the type
        // getTotleMoney returns has to match that format's specifier.
        String prices = String.format(getResources().getString(R.string.str_integer_01), carProductAdapter.getTotleMoney());
        tv_total_car.setText(prices);
    }

    @Override
    public void iniData() {
        // Loading is shown before the first fetch; page is still 1 here, so the reply replaces the
        // list.
        mLoadingAndRetryManager.showLoading();
        getCartList(rv_car, ll_root_wrongdata, ll_root_nodata);
    }

    /**
     * 全选等状态接收
     * 主要给当全选为0或全选为100%，之后的处理
     */
    @Subscribe
    public void allChooseShow(EventBusBundle eventBusBundle) {
        // EventBus delivers by event type, so allChooseShow, shopChoose and notifyCart all
        // receive every EventBusBundle; the key check picks out only the "ALL_CHOOSE" posts.
        if (eventBusBundle.getKey().equals("ALL_CHOOSE")) {
            switch (eventBusBundle.getFlag()) {
                // Nothing ticked: the adapter selection is cleared, the button dimmed and the box
                // unchecked; getCartList, deleteCart and clearing all post this case to reset the
                // footer.
                case CarShopAdapter.CHOOSE_NONE:
                    //“全选”为0
                    carProductAdapter.clearData();
                    btn_toconfirm_car.setBackgroundColor(getResources().getColor(R.color.color_gray_light));
                    cb_all_cart.setChecked(false);
                    //标记全选为0
                    allChooseFlag = false;
                    setAllMoney();
                    break;
                // Every item ticked, so the box is checked and allChooseFlag set, letting the next
                // select-all click clear instead of fill.
                case CarShopAdapter.CHOOSE_ALL:
                    //“全选”为100%
                    cb_all_cart.setChecked(true);
                    allChooseFlag = true;
                    btn_toconfirm_car.setBackgroundColor(getResources().getColor(R.color.color_red_background));
                    setAllMoney();
                    break;
                // Some but not all ticked: the box is unchecked, yet the button stays red because
                // there is still a choice to act on.
                case CarShopAdapter.CHOOSE_NOTALL:
                    //“全选”不为100%
                    cb_all_cart.setChecked(false);
                    allChooseFlag = false;
                    btn_toconfirm_car.setBackgroundColor(getResources().getColor(R.color.color_red_background));
                    setAllMoney();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void shopChoose(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("SHOP_CHOOSE")) {
            switch (eventBusBundle.getFlag()) {
                default:
                    break;
            }
        }


    }

    //购物车数据列表
    public void getCartList(final XRecyclerView recyclerView, final LinearLayout ll_wrongdata, final LinearLayout ll_nodata) {
        // POST to cart/select with the user token and the current page; the callbacks below update
        // views straight from the reply.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("cart/")
                .setUrlPath("select")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // A failure shows the retry view and the error layout, hides edit, and ends any
                // pull-to-refresh or load-more spinner.
                mLoadingAndRetryManager.showRetry();
                tv_right_top.setVisibility(View.GONE);

                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.VISIBLE);
                ll_nodata.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                mLoadingAndRetryManager.showContent();
                tv_right_top.setVisibility(View.VISIBLE);
                recyclerView.refreshComplete();
                ll_nodata.setVisibility(View.GONE);
                ll_wrongdata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The reply carries freight and the minimum spend for free delivery; e.g. freight
                // 5 and minimum 50 give "配送费为5，消费满50元即可免配送费".
                CartLevelOne cartPro = JSON.parseObject(data, CartLevelOne.class);
                tv_deliverprice_cart.setText("配送费为" + cartPro.getFreight() + "，消费满" + cartPro.getMinMoney() + "元即可免配送费");
                // A null list leaves allList and the adapter as they were.
                if (cartPro.getList() != null) {
                    List<CartLevelOne.ListBean> list = cartPro.getList();
                    // Page 1 replaces allList, with the goods adapters and ticks, and later pages
                    // append to it; every reload sets page back to 1 before fetching for this
                    // reason.
                    if (page == 1) {
                        //第一页，初始化list
                        allList.clear();
                        allList.addAll(list);
                        // Per-item adapters built for the old list are dropped before redrawing,
                        // and the CHOOSE_NONE post then resets the box, button colour and total.
                        carProductAdapter.clearAdapters();
                        carProductAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CarShopAdapter.CHOOSE_NONE));
                    } else {
                        allList.addAll(list);
                        carProductAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onNoData() {
                // On page 1 no data means the cart is empty, so the empty view is shown and edit
                // hidden; on later pages it only means the end of the list, and the current
                // content stays.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    ll_wrongdata.setVisibility(View.GONE);
                    mLoadingAndRetryManager.showEmpty();
                    tv_right_top.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.refreshComplete();
                    mLoadingAndRetryManager.showContent();
                }
            }
        });
    }

    /**
     * POST to cart/delete with the chosen ids as cart_id; failure and empty replies leave the
     * screen unchanged.
     */
    private void deleteCart(String cids) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("cart/")
                .setUrlPath("delete")
                .setParams("token", ConstantData.getToken())
                .setParams("cart_id", cids)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onSuccess(String data) {
                //数据刷新
                page = 1;
                // Reloads from page 1 so deleted rows vanish, then posts CHOOSE_NONE so the footer
                // shows no selection.
                getCartList(rv_car, ll_root_wrongdata, ll_root_nodata);
                //全选赋值为0
                EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CarShopAdapter.CHOOSE_NONE));
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * POST to member/order_cart with the chosen ids; on success the cart is reloaded and reset as
     * after a delete, then the confirm screen opens.
     */
    private void clearing(String cids) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("member/")
                .setUrlPath("order_cart")
                .setParams("token", ConstantData.getToken())
                .setParams("cart_id", cids)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                //数据刷新
                page = 1;
                getCartList(rv_car, ll_root_wrongdata, ll_root_nodata);
                //全选赋值为0
                EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CarShopAdapter.CHOOSE_NONE));
                // The confirm screen gets the raw server reply, the same id string and ORDER_TYPE
                // "1" as extras.
                Intent it = new Intent(getActivity(), OrderConfirmActivity.class);
                it.putExtra("ORDER_DETIAL", data);
                it.putExtra("ORDER_CSID", cids);
                it.putExtra("ORDER_TYPE", "1");
                startActivity(it);
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Only the positive button calls deleteCart; the negative one just closes the dialog.
     */
    private void showDelete(final String cids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("是否删除");
        builder.setMessage("是否删除选中的商品");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteCart(cids);
            }
        });
        builder.show();
    }

    @Subscribe
    public void notifyCart(EventBusBundle bundle) {
        // NOTIFY_SHOPPING reloads the whole cart from page 1; NOTIFY_DATA_CHANGE only recomputes
        // the total from the adapter without a network call.
        if (bundle.getKey().equals("NOTIFY_SHOPPING")) {
            page = 1;
            getCartList(rv_car, ll_root_wrongdata, ll_root_nodata);
        } else if (bundle.getKey().equals("NOTIFY_DATA_CHANGE")) {
            setAllMoney();
        }
    }

}
