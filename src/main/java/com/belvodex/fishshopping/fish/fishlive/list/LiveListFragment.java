/*
 * Shows a two-column, paged grid of live streams, filtered by three tabs (the start parameter), an
 * optional date range picked in a popup, and the seller id taken from the fragment arguments.
 * Every refresh, retry, tab change, date confirmation and load-more sets page and then calls
 * getLiveList. getLiveList posts all current filter fields and either replaces or extends allList,
 * the list the adapter reads. listRequest tags each request so that only the newest response
 * changes the views, and LoadingAndRetryManager switches between loading, content, empty and retry
 * states. iniView has to run first, because iniClick and iniData use the views and the adapter it
 * creates.
 */
package com.belvodex.fishshopping.fish.fishlive.list;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseFragment;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.customview.loadlayout.LoadingAndRetryManager;
import com.belvodex.fishshopping.common.customview.loadlayout.OnLoadingAndRetryListener;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.fish.fishlive.detial.LiveLikeDetialActivity;
import com.belvodex.fishshopping.fish.fishlive.like.LiveListAdapter;
import com.belvodex.fishshopping.fish.fishorder.list.OrderPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveListFragment extends BaseFragment {

    private TabLayout tablyout_livelist;
    private TextView tv_filter_livelist;
    private View viewLine;
    private XRecyclerView xrv_livelist;
    /**
     * 1-based page sent to the server. Page 1 makes a successful response replace the whole list;
     * any higher page appends to it.
     */
    private int page = 1;
    /**
     * Counts the list requests; only the answer to the latest one is shown.
     */
    private int listRequest;
    private OrderPresenter orderPresenter;
    /**
     * This same instance is given to LiveListAdapter, so it is only changed in place with clear
     * and addAll. Reassigning it would leave the adapter showing the old list.
     */
    private List<LiveList> allList = new ArrayList<>();
    /**
     * 待付款
     */
    public static final String ORDER_STATUS_PAYING = "0";
    /**
     * 待发货
     */
    public static final String ORDER_STATUS_DELIVERING = "1";
    /**
     * 待收货
     */
    public static final String ORDER_STATUS_RECEIVEING = "2";
    /**
     * 待评价
     */
    public static final String ORDER_STATUS_EVALUATE = "5";
    /**
     * 售后
     */
    public static final String ORDER_STATUS_PAYBACK = "6";
    /**
     * 全部订单
     */
    public static final String ORDER_STATUS_ALL = "";

    private LiveListAdapter liveListAdapter;
    private String orderStatus = "";
    /**
     * Unix seconds as strings, from timeToSeconds. An empty string sends the request with no bound
     * on that side.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Tab filter sent as "start": "" for the first tab, "1" for the second, "-1" for the third.
     */
    private String start = "";

    private LinearLayout ll_back_top;
    private TextView tv_title_top;
    private String seller_id = "";
    private LoadingAndRetryManager mLoadingAndRetryManager;


    @Override
    public int setContentViewId() {
        return R.layout.fragment_livelist;
    }

    @Override
    public void iniView(View view) {
        tablyout_livelist = view.findViewById(R.id.tablyout_livelist);
        tv_filter_livelist = view.findViewById(R.id.tv_filter_livelist);
        viewLine = view.findViewById(R.id.view);
        xrv_livelist = view.findViewById(R.id.xrecyclerview_livelist);
        // Two cards per row.
        xrv_livelist.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        liveListAdapter = new LiveListAdapter(getActivity(), allList);
        xrv_livelist.setAdapter(liveListAdapter);

        ll_back_top = view.findViewById(R.id.ll_back_top);
        // The fragment's own header is reused without its back button, titled by the next lines.
        ll_back_top.setVisibility(View.GONE);
        tv_title_top = view.findViewById(R.id.tv_title_top);
        tv_title_top.setText("直播");

        // Wraps the recycler view so it can be swapped for loading, empty or retry layouts. The
        // retry button shows loading again and restarts from page 1.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(xrv_livelist, new OnLoadingAndRetryListener() {
            /**
             * 设置重试事件
             *
             * @param retryView
             */
            @Override
            public void setRetryEvent(View retryView) {
                LinearLayout ll_retry = retryView.findViewById(R.id.ll_retry);
                ll_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mLoadingAndRetryManager.showLoading();
                        page = 1;
                        getLiveList();
                    }
                });
            }
        });

        // Read here so that seller_id is set before the first request, which iniData sends.
        Bundle bundle = getArguments();
        if (bundle != null) {
            seller_id = bundle.getString("seller_id");
        }

    }

    @Override
    public void iniClick() {
        xrv_livelist.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, and the success handler then clears allList
                // before adding the new rows.
                page = 1;
                getLiveList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request, and rolled back when it fails, so the next
                // load-more asks for the same page again.
                page++;
                getLiveList();
            }
        });
        liveListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // The position indexes allList directly, the same list the adapter draws, and the
                // chosen item's vid is passed on as the "VID" extra.
                Intent it = new Intent(getActivity(),LiveLikeDetialActivity.class);
                it.putExtra("VID",allList.get(position).getVid());
                startActivity(it);
            }
        });

        tv_filter_livelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each opening of the filter popup starts with no date range. The list on screen
                // is not reloaded until the popup's confirm button is pressed.
                startTime = "";
                endTime = "";
                showTimeChoose(viewLine);
            }
        });
    }

    @Override
    public void iniData() {
        // The first page loads with the "all" filter. The tabs are added afterwards, and their
        // listener is attached only after adding them, so the first tab being selected
        // automatically on adding does not send a second request.
        mLoadingAndRetryManager.showLoading();
        getLiveList();
        final List<String> tabNames = new ArrayList<>();
        tabNames.add("全部");
        tabNames.add("已开播");
        tabNames.add("未开播");
        iniTablayout(tabNames);
    }

    public void iniTablayout(final List<String> tabNames) {
        // Fixed mode gives the three tabs equal widths across the bar.
        tablyout_livelist.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabNames.size(); i++) {
            tablyout_livelist.addTab(tablyout_livelist.newTab().setText(tabNames.get(i)));
        }
        tablyout_livelist.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, tapping the second tab gives position 1, so start becomes "1". The
                // page is reset, loading is shown, the list scrolls to the top, and one request is
                // sent.
                int position = tab.getPosition();
                for (int i = 0; i < tabNames.size(); i++) {
                    if (position == i) {
                        page = 1;

                        if (position == 0) {
                            start = "";
                            //全部
                        } else if (position == 1) {
                            start = "1";
                            //已开播
                        } else if (position == 2) {
                            start = "-1";
                            //未开播
                        }
                    }
                }
                page = 1;
                mLoadingAndRetryManager.showLoading();
                // Scrolls back to the top so the new first page is not shown from a scrolled-down
                // position.
                xrv_livelist.smoothScrollToPosition(0);
                getLiveList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected does nothing, so it cannot be used to
            // refresh.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    public void getLiveList() {
        // Each call gets a higher number. For example, a load-more sends request 3 and a tab
        // change then sends request 4; when request 3 answers, 3 does not equal 4, so all three
        // callbacks ignore it.
        final int request = ++listRequest;
        // Every filter is sent on each call: start, the date range and seller_id, with empty
        // strings meaning no filter. "my" is always empty, and page goes as text.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("live/")
                .setUrlPath("index")
                .setParams("token", ConstantData.getToken())
                .setParams("start", start)
                .setParams("start_time", startTime)
                .setParams("end_time", endTime)
                .setParams("my", "")
                .setParams("page", page + "")
                .setParams("seller_id", seller_id + "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                if (request != listRequest) {
                    return;
                }
                // A failed later page keeps the loaded list, and the next load-more asks for it
                // again.
                if (page > 1) {
                    page--;
                    xrv_livelist.refreshComplete();
                    return;
                }
                // A failure on the first page hides the list and shows the retry layout, whose
                // button reloads from page 1.
                mLoadingAndRetryManager.showRetry();
                xrv_livelist.refreshComplete();
                xrv_livelist.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                // The answer to an earlier request (another page or filter) is dropped.
                if (request != listRequest) {
                    return;
                }
                mLoadingAndRetryManager.showContent();
                xrv_livelist.refreshComplete();
                xrv_livelist.setVisibility(View.VISIBLE);
                // The response body is expected to be a JSON array of LiveList objects.
                List<LiveList> liveLists = JSON.parseArray(data, LiveList.class);
                if (page == 1) {
                    allList.clear();
                    allList.addAll(liveLists);
                    // The adapter holds allList itself, so this redraw is enough for it to show
                    // the changed rows.
                    liveListAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(liveLists);
                    liveListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() { //第一页无数据时显示空布局
                if (request != listRequest) {
                    return;
                }
                // A later page with no data keeps the loaded rows and only stops the footer
                // spinner. page is not stepped back, so the next load-more asks for the following
                // page number.
                if (page == 1) {
                    mLoadingAndRetryManager.showEmpty();
                    xrv_livelist.setVisibility(View.GONE);
                    xrv_livelist.refreshComplete();
                } else {
                    mLoadingAndRetryManager.showContent();
                    xrv_livelist.refreshComplete();
                }
            }
        });
    }

    /**
     * 显示选择时间的PopuWindow
     *
     * @param anchor
     */
    private void showTimeChoose(View anchor) {
        // The popup and its views are built anew on each opening, so labels never carry over from
        // an earlier opening.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_time_choose, null);

        final TextView tv_start = view.findViewById(R.id.tv_start);
        final TextView tv_end = view.findViewById(R.id.tv_end);
        final TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_clear = view.findViewById(R.id.tv_clear);
        LinearLayout ll_root = view.findViewById(R.id.ll_root);

        // Covers the whole screen. It is focusable and has a background drawable set, so the back
        // key and outside touches dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(1, tv_start, tv_end);
            }
        });

        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPickerDialog(2, tv_start, tv_end);
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads page 1 with the current startTime and endTime. Either may still be empty
                // if only one date, or neither, was picked.
                popupWindow.dismiss();
                page = 1;
                getLiveList();

            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only resets the fields and labels. The list is reloaded when the confirm button
                // is pressed.
                startTime = "";
                endTime = "";
                tv_start.setText("开始时间");
                tv_end.setText("结束时间");
            }
        });

        // ll_root fills the popup, so tapping around the panel closes it without sending a
        // request.
        ll_root.setOnClickListener(new View.OnClickListener() {  //点击空白区域关闭PoPuWindow
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The activity window's alpha is set to 1.0 both here and on dismiss, so it stays fully
        // opaque while the popup is open.
        final Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f; //0.0-1.0
        window.setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f; //0.0-1.0
                window.setAttributes(lp);

            }
        });

        // On API 24 and above the popup is placed by screen coordinates instead: its top is the
        // anchor's screen y plus the anchor's height. For example, an anchor at y = 300 with
        // height 2 puts the popup top at 302, just under the divider line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            popupWindow.showAsDropDown(anchor);
        }

        // Applies the focus and touch settings to the popup now showing.
        popupWindow.update();
    }

    /**
     * 显示时间选择器
     *
     * @param type
     * @param tv_start
     * @param tv_end
     */
    private void showDataPickerDialog(final int type, final TextView tv_start, final TextView tv_end) {
        // The picker always opens on today's date, not on a date picked earlier.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // 把选择的时间显示出来
                String times = year + "-" + (month + 1) + "-" + day;
                // type 1 fills the start label and field; any other value fills the end.
                if (type == 1) {
                    tv_start.setText(times);
                    // Sent as unix seconds at local midnight of the chosen day; the start date is
                    // not checked against the end date.
                    startTime = timeToSeconds(times);
                } else {
                    tv_end.setText(times);
                    // Like the start date, converted to unix seconds at local midnight of the
                    // chosen day.
                    endTime = timeToSeconds(times); //转为秒
                }
            }
        }, year, month, day);
        dialog.show();
    }

    private String timeToSeconds(String times) {
        // The pattern also parses the picker's unpadded text: month index 2 from the picker
        // becomes "3", and "-3-5" still reads as the third month, fifth day. The result is in the
        // device time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(times);
            // Date.getTime is in milliseconds, so dividing by 1000 gives whole seconds.
            long seconds = date.getTime() / 1000;
            return seconds + "";
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the string "0" is returned, and that is what the request sends.
            return 0 + "";
        }
    }


}
