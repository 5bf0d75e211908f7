/*
 * Binds ProductBean items into product rows, each showing a Glide-loaded image with a placeholder,
 * the sale price, the market price and the title. Both prices go through the same
 * R.string.str_price format, and StringUtil.addGrayDelete turns the market price into a span.
 * Tapping a row opens ProductActivity with the item's pid. createRecyclerViewHolder inflates
 * item_goodslist, and BaseViewHolder looks up every view once so that showViewHolder only sets
 * data on recycled rows.
 */
package com.belvodex.fishshopping.fish.fishshopping.prolist;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.ProductActivity;

import java.text.ParseException;
import java.util.List;

/**
 * 用以全部商品adapter
 */

public class GoodsAdapter extends BaseAdapter<ProductBean> {
    public GoodsAdapter(Context mContext, List<ProductBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        float marketPrice = mList.get(position).getMarketPrice();
        float price = mList.get(position).getPrice();
        String title = mList.get(position).getTitle();
        mList.get(position).getUrl();
        mList.get(position).getPid();

        //item点击
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProductActivity has to read the pid under the same "PRO_PID" key that is set
                // here.
                Intent it = new Intent(mContext, ProductActivity.class);
                it.putExtra("PRO_PID", mList.get(position).getPid());
                mContext.startActivity(it);
            }
        });

        //显示图片
        Glide.with(mContext)
                .load("http://shop.example" + mList.get(position).getUrl())
                .placeholder(R.drawable.mrzx)
                .into(viewHolder.iv_pic_goodslist);

        // String.format passes the float as an argument, so the str_price resource must hold a
        // conversion that accepts a float, such as %s or %.2f; a %d conversion would throw
        // IllegalFormatConversionException.
        String priceStr = String.format(mContext.getString(R.string.str_price), price);
        viewHolder.tv_price_goodslist.setText(priceStr);

        //市场价 灰色划线
        String marketPriceStr = String.format(mContext.getString(R.string.str_price), marketPrice);
        SpannableString marketPriceGrayDelete = StringUtil.addGrayDelete(marketPriceStr);
        viewHolder.tv_pricegray_goodslist.setText(marketPriceGrayDelete);

        // Rows are recycled, so this view is set to GONE on every bind and stays hidden in this
        // adapter no matter what an earlier binding did.
        viewHolder.tv_personnum_goodslist.setVisibility(View.GONE);
        //名称
        viewHolder.tv_proname_goodslist.setText(title);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row layout params from the RecyclerView and leaves
        // attaching to the RecyclerView itself.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_goodslist, parent, false));
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private LinearLayout ll_root;

        private ImageView iv_pic_goodslist;//图片

        private TextView tv_price_goodslist;//价钱
        private TextView tv_pricegray_goodslist;//灰色划线标志市场价
        private TextView tv_personnum_goodslist;//几人团
        private TextView tv_proname_goodslist;//商品名称

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in item_goodslist; a missing id leaves the field null and
            // showViewHolder fails when it sets that view.
            ll_root = itemView.findViewById(R.id.ll_root);

            iv_pic_goodslist = itemView.findViewById(R.id.iv_pic_goodslist);


            tv_price_goodslist = itemView.findViewById(R.id.tv_price_goodslist);
            tv_pricegray_goodslist = itemView.findViewById(R.id.tv_pricegray_goodslist);
            tv_personnum_goodslist = itemView.findViewById(R.id.tv_personnum_goodslist);
            tv_proname_goodslist = itemView.findViewById(R.id.tv_proname_goodslist);
        }
    }
}
