/*
 * Lists a product's parameter categories. Each row shows the category name above a nested
 * three-column grid of that category's options, and the grid is driven by ProParams2Adapter.
 * Selection state is not kept here; it lives in the shared map that the nested adapter reads and
 * writes.
 */
package com.belvodex.fishshopping.fish.fishshopping.prodetial;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.product.bean.Product;

import java.text.ParseException;
import java.util.List;

public class ProParamsAdapter extends BaseAdapter<Product.Category> {

    public ProParamsAdapter(Context mContext, List<Product.Category> mList) {
        super(mContext, mList);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        viewHolder.tv_pramas_propramasitem.setText(mList.get(position).getCate_name());

        // A new layout manager and nested adapter are created on every bind, so a recycled row
        // always shows the options of its current category.
        viewHolder.rv_pramas_propramasitem.setLayoutManager(new GridLayoutManager(mContext,3));
        // Alongside the category's option list, the row position and category name are passed to
        // the nested adapter.
        viewHolder.rv_pramas_propramasitem.setAdapter(new ProParams2Adapter(mContext,mList.get(position).getPc(),position,mList.get(position).getCate_name()));

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain both tv_pramas_propramasitem and
        // rv_pramas_propramasitem, because the holder looks them up.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_propramas,parent,false));
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder{

        private TextView tv_pramas_propramasitem;
        private RecyclerView rv_pramas_propramasitem;


        public BaseViewHolder(View itemView) {
            super(itemView);

            tv_pramas_propramasitem = itemView.findViewById(R.id.tv_pramas_propramasitem);
            rv_pramas_propramasitem = itemView.findViewById(R.id.rv_pramas_propramasitem);

        }
    }

}
