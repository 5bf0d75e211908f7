/*
 * Lists coupons as item_crashcoupon rows that show the price after a yuan sign, styled red or gray
 * by a flag fixed at construction. Tapping a row posts a CRASH_COUPON_INFO EventBus event. The
 * event carries the coupon's id and price in a Bundle for whichever subscriber handles the choice.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.fish.fishmine.fishticket.Coupon;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class CrashCouponAdapter extends BaseAdapter<Coupon> {
    private static final int BACKGROUND_RED = 0;
    private static final int BACKGROUND_GRAY = 1;
    private int backgroundtype = BACKGROUND_RED;
    /**
     * True unless the three-argument constructor passes false. True gives the red background with
     * deep red time text; false gives the gray background with white time text.
     */
    private boolean couponType = true;

    public CrashCouponAdapter(Context mContext, List<Coupon> mList) {
        super(mContext, mList);
    }

    public CrashCouponAdapter(Context mContext, List<Coupon> mList, boolean couponType) {
        super(mContext, mList);
        this.couponType = couponType;

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        //这是面额
        viewHolder.tv_price_couponitem.setText("￥" + mList.get(position).getPrice());

        // Both branches set the background and the text color, so a recycled row always takes this
        // adapter's style. All rows share one style, because the flag belongs to the adapter.
        if (couponType) {
            viewHolder.ll_background_couponitem.setBackgroundResource(R.drawable.vouchers_red);
            viewHolder.tv_time_couponitem.setTextColor(mContext.getResources().getColor(R.color.color_red_deep));

        } else {
            viewHolder.ll_background_couponitem.setBackgroundResource(R.drawable.vouchers_gray);
            viewHolder.tv_time_couponitem.setTextColor(mContext.getResources().getColor(R.color.color_white));
        }
        // The listener captures the position at bind time. A price of "10" displays as "￥10", but
        // the Bundle carries the raw "10" under CRASH_COUPON_DETIAL.
        viewHolder.ll_background_couponitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b  = new Bundle();
                b.putString("CRASH_COUPON_ID",mList.get(position).getId());
                b.putString("CRASH_COUPON_DETIAL" ,mList.get(position).getPrice());
                EventBus.getDefault().post(new EventBusBundle("CRASH_COUPON_INFO",b));
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_crashcoupon, parent, false));
    }

    /**
     * Caches the price, time and background views of one row.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_price_couponitem;
        private TextView tv_time_couponitem;
        private LinearLayout ll_background_couponitem;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_price_couponitem = itemView.findViewById(R.id.tv_price_couponitem);
            tv_time_couponitem = itemView.findViewById(R.id.tv_time_couponitem);
            ll_background_couponitem=itemView.findViewById(R.id.ll_background_couponitem);
        }
    }
}
