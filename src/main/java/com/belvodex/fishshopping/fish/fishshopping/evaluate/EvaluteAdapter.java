/*
 * Binds each review in the activity's list to a row inflated from item_evaluate, with avatar,
 * name, time, text and score stars. BaseAdapter supplies mContext, mList and mLayoutInflater.
 * createRecyclerViewHolder builds a row once, and showViewHolder fills it for a position each time
 * it is bound.
 */
package com.belvodex.fishshopping.fish.fishshopping.evaluate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.utils.ImageUtils;
import com.belvodex.zeroratingstart.ZeroRatingBar;

import java.text.ParseException;
import java.util.List;

public class EvaluteAdapter extends BaseAdapter<Evaluate.EvaluateList> {
    public EvaluteAdapter(Context mContext, List<Evaluate.EvaluateList> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        // The entry holds a relative image path; a fixed server address is put in front of it and
        // the result is loaded as a circular picture.
        ImageUtils.loadCirclePic(mContext, "http://fishing.example" + mList.get(position).getHeadimg(),viewHolder.iv_pic_evaluateitem);

        viewHolder.tv_username_evaluateitem.setText(mList.get(position).getName());
        viewHolder.tv_time_evaluateitem.setText(mList.get(position).getAddtime());
        viewHolder.tv_content_evaluateitem.setText(mList.get(position).getDesc());

        // A null score shows no stars, so a recycled row does not keep the stars of the item it
        // showed before.
        if (mList.get(position).getScore() != null) {
            // Integer.parseInt takes only whole-number strings, so "4" gives 4 stars and a value
            // such as "4.5" throws NumberFormatException.
            viewHolder.zeroratingbar_evaluateitem.setShowIconNum(Integer.parseInt(mList.get(position).getScore()));
        } else {
            viewHolder.zeroratingbar_evaluateitem.setShowIconNum(0);
        }

        String anonymous = mList.get(position).getAnonymous();
        if ("-1".equals(anonymous)) {

        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_evaluate, parent, false));
    }

    /**
     * Looks up the row's views once when the row is inflated, so each later bind only sets values.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_evaluateitem;
        private TextView tv_username_evaluateitem;
        private TextView tv_time_evaluateitem;
        private TextView tv_content_evaluateitem;
        private ZeroRatingBar zeroratingbar_evaluateitem;


        public BaseViewHolder(View itemView) {
            super(itemView);

            iv_pic_evaluateitem = itemView.findViewById(R.id.iv_pic_evaluateitem);
            tv_username_evaluateitem = itemView.findViewById(R.id.tv_username_evaluateitem);
            tv_time_evaluateitem = itemView.findViewById(R.id.tv_time_evaluateitem);
            tv_content_evaluateitem = itemView.findViewById(R.id.tv_content_evaluateitem);
            zeroratingbar_evaluateitem = itemView.findViewById(R.id.zeroratingbar_evaluateitem);

            // Passed false, like the activity's summary bar, because these stars only show the
            // review's score.
            zeroratingbar_evaluateitem.isClick(false);

        }
    }
}
