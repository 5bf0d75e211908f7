/*
 * Renders one row per ListBean on the order confirmation screen. Each row shows the shop name, the
 * product count, the total money and a nested vertical list of that entry's products, drawn by
 * InnerOrderAdapter. createRecyclerViewHolder inflates item_buy_goods, and the holder caches the
 * row's views. showViewHolder then fills those views from mList at the given position.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter<CartPayOrderBean.ListBean> {

    public ConfirmOrderAdapter(Context mContext, List<CartPayOrderBean.ListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder in this adapter only ever creates this
        // class's BaseViewHolder.
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
            // ll_yunfei is hidden on every bind, so a recycled row never shows it.
            viewHolder.ll_yunfei.setVisibility(View.GONE);
            viewHolder.tv_shop_name.setText(mList.get(position).getUser_nicename());
            // The count and total are concatenated into fixed text as they come from the bean,
            // with no number formatting.
            viewHolder.tv_good_num.setText("共" + mList.get(position).getProduct_num() + "件商品");
            viewHolder.tv_all_price.setText("￥ " + mList.get(position).getTotal_money());
            // A fresh layout manager and InnerOrderAdapter are built on every bind, so a recycled
            // row's inner list is fully replaced. For example, an entry whose getPro() holds three
            // products shows three inner rows.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            viewHolder.rv_buy_products.setLayoutManager(manager);
            InnerOrderAdapter innerOrderAdapter = new InnerOrderAdapter(mContext, mList.get(position).getPro());
            viewHolder.rv_buy_products.setAdapter(innerOrderAdapter);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_buy_goods, parent, false));
    }

    /**
     * Finds each child view by id once, when the row is inflated, so binding needs no lookups.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_shop_name;
        private RecyclerView rv_buy_products;
        private TextView tv_desc;
        private TextView tv_content;
        private TextView tv_good_num;
        private TextView tv_all_price;
        private LinearLayout ll_yunfei;
        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            rv_buy_products = itemView.findViewById(R.id.rv_buy_products);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_good_num = itemView.findViewById(R.id.tv_good_num);
            tv_all_price = itemView.findViewById(R.id.tv_all_price);
            ll_yunfei = itemView.findViewById(R.id.ll_yunfei);
        }
    }
}
