/*
 * Lists the goods of an order detail. Each row shows the item image, its spec names joined into
 * one line, the title, the quantity and the unit price. The adapter reuses the item_productsearch
 * layout, and its holder caches the five views that showViewHolder fills on every bind.
 */
package com.belvodex.fishshopping.fish.fishshopping.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.order.bean.OrderDetial;

import java.text.ParseException;
import java.util.List;

/**
 * 订单详情oderDetial的超市商品列表
 */

public class OrderDetailProAdapter extends BaseAdapter<OrderDetial.GoodsBean> {
    public OrderDetailProAdapter(Context mContext, List<OrderDetial.GoodsBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        OrderDetial.GoodsBean productBean = mList.get(position);

        // No placeholder is set here, unlike GoodsAdapter, so a recycled row keeps its old
        // ImageView content until Glide replaces it.
        Glide.with(mContext)
                .load("http://shop.example" + productBean.getImage())
                .into(viewHolder.iv_pic_orderdetialpro);

        // getPc_id must not return null, because the enhanced for loop would throw. An empty list
        // leaves only the label prefix.
        List<OrderDetial.GoodsBean.PcIdBean> pc_id = productBean.getPc_id();
        StringBuffer buffer = new StringBuffer();
        for (OrderDetial.GoodsBean.PcIdBean pcIdBean : pc_id) {
            // Every name gets two trailing spaces. For example, names "A" and "B" give the label
            // prefix followed by "A  B  ", trailing spaces included.
            buffer.append(pcIdBean.getName() + "  ");
        }
        viewHolder.tv_guige_orderdetialpro.setText("规格" + buffer.toString());
        viewHolder.tv_proname_orderdetialpro.setText(productBean.getTitle());
        // The quantity is shown after an "x", so a product_num of 3 shows as "x3".
        viewHolder.tv_pronum_orderdetialpro.setText("x" + productBean.getProduct_num());
        viewHolder.tv_proprice_orderdetialpro.setText("￥" + productBean.getPrice());

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // This layout is shared with search rows, so it has to contain all five ids the holder
        // looks up.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_productsearch, parent, false));
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_orderdetialpro;
        private TextView tv_proname_orderdetialpro;
        private TextView tv_guige_orderdetialpro;
        private TextView tv_proprice_orderdetialpro;
        private TextView tv_pronum_orderdetialpro;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_orderdetialpro = itemView.findViewById(R.id.iv_pic_orderdetialpro);
            tv_proname_orderdetialpro = itemView.findViewById(R.id.tv_proname_orderdetialpro);
            tv_guige_orderdetialpro = itemView.findViewById(R.id.tv_guige_orderdetialpro);
            tv_proprice_orderdetialpro = itemView.findViewById(R.id.tv_proprice_orderdetialpro);
            tv_pronum_orderdetialpro = itemView.findViewById(R.id.tv_pronum_orderdetialpro);
        }
    }
}
