/*
 * Binds each question of a live broadcast into a row holding a name and a content text, and styles
 * the name by the question's type. Rows are inflated from item_livequestion, and the adapter
 * itself receives clicks and long clicks for every row.
 */
package com.belvodex.fishshopping.fish.fishlive.detial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;

import java.text.ParseException;
import java.util.List;

/**
 * 互动
 */
public class LiveQuestionAdapter extends BaseAdapter<LiveDetial.QuestionsBean> {

    public LiveQuestionAdapter(Context mContext, List<LiveDetial.QuestionsBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        String type=  mList.get(position).getType();
        mHolder.tv_name_liveitem.setText( mList.get(position).getName());
        mHolder.tv_content_liveitem.setText( mList.get(position).getContent());
        // Type "1" gets the primary colour and the zbyb_13 icon; any other type gets grey and
        // zbyb_10. Both branches set the colour and the icon because recycled rows keep the
        // styling of their previous item.
        if(type.equals("1")){
            mHolder.tv_name_liveitem.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            mHolder.tv_name_liveitem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zbyb_13, 0, 0, 0);
        }else{
            mHolder.tv_name_liveitem.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            mHolder.tv_name_liveitem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zbyb_10, 0, 0, 0);
        }
    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_livequestion, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Holds the row's name and content views, looked up once when the row is created.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_name_liveitem;
        private TextView tv_content_liveitem;


        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_name_liveitem = itemView.findViewById(R.id.tv_name_liveitem);
            tv_content_liveitem = itemView.findViewById(R.id.tv_content_liveitem);
        }
    }
}
