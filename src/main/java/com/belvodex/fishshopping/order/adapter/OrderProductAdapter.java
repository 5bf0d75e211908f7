/*
 * Lists the products of one order, with one row per product: image, title, joined spec names,
 * price and quantity. Every row opens the detail screen of the same order, because the adapter is
 * built for a single orderId. showViewHolder fills the views that BaseViewHolder finds once at
 * creation, reading each field from mList at the bound position.
 */
package com.belvodex.fishshopping.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.fish.fishorder.detial.OrderDetialActivity;
import com.belvodex.fishshopping.order.bean.OrderListItem;

import java.text.ParseException;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter<OrderListItem.ProductBean> {

    /**
     * The order that all rows in this adapter belong to; it is sent as the ORDER_ID extra on every
     * row click.
     */
    private String orderId;
    private boolean isShowPayBack;

    public OrderProductAdapter(Context mContext, List<OrderListItem.ProductBean> mList, String orderId, boolean isShowPayBack) {
        super(mContext, mList);

        this.orderId = orderId;
        this.isShowPayBack = isShowPayBack;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        Glide.with(mContext).load("http://images.example" + mList.get(position).getImage()).into(viewHolder.iv_productpic_orderproduct);
        viewHolder.tv_productname_orderproduct.setText(mList.get(position).getTitle());
        // Spec names are joined with two trailing spaces each. For example, names "A" and "B" give
        // "规格：A  B  ", and an empty list gives just "规格：".
        List<OrderListItem.ProductBean.PC> pc = mList.get(position).getPc();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < pc.size(); i++) {
            buffer.append(pc.get(i).getName() + "  ");
        }
        viewHolder.tv_specifications_orderproduct.setText("规格：" + buffer.toString());
        // Price is shown with a yuan sign prefix as the bean returns it, for example 12.5 becomes
        // "￥12.5".
        viewHolder.tv_price_orderproduct.setText("￥" + mList.get(position).getProduct_price());
        // Quantity gets an "x" prefix, so a count of 3 shows as "x3".
        viewHolder.tv_productnum_orderproduct.setText("x" + mList.get(position).getProduct_num());

        //订单中的每一个商品点击事件，点击将进入订单详情
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, OrderDetialActivity.class);
                it.putExtra("ORDER_ID", orderId);
                mContext.startActivity(it);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout params come from it.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_orderproduct, parent, false));
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_productpic_orderproduct;
        private TextView tv_productname_orderproduct;
        private TextView tv_specifications_orderproduct;
        private TextView tv_price_orderproduct;
        private TextView tv_productnum_orderproduct;
        private LinearLayout ll_root;
        private TextView tv_payback;

        public BaseViewHolder(View itemView) {
            super(itemView);


            iv_productpic_orderproduct = itemView.findViewById(R.id.iv_productpic_orderproduct);
            tv_productname_orderproduct = itemView.findViewById(R.id.tv_productname_orderproduct);
            tv_specifications_orderproduct = itemView.findViewById(R.id.tv_specifications_orderproduct);
            tv_price_orderproduct = itemView.findViewById(R.id.tv_price_orderproduct);
            tv_productnum_orderproduct = itemView.findViewById(R.id.tv_productnum_orderproduct);
            tv_payback = itemView.findViewById(R.id.tv_payback);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
