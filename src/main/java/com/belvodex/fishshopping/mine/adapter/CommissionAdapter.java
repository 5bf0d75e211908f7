/*
 * Supplies item_commission rows for a list of strings. showViewHolder only casts the holder and
 * sets no view, so each row appears exactly as the layout inflates it.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class CommissionAdapter extends BaseAdapter<String> {


    public CommissionAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_commission, parent, false));
    }

    /**
     * Holds no view references. It only passes the inflated row on to BaseRecyclerViewHolder.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {



        public BaseViewHolder(View itemView) {
            super(itemView);

        }
    }
}
