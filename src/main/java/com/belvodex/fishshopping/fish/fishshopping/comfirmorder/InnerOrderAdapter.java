/*
 * Renders one row per ProBean inside the nested product list that ConfirmOrderAdapter builds for
 * each order entry. Each row shows the title, the price, the quantity prefixed with "x", a
 * Glide-loaded image and one text line joining the names of the product's PcIdBean items.
 * createRecyclerViewHolder inflates item_confirm_ticket, and the holder caches its views.
 * showViewHolder fills those views for the given position.
 */
package com.belvodex.fishshopping.fish.fishshopping.comfirmorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class InnerOrderAdapter extends BaseAdapter<CartPayOrderBean.ListBean.ProBean> {

    public InnerOrderAdapter(Context mContext, List<CartPayOrderBean.ListBean.ProBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(final BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
            // tv_guige is made visible on every bind, even when the name list is empty and its
            // text ends up blank.
            viewHolder.tv_guige.setVisibility(View.VISIBLE);
            viewHolder.tv_proname_confirmgoods.setText(mList.get(position).getTitle());
            viewHolder.tv_price_confgoods.setText("￥ " + mList.get(position).getPrice());
            viewHolder.tv_num_confgoods.setText("x" + mList.get(position).getProduct_num());
            // The bean's image path is appended to a fixed host prefix, and the placehold drawable
            // is shown both while loading and if loading fails.
            Glide.with(mContext).load("http://images.example" + mList.get(position).getImage()).placeholder(R.drawable.placehold).error(R.drawable.placehold).into(viewHolder.iv_propic_confirmgoods);
            // size() is called on this list, so getPc_id() has to return a non-null list. An empty
            // list leaves the builder empty.
            List<CartPayOrderBean.ListBean.ProBean.PcIdBean> pcBeen = mList.get(position).getPc_id();
            StringBuilder builder = new StringBuilder();
            // Every name is followed by two spaces, the last one included. For example, names A
            // and B produce "A  B  ".
            for (int i = 0; i < pcBeen.size(); i++) {
                builder.append(pcBeen.get(i).getName() + "  ");
            }
            // The StringBuilder is passed as a CharSequence, so no explicit toString call is
            // needed.
            viewHolder.tv_guige.setText(builder);
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_confirm_ticket, parent, false));
    }

    /**
     * Finds the row's child views once at inflation so that showViewHolder only sets content.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_propic_confirmgoods;
        private TextView tv_proname_confirmgoods;
        private TextView tv_price_confgoods;
        private TextView tv_num_confgoods;
        private TextView tv_guige;
        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_propic_confirmgoods = itemView.findViewById(R.id.iv_propic_confirmgoods);
            tv_proname_confirmgoods = itemView.findViewById(R.id.tv_proname_confirmgoods);
            tv_price_confgoods = itemView.findViewById(R.id.tv_price_confgoods);
            tv_num_confgoods = itemView.findViewById(R.id.tv_num_confgoods);
            tv_num_confgoods = itemView.findViewById(R.id.tv_num_confgoods);
            tv_guige = itemView.findViewById(R.id.tv_guige);
        }
    }
}
