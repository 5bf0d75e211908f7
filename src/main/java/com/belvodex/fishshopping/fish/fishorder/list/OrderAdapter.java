/*
 * Binds each order to a row showing the shop, a status text, the products, the order number, the
 * total and a shop image, plus one group of action buttons chosen by the order's status code. Taps
 * either open another screen (detail, evaluation, refund, payment dialog) or go through a
 * confirmation dialog that asks OrderPresenter to cancel, delete or confirm receipt. The adapter
 * is the presenter's OrderView: each success callback posts a NOTIFY_ORDER event on the default
 * EventBus, which the order list screen uses to reload. The constructor's context must be a
 * BaseActivity, and the pay button also casts it to AppCompatActivity.
 */
package com.belvodex.fishshopping.fish.fishorder.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.fish.fishorder.detial.OrderDetialActivity;
import com.belvodex.fishshopping.fish.fishorder.evaluate.EvaluateWriteActivity;
import com.belvodex.fishshopping.fish.fishorder.payback.RefundActivtiy;
import com.belvodex.fishshopping.order.adapter.OrderProductAdapter;
import com.belvodex.fishshopping.order.bean.OrderListItem;
import com.belvodex.fishshopping.zfbapi.PayDialogUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class OrderAdapter extends BaseAdapter<OrderListItem> implements OrderView{
    /**
     * Status codes are compared as strings with getStatus(). They use the same values as
     * OrderListActivity: "1" awaiting payment through "6" finished.
     */
    private static final String ORDER_STATUS_PAYING = "1";
    private static final String ORDER_STATUS_DELEVER = "2";
    private static final String ORDER_STATUS_RECEIVER ="3";
    private static final String ORDER_STATUS_EVALUATE ="4";
    private static final String ORDER_STATUS_CANCEL = "5";
    private static final String ORDER_STATUS_FINISH ="6";
    private OrderPresenter orderPresenter;
    /**
     * Action codes for showConfirmDialog; one code picks both the dialog message and the presenter
     * call made on confirm.
     */
    private static final int CANCAL_ORDER=0;
    private static final int DELETE_ORDER=1;
    private static final int CONFIRM_ORDER =2;
    public OrderAdapter(Context mContext, List<OrderListItem> mList) {
        super(mContext, mList);
        // Throws ClassCastException unless the context is a BaseActivity. The presenter gets this
        // adapter as its view, so its results come back through the on...Success callbacks below.
        orderPresenter = new OrderPresenter(this, ((BaseActivity) mContext));
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only ever builds BaseViewHolder.
        final BaseViewHolder viewHolder=(BaseViewHolder) holder;
        viewHolder.tv_shop_name.setText(mList.get(position).getUser_nicename());
        // Every listener here keeps the position from bind time and reads mList at tap time to get
        // the id, sn or status it passes on.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, OrderDetialActivity.class);
                it.putExtra("ORDER_ID", mList.get(position).getId());
                OrderAdapter.this.mContext.startActivity(it);
            }
        });
        // Set true only for statuses "3" and "4". It is passed to OrderProductAdapter below with
        // the product list.
        boolean isShowPayBack =false;
        // Rows are recycled, so each known status sets all four button groups: one shown and the
        // rest gone, or all gone. Example: status "3" sets the text to "shipped, awaiting
        // receipt", shows ll_delever_orderitem, hides paying, evaluate and finish, and sets
        // isShowPayBack.
        if (mList.get(position).getStatus().equals(ORDER_STATUS_PAYING)) {
            viewHolder.tv_dqr_orderitem.setText("等待买家付款");
            showStatusButton(viewHolder.ll_paying_orderitem, viewHolder.ll_delever_orderitem, viewHolder.rl_evaluate_orderitem, viewHolder.ll_finish_orderitem);
        } else if (mList.get(position).getStatus().equals(ORDER_STATUS_DELEVER)) {
            viewHolder.tv_dqr_orderitem.setText("待发货");
                // An order awaiting shipment shows no action group.
                hideStatusButton(viewHolder.ll_paying_orderitem, viewHolder.ll_delever_orderitem, viewHolder.rl_evaluate_orderitem, viewHolder.ll_finish_orderitem);
        } else if (mList.get(position).getStatus().equals(ORDER_STATUS_RECEIVER)) {
            viewHolder.tv_dqr_orderitem.setText("已发货，待收货");
                showStatusButton(viewHolder.ll_delever_orderitem,viewHolder.ll_paying_orderitem, viewHolder.rl_evaluate_orderitem, viewHolder.ll_finish_orderitem);
                isShowPayBack =true;
        } else if (mList.get(position).getStatus().equals(ORDER_STATUS_EVALUATE)) {
            viewHolder.tv_dqr_orderitem.setText("待评价");
            viewHolder.ll_paying_orderitem.setVisibility(View.GONE);
            showStatusButton(viewHolder.rl_evaluate_orderitem, viewHolder.ll_paying_orderitem, viewHolder.ll_delever_orderitem, viewHolder.ll_finish_orderitem);
            isShowPayBack =true;
        } else if (mList.get(position).getStatus().equals(ORDER_STATUS_FINISH)) {
            viewHolder.tv_dqr_orderitem.setText("已完成");
            showStatusButton(viewHolder.ll_finish_orderitem, viewHolder.ll_paying_orderitem, viewHolder.ll_delever_orderitem, viewHolder.rl_evaluate_orderitem);
        } else if (mList.get(position).getStatus().equals(ORDER_STATUS_CANCEL)) {
            viewHolder.tv_dqr_orderitem.setText("已取消");
                // A cancelled order shows no action group.
                hideStatusButton(viewHolder.ll_finish_orderitem, viewHolder.ll_paying_orderitem, viewHolder.ll_delever_orderitem, viewHolder.rl_evaluate_orderitem);
        }
        // Cancel, confirm-receipt and both delete buttons only open showConfirmDialog. No
        // presenter call happens until the user presses the positive button.
        viewHolder.tv_cancel_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(CANCAL_ORDER,mList.get(position).getId(),mList.get(position).getStatus());
            }
        });
        viewHolder.tv_pay_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new payment dialog is built on each tap and keyed by this order's id.
                PayDialogUtils payDialogUtils =new PayDialogUtils(((AppCompatActivity) mContext));
                payDialogUtils.showDialog(mList.get(position).getId());;
            }
        });
        viewHolder.tv_confirm_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(CONFIRM_ORDER,mList.get(position).getId(),mList.get(position).getStatus());
            }
        });
        viewHolder.tv_delete_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(DELETE_ORDER,mList.get(position).getId(),mList.get(position).getStatus());
            }
        });
        viewHolder.tv_evaluate_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, EvaluateWriteActivity.class);
                it.putExtra("ORDER_ID", mList.get(position).getId());
                mContext.startActivity(it);
            }
        });
        viewHolder.tv_payback_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.tv_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewHolder.tv_customer_service_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund screen gets both the order number (sn) and the order id.
                RefundActivtiy.start(mContext,mList.get(position).getSn(),mList.get(position).getId());
            }
        });
        viewHolder.tv_delete2_orderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(DELETE_ORDER,mList.get(position).getId(),mList.get(position).getStatus());
            }
        });
        // The nested product list gets a new vertical layout manager and a new adapter on every
        // bind, so a recycled row never keeps the previous order's products.
        viewHolder.rv_show_orderitem.setLayoutManager(new LinearLayoutManager(mContext));
        List<OrderListItem.ProductBean> product = mList.get(position).getProduct();
        viewHolder.rv_show_orderitem.setAdapter(new OrderProductAdapter(mContext, product,mList.get(position).getId(),isShowPayBack));
        viewHolder.tv_ordernum_orderitem.setText("订单号：" + mList.get(position).getSn());
        viewHolder.tv_ordernum_orderitem.setText("订单号：" + mList.get(position).getSn());
        viewHolder.tv_numprice_orderitem.setText("合计：￥" + mList.get(position).getMoney());
        // The item's image path is appended to a fixed base address, and Glide loads the result
        // into the shop image view.
        Glide.with(mContext).load("http://fishing.example" + mList.get(position).getImage()).into(viewHolder.iv_shop_orderitem);
    }
    /**
     * Makes ll_show visible and every view in ll_gone GONE. Example: showStatusButton(a, b, c, d)
     * leaves only a taking space in the row.
     */
    public  void showStatusButton(View ll_show, View...ll_gone) {
        ll_show.setVisibility(View.VISIBLE);
        for (int i=0; i < ll_gone.length; i++) {
            ll_gone[i].setVisibility(View.GONE);
        }
    }
    /**
     * Sets every given view to GONE. Used for statuses that offer no action buttons.
     */
    public void hideStatusButton(View...ll_gone) {
        for (int i=0; i < ll_gone.length; i++) {
            ll_gone[i].setVisibility(View.GONE);
        }
    }
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_order, parent, false));
    }

    /**
     * All three success callbacks post the same NOTIFY_ORDER event with an empty value, so a
     * subscriber cannot tell which action succeeded. It can only reload.
     */
    @Override
    public void onCancelOrderSuccess() {
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER",""));
    }

    @Override
    public void onDeleteOrderSuccess() {
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER",""));
    }

    @Override
    public void onCommitOrderSuccess() {
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER",""));
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no lookups. Every id
     * read here must exist in item_order; otherwise the field is null and binding would throw when
     * it touches it.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private LinearLayout ll_delever_orderitem;
        private RelativeLayout rl_evaluate_orderitem;
        private LinearLayout ll_payback_orderitem;
        private LinearLayout ll_paying_orderitem;
        private RelativeLayout ll_finish_orderitem;
        private TextView tv_ordernum_orderitem;
        private TextView tv_dqr_orderitem;
        private RecyclerView rv_show_orderitem;
        private TextView tv_numprice_orderitem;
        private LinearLayout ll_root;
        private TextView tv_cancel_orderitem;
        private TextView tv_payback_orderitem;
        private TextView tv_customer_service_finish;
        private TextView tv_cancel2_orderitem;
        private TextView tv_delete2_orderitem;
        private TextView tv_pay_orderitem;
        private TextView tv_delete_orderitem;
        private TextView tv_evaluate_orderitem;
        private TextView tv_confirm_orderitem;
        private TextView tv_customer_service;
        private TextView tv_shop_name;
        private ImageView iv_shop_orderitem;
        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_root= itemView.findViewById(R.id.ll_root);
            ll_delever_orderitem = itemView.findViewById(R.id.ll_delever_orderitem);
            rl_evaluate_orderitem = itemView.findViewById(R.id.rl_evaluate_orderitem);
            ll_payback_orderitem = itemView.findViewById(R.id.ll_payback_orderitem);
            ll_paying_orderitem = itemView.findViewById(R.id.ll_paying_orderitem);
            ll_finish_orderitem = itemView.findViewById(R.id.ll_finish_orderitem);
            tv_ordernum_orderitem = itemView.findViewById(R.id.tv_ordernum_orderitem);
            tv_dqr_orderitem = itemView.findViewById(R.id.tv_dqr_orderitem);
            rv_show_orderitem = itemView.findViewById(R.id.rv_show_orderitem);
            tv_numprice_orderitem = itemView.findViewById(R.id.tv_numprice_orderitem);
            tv_cancel_orderitem = itemView.findViewById(R.id.tv_cancel_orderitem);
            tv_payback_orderitem = itemView.findViewById(R.id.tv_payback_orderitem);
            tv_customer_service_finish = itemView.findViewById(R.id.tv_customer_service_finish);
            tv_delete2_orderitem = itemView.findViewById(R.id.tv_delete2_orderitem);
            tv_pay_orderitem= itemView.findViewById(R.id.tv_pay_orderitem);
            tv_delete_orderitem= itemView.findViewById(R.id.tv_delete_orderitem);
            tv_evaluate_orderitem= itemView.findViewById(R.id.tv_evaluate_orderitem);
            tv_confirm_orderitem= itemView.findViewById(R.id.tv_confirm_orderitem);
            tv_customer_service= itemView.findViewById(R.id.tv_customer_service);
            tv_shop_name= itemView.findViewById(R.id.tv_shop_name);
            iv_shop_orderitem= itemView.findViewById(R.id.iv_shop_orderitem);
        }
    }
    /**
     * Builds and shows a yes/no dialog for one order action. On confirm, it forwards the order id
     * and the status seen at tap time to the matching OrderPresenter method.
     */
    private void showConfirmDialog(final int confirmContent, final String oid , final String status) {
            String dialogContent ="";
        // An unknown action code leaves the message empty, and the positive button then does
        // nothing.
        switch (confirmContent){
            case CANCAL_ORDER:
                dialogContent="是否取消订单？";
                break;
            case DELETE_ORDER:
                dialogContent="是否删除订单？";
                break;
            case CONFIRM_ORDER:
                dialogContent="是否确认收货？";
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(dialogContent);
        // The negative button runs no code; AlertDialog dismisses the dialog on any button press.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // The same confirmContent switch picks the presenter call, so message and action always
        // match.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (confirmContent){
                    case CANCAL_ORDER:
                        orderPresenter.cancelOrder(oid,status);
                        break;
                    case DELETE_ORDER:
                        orderPresenter.deleteOrder(oid,status);
                        break;
                    case CONFIRM_ORDER:
                        orderPresenter.commitOrder(oid,status);
                        break;
                }
            }
        });
        builder.show();
    }
}
