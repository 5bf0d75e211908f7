/*
 * Binds each Coupon to a row that shows its price, usage time and title, styled by the coupon's
 * status string, and decides what a tap on the row does. With choose off, a tap opens
 * FishTicketDetialActivity with the coupon id. With choose on, the tap instead posts the coupon's
 * id and price on the default EventBus for whatever subscriber handles the choice. Rows read mList
 * by position both when they are bound and when they are tapped.
 */
package com.belvodex.fishshopping.fish.fishmine.fishticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

/**
 * Shows one fish ticket per row and opens its QR code when the row is tapped; in the order
 * confirm's coupon dialog a tap picks the coupon instead.
 */
public class FishTicketAdapter extends BaseAdapter<Coupon> {
    //选择优惠券
    private boolean choose = false;

    /**
     * choose keeps its default of false, so tapping a row opens the ticket detail screen.
     */
    public FishTicketAdapter(Context mContext, List<Coupon> mList) {
        super(mContext, mList);
    }

    /**
     * Passing true makes a tap report the picked coupon instead of opening the detail screen.
     */
    public FishTicketAdapter(Context mContext, List<Coupon> mList, boolean choose) {
        super(mContext, mList);
        this.choose = choose;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder itemHolder = (BaseViewHolder) holder;
        // The price string gets a fullwidth yuan sign in front, so a price of "20" reads ￥20.
        itemHolder.tv_price_fishticket.setText("￥" + mList.get(position).getPrice());
        itemHolder.tv_time_fishticket.setText("使用时间: " + mList.get(position).getYong_time());
        itemHolder.tv_title_fishticket.setText(mList.get(position).getTitle());
        /* 1=> '未使用', 2 => '已使用', 3 => '已过期' */
        String status = mList.get(position).getStatus();
        // Only "1", "2" and "3" restyle the row; any other status leaves the background, colours
        // and stamp the recycled view last had. The status must not be null, since equals is
        // called on it.
        if (status.equals("1")) {//正常使用
            itemHolder.ll_root.setBackgroundResource(R.drawable.wdyp_03);
            itemHolder.tv_time_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_red_deep));
            itemHolder.tv_price_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_red_deep));
            itemHolder.tv_title_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_red_deep));
            itemHolder.iv_used_fishticket.setVisibility(View.GONE);
        } else if (status.equals("2")) {//已使用
            // Used and expired share the grey background and grey text and differ only in the
            // stamp image shown.
            itemHolder.ll_root.setBackgroundResource(R.drawable.wdyp_10);
            itemHolder.tv_time_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            itemHolder.tv_price_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            itemHolder.tv_title_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            itemHolder.iv_used_fishticket.setVisibility(View.VISIBLE);
            itemHolder.iv_used_fishticket.setImageResource(R.drawable.wdyp_13);
        } else if (status.equals("3")) {//过期
            itemHolder.ll_root.setBackgroundResource(R.drawable.wdyp_10);
            itemHolder.tv_time_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            itemHolder.tv_price_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            itemHolder.tv_title_fishticket.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            itemHolder.iv_used_fishticket.setVisibility(View.VISIBLE);
            itemHolder.iv_used_fishticket.setImageResource(R.drawable.quanbiao_gq);
        }

        // Each bind sets a new listener, which replaces the one left from the row's previous item.
        itemHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choose) {
                    // The event tag COUPON_INFO and the bundle keys COUPON_ID and COUPON_DETIAL
                    // are what the subscriber looks for, so renaming any of them breaks the
                    // choice; the return skips opening the detail screen.
                    Bundle b = new Bundle();
                    b.putString("COUPON_ID", mList.get(position).getId());
                    b.putString("COUPON_DETIAL", mList.get(position).getPrice());
                    EventBus.getDefault().post(new EventBusBundle("COUPON_INFO", b));
                    return;
                }
                //查看二维码
                Intent it = new Intent(mContext, FishTicketDetialActivity.class);
                // This extra key must match the FISHI_ID key that FishTicketDetialActivity reads
                // in iniIntent.
                it.putExtra("FISHI_ID", mList.get(position).getId());
                mContext.startActivity(it);
            }
        });


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because RecyclerView attaches
        // the row itself.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_coupon, parent, false));
    }


    /**
     * Looks up the row's views once when the holder is created, so binding does no view lookups.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_price_fishticket;
        private TextView tv_time_fishticket;
        private TextView tv_title_fishticket;

        private ImageView iv_used_fishticket;

        private RelativeLayout ll_root;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(R.id.ll_root);
            tv_price_fishticket = itemView.findViewById(R.id.tv_price_fishticket);
            tv_time_fishticket = itemView.findViewById(R.id.tv_time_fishticket);
            tv_title_fishticket = itemView.findViewById(R.id.tv_title_fishticket);
            iv_used_fishticket = itemView.findViewById(R.id.iv_used_fishticket);
        }
    }
}
