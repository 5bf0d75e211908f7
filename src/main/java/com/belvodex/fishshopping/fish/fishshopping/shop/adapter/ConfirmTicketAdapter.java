/*
 * Binds order-confirmation rows from ConfirmTicketBean items. Each row shows the name, use time,
 * item count and total money. It also holds a nested RecyclerView that InnerTicketAdapter fills
 * with that same bean. Rows use item_buy_goods, and ViewHolder creation and the shared list come
 * from BaseAdapter.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.ConfirmTicketBean;

import java.text.ParseException;
import java.util.Collections;
import java.util.List;

public class ConfirmTicketAdapter extends BaseAdapter<ConfirmTicketBean> {
    public ConfirmTicketAdapter(Context mContext, List<ConfirmTicketBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.tv_shop_name.setText(mList.get(position).getName());
        viewHolder.tv_content.setText(mList.get(position).getYong_time());
        // Wraps the quantity in fixed text. For example, number 3 is shown with the count prefix
        // before the 3 and the goods suffix after it.
        viewHolder.tv_good_num.setText("共"+mList.get(position).getNumber()+"件商品");
        // The money value is shown as sent, after a currency sign and space, with no number
        // formatting.
        viewHolder.tv_all_price.setText("￥ "+mList.get(position).getMoney());
        // A new layout manager and inner adapter are made on every bind, because a recycled row's
        // nested list must be rebuilt for its new position.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        viewHolder.rv_buy_products.setLayoutManager(manager);
        // The nested list receives only this row's item.
        InnerTicketAdapter innerTicketAdapter = new InnerTicketAdapter(mContext,Collections.singletonList(mList.get(position)));
        viewHolder.rv_buy_products.setAdapter(innerTicketAdapter);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_buy_goods, parent, false));
    }

    /**
     * Looks up each row's views once, including tv_desc, which the bind step does not set.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private final TextView tv_shop_name;
        private final RecyclerView rv_buy_products;
        private final TextView tv_desc;
        private final TextView tv_content;
        private final TextView tv_good_num;
        private final TextView tv_all_price;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            rv_buy_products = itemView.findViewById(R.id.rv_buy_products);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_good_num = itemView.findViewById(R.id.tv_good_num);
            tv_all_price = itemView.findViewById(R.id.tv_all_price);
        }
    }
}
