/*
 * Shows claimable coupons as item_getcoupon rows with a yuan-prefixed price and a get button.
 * Tapping the button passes the coupon id to getCoupon, which posts a receiveCoupon request with
 * the user token. On success it shows a toast and posts a REFRESH_COUPON EventBus event so a
 * subscriber can reload the list. On failure it only shows a toast.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishmine.fishticket.Coupon;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class GetCouponAdapter extends BaseAdapter<Coupon> {
    private static final int BACKGROUND_RED = 0;
    private static final int BACKGROUND_GRAY = 1;
    private static final int BACKGROUND_ORGAN = 2;
    private int backgroundtype = BACKGROUND_RED;

    public GetCouponAdapter(Context mContext, List<Coupon> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.tv_price_getcoupon.setText("￥" + mList.get(position).getPrice());

        // Each rebind replaces the listener, so a tap always claims the coupon at the position
        // last bound to this row.
        viewHolder.tv_get_getcoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupon(mList.get(position).getId());
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_getcoupon, parent, false));
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_price_getcoupon;
        private TextView tv_time_getcoupon;
        private TextView tv_get_getcoupon;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_price_getcoupon = itemView.findViewById(R.id.tv_price_getcoupon);
            tv_time_getcoupon = itemView.findViewById(R.id.tv_time_getcoupon);
            tv_get_getcoupon = itemView.findViewById(R.id.tv_get_getcoupon);
        }
    }

    /**
     * 领取优惠劵，成功后通知刷新优惠劵列表
     *
     * @param cid 优惠劵id
     */
    public void getCoupon(final String cid) {
        // The token is read on each call, so a claim uses whatever token is current when the user
        // taps.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("user/")
                .setUrlPath("receiveCoupon")
                .setParams("token", ConstantData.getToken())
                .setParams("cid", cid)
                .build();
        // AsynPost returns before the server answers. The row itself is not changed here; only the
        // toasts and the event report the outcome.
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("领取失败");
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("领取成功");

                // This event is the only sign of success that other code receives. The adapter
                // does not change mList itself.
                EventBus.getDefault().post(new EventBusBundle("REFRESH_COUPON",""));
            }

            @Override
            public void onNoData() {

            }
        });

    }
}
