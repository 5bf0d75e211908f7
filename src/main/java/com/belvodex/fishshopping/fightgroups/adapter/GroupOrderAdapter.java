/*
 * Lists the user's group-buy orders, one row per GroupListOrder, with the status text and action
 * rows chosen by the order's status code. The adapter is also the GroupOrderView of a
 * FightGroupPresenter that it creates, so its rows drive order actions directly. The
 * confirm-receipt and delete buttons open showConfirmDialog, which calls the presenter on OK.
 * deleteOrderSuccess and confirmOrderSuccess then post NOTIFY_GROUP_ORDER on EventBus. The
 * evaluate button opens EvaluateWriteActivity and a row tap opens GroupOrderDetailActivity, each
 * with the order's oid.
 */
package com.belvodex.fishshopping.fightgroups.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.fightgroups.activity.GroupOrderDetailActivity;
import com.belvodex.fishshopping.fightgroups.activity.GroupOrderView;
import com.belvodex.fishshopping.fightgroups.bean.GroupListOrder;
import com.belvodex.fishshopping.fightgroups.presenter.FightGroupPresenter;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteActivity;

import java.text.ParseException;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupOrderAdapter extends BaseAdapter<GroupListOrder> implements GroupOrderView{

    private static final int CANCAL_ORDER = 0;
    /**
     * Action codes for showConfirmDialog; DELETE_ORDER and CONFIRM_ORDER each pick a dialog
     * message and a presenter call.
     */
    private static final int DELETE_ORDER = 1;
    private static final int CONFIRM_ORDER = 2;
    /**
     * Named status codes 1 to 6. The showViewHolder switch matches these same values as literals.
     */
    private static final int GROUPORDER_ING = 1;
    private static final int GROUPORDER_DELEVER = 2;
    private static final int GROUPORDER_RECEIVER = 3;
    private static final int GROUPORDER_FINISH = 4;
    private static final int GROUPORDER_FAIL_BACK = 5;
    private static final int GROUPORDER_FAIL_NOBACK = 6;

    /**
     * One presenter per adapter, built in the constructor with this adapter as its GroupOrderView;
     * the dialog for every row uses it.
     */
    private FightGroupPresenter fightGroupPresenter;

    public GroupOrderAdapter(Context mContext, List<GroupListOrder> mList) {
        super(mContext, mList);

        fightGroupPresenter = new FightGroupPresenter(this);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        final BaseViewHolder viewHolder = (BaseViewHolder)holder;

        // The row tap reads the order at click time, using the position captured when bound, and
        // passes its oid as GROUP_ORDER.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent it = new Intent(mContext,GroupOrderDetailActivity.class);
                it.putExtra("GROUP_ORDER",mList.get(position).getOid());
                mContext.startActivity(it);
            }
        });

        // The number shown comes from getSn, which is separate from the oid used for every action.
        viewHolder.tv_ordernum_grouporder.setText("订单编号："+ mList.get(position).getSn());
        String orderStatus = "";
        // Rows are recycled, so the refund text is cleared (statuses 5 and 6 set it) and each case
        // sets all three action rows' visibility. A status outside 1 to 6 leaves the rows as a
        // previous item set them and shows an empty status text.
        viewHolder.tv_payback_grouporder.setText("");
        switch (mList.get(position).getStatus()){

            // Statuses 1 and 2 hide all three action rows. Only 3 shows confirm-receipt and only 4
            // shows evaluate. Statuses 5 and 6 show delete and differ only in the refund text: 5
            // marks the failed group as refunded and 6 as not refunded.
            case 1:
                orderStatus = "等待成团";
                viewHolder.rl_sure_grouporder.setVisibility(View.GONE);
                viewHolder.rl_evaluate_grouporder.setVisibility(View.GONE);
                viewHolder.rl_delete_grouporder.setVisibility(View.GONE);
                break;
            case 2:
                orderStatus = "已拼团待发货";
                viewHolder.rl_sure_grouporder.setVisibility(View.GONE);
                viewHolder.rl_evaluate_grouporder.setVisibility(View.GONE);
                viewHolder.rl_delete_grouporder.setVisibility(View.GONE);
                break;
            case 3:
                orderStatus = "已拼团卖家已发货";
                viewHolder.rl_sure_grouporder.setVisibility(View.VISIBLE);
                viewHolder.rl_evaluate_grouporder.setVisibility(View.GONE);
                viewHolder.rl_delete_grouporder.setVisibility(View.GONE);
                break;
            case 4:
                orderStatus = "交易完成";
                viewHolder.rl_evaluate_grouporder.setVisibility(View.VISIBLE);
                viewHolder.rl_sure_grouporder.setVisibility(View.GONE);
                viewHolder.rl_delete_grouporder.setVisibility(View.GONE);
                break;
            case 5:
                orderStatus = "拼团失败";
                viewHolder.rl_delete_grouporder.setVisibility(View.VISIBLE);
                viewHolder.rl_sure_grouporder.setVisibility(View.GONE);
                viewHolder.rl_evaluate_grouporder.setVisibility(View.GONE);
                viewHolder.tv_payback_grouporder.setText("已退款");
                break;
            case 6:
                orderStatus = "拼团失败";
                viewHolder.rl_delete_grouporder.setVisibility(View.VISIBLE);
                viewHolder.rl_sure_grouporder.setVisibility(View.GONE);
                viewHolder.rl_evaluate_grouporder.setVisibility(View.GONE);
                viewHolder.tv_payback_grouporder.setText("未退款");
                break;
        }
        viewHolder.tv_status_grouporder.setText(orderStatus);
        // The order's image path is appended to a fixed host prefix for Glide.
        Glide.with(mContext).load("http://fishing-shop.example"+mList.get(position).getImage()).into(viewHolder.iv_pic_grouporder);
        viewHolder.tv_proname_grouporder.setText(mList.get(position).getTitle());
        viewHolder.tv_price_confgoods.setText(mList.get(position).getPrice());
        // Unlike the fight-group list, no ￥ is prefixed here; the market price goes straight
        // through StringUtil.addGrayDelete.
        SpannableString spannableString = StringUtil.addGrayDelete(mList.get(position).getMarketPrice());
        viewHolder.tv_oldprice_confgoods.setText(spannableString);
        viewHolder.tv_num_confgoods.setText("x"+mList.get(position).getSpellNum());
        // Example: spellNum 2, money 58 and express 8 give 共2件商品 合计￥58(含运费8元), which is the item
        // count, the total and the shipping fee.
        viewHolder.tv_pronum_grouporder.setText("共"+mList.get(position).getSpellNum()+"件商品 合计￥"+mList.get(position).getMoney()+"(含运费"+mList.get(position).getExpress()+"元)");
        
        // Listeners are set on every bind, replacing those left by the row's previous item. Each
        // one reads its order's oid only when tapped.
        viewHolder.btn_sure_grouporder.setOnClickListener(new View.OnClickListener() {  //确认收货
            @Override
            public void onClick(View view) {

                showConfirmDialog(CONFIRM_ORDER,mList.get(position).getOid());
            }
        });

        // Both delete buttons lead to the same DELETE_ORDER dialog.
        viewHolder.btn_delete_grouporder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showConfirmDialog(DELETE_ORDER,mList.get(position).getOid());

            }
        });
        
        viewHolder.btn_delete2_grouporder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showConfirmDialog(DELETE_ORDER,mList.get(position).getOid());
            }
        });

        viewHolder.btn_evalute_grouporder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writing a review needs only the order id, passed as ORDER_ID.
                Intent it = new Intent(mContext,EvaluateWriteActivity.class);
                it.putExtra("ORDER_ID", mList.get(position).getOid());
                mContext.startActivity(it);
                
            }
        });


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        // Rows come from item_grouporder. With attachToRoot false, the row is not added to parent
        // here.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_grouporder,parent,false));
    }


    /**
     * Both post NOTIFY_GROUP_ORDER; GroupOrderActivity reloads page 1 when it receives it.
     */
    @Override
    public void deleteOrderSuccess() {
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_GROUP_ORDER",""));
    }

    @Override
    public void confirmOrderSuccess() {
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_GROUP_ORDER",""));
    }

    /**
     * Caches each row's views once, when the row is inflated. The three RelativeLayouts are the
     * action rows whose visibility the status switch sets.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder{

        private LinearLayout ll_root;
        private TextView tv_pronum_grouporder;
        private TextView tv_price_confgoods;
        private ImageView iv_pic_grouporder;
        private Button btn_sure_grouporder;
        private RelativeLayout rl_sure_grouporder;
        private TextView tv_status_grouporder;
        private TextView tv_ordernum_grouporder;
        private TextView tv_proname_grouporder;
        private TextView tv_oldprice_confgoods;
        private TextView tv_num_confgoods;
        private TextView tv_payback_grouporder;
        private RelativeLayout rl_delete_grouporder;
        private Button btn_delete_grouporder;
        private Button btn_evalute_grouporder;
        private RelativeLayout rl_evaluate_grouporder;
        private Button btn_delete2_grouporder;


        public BaseViewHolder(View itemView) {
            super(itemView);

            ll_root = itemView.findViewById(R.id.ll_root);
            tv_ordernum_grouporder = itemView.findViewById(R.id.tv_ordernum_grouporder);
            tv_status_grouporder = itemView.findViewById(R.id.tv_status_grouporder);
            iv_pic_grouporder = itemView.findViewById(R.id.iv_pic_grouporder);
            tv_proname_grouporder = itemView.findViewById(R.id.tv_proname_grouporder);
            tv_price_confgoods = itemView.findViewById(R.id.tv_price_confgoods);
            tv_oldprice_confgoods = itemView.findViewById(R.id.tv_oldprice_confgoods);
            tv_num_confgoods = itemView.findViewById(R.id.tv_num_confgoods);
            tv_pronum_grouporder = itemView.findViewById(R.id.tv_pronum_grouporder);
            tv_payback_grouporder = itemView.findViewById(R.id.tv_payback_grouporder);
            rl_sure_grouporder = itemView.findViewById(R.id.rl_sure_grouporder);
            btn_sure_grouporder = itemView.findViewById(R.id.btn_sure_grouporder);
            rl_delete_grouporder = itemView.findViewById(R.id.rl_delete_grouporder);
            btn_delete_grouporder = itemView.findViewById(R.id.btn_delete_grouporder);
            rl_evaluate_grouporder = itemView.findViewById(R.id.rl_evaluate_grouporder);
            btn_delete2_grouporder = itemView.findViewById(R.id.btn_delete2_grouporder);
            btn_evalute_grouporder = itemView.findViewById(R.id.btn_evalute_grouporder);

        }
    }
    /**
     * Builds and shows a two-button AlertDialog on mContext, which must be able to show an
     * AppCompat dialog, such as an Activity with an AppCompat theme. confirmContent picks the
     * message; a code that matches neither case gives an empty message and an OK that does
     * nothing.
     */
    private void showConfirmDialog(final int confirmContent, final String oid){

        String dialogContent = "";
        switch (confirmContent){
            case DELETE_ORDER:
                dialogContent = "是否删除订单？";
                break;
            case CONFIRM_ORDER:
                dialogContent = "是否确认收货？";
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(dialogContent);
        // Cancel only closes the dialog; no request is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The request is sent only after OK, using the oid captured when the dialog was
                // built, so a later rebind of the row cannot change which order is acted on.
                switch (confirmContent){
                    case DELETE_ORDER:
                        fightGroupPresenter.deleteOrder(oid);
                        break;
                    case CONFIRM_ORDER:
                        fightGroupPresenter.confirmOrder(oid);
                        break;
                }
            }
        });
        builder.show();
    }
}
