/*
 * Binds message rows in a list and keeps a multi-select state for the screen that owns it. Each
 * row shows time and title; tapping the body opens InfoDetialActivity, and the delete label asks
 * for confirmation before sending a single-message delete request. Checked rows are stored by
 * position, and every check toggle posts an ALL_CHOOSE event telling the owner whether none, all
 * or some rows are checked. getChoosedIds turns the checked positions back into message ids for a
 * batch delete, and a successful single delete posts NOTIFY_INFO_LIST so the owner reloads.
 */
package com.belvodex.fishshopping.fish.fishmine.info;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe：消息列表适配器
 */

public class InfoExpendAdapter extends BaseAdapter<Info> {

    /**
     * Flag values carried by ALL_CHOOSE events; the receiving screen switches on these same
     * constants.
     */
    public static final int CHOOSE_NONE = 1;//全不选
    public static final int CHOOSE_ALL = 2;//全选
    public static final int CHOOSE_NOTALL = 3;//非全选
    /**
     * Fixed at construction: when false the check icon is hidden and clicks on it do nothing, so
     * switching modes needs a new adapter.
     */
    private boolean isChoose = false;
    /**
     * Checked row positions as decimal strings, not message ids, so they only stay valid while
     * mList keeps the same rows in the same order.
     */
    private ArrayList<String> checkList = new ArrayList<>();

    public InfoExpendAdapter(Context mContext, List<Info> mList, boolean isChoose) {
        super(mContext, mList);
        this.isChoose = isChoose;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder= (BaseViewHolder) holder;
        final String time = mList.get(position).getCreate_time();
        final String title = mList.get(position).getTitle();
        final String id = mList.get(position).getId();
        final String content = mList.get(position).getContent();
        viewHolder.tv_time_infoexpenditem.setText(time);
        viewHolder.tv_title_infoexpenditem.setText(title);
        //判断是否可以勾选
        if(isChoose){
            viewHolder.iv_choose_infoexpenditem.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_choose_infoexpenditem.setVisibility(View.GONE);
        }
        //判断勾选的区域
        if(checkList.contains(""+position)){
            viewHolder.iv_choose_infoexpenditem.setBackgroundResource(R.drawable.circleok);
        }else {
            viewHolder.iv_choose_infoexpenditem.setBackgroundResource(R.drawable.circleno);
        }
        //勾选监听
        viewHolder.iv_choose_infoexpenditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; notifyDataSetChanged below rebinds
                // every row, so each listener is replaced with a fresh position.
                if(isChoose){
                    if(checkList.contains(""+position)){
                        checkList.remove(""+position);
                    }else {
                        checkList.add(""+position);
                    }
                    notifyDataSetChanged();
                    // The event reflects the list after this toggle: with 3 rows and rows 0 and 1
                    // checked, checking row 2 makes the size 3 and sends CHOOSE_ALL, while
                    // unchecking row 1 leaves size 1 and sends CHOOSE_NOTALL.
                    if(checkList.size()==0){
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE",CHOOSE_NONE));
                    }else if(checkList.size()==mList.size()){
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE",CHOOSE_ALL));
                    }else {
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE",CHOOSE_NOTALL));
                    }
                }
            }
        });
        viewHolder.ll_content_infoexpenditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDetialActivity.start(mContext, title, time, content);
            }
        });
        //一条删除
        viewHolder.tv_delete_infoexpenditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelete(id);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_infoadapterexpend,parent,false));
    }

    /**
     * Adds every position from 0 to mList.size()-1 that is not yet present, so repeated calls
     * leave no duplicates; unlike a click it posts no ALL_CHOOSE event.
     */
    public void fullCheckList() {
        //全选
        for(int i=0;i<mList.size();i++){
            if(!checkList.contains(""+i)){
                checkList.add(""+i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Also posts no event; the caller updates its own controls.
     */
    public void clearCheckList(){
        checkList.clear();
        notifyDataSetChanged();
    }

    /**
     * Each stored position is parsed back to an int and looked up in mList, so ids follow the
     * order rows were checked in: checking row 2 then row 0 yields the id of row 2 first. Entries
     * StringUtil.isStringAreNum rejects are skipped, and an empty selection yields an empty list.
     */
    public List<String> getChoosedIds(){
        List<String> ids=new ArrayList<>();
        for(int i=0;i<checkList.size();i++){
            String checkedPosition = checkList.get(i).toString();
            if(StringUtil.isStringAreNum(checkedPosition)){
                int checkedPositionInt = Integer.parseInt(checkedPosition);
                String id = mList.get(checkedPositionInt).getId();
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Sends one id to Member/delete with the saved token; only success has an effect, posting
     * NOTIFY_INFO_LIST so the list screen reloads, while failure and no-data do nothing.
     */
    private void deleteInfo(String id) {
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("delete")
                .setParams("token",ConstantData.getToken())
                .setParams("id",id)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_INFO_LIST",""));
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Holds the row views looked up once per inflated layout so binding does not search the view
     * tree again.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_title_infoexpenditem;
        private TextView tv_time_infoexpenditem;
        private TextView tv_content_infoexpenditem;
        private LinearLayout ll_content_infoexpenditem;
        private LinearLayout ll_root;
        private TextView tv_delete_infoexpenditem;
        private ImageView iv_choose_infoexpenditem;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_infoexpenditem= itemView.findViewById(R.id.tv_title_infoexpenditem);
            tv_time_infoexpenditem= itemView.findViewById(R.id.tv_time_infoexpenditem);
            tv_content_infoexpenditem= itemView.findViewById(R.id.tv_content_infoexpenditem);
            ll_content_infoexpenditem= itemView.findViewById(R.id.ll_content_infoexpenditem);
            ll_root= itemView.findViewById(R.id.ll_root);
            tv_delete_infoexpenditem= itemView.findViewById(R.id.tv_delete_infoexpenditem);
            iv_choose_infoexpenditem= itemView.findViewById(R.id.iv_choose_infoexpenditem);
        }
    }

    /**
     * Confirmation dialog for deleting one message; only the positive button calls deleteInfo, and
     * the negative button just closes the dialog.
     */
    private void showDelete(final String id) {
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        builder.setTitle("是否删除");//设置对话框标题
        builder.setMessage("是否删除该消息");//消息提示框
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteInfo(id);
            }
        });
        builder.show();
    }

}
