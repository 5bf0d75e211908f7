/*
 * Feeds MainInfo.NewsBean items into a RecyclerView through the project's generic BaseAdapter,
 * which supplies the inherited mContext, mList and mLayoutInflater. createRecyclerViewHolder
 * inflates a row and wraps it in BaseViewHolder, which looks up its four views once.
 * showViewHolder then fills that holder for a position with the title, price, market price and an
 * image loaded from the media host.
 */
package com.belvodex.fishshopping.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.main.bean.MainInfo;

import java.text.ParseException;
import java.util.List;

/**
 * 新发现适配器
 */

public class NewGoodsAdapter extends BaseAdapter<MainInfo.NewsBean> {

    public NewGoodsAdapter(Context mContext,  List<MainInfo.NewsBean> mList){
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        // The cast holds because createRecyclerViewHolder in this class only ever returns a
        // BaseViewHolder.
        BaseViewHolder viewHolder=(BaseViewHolder)holder;
        viewHolder.tv_productname_newgoods.setText(mList.get(position).getTitle());
        viewHolder.tv_price_newgoods.setText("￥"+mList.get(position).getPrice());
        viewHolder.tv_marketprice_newgoods.setText("￥"+mList.get(position).getMarketPrice());
        Glide.with(mContext).load("http://media-host.example" +mList.get(position).getPic()).into(viewHolder.iv_productimage_newgoods);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder( ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it; the RecyclerView adds the row itself.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_newgoods, parent, false));
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_productimage_newgoods;
        private TextView tv_productname_newgoods;
        private TextView tv_price_newgoods;
        private TextView tv_marketprice_newgoods;

        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_productimage_newgoods=itemView.findViewById(R.id.iv_productimage_newgoods);
            tv_productname_newgoods=itemView.findViewById(R.id.tv_productname_newgoods);
            tv_price_newgoods=itemView.findViewById(R.id.tv_price_newgoods);
            tv_marketprice_newgoods=itemView.findViewById(R.id.tv_marketprice_newgoods);
        }
    }
}
