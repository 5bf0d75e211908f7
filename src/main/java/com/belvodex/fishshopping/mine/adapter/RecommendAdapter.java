/*
 * Supplies item_recommend rows for a list of strings. The holder finds a username, a consume and a
 * commission TextView in each row, but showViewHolder sets none of them, so rows show the layout's
 * own content.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

public class RecommendAdapter extends BaseAdapter<String> {


    public RecommendAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, which leaves attaching the row to the RecyclerView.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_recommend, parent, false));
    }

    /**
     * The three views are looked up once per inflated row and kept for reuse when the row is
     * recycled.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_username_recommenditem;
        private TextView tv_consume_recommenditem;
        private TextView tv_commission_recommenditem;

        public BaseViewHolder(View itemView) {
            super(itemView);

            tv_username_recommenditem = itemView.findViewById(R.id.tv_username_recommenditem);
            tv_consume_recommenditem = itemView.findViewById(R.id.tv_consume_recommenditem);
            tv_commission_recommenditem = itemView.findViewById(R.id.tv_commission_recommenditem);
        }
    }
}
