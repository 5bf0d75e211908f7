/*
 * Lists shops with name, address, phone and avatar. The "enter" button opens one of two screens
 * chosen by the from code given to the constructor: 2 opens AllGoodsActivity and 3 opens
 * ShopDetialActivity. Both receive the shop id as "seller_id". Whole-row clicks and long clicks go
 * to the adapter itself, using the listener methods it inherits from BaseAdapter.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.fish.fishshopping.prolist.AllGoodsActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.ShopDetialActivity;
import com.belvodex.fishshopping.fish.fishshopping.shop.bean.ShopListBean;

import java.text.ParseException;
import java.util.List;

public class ShopAdapter extends BaseAdapter<ShopListBean> {
    /**
     * Set once in the constructor; any value other than 2 or 3 makes the enter button do nothing.
     */
    private int mFrom = 0;
    public ShopAdapter(Context mContext, List<ShopListBean> mList,int from) {
        super(mContext, mList);
        this.mFrom = from;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        mHolder.tv_shop_name.setText(mList.get(position).getUser_nicename());
        mHolder.tv_shop_address.setText(mList.get(position).getAddress());
        mHolder.tv_shop_phone.setText(mList.get(position).getMobile());
        // No placeholder or error image is set, so a failed load leaves the layout's background.
        Glide.with(mContext).load("http://fishing.example" + mList.get(position).getAvatar()).into(mHolder.iv_shop_img);
        mHolder.tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches pass the same "seller_id" extra, so the two target screens must
                // read that key.
                if (mFrom == 2) {
                    Intent intent = new Intent(mContext, AllGoodsActivity.class);
                    intent.putExtra("seller_id",mList.get(position).getId());
                    mContext.startActivity(intent);
                } else if (mFrom == 3) {
                    Intent intent = new Intent(mContext, ShopDetialActivity.class);
                    intent.putExtra("seller_id",mList.get(position).getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_shop, parent, false);
        // The adapter itself is registered as the click and long-click listener, so taps on the
        // row outside the enter button are handled by BaseAdapter's listener methods.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Fields are filled once in the constructor and reused across binds as rows are recycled.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_shop_img;
        private TextView tv_shop_address;
        private TextView tv_shop_name;
        private TextView tv_shop_phone;
        private TextView tv_enter;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_shop_address = itemView.findViewById(R.id.tv_shop_address);
            tv_shop_phone = itemView.findViewById(R.id.tv_shop_phone);
            tv_enter = itemView.findViewById(R.id.tv_enter);
            iv_shop_img = itemView.findViewById(R.id.iv_shop_img);
        }
    }
}
