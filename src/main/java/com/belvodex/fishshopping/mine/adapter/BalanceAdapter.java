/*
 * Binds a list of BalanceDetails records to RecyclerView rows built from item_balance, showing
 * each record's title, time and money as text.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.mine.bean.BalanceDetails;

import java.text.ParseException;
import java.util.List;

public class BalanceAdapter extends BaseAdapter<BalanceDetails> {


    public BalanceAdapter(Context mContext, List<BalanceDetails> mList) {
        super(mContext, mList);
    }

    /**
     * Fills the row at this position from the inherited list. Title, time and money are set
     * exactly as the bean returns them, with no formatting, and the title goes into the view whose
     * id is tv_ordernum_balanceitem.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        viewHolder.tv_ordernum_balanceitem.setText(mList.get(position).getTitle());
        viewHolder.tv_time_balanceitem.setText(mList.get(position).getTime());
        viewHolder.tv_price_balanceitem.setText(mList.get(position).getMoney());

    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
     */
    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_balance, parent, false));
    }

    /**
     * Looks up the three TextViews once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_time_balanceitem;
        private TextView tv_ordernum_balanceitem;
        private TextView tv_price_balanceitem;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_time_balanceitem = itemView.findViewById(R.id.tv_time_balanceitem);
            tv_ordernum_balanceitem = itemView.findViewById(R.id.tv_ordernum_balanceitem);
            tv_price_balanceitem = itemView.findViewById(R.id.tv_price_balanceitem);
        }
    }
}
