/*
 * Shows the user's available balance and a paged list of income or expenditure records, with two
 * tabs switching between the lists. The balance comes from its own request and is drawn into a
 * styled line by getAcount. The records come from one of two list requests chosen by tabType, and
 * all of them land in the shared allList that the adapter displays. The fields page and tabType
 * are the shared state: a tab switch or pull-to-refresh resets page to 1, load-more raises it, and
 * each list callback reads page to decide whether to replace the rows or append to them.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishmine.Mine;
import com.belvodex.fishshopping.mine.adapter.BalanceAdapter;
import com.belvodex.fishshopping.mine.bean.BalanceDetails;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BalanceActivity extends BaseActivity {

    TextView tv_title_top;
    private TextView tv_recharge_balance;
    private TextView tv_withdrawals_balance;
    private TextView tv_wrongdata_balance;
    private TextView tv_nodata_balance;
    private TextView tv_balabcenum_balance;
    private TextView tv_balabce_balance;
    private TabLayout tablayout_balance;
    private XRecyclerView recyclerview_balance;
    /**
     * Tab positions in the order iniTablayout adds the tabs; tabType holds one of them, and
     * getList switches on it to pick the income or the expenditure request.
     */
    private final int TAB_INCOME = 0, TAB_EXPEND = 1;
    private BalanceAdapter balanceAdapter;
    /**
     * One-based page number sent with each list request. Both tabs share it, so every tab switch
     * must reset it to 1 before requesting.
     */
    private int page = 1;
    private int tabType = TAB_INCOME;
    /**
     * The adapter is built on this same list object, so rows change by clearing or appending here
     * and then calling notifyDataSetChanged; the code never reassigns the field.
     */
    private List<BalanceDetails> allList = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_balance;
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
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("账户余额");
        tv_recharge_balance = findViewById(R.id.tv_recharge_balance);
        tv_withdrawals_balance = findViewById(R.id.tv_withdrawals_balance);
        tv_wrongdata_balance = findViewById(R.id.tv_wrongdata_balance);
        tv_nodata_balance = findViewById(R.id.tv_nodata_balance);
        tv_balabce_balance = findViewById(R.id.tv_balabce_balance);
        tablayout_balance = findViewById(R.id.tablayout_balance);
        recyclerview_balance = findViewById(R.id.recyclerview_balance);
        recyclerview_balance.setLayoutManager(new LinearLayoutManager(this));
        balanceAdapter = new BalanceAdapter(this, allList);
        recyclerview_balance.setAdapter(balanceAdapter);
        recyclerview_balance.setLoadingMoreEnabled(true);
        iniTablayout(tablayout_balance);
    }

    @Override
    public void iniClick() {
        tv_recharge_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(BalanceActivity.this, RechargeActivity.class);
                startActivity(it);
            }
        });
        tv_withdrawals_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(BalanceActivity.this, WithdrawCashActivity.class);
                startActivity(it);
            }
        });
        recyclerview_balance.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the success callback clears allList before adding
                // the fresh rows instead of appending them.
                page = 1;
                getList();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent and lowered again only on
                // failure, so after no data the next load-more asks for the page after it.
                page++;
                getList();
            }
        });
    }

    /**
     * Sends the list request for the current tab, using the page value the caller has already set;
     * a tabType other than the two constants sends nothing.
     */
    private void getList() {
        switch (tabType) {
            case TAB_INCOME:
                getIncomeDetailsList(recyclerview_balance, tv_wrongdata_balance, tv_nodata_balance);
                break;
            case TAB_EXPEND:
                getExpenditureDetails(recyclerview_balance, tv_wrongdata_balance, tv_nodata_balance);
                break;
        }
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        // The first list load goes straight to the income request, which matches the initial
        // tabType of TAB_INCOME and page of 1.
        getUserYue();
        getIncomeDetailsList(recyclerview_balance, tv_wrongdata_balance, tv_nodata_balance);
    }

    /**
     * Tabs and their listener are installed only when the layout does not already hold exactly two
     * tabs, so a second call after they are added does nothing.
     */
    public void iniTablayout(TabLayout tabLayout) {
        if (tabLayout.getTabCount() != 2) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addTab(tabLayout.newTab().setText("收入明细"));
            tabLayout.addTab(tabLayout.newTab().setText("支出明细"));
            // Only selecting a different tab reloads; tapping the current tab again reaches
            // onTabReselected, which does nothing.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    switch (position) {
                        case 0:
                            // page and tabType are set before the request so that its page-1
                            // branch replaces the other tab's rows in allList, and so that later
                            // refresh or load-more calls go to this tab's endpoint.
                            page = 1;
                            tabType = TAB_INCOME;
                            getIncomeDetailsList(recyclerview_balance, tv_wrongdata_balance, tv_nodata_balance);
                            break;
                        case 1:
                            page = 1;
                            tabType = TAB_EXPEND;
                            getExpenditureDetails(recyclerview_balance, tv_wrongdata_balance, tv_nodata_balance);
                            break;
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    /**
     * Puts the balance inside a fixed label and makes it twice the size and yellow. The spans
     * start at index 4, just after the four-character prefix, and end before the last character,
     * the unit. For balance "12.50" the text "可用余额12.50元" has length 10, so the spans cover index
     * 4 up to, but not including, 9, which is exactly "12.50".
     */
    private void getAcount(String balance) {
        SpannableString spannableString = new SpannableString("可用余额" + balance + "元");
        spannableString.setSpan(new RelativeSizeSpan(2), 4, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), 4, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_balabce_balance.setText(spannableString);
    }


    /**
     * Loads the balance from the same request the user tab reads the user's data from.
     */
    public void getUserYue() {
        // The balance is read from the Mine object parsed from the reply and passed to getAcount;
        // on failure or no data the callbacks do nothing, so the balance line keeps whatever it
        // showed before.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("member/")
                .setUrlPath("index")
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                getAcount(JSON.parseObject(data, Mine.class).getBalance());
            }

            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onNoData() {
            }
        });
    }

    /**
     * Requests one page of income records for the current page value and updates the shared list.
     * The progress dialog shown here is dismissed in all three callbacks, and each callback also
     * ends the recycler's refresh or load-more state. The callbacks read the page field when the
     * reply arrives, so the choice between replacing and appending follows its value at that
     * moment.
     */
    public void getIncomeDetailsList(final XRecyclerView recyclerView, final TextView tv_wrongdata_balance, final TextView tv_nodata_balance) {
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("recordIncomeList")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.refreshComplete();
                // A failed later page keeps the rows shown and steps page back, so the next
                // load-more asks for the same page again.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    tv_wrongdata_balance.setVisibility(View.VISIBLE);
                    tv_nodata_balance.setVisibility(View.GONE);
                } else {
                    page--;
                }
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                tv_nodata_balance.setVisibility(View.GONE);
                tv_wrongdata_balance.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                // Page 1 replaces every row, whether from a first load, a refresh or a tab switch;
                // a later page appends. For example, page 3 with 10 rows, after two pages of 10
                // rows each, leaves 30 rows.
                List<BalanceDetails> balanceDetailses = JSON.parseArray(data, BalanceDetails.class);
                if (page == 1) {
                    allList.clear();
                    allList.addAll(balanceDetailses);
                    balanceAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(balanceDetailses);
                    balanceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // No data on page 1 means the tab is empty, so the empty view is shown; on a later
                // page the rows already loaded stay visible and only the loading state ends.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    tv_nodata_balance.setVisibility(View.VISIBLE);
                    tv_wrongdata_balance.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                    return;
                } else {
                    recyclerView.refreshComplete();
                    return;
                }
            }
        });
    }

    /**
     * Mirrors getIncomeDetailsList step for step, with the same page handling and view switching,
     * but posts to recordPayList; a change to one callback's logic has to be made in both methods
     * to keep the tabs alike.
     */
    public void getExpenditureDetails(final XRecyclerView recyclerView, final TextView tv_wrongdata_balance, final TextView tv_nodata_balance) {
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("recordPayList")
                .setParams("token", ConstantData.getToken())
                .setParams("page", page + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.refreshComplete();
                // A failed later page keeps the rows shown and steps page back, so the next
                // load-more asks for the same page again.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    tv_wrongdata_balance.setVisibility(View.VISIBLE);
                    tv_nodata_balance.setVisibility(View.GONE);
                } else {
                    page--;
                }
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                recyclerView.refreshComplete();
                tv_nodata_balance.setVisibility(View.GONE);
                tv_wrongdata_balance.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                List<BalanceDetails> balanceDetailses = JSON.parseArray(data, BalanceDetails.class);
                if (page == 1) {
                    allList.clear();
                    allList.addAll(balanceDetailses);
                    balanceAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(balanceDetailses);
                    balanceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // As with income, page 1 with no rows shows the empty view, while a later page
                // only ends the load-more state.
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    tv_nodata_balance.setVisibility(View.VISIBLE);
                    tv_wrongdata_balance.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                    return;
                } else {
                    recyclerView.refreshComplete();
                    return;
                }
            }
        });
    }
}
