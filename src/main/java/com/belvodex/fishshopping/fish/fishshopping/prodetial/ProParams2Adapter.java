/*
 * Renders the options of one product parameter group as tappable labels and keeps the choice in
 * the shared static ConstantData.proMap. The map key is each option's p_id, and its value is the
 * chosen option's id. A tap writes the map and redraws the list, and binding reads the map back to
 * style each item, so the selection survives rebinding and lives outside the adapter.
 */
package com.belvodex.fishshopping.fish.fishshopping.prodetial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.product.bean.Product;

import java.text.ParseException;
import java.util.List;

public class ProParams2Adapter extends BaseAdapter<Product.PC> {

    private int categoryPosition;
    private String paramsName;
    public ProParams2Adapter(Context mContext, List<Product.PC> mList,int categoryPosition,String paramsName) {

        super(mContext, mList);
        this.categoryPosition=categoryPosition;
        this.paramsName=paramsName;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        BaseViewHolder viewHolder= (BaseViewHolder) holder;

        // These are captured as finals so the click listener created below can use this row's
        // values.
        final String p_id = mList.get(position).getP_id();
        final String id = mList.get(position).getId();

        viewHolder.tv_params_proparams2item.setText(mList.get(position).getCate_name());



        viewHolder.tv_params_proparams2item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Putting a new id under an existing p_id replaces the earlier pick, so each p_id
                // holds a single selection.
                ConstantData.proMap.put(p_id,id);


                // The whole list is redrawn so that the previously selected sibling also loses its
                // highlight.
                notifyDataSetChanged();



            }
        });


        // If nothing has been chosen yet for this p_id, no style is set here. For example, if the
        // map holds "7"→"12", the option with id 12 turns blue with white text and other options
        // with p_id 7 turn gray with black text.
        if (ConstantData.proMap.get(p_id)!=null){

            String params = ConstantData.proMap.get(p_id);
            if (params.equals(id)) {

                viewHolder.tv_params_proparams2item.setBackgroundResource(R.drawable.shape_bluebutton);
                viewHolder.tv_params_proparams2item.setTextColor(Color.WHITE);

            } else {
                viewHolder.tv_params_proparams2item.setBackgroundResource(R.drawable.shape_grayframewhite);
                viewHolder.tv_params_proparams2item.setTextColor(Color.BLACK);

            }
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_proparams2,parent,false));

    }
    public class  BaseViewHolder extends BaseRecyclerViewHolder{

        private TextView tv_params_proparams2item;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_params_proparams2item = itemView.findViewById(R.id.tv_params_proparams2item);
        }
    }


}
