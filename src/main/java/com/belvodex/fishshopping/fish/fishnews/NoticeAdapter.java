/*
 * Binds news items to rows: title, modified time, a picture loaded by Glide from a fixed host plus
 * the item's image path, and one of three tag labels picked by the item's type. Each row registers
 * the adapter as its click and long-click listener, and NewsFragment sets its tap handler through
 * the inherited setOnItemClickListener.
 */
package com.belvodex.fishshopping.fish.fishnews;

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

/**
 * 功能描述:通知adapter<br>
 */

public class NoticeAdapter extends BaseAdapter<NewReportItem> {


    public NoticeAdapter(Context mContext, List<NewReportItem> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        // The cast holds because createRecyclerViewHolder only returns BaseViewHolder.
        BaseViewHolder mHolder = (BaseViewHolder) holder;
        NewReportItem newReport = mList.get(position);

        newReport.getName();

        String news_title = newReport.getPost_title();
        String news_send_time = newReport.getPost_modified();
        String image=newReport.getImage();


        mHolder.tv_title_newreport.setText(news_title);
        mHolder.tv_time_newreport.setText(news_send_time);

        // The item's image path is appended to the host; when loading fails the placehold drawable
        // is shown.
        Glide.with(mContext).load("http://fishing.example"+image).error(R.drawable.placehold).into( mHolder.iv_pic_newreport);

        String type = mList.get(position).getType();

        // Type 1 shows the picture tag, 2 the video tag, 3 the article tag; each case also hides
        // the other two so a reused row keeps no old tag. Any other value leaves all three as they
        // were.
        switch (Integer.parseInt(type)) {
            case 1:
                mHolder.tv_tag_pic.setVisibility(View.VISIBLE);
                mHolder.tv_tag_video.setVisibility(View.GONE);
                mHolder.tv_tag_article.setVisibility(View.GONE);
                break;
            case 2:
                mHolder.tv_tag_video.setVisibility(View.VISIBLE);
                mHolder.tv_tag_article.setVisibility(View.GONE);
                mHolder.tv_tag_pic.setVisibility(View.GONE);
                break;
            case 3:
                mHolder.tv_tag_pic.setVisibility(View.GONE);
                mHolder.tv_tag_video.setVisibility(View.GONE);
                mHolder.tv_tag_article.setVisibility(View.VISIBLE);
                break;
        }


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView adds the row itself.
        View view = mLayoutInflater.inflate(R.layout.item_newreport, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);

    }


    /**
     * Looks up the row's views once so binding does not search the view tree again.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_newreport;
        private TextView tv_title_newreport;
        private TextView tv_time_newreport;
        private TextView tv_tag_video;
        private TextView tv_tag_pic;
        private TextView tv_tag_article;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_newreport = itemView.findViewById(R.id.iv_pic_newreport);
            tv_title_newreport = itemView.findViewById(R.id.tv_title_newreport);
            tv_time_newreport = itemView.findViewById(R.id.tv_time_newreport);
            tv_tag_video = itemView.findViewById(R.id.tv_tag_video);
            tv_tag_pic = itemView.findViewById(R.id.tv_tag_pic);
            tv_tag_article = itemView.findViewById(R.id.tv_tag_article);

        }
    }

}
