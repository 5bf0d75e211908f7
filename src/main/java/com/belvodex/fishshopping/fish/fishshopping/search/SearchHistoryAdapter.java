package com.belvodex.fishshopping.fish.fishshopping.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.fish.fishshopping.filter.FilterPresenter;

import java.text.ParseException;
import java.util.List;

/**
 * Shows saved search strings. Tapping a row runs that search again through the FilterPresenter it
 * was given, passing the seller id read from the Bundle under the key "sallerId".
 */
public class SearchHistoryAdapter extends BaseAdapter<String> {
    /**
     * The Bundle is read on every bind, so it must not be null.
     */
    private Bundle mBundle;

    /**
     * filterPresenter is declared below the constructor but is set here, before any row can be
     * bound or clicked.
     */
    public SearchHistoryAdapter(Context mContext, List<String> mList, FilterPresenter filterPresenter, Bundle bundle) {
        super(mContext, mList);
        this.filterPresenter = filterPresenter;
        this.mBundle = bundle;
    }

    private FilterPresenter filterPresenter;

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        viewHolder.tv_text_searchhistory.setText(mList.get(position).toString());

        // getString returns null when the bundle has no "sallerId" key, and that null is what the
        // search then receives.
        final String sallerId = mBundle.getString("sallerId");
        //item点击
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结果展示 通过input
                filterPresenter.showResultSearch(mList.get(position).toString(), sallerId);
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_searchhistory, parent, false));
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private final TextView tv_text_searchhistory;
        private final LinearLayout ll_root;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_text_searchhistory = itemView.findViewById(R.id.tv_text_searchhistory);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
