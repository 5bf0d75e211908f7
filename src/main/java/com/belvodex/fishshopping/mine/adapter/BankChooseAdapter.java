/*
 * Fills a RecyclerView list with one row per BankChoose, showing its title. It builds on the
 * project's BaseAdapter, which supplies mList, mLayoutInflater and the click handling that this
 * adapter registers on each row.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.mine.bean.BankChoose;

import java.text.ParseException;
import java.util.List;

/**
 * One row per bank a card can be added for; a tap on the row reaches the OnItemClickListener.
 */
public class BankChooseAdapter extends BaseAdapter<BankChoose> {

    public BankChooseAdapter(Context mContext, List<BankChoose> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder never makes any type other than
        // BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.tv_title_bankchoose.setText(mList.get(position).getTitle());
        // Set again on every bind, so a recycled row view keeps one listener, the adapter itself.
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_bankchoose, parent, false));
    }

    /**
     * Keeps the title view of a row so binds skip the lookup.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_title_bankchoose;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_title_bankchoose = itemView.findViewById(R.id.tv_title_bankchoose);
        }
    }
}
