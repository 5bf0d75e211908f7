/*
 * Lists the user's favourited products page by page in an XRecyclerView and lets the user select
 * rows and remove them from favourites in one request. All pages accumulate in allList, which
 * every CollectAdapter built here shares, so switching between normal and edit mode builds a new
 * adapter over the same list instead of changing the old one. Selection changes flow two ways: the
 * bottom-bar buttons call the adapter's fullCheckList or clearCheckList directly, while row taps
 * inside the adapter post ALL_CHOOSE bundles that allChooseShow turns into chooseAll, chooseNone
 * or chooseNotAll. After a successful removal the list reloads from page 1.
 */
package com.belvodex.fishshopping.fish.fishmine.collect;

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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

    private TextView tv_title_top;
    private TextView tv_right_top;
    private XRecyclerView rv_order_collect;
    private TextView tv_wrong_collect;
    private TextView tv_null_collect;

    /**
     * This flag decides whether the all-choose button selects or clears. Every selection path
     * below sets it together with the icon.
     */
    private boolean allChooseFlag = false;    //true已全选，false未全选
    private CollectAdapter collectAdapter;
    private RelativeLayout rl_bottombar_collect;
    private TextView tv_allchoose_collect;
    private TextView tv_cancel_collect;

    /**
     * Page number sent with the next request. It is reset to 1 for refresh or after removal, and
     * raised before each load-more.
     */
    private int page = 1;
    /**
     * Backing list for every adapter created in this class, so loaded rows survive mode switches.
     */
    private List<ColloectPro> allList = new ArrayList<>();

    @Override
    public int setContentViewId() {
        return R.layout.activity_collect;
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
        tv_title_top.setText("我的收藏");
        tv_right_top = findViewById(R.id.tv_right_top);
        tv_right_top.setText("编辑");
        tv_right_top.setVisibility(View.VISIBLE);

        rv_order_collect = findViewById(R.id.rv_order_collect);
        rv_order_collect.setLayoutManager(new LinearLayoutManager(this));
        rv_order_collect.setLoadingMoreEnabled(true);
        // The screen starts in normal mode. iniView must run before iniClick and iniData, which
        // both use these fields.
        collectAdapter = new CollectAdapter(CollectActivity.this, allList, false);
        rv_order_collect.setAdapter(collectAdapter);

        tv_wrong_collect = findViewById(R.id.tv_wrong_collect);
        tv_null_collect = findViewById(R.id.tv_null_collect);

        rl_bottombar_collect = findViewById(R.id.rl_bottombar_collect);
        tv_allchoose_collect = findViewById(R.id.tv_allchoose_collect);
        tv_cancel_collect = findViewById(R.id.tv_cancel_collect);
    }

    @Override
    public void iniClick() {
        rv_order_collect.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 makes the success handler replace allList rather than append
                // to it.
                page = 1;
                getCollectList(rv_order_collect, tv_wrong_collect, tv_null_collect);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so after pages 1 and 2 are loaded this
                // asks for page 3.
                page++;
                getCollectList(rv_order_collect, tv_wrong_collect, tv_null_collect);
            }

        });

        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header label doubles as the mode state. The label set in iniView and
                // changeToNormalMode means the screen is not editing, so a tap enters edit mode;
                // any other label leaves it.
                if (tv_right_top.getText().toString().equals("编辑")) {
                    changeToEditMode();
                } else {
                    changeToNormalMode();
                }
            }
        });

        tv_allchoose_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allChooseFlag) {
                    chooseNone();
                } else {
                    chooseAll();
                }
            }
        });

        tv_cancel_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal only runs from the dialog's positive button, never directly from this
                // tap.
                isCancelCollect();
            }
        });
    }

    //设置为编辑模式
    private void changeToEditMode() {
        tv_right_top.setText("保存");

        // A fresh adapter starts with checkboxes shown and an empty selection; the clearCheckList
        // call below also redraws the rows.
        collectAdapter = new CollectAdapter(CollectActivity.this, allList, true);
        rv_order_collect.setAdapter(collectAdapter);
        // Bottom padding of 80 pixels keeps the last row clear of the bottom bar shown next.
        rv_order_collect.setPadding(0, 0, 0, 80);
        rl_bottombar_collect.setVisibility(View.VISIBLE);
        tv_allchoose_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        // The gray cancel button marks an empty selection; chooseAll and chooseNotAll switch it to
        // the primary colour.
        tv_cancel_collect.setBackgroundColor(getResources().getColor(R.color.color_gray_background));
        collectAdapter.clearCheckList();
        allChooseFlag = false;
    }

    //设置为普通模式
    private void changeToNormalMode() {
        tv_right_top.setText("编辑");

        // Rebuilding with isChoose false hides the checkboxes and drops the old adapter's
        // selection.
        collectAdapter = new CollectAdapter(CollectActivity.this, allList, false);
        rv_order_collect.setAdapter(collectAdapter);
        rv_order_collect.setPadding(0, 0, 0, 0);
        rl_bottombar_collect.setVisibility(View.GONE);

        allChooseFlag = false;
    }

    //全不选
    private void chooseNone() {
        collectAdapter.clearCheckList();
        tv_allchoose_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        tv_cancel_collect.setBackgroundColor(getResources().getColor(R.color.color_gray_background));
        allChooseFlag = false;
    }

    //全选
    private void chooseAll() {
        collectAdapter.fullCheckList();
        tv_allchoose_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleok, 0, 0, 0);
        tv_cancel_collect.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        allChooseFlag = true;
    }

    //非全选
    private void chooseNotAll() {
        // Used when some but not all rows are selected: the all-choose icon is unchecked, yet the
        // cancel button keeps the primary colour because the adapter posts this only when at least
        // one row is checked.
        tv_allchoose_collect.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        allChooseFlag = false;
        tv_cancel_collect.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        getCollectList(rv_order_collect, tv_wrong_collect, tv_null_collect);
    }

    public void isCancelCollect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CollectActivity.this);

        builder.setMessage("是否取消收藏");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                batchCancelCollect();
            }
        });

        builder.show();
    }

    /****
     * 批量取消收藏
     ****/
    private void batchCancelCollect() {
        // The ArrayList's toString gives a bracketed comma list, such as [12, 15], and the
        // substring strips the brackets so that del_id carries 12, 15.
        String chooses = collectAdapter.getChoosedIds().toString();
        String subChooses = chooses.substring(1, chooses.length() - 1);
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("del")
                .setParams("token", ConstantData.getToken())
                .setParams("del_id", subChooses)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                // Success clears the selection and reloads from page 1, so stored positions cannot
                // point at rows that shifted after removal.
                chooseNone();
                page = 1;
                getCollectList(rv_order_collect, tv_wrong_collect, tv_null_collect);
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /***
     * 获取收藏列表
     ***/
    public void getCollectList(final XRecyclerView recyclerView, final TextView tv_wrong_collect, final TextView tv_null_collect) {
        // The dialog is shown on every load, including load-more, and each of the three callbacks
        // dismisses it.
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("collection")
                .setParams("token", ConstantData.getToken())
                .setParams("page", "" + page)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                tv_wrong_collect.setVisibility(View.VISIBLE);
                tv_null_collect.setVisibility(View.GONE);
                dismissProgressdialog();
                // The edit label is hidden while there is nothing to edit and shown again on
                // success.
                tv_right_top.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                tv_right_top.setVisibility(View.VISIBLE);
                recyclerView.refreshComplete();
                tv_null_collect.setVisibility(View.GONE);
                tv_wrong_collect.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();

                // The response is parsed as a JSON array of ColloectPro.
                List<ColloectPro> colloectPros = JSON.parseArray(data, ColloectPro.class);
                // Page 1 replaces the whole list and clears the selection, whose positions would
                // point at other rows; later pages append to it. Both paths notify the current
                // adapter, which holds the same allList.
                if (page == 1) {
                    chooseNone();
                    allList.clear();
                    allList.addAll(colloectPros);
                    collectAdapter.notifyDataSetChanged();
                } else {
                    allList.addAll(colloectPros);
                    collectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                // No data on page 1 means there are no favourites, so the empty text replaces the
                // list and the bottom bar is hidden. On a later page it only ends the load-more
                // spinner and keeps the rows already listed.
                if (page == 1) {
                    rl_bottombar_collect.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    tv_null_collect.setVisibility(View.VISIBLE);
                    tv_wrong_collect.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                    tv_right_top.setVisibility(View.GONE);
                } else {
                    recyclerView.refreshComplete();
                }
            }
        });
    }

    /***
     * 全选是否显示
     ***/
    @Subscribe
    public void allChooseShow(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("ALL_CHOOSE")) {
            // The flags match the constants CollectAdapter posts after each row tap; any other
            // flag is ignored.
            switch (eventBusBundle.getFlag()) {
                case CollectAdapter.CHOOSE_ALL:
                    chooseAll();
                    break;
                case CollectAdapter.CHOOSE_NONE:
                    chooseNone();
                    break;
                case CollectAdapter.CHOOSE_NOTALL:
                    chooseNotAll();
                    break;
                default:
                    break;
            }
        }
    }

}
