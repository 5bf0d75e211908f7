/*
 * Binds Score records to item_score rows, putting each record's title, num and time into three
 * TextViews.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.mine.bean.Score;

import java.text.ParseException;
import java.util.List;

public class ScoreAdapter extends BaseAdapter<Score> {


    public ScoreAdapter(Context mContext, List<Score> mList) {
        super(mContext, mList);
    }

    /**
     * Runs for each bound position. Every bind sets all three views, so a recycled row never shows
     * text from its previous record.
     */
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // The item is read once per bind, and its three getters feed the matching views directly,
        // with no formatting.
        Score score = mList.get(position);
        viewHolder.tv_title_score.setText(score.getTitle());
        viewHolder.tv_score_score.setText(score.getNum());
        viewHolder.tv_time_score.setText(score.getTime());

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_score, parent, false));
    }

    /**
     * Caches the row's three TextViews at inflation, so later binds of a recycled row only call
     * setText.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_title_score;
        private TextView tv_score_score;
        private TextView tv_time_score;

        public BaseViewHolder(View itemView) {
            super(itemView);

            tv_title_score = itemView.findViewById(R.id.tv_title_score);
            tv_score_score = itemView.findViewById(R.id.tv_score_score);
            tv_time_score = itemView.findViewById(R.id.tv_time_score);
        }
    }
}
