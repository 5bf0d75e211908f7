/*
 * Lists product categories as tappable rows in the filter drawer, and level decides what a tap
 * does. At FILTER_ONE a tap asks the FilterPresenter to open the second-level fragment for that
 * category's cid. At FILTER_TWO it posts the category's id and title on EventBus, and
 * FilterFragment.getSecondClassify picks up the FILTER_SCID event. The presenter is shared with
 * FilterFragment, which releases it through destoryPresenter.
 */
package com.belvodex.fishshopping.fish.fishshopping.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.product.bean.Classify;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class FilterAdapter extends BaseAdapter<Classify> {

    /**
     * These are the two values the constructor's level accepts; with any other value the switch
     * below matches no case and a tap does nothing.
     */
    public final static int FILTER_ONE = 0;
    public final static int FILTER_TWO = 1;

    private FilterPresenter filterPresenter;
    private int level;


    public FilterAdapter(Context mContext, List<Classify> mList,FilterPresenter filterPresenter,int level) {
        super(mContext, mList);

        this.filterPresenter = filterPresenter;
        this.level = level;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        final BaseViewHolder viewHolder = (BaseViewHolder) holder;

        viewHolder.tv_filterstatus_filterstatusitem.setText(mList.get(position).getTitle());

        // The listener is set again on every bind, so a recycled row acts on the position it now
        // shows rather than the one it was first bound to.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (level){
                    case FILTER_ONE:
                        // First-level rows pass getCid, while second-level rows pass getId in the
                        // events below.
                        filterPresenter.intentSecondFilterFragment(mList.get(position).getCid());
                        break;
                    case FILTER_TWO:
                        // FILTER_SCID goes first, so FilterFragment has stored scid and the label
                        // before FILTER_BACK, which carries the same id and title, is posted.
                        EventBus.getDefault().post(new EventBusBundle("FILTER_SCID",mList.get(position).getId(),mList.get(position).getTitle()));
                        EventBus.getDefault().post(new EventBusBundle("FILTER_BACK",mList.get(position).getId(),mList.get(position).getTitle()));
                        break;
                }

            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_filterstatus, parent, false));
    }

    /**
     * 释放Presenter对Activity的引用
     */
    public void destoryPresenter(){
        // FilterFragment.onDestroy calls this; the presenter is the fragment's own, so clearing
        // its activity reference here also clears it for the fragment.
        filterPresenter.unregisterActivity();
        filterPresenter = null;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_filterstatus_filterstatusitem;
        private LinearLayout ll_root;

        public BaseViewHolder(View itemView) {
            super(itemView);

            tv_filterstatus_filterstatusitem = itemView.findViewById(R.id.tv_filterstatus_filterstatusitem);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
