/*
 * Runs the message-center screen: pages messages from the server into allList, which is shared
 * with an InfoExpendAdapter, and switches between a normal mode and an edit mode with a select-all
 * control and a batch delete. The page field drives every load: refresh, a delete, or a
 * single-message delete event sets it to 1 and replaces the list, while load-more increments it
 * and appends. The adapter reports check changes back through ALL_CHOOSE EventBus events, which
 * update the select-all icon, the delete button color and allChooseFlag. Entering or leaving edit
 * mode builds a new adapter over the same list, so selection never carries across modes.
 */
package com.belvodex.fishshopping.fish.fishmine.info;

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

/**
 * Describe：消息列表界面
 */

public class InfoListActivity extends BaseActivity{

    private TextView tv_title_top;//顶部标题
    private TextView tv_right_top;//顶部右侧标题
    private XRecyclerView rv_order_infolist;
    /**
     * Page requested by the next getInfoList call; callers set it before calling, since
     * getInfoList reads it both for the request and to decide between replacing and appending.
     */
    private int page=1;
    /**
     * Owned here and handed to every adapter instance, so loaded rows survive the adapter swaps
     * between modes.
     */
    private List<Info> allList =new ArrayList<>();
    private InfoExpendAdapter infoExpendAdapter;
    private TextView tv_wrong_infolist;
    private TextView tv_null_infolist;
    private RelativeLayout rl_bottombar_infolist;
    private TextView tv_allchoose_infolist;
    private TextView tv_cancel_infolist;
    /**
     * True only after chooseAll; tells the select-all button whether its next click selects all or
     * clears.
     */
    private boolean allChooseFlag=false;

    @Override
    public int setContentViewId() {
        return R.layout.activity_infolist;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Registering with the default EventBus lets allChooseShow and refreshInfoList receive
        // bundles posted by the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("消息中心");
        tv_right_top = findViewById(R.id.tv_right_top);
        tv_right_top.setText("编辑");
        tv_right_top.setVisibility(View.VISIBLE);
        rv_order_infolist = findViewById(R.id.rv_order_infolist);
        rv_order_infolist.setLayoutManager(new LinearLayoutManager(this));
        // The first adapter is in normal mode, with check icons hidden.
        rv_order_infolist.setLoadingMoreEnabled(true);
        infoExpendAdapter=new InfoExpendAdapter(this, allList,false);
        rv_order_infolist.setAdapter(infoExpendAdapter);
        tv_wrong_infolist= findViewById(R.id.tv_wrong_infolist);
        tv_null_infolist= findViewById(R.id.tv_null_infolist);
        rl_bottombar_infolist= findViewById(R.id.rl_bottombar_infolist);
        tv_allchoose_infolist= findViewById(R.id.tv_allchoose_infolist);
        tv_cancel_infolist= findViewById(R.id.tv_cancel_infolist);
    }

    @Override
    public void iniClick() {
        //上拉下拉
        rv_order_infolist.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1, which makes onSuccess replace allList
                // instead of appending.
                page=1;
                getInfoList(rv_order_infolist,tv_wrong_infolist,tv_null_infolist);
            }
            @Override
            public void onLoadMore() {
                // Load-more moves page forward before the request, so the reply is appended after
                // the rows already shown.
                page++;
                getInfoList(rv_order_infolist,tv_wrong_infolist,tv_null_infolist);
            }
        });
        //顶部右侧点击
        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is the only record of the current mode: the edit label means
                // normal mode, and any other text means edit mode.
                String rightStatus = tv_right_top.getText().toString();
                if(rightStatus.equals("编辑")){
                    changeToEditMode();
                }else {
                    changeToNormalMode();
                }
            }
        });
        //全选或全不选
        tv_allchoose_infolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(allChooseFlag){
                    chooseNone();
                }else {
                    chooseAll();
                }
            }
        });
        //删除选中消息
        tv_cancel_infolist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDeleteInfo();
            }
        });
    }

    private void changeToEditMode() {
        tv_right_top.setText("保存");
        //重新赋值一下适配器
        infoExpendAdapter=new InfoExpendAdapter(this, allList,true);
        rv_order_infolist.setAdapter(infoExpendAdapter);
        // Leaves 80 pixels at the bottom of the list while the bottom bar is visible.
        rv_order_infolist.setPadding(0,0,0,80);
        rl_bottombar_infolist.setVisibility(View.VISIBLE);
        // Resets the controls to the nothing-selected look: empty select-all icon and gray delete
        // button.
        tv_allchoose_infolist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        tv_cancel_infolist.setBackgroundColor(getResources().getColor(R.color.color_gray_background));
        infoExpendAdapter.clearCheckList();
        allChooseFlag=false;
    }

    private void changeToNormalMode() {
        tv_right_top.setText("编辑");
        //重新赋值一下适配器
        infoExpendAdapter=new InfoExpendAdapter(this, allList,false);
        rv_order_infolist.setAdapter(infoExpendAdapter);
        rv_order_infolist.setPadding(0,0,0,0);
        rl_bottombar_infolist.setVisibility(View.GONE);
        allChooseFlag=false;
    }

    /**
     * chooseNone sets the delete button gray, while chooseAll and chooseNotAll set it red; only
     * chooseAll shows the checked select-all icon and sets allChooseFlag.
     */
    private void chooseNone(){
        infoExpendAdapter.clearCheckList();
        tv_allchoose_infolist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        tv_cancel_infolist.setBackgroundColor(getResources().getColor(R.color.color_gray_background));
        allChooseFlag=false;
    }

    /**
     * fullCheckList posts no ALL_CHOOSE event, so the controls are updated here directly.
     */
    private void chooseAll(){
        infoExpendAdapter.fullCheckList();
        tv_allchoose_infolist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleok, 0, 0, 0);
        tv_cancel_infolist.setBackgroundColor(getResources().getColor(R.color.color_red_background));
        allChooseFlag=true;
    }

    /**
     * Leaves the adapter's selection unchanged and only updates the controls, since this path is
     * reached from a click that has already changed it.
     */
    private void chooseNotAll(){
        tv_allchoose_infolist.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
        allChooseFlag=false;
        tv_cancel_infolist.setBackgroundColor(getResources().getColor(R.color.color_red_background));
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        // The first load uses the initial page value of 1.
        getInfoList(rv_order_infolist,tv_wrong_infolist,tv_null_infolist);
    }

    public void isDeleteInfo() {
        AlertDialog.Builder builder=new AlertDialog.Builder(InfoListActivity.this);
        builder.setMessage("是否删除消息");//消息提示框
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteInfo();
            }
        });
        builder.show();
    }

    private void deleteInfo() {
        // The id list becomes a comma-separated string by trimming the brackets from
        // List.toString: [12, 15] becomes "12, 15", with a space after each comma, and an empty
        // selection becomes an empty string.
        String chooses = infoExpendAdapter.getChoosedIds().toString();
        String subChooses = chooses.substring(1, chooses.length() - 1);
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("delete")
                .setParams("token", ConstantData.getToken())
                .setParams("id", subChooses)
                .build();
        // Failure and no-data leave the selection and the list as they are.
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                // After a delete succeeds, the selection is cleared and the list is reloaded from
                // page 1.
                chooseNone();
                page=1;
                getInfoList(rv_order_infolist,tv_wrong_infolist,tv_null_infolist);
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * @param recyclerView
     * @param tv_wrong_infolist     异常的Tv
     * @param tv_null_infolist        空数据的Tv
     */
    public void getInfoList(final XRecyclerView recyclerView, final TextView tv_wrong_infolist, final TextView tv_null_infolist) {
        // Each of the three callbacks dismisses this dialog.
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("message")
                .setParams("token",ConstantData.getToken())
                .setParams("page", page+ "")
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                // Any failure, on any page, hides the list and the edit button and shows the error
                // view.
                tv_right_top.setVisibility(View.GONE);
                // refreshComplete ends either the pull-to-refresh or the load-more indicator; each
                // callback calls it.
                recyclerView.refreshComplete();
                recyclerView.setVisibility(View.GONE);
                tv_wrong_infolist.setVisibility(View.VISIBLE);
                tv_null_infolist.setVisibility(View.GONE);
                dismissProgressdialog();
            }
            @Override
            public void onSuccess(String data) {
                // A success restores the edit button that a failure or an empty first page may
                // have hidden.
                tv_right_top.setVisibility(View.VISIBLE);
                recyclerView.refreshComplete();
                tv_null_infolist.setVisibility(View.GONE);
                tv_wrong_infolist.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                dismissProgressdialog();
                // Page 1 replaces the whole list, as on a refresh, and clears the selection, whose
                // positions would point at other rows. Later pages are added to the end. The
                // adapter shares allList, so notifying it is enough.
                List<Info> infos = JSON.parseArray(data, Info.class);
                if(page==1){
                    chooseNone();
                    allList.clear();
                    allList.addAll(infos);
                    infoExpendAdapter.notifyDataSetChanged();
                }else {
                    allList.addAll(infos);
                    infoExpendAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onNoData() {
                // An empty reply on page 1 shows the no-data view and hides the edit button and
                // bottom bar. On a later page it only ends the load-more spinner and keeps the
                // rows already loaded.
                dismissProgressdialog();
                if(page==1){
                    tv_right_top.setVisibility(View.GONE);
                    rl_bottombar_infolist.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    tv_null_infolist.setVisibility(View.VISIBLE);
                    tv_wrong_infolist.setVisibility(View.GONE);
                    recyclerView.refreshComplete();
                }else {
                    recyclerView.refreshComplete();
                }
            }
        });

    }

    @Subscribe
    public void allChooseShow(EventBusBundle eventBusBundle){
        // Every EventBusBundle post reaches both subscribers here, so each filters on the key
        // first; flags other than the three constants are ignored.
        if(eventBusBundle.getKey().equals("ALL_CHOOSE")){
            switch (eventBusBundle.getFlag()){
                case InfoExpendAdapter.CHOOSE_NONE://全不选
                    chooseNone();
                    break;
                case InfoExpendAdapter.CHOOSE_ALL://全选
                    chooseAll();
                    break;
                case InfoExpendAdapter.CHOOSE_NOTALL://非全选
                    chooseNotAll();
                    break;
            }
        }
    }

    /**
     * Posted after a single message is deleted from the adapter, and triggers a reload from page 1.
     */
    @Subscribe
    public void refreshInfoList(EventBusBundle eventBusBundle){
        if(eventBusBundle.getKey().equals("NOTIFY_INFO_LIST")){
            page=1;
            getInfoList(rv_order_infolist,tv_wrong_infolist,tv_null_infolist);
        }
    }
}
