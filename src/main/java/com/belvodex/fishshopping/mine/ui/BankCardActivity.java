/*
 * Shows the user's bank cards in a paged pull-to-refresh list and lets them add cards or pick
 * several and delete them at once. getBankcardList posts the token and the shared page number to
 * bankCardList. It then either replaces allList (page 1) or appends to it, and switches between
 * the list, an error text and an empty text. The title-bar button flips between normal and edit
 * mode by rebuilding the adapter; in edit mode, selection changes arrive over EventBus and
 * allChooseShow turns them into bottom-bar state. Both a delete and a card added in
 * BankCardAddActivity lead back to a page-1 reload.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.mine.adapter.BankCardAdapter;
import com.belvodex.fishshopping.mine.bean.Bank;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 我的银行卡界面
 */
public class BankCardActivity extends BaseActivity {

    private TextView tv_title_top;

    /**
     * Its text, 编辑 or 保存, also serves as the mode flag that its click handler reads to decide
     * which way to switch.
     */
    private TextView tv_right_top;

    private XRecyclerView rv_order_bankcard;

    private BankCardAdapter bankCardAdapter;

    private TextView tv_null_bankcard;

    private TextView tv_wrong_bankcard;

    private RelativeLayout rl_bottombar_bankcard;

    private TextView tv_allchoose_bankcard;

    private TextView tv_cancel_bankcard;

    private TextView tv_addcard_bankcard;

    /**
     * True only after chooseAll; the select-all button reads it to decide whether its next tap
     * clears or fills the selection.
     */
    private boolean allChooseFlag = false;

    /**
     * getBankcardList reads the page from this field rather than taking it as a parameter, so
     * every caller sets it first; 1 means replace the rows, anything higher means append.
     */
    private int page = 1;

    /**
     * Rows for every page loaded so far; the same list object is passed to each adapter built in
     * iniView, changeToEditMode and changeToNormalMode.
     */
    private List<Bank> allList = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_bankcard;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Registration is what lets allChooseShow receive selection events and the NOTIFY_BANKCARD
        // event from the add screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("我的银行卡");
        tv_right_top = findViewById(R.id.tv_right_top);
        tv_right_top.setVisibility(View.VISIBLE);
        tv_right_top.setText("编辑");
        rv_order_bankcard = findViewById(R.id.rv_order_bankcard);
        rv_order_bankcard.setLayoutManager(new LinearLayoutManager(this));
        // Load-more is enabled so that onLoadMore below can fetch the pages after the first.
        rv_order_bankcard.setLoadingMoreEnabled(true);
        // The third argument false builds the normal-mode adapter; edit mode is only entered by
        // building a new adapter with true.
        bankCardAdapter = new BankCardAdapter(this, allList, false);
        rv_order_bankcard.setAdapter(bankCardAdapter);
        tv_wrong_bankcard = findViewById(R.id.tv_wrong_bankcard);
        tv_null_bankcard = findViewById(R.id.tv_null_bankcard);
        rl_bottombar_bankcard = findViewById(R.id.rl_bottombar_bankcard);
        tv_allchoose_bankcard = findViewById(R.id.tv_allchoose_bankcard);
        tv_cancel_bankcard = findViewById(R.id.tv_cancel_bankcard);
        tv_addcard_bankcard = findViewById(R.id.tv_addcard_bankcard);
    }

    @Override
    public void iniClick() {
        rv_order_bankcard.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, so the success branch clears allList
                // instead of appending the same cards again.
                page = 1;
                getBankcardList(rv_order_bankcard, tv_wrong_bankcard, tv_null_bankcard);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more asks for page 2; the
                // number is rolled back when the request fails, not when it returns no data.
                page++;
                getBankcardList(rv_order_bankcard, tv_wrong_bankcard, tv_null_bankcard);
            }
        });
        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text 编辑 means normal mode is showing, so the tap enters edit mode; any other
                // text returns to normal mode.
                if (tv_right_top.getText().toString().equals("编辑")) {
                    changeToEditMode();
                } else
                    changeToNormalMode();
            }
        });
        tv_allchoose_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allChooseFlag) {
                    chooseNone();
                } else
                    chooseAll();
            }
        });
        tv_cancel_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDeleteBankcard();
            }
        });
        tv_addcard_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCardActivity.this, BankCardAddActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * @Description: 修改为编辑模式
     */
    private void changeToEditMode() {
        tv_right_top.setText("保存");
        bankCardAdapter = new BankCardAdapter(this, allList, true);
        rv_order_bankcard.setAdapter(bankCardAdapter);
        // Reserves 80 pixels below the list while the bottom bar is visible; changeToNormalMode
        // sets the padding back to 0.
        rv_order_bankcard.setPadding(0, 0, 0, 80);
        rl_bottombar_bankcard.setVisibility(View.VISIBLE);
        tv_allchoose_bankcard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        tv_cancel_bankcard.setBackgroundColor(getResources().getColor(R.color.color_gray_background));
        // clearCheckList, the empty circle icon, the grey delete button and allChooseFlag are
        // reset together, so the bar opens in its nothing-chosen state.
        bankCardAdapter.clearCheckList();
        allChooseFlag = false;
    }

    /**
     * @Description: 返回正常模式
     */
    private void changeToNormalMode() {
        tv_right_top.setText("编辑");
        // Leaving edit mode rebuilds the adapter again and hides the bar; no request is sent from
        // here.
        bankCardAdapter = new BankCardAdapter(this, allList, false);
        rv_order_bankcard.setAdapter(bankCardAdapter);
        rv_order_bankcard.setPadding(0, 0, 0, 0);
        rl_bottombar_bankcard.setVisibility(View.GONE);
        allChooseFlag = false;
    }

    /**
     * @Description: 全不选模式
     */
    private void chooseNone() {
        bankCardAdapter.clearCheckList();
        tv_allchoose_bankcard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        // Grey marks the delete button as having nothing chosen; chooseAll and chooseNotAll turn
        // it red.
        tv_cancel_bankcard.setBackgroundColor(getResources().getColor(R.color.color_gray_background));
        allChooseFlag = false;
    }

    /**
     * @Description: 全选模式
     */
    private void chooseAll() {
        bankCardAdapter.fullCheckList();
        tv_allchoose_bankcard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleok, 0, 0, 0);
        tv_cancel_bankcard.setBackgroundColor(getResources().getColor(R.color.color_red_background));
        allChooseFlag = true;
    }

    /**
     * @Description: 不全选模式
     */
    private void chooseNotAll() {
        // Some but not all cards are chosen: the select-all icon and flag go back to unchosen,
        // while the delete button turns red as in chooseAll.
        tv_allchoose_bankcard.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        allChooseFlag = false;
        tv_cancel_bankcard.setBackgroundColor(getResources().getColor(R.color.color_red_background));
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        // The first load runs with page still at its initial value of 1.
        getBankcardList(rv_order_bankcard, tv_wrong_bankcard, tv_null_bankcard);
    }

    /**
     * @Description: 是否需要删除选中的银行卡
     */
    public void isDeleteBankcard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除选中银行卡");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //取消

                ToastUtils.showMessage(bankCardAdapter.getChoosedIds().toString());


            }
        });
        // Only the positive button sends the delete request.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 确定
                deleteBankcard();
            }
        });
        builder.show();
    }

    /**
     * @Description: 删除选中的银行卡
     */
    private void deleteBankcard() {
        String chooses = bankCardAdapter.getChoosedIds().toString();
        // Drops the first and last characters of the printed ids, so a printed form of [3, 5] is
        // sent as bids=3, 5.
        String subChooses = chooses.substring(1,chooses.length()-1);
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("delBankCard")
                .setParams("token", ConstantData.getToken())
                .setParams("bids", subChooses)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // chooseNone clears the adapter's choices and the bar before the page-1 reload
                // replaces the rows.
                chooseNone();
                page = 1;
                getBankcardList(rv_order_bankcard, tv_wrong_bankcard, tv_null_bankcard);
            }

            @Override
            public void onFailure(String error) {
                // Nothing changes locally on failure, so the chosen cards stay chosen for another
                // attempt.
                ToastUtils.showMessage("删除失败");
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * @Description: 获取银行卡列表
     */
    public void getBankcardList(final XRecyclerView recyclerView, final TextView tv_wrong_bankcard, final TextView tv_null_bankcard) {
        // Each call opens a progress dialog, and each of the three callbacks below dismisses it.
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("bankCardList")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page + "")
                .build();
        retrofitUtils.AsynPost(
                new RetrofitUtils.OnResultListener() {
                    @Override
                    public void onSuccess(String data) {
                        recyclerView.refreshComplete();
                        tv_null_bankcard.setVisibility(View.GONE);
                        tv_wrong_bankcard.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        dismissProgressdialog();
                        // The response body is parsed as a JSON array of Bank objects.
                        List<Bank> banks = JSON.parseArray(data, Bank.class);
                        // Example: a refresh at page 1 that returns 10 cards leaves 10 rows; a
                        // load-more at page 2 that returns 10 more appends them for 20. Both
                        // branches then notify the whole adapter.
                        if (page == 1) {
                            allList.clear();
                            allList.addAll(banks);
                            bankCardAdapter.notifyDataSetChanged();
                        } else {
                            allList.addAll(banks);
                            bankCardAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        recyclerView.refreshComplete();
                        // A failed later page keeps the rows shown and steps page back, so the next
                        // load-more asks for the same page again.
                        if (page == 1) {
                            // A failed first page has no rows worth keeping, so the list is hidden
                            // and only the error text is shown.
                            recyclerView.setVisibility(View.GONE);
                            tv_wrong_bankcard.setVisibility(View.VISIBLE);
                            tv_null_bankcard.setVisibility(View.GONE);
                        } else {
                            page--;
                        }
                        dismissProgressdialog();
                    }


                    @Override
                    public void onNoData() {
                        dismissProgressdialog();
                        // An empty first page swaps the list for the empty text; an empty later
                        // page keeps the rows on screen and only stops the indicator.
                        if (page == 1) {
                            recyclerView.setVisibility(View.GONE);
                            tv_null_bankcard.setVisibility(View.VISIBLE);
                            tv_wrong_bankcard.setVisibility(View.GONE);
                            recyclerView.refreshComplete();
                        } else
                            recyclerView.refreshComplete();

                    }
                }
        );
    }

    /**
     * Adapter events keyed "ALL_CHOOSE" sync the bottom bar. Flag 1 means none chosen, 2 means
     * all, 3 means some; any other flag is ignored. "NOTIFY_BANKCARD", posted when a card was
     * added, reloads the list from page 1.
     */
    @Subscribe
    public void allChooseShow(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("ALL_CHOOSE")) {
            switch (eventBusBundle.getFlag()) {
                case BankCardAdapter.CHOOSE_NONE:
                    chooseNone();
                    break;
                case BankCardAdapter.CHOOSE_ALL:
                    chooseAll();
                    break;
                case BankCardAdapter.CHOOSE_NOTALL:
                    chooseNotAll();
                    break;
            }
        } else if (eventBusBundle.getKey().equals("NOTIFY_BANKCARD")) {
            // A card was added on another screen: restart at page 1 so the list is replaced rather
            // than appended to.
            page = 1;
            getBankcardList(rv_order_bankcard, tv_wrong_bankcard, tv_null_bankcard);
        }
    }

}
