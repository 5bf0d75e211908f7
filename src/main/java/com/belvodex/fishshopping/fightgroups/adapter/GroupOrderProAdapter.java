/*
 * Adapter over a list of strings that builds each row from the item_group_order_pro layout through
 * BaseAdapter's inflater.
 */
package com.belvodex.fishshopping.fightgroups.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class GroupOrderProAdapter extends BaseAdapter<String> {


    public GroupOrderProAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false, so the row is not added to parent here; the parent only lends
        // layout params.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_group_order_pro,parent,false));
    }

    /**
     * Wraps the inflated row for BaseAdapter.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder{



        public BaseViewHolder(View itemView) {
            super(itemView);

        }
    }
}
