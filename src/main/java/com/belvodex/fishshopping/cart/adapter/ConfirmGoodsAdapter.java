/*
 * Binds each OrderProduct in the confirm-order list to a row showing its picture, title, spec
 * names, price and quantity. createRecyclerViewHolder inflates a row, registers the adapter as its
 * click and long-click listener and wraps the row in the nested holder. The holder looks up the
 * row's five views once. showViewHolder then fills those views from mList at the given position.
 */
package com.belvodex.fishshopping.cart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.order.bean.OrderProduct;

import java.text.ParseException;
import java.util.List;

public class ConfirmGoodsAdapter extends BaseAdapter<OrderProduct> {

    public ConfirmGoodsAdapter(Context mContext, List<OrderProduct> mList) {
        super(mContext, mList);
    }


    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder in this adapter only returns this
        // BaseViewHolder type.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // The product's image path is appended directly to a fixed host string, with no separator
        // added between them.
        Glide.with(mContext)
                .load("http://shop.example" + mList.get(position).getImage())
                .into(holder.iv_propic_confirmgoods);
        holder.tv_proname_confirmgoods.setText(mList.get(position).getTitle());
        // A null attribute list hides the spec line. The else branch sets it visible again,
        // because a recycled row may still be hidden from an earlier item.
        if (mList.get(position).getAttr() == null) {
            holder.tv_proparams_confirmgoods.setVisibility(View.GONE);
        } else {
            holder.tv_proparams_confirmgoods.setVisibility(View.VISIBLE);
            if (mList.get(position).getAttr() != null) {
                StringBuffer buffer = new StringBuffer();
                for (OrderProduct.Attr attr : mList.get(position).getAttr()) {
                    // Each name is followed by two spaces, so Red and Large give 规格：Red  Large
                    // with trailing spaces. An empty list shows only the label.
                    buffer.append(attr.getName() + "  ");
                }
                holder.tv_proparams_confirmgoods.setText("规格：" + buffer.toString());
            }
        }
        holder.tv_price_confgoods.setText("￥" + mList.get(position).getPrice());
        // The quantity is shown as x followed by the count, so 3 becomes x3.
        holder.tv_num_confgoods.setText("x" + mList.get(position).getNum());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_confirmgoods, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_propic_confirmgoods;
        private TextView tv_proname_confirmgoods;
        private TextView tv_proparams_confirmgoods;
        private TextView tv_price_confgoods;
        private TextView tv_num_confgoods;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_propic_confirmgoods = itemView.findViewById(R.id.iv_propic_confirmgoods);
            tv_proname_confirmgoods = itemView.findViewById(R.id.tv_proname_confirmgoods);
            tv_proparams_confirmgoods = itemView.findViewById(R.id.tv_proparams_confirmgoods);
            tv_price_confgoods = itemView.findViewById(R.id.tv_price_confgoods);
            tv_num_confgoods = itemView.findViewById(R.id.tv_num_confgoods);
        }
    }
}
