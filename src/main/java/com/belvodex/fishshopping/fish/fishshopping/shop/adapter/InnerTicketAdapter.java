/*
 * Binds the product lines nested inside a confirmation row. ConfirmTicketAdapter supplies a
 * one-item list for each row. Each line shows the bean's title, price, quantity and image using
 * item_confirm_ticket.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.ConfirmTicketBean;

import java.text.ParseException;
import java.util.List;

public class InnerTicketAdapter extends BaseAdapter<ConfirmTicketBean> {
    public InnerTicketAdapter(Context mContext, List<ConfirmTicketBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.tv_proname_confirmgoods.setText(mList.get(position).getTitle());
        // The price is shown exactly as received, with no currency sign, unlike the parent row's
        // total.
        viewHolder.tv_price_confgoods.setText(mList.get(position).getPrice());
        // The quantity is prefixed with "x", so number 2 shows as "x2".
        viewHolder.tv_num_confgoods.setText("x" + mList.get(position).getNumber());
        // The placeholder covers both loading and a failed load.
        Glide.with(mContext)
                .load("http://fishing.example" + mList.get(position).getImage())
                .placeholder(R.drawable.placehold)
                .error(R.drawable.placehold)
                .into(viewHolder.iv_propic_confirmgoods);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_confirm_ticket, parent, false));
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private final ImageView iv_propic_confirmgoods;
        private final TextView tv_proname_confirmgoods;
        private final TextView tv_price_confgoods;
        private final TextView tv_num_confgoods;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_propic_confirmgoods = itemView.findViewById(R.id.iv_propic_confirmgoods);
            tv_proname_confirmgoods = itemView.findViewById(R.id.tv_proname_confirmgoods);
            tv_price_confgoods = itemView.findViewById(R.id.tv_price_confgoods);
            tv_num_confgoods = itemView.findViewById(R.id.tv_num_confgoods);
        }
    }
}
