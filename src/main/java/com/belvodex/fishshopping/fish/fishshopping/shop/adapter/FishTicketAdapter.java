/*
 * Lists fish tickets as cards, each showing the ticket title, price and image. Tapping a card
 * opens TicketDetailActivity with the ticket's id, which that screen uses to load the full
 * details. Rows use item_fish_ticket, and the list and inflater come from BaseAdapter.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.fish.fishshopping.shop.TicketDetailActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.TicketBean;

import java.text.ParseException;
import java.util.List;

public class FishTicketAdapter extends BaseAdapter<TicketBean> {
    public FishTicketAdapter(Context mContext, List<TicketBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // A null entry skips all text and image binding, so a recycled card keeps whatever it
        // showed before.
        if (mList.get(position) != null) {
            viewHolder.tv_ticket_name.setText(mList.get(position).getTitle());
            viewHolder.tv_ticket_price.setText("￥ " + mList.get(position).getPrice());
            // Glide shows the placeholder while loading and again if the load fails; the relative
            // image path is appended directly to the host.
            Glide.with(mContext)
                    .load("http://fishing.example" + mList.get(position).getImage())
                    .placeholder(R.drawable.placehold)
                    .error(R.drawable.placehold)
                    .into(viewHolder.iv_ticket_img);
        }
        // A new listener is attached on every bind, replacing the one set for whatever item the
        // recycled card held before.
        viewHolder.card_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TicketDetailActivity.class);
                // The "fishId" key must match what TicketDetailActivity.iniIntent reads; the id is
                // read from the list at click time.
                intent.putExtra("fishId", mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_fish_ticket, parent, false));
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private final CardView card_ticket;
        private final ImageView iv_ticket_img;
        private final TextView tv_ticket_name;
        private final TextView tv_ticket_price;

        public BaseViewHolder(View itemView) {
            super(itemView);
            card_ticket = itemView.findViewById(R.id.card_ticket);
            iv_ticket_img = itemView.findViewById(R.id.iv_ticket_img);
            tv_ticket_name = itemView.findViewById(R.id.tv_ticket_name);
            tv_ticket_price = itemView.findViewById(R.id.tv_ticket_price);

        }
    }
}
