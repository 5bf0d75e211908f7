/*
 * Shows one seller's news as a paged list split into category tabs, and opens the detail screen
 * for a tapped item. iniView wires the list, its adapter and the loading/retry wrapper around the
 * shared allList and reads seller_id; iniClick then hooks taps, paging and the top buttons onto
 * the adapter made there. iniData fetches the categories: on success the first category is chosen,
 * tabs are built and its first page requested. Tab changes, pull-to-refresh, load-more and retry
 * all set page or term_id and then call getNewreport, which numbers each request so that only the
 * newest answer changes allList and the views.
 */
package com.belvodex.fishshopping.fish.fishnews;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.customview.loadlayout.LoadingAndRetryManager;
import com.belvodex.fishshopping.common.customview.loadlayout.OnLoadingAndRetryListener;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private XRecyclerView xrv_newreport;
    /**
     * Wraps the list so it can be swapped for a loading, retry or empty view.
     */
    LoadingAndRetryManager mLoadingAndRetryManager;
    private NoticeAdapter newreportAdapter;
    /**
     * Page sent with each news request; an answer for page 1 replaces allList, any later page
     * appends to it.
     */
    private int page = 1;
    /**
     * Counts the news requests; only the answer to the latest one is shown.
     */
    private int newsRequest;
    /**
     * The same list object is handed to the adapter, and taps read it by position; it is only
     * changed in place, never reassigned.
     */
    private List<NewReportItem> allList = new ArrayList<NewReportItem>();
    private TabLayout tabNews;
    private String seller_id;
    /**
     * Category of the news shown; it stays empty until the categories arrive, then holds the first
     * category or the selected tab's.
     */
    private String term_id = "";
    private TextView tv_title_top;
    private ImageView iv_up;
    private LinearLayout ll_back_top;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_news;
    }

    @Override
    public void iniView(View view) {
        xrv_newreport = view.findViewById(R.id.xrecycler_news);
        xrv_newreport.setLayoutManager(new LinearLayoutManager(getActivity()));
        newreportAdapter = new NoticeAdapter(getActivity(), allList);
        xrv_newreport.setAdapter(newreportAdapter);
        tabNews = view.findViewById(R.id.tab_news);
        tv_title_top = view.findViewById(R.id.tv_title_top);
        tv_title_top.setText("新闻资讯");
        iv_up = view.findViewById(R.id.iv_up);
        ll_back_top = view.findViewById(R.id.ll_back_top);


        // The retry view offered by this wrapper gets its click handler here.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(xrv_newreport, new OnLoadingAndRetryListener() {

            @Override
            public void setRetryEvent(View retryView) {
                LinearLayout ll_retry = retryView.findViewById(R.id.ll_retry);
                ll_retry.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A retry always goes back to page 1, which clears the list on success;
                        // while no category tab exists it asks for the categories again.
                        mLoadingAndRetryManager.showLoading();
                        page=1;
                        if (tabNews.getTabCount() == 0) {
                            httpGetNewsTitles();
                        } else {
                            getNewreport();
                        }
                    }
                });
            }
        });

        // The seller id comes from the fragment's arguments and is sent with both the category and
        // the news requests.
        seller_id = getArguments().getString("seller_id");


    }

    @Override
    public void iniClick() {
        newreportAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(final int position) {

                // The id is read now, not inside the Runnable, so a refresh that replaces allList
                // during the delay cannot change which item opens.
                final String newsId = allList.get(position).getObj_id();
                xrv_newreport.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The detail screen starts 400 ms after the tap on the main thread,
                        // for the item tapped; a fragment already closed opens nothing.
                        if (!isAdded()) {
                            return;
                        }

                        Intent it = new Intent(getActivity(), NoticeAndReportDetialActivity.class);
                        it.putExtra("NEWS_ID", newsId);
                        it.putExtra("NEWS_TYPE", NoticeAndReportDetialActivity.DETIAL_NEW_NOTICE);
                        startActivity(it);
                    }
                }, 400);
            }
        });

        xrv_newreport.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 of the current category.
                page = 1;
                getNewreport();
            }

            @Override
            public void onLoadMore() {
                // page goes up before the request and is rolled back when it fails, so the next
                // load-more asks for that page again.
                page++;
                getNewreport();

            }
        });

        iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xrv_newreport.smoothScrollToPosition(0);
            }
        });

        ll_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity.
                getActivity().finish();
            }
        });
    }

    @Override
    public void iniData() {
        mLoadingAndRetryManager.showLoading();
        httpGetNewsTitles();
    }

    /**
     * Fewer than five categories share the width in fixed mode, five or more scroll: 3 tabs give
     * fixed, 6 give scrollable. Tabs are added in server order, so a tab's position indexes
     * titleList.
     */
    private void initTabs(final List<NewTitlesBean> titleList) {
        if (titleList.size() < 5) {
            tabNews.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabNews.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int i = 0; i < titleList.size(); i++) {
            tabNews.addTab(tabNews.newTab().setText(titleList.get(i).getName()));

        }
        // Set after the tabs are added, so the automatic selection of the first tab sends no
        // request; httpGetNewsTitles asks for the first page itself.
        tabNews.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                term_id = titleList.get(position).getTerm_id();
                page = 1;
                mLoadingAndRetryManager.showLoading();
                // The list scrolls back to the top because the new category's page 1 will replace
                // it.
                xrv_newreport.smoothScrollToPosition(0);
                getNewreport();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Posts seller_id to the category endpoint. Failure shows the retry view, whose handler calls
     * this again while no tab exists; no data shows the empty view.
     */
    private void httpGetNewsTitles() {
        RetrofitUtils utils = new RetrofitUtils.Builder()
                .setUrl("Article/")
                .setUrlPath("category")
                .setParams("seller_id", seller_id)
                .build();

        utils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                mLoadingAndRetryManager.showRetry();
            }

            @Override
            public void onSuccess(String data) {
                List<NewTitlesBean> titleList = JSON.parseArray(data, NewTitlesBean.class);
                if (titleList != null && titleList.size() > 0) {
                    // An empty or missing list leaves term_id as it was.
                    term_id = titleList.get(0).getTerm_id();
                }

                initTabs(titleList);

                getNewreport();

            }

            @Override
            public void onNoData() {
                mLoadingAndRetryManager.showEmpty();
            }
        });
    }


    /**
     * Posts the token, page, seller_id and term_id to the news endpoint.
     */
    public void getNewreport() {
        // Example: load-more sends request 2, then a tab change sends request 3; when the answer
        // to 2 arrives, 2 is not 3 and it is ignored.
        final int request = ++newsRequest;
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("article/")
                .setUrlPath("index")
                .setParams("token", ConstantData.getToken())
                .setParams("page", "" + page)
                .setParams("seller_id", seller_id)
                .setParams("term_id", term_id)

                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                if (request != newsRequest) {
                    return;
                }
                // A failed later page keeps the loaded list.
                if (page > 1) {
                    // Example: load-more moved page from 2 to 3 and failed, so page returns to 2.
                    page--;
                    xrv_newreport.refreshComplete();
                    return;
                }
                mLoadingAndRetryManager.showRetry();
                xrv_newreport.refreshComplete();
                // On a failed first page the list is hidden and the retry view shown.
                xrv_newreport.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                // The answer to an earlier request (another page or category) is dropped.
                if (request != newsRequest) {
                    return;
                }
                mLoadingAndRetryManager.showContent();
                xrv_newreport.refreshComplete();
                // The list is shown again after an earlier failure or empty answer hid it.
                xrv_newreport.setVisibility(View.VISIBLE);

                List<NewReportItem> newsItems = JSON.parseArray(data, NewReportItem.class);
                // Page 1 clears the old items first; a later page keeps them and adds the new ones
                // at the end.
                if (page == 1) {
                    allList.clear();
                    allList.addAll(newsItems);
                    newreportAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(newsItems);
                    newreportAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                if (request != newsRequest) {
                    return;
                }
                // An empty first page shows the empty view; an empty later page keeps the loaded
                // items and only ends the load-more indicator.
                if (page == 1) {
                    xrv_newreport.setVisibility(View.GONE);
                    xrv_newreport.refreshComplete();
                    mLoadingAndRetryManager.showEmpty();
                } else {
                    xrv_newreport.refreshComplete();
                    mLoadingAndRetryManager.showContent();
                }
            }
        });
    }


}
