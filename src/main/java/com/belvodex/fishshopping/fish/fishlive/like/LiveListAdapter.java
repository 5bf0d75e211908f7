/*
 * Binds each LiveList row into an item_livelike cell. The start time, in seconds, is compared with
 * the current Unix time: a future start shows the scheduled-time block, and any other start shows
 * the live block. The cell also shows the start date, a cover image loaded with Glide, and a
 * follow icon chosen from collect. Each cell's click and long-click go to the adapter itself,
 * which is how the activity's item listener receives positions.
 */
package com.belvodex.fishshopping.fish.fishlive.like;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.utils.TimeUtils;
import com.belvodex.fishshopping.fish.fishlive.list.LiveList;

import java.text.ParseException;
import java.util.List;

/**
 *  直播列表的适配器
 */

public class LiveListAdapter extends BaseAdapter<LiveList> {

    public LiveListAdapter(Context mContext, List<LiveList> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder viewHolder, int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) viewHolder;
        LiveList live = mList.get(position);

        String title = live.getTitle() ;
        String start_time = live.getStart_time();
        // start_time is a string of seconds since the epoch; it is parsed as an int and widened to
        // long, then compared with the current Unix time and multiplied by 1000 for date
        // formatting.
        long start_time_long =Integer.parseInt(start_time);
        String appname = live.getAppname();
        int collect = live.getCollect();
        String vid = live.getVid();
        String img = live.getImg();
        //判断开播时间
        //  根据日期算出当前直播是否开始或者 还没开始
        Log.i("liveadapter", "showViewHolder: ==================TimeUtils.getUnixCurrentTime()"+ TimeUtils.getUnixCurrentTime());

        // Only a start strictly later than now counts as not started; a start equal to or earlier
        // than now shows the live block.
        if (start_time_long > TimeUtils.getUnixCurrentTime()){
            mHolder.rl_liveing_livelike.setVisibility(View.GONE);
            mHolder.rl_time_livelike.setVisibility(View.VISIBLE);

        }else {
            mHolder.rl_liveing_livelike.setVisibility(View.VISIBLE);
            mHolder.rl_time_livelike.setVisibility(View.GONE);

        }

        mHolder.tv_title_livelike.setText(title);

        // The seconds are converted to milliseconds for the formatter, which produces a yyyy-MM-dd
        // date followed by 开播.
        String time = TimeUtils.convertTimeStampTotiemString("yyyy-MM-dd", start_time_long*1000);
        mHolder.tv_time_livelike.setText(time+"开播");

        // img is added to a fixed host prefix, so it is expected to be a path.
        Glide.with(mContext).load("http://shop.example"+img).into(mHolder.iv_pic_livelike);

        //判断关注状态
        if (collect == -1) {
            mHolder.tv_like_livelike.setImageResource(R.drawable.zbicon_22);
            mHolder.iv_like_livelike_2.setImageResource(R.drawable.zbicon_22);
        }else {
            mHolder.tv_like_livelike.setImageResource(R.drawable.zbicon_19);
            mHolder.iv_like_livelike_2.setImageResource(R.drawable.zbicon_19);

        }

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_livelike, parent, false);
        // The adapter itself is the click and long-click handler, and BaseAdapter passes these on
        // to the OnItemClickListener that the activity registers.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }

    /**
     * Looks up the cell's views once at creation so that showViewHolder can set them directly each
     * time a row is bound.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private ImageView iv_pic_livelike,iv_like_livelike_2;
        private TextView tv_title_livelike;
        private RelativeLayout rl_liveing_livelike;
        private TextView tv_livestatus_livelike;
        private TextView tv_personnum_livelike;
        private RelativeLayout rl_time_livelike;
        private TextView tv_time_livelike;
        private ImageView tv_like_livelike;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_livelike = itemView.findViewById(R.id.iv_pic_livelike);
            iv_like_livelike_2 = itemView.findViewById(R.id.iv_like_livelike_2);
            tv_title_livelike = itemView.findViewById(R.id.tv_title_livelike);
            rl_liveing_livelike = itemView.findViewById(R.id.rl_liveing_livelike);
            tv_livestatus_livelike = itemView.findViewById(R.id.tv_livestatus_livelike);
            tv_personnum_livelike = itemView.findViewById(R.id.tv_personnum_livelike);
            rl_time_livelike = itemView.findViewById(R.id.rl_time_livelike);
            tv_time_livelike = itemView.findViewById(R.id.tv_time_livelike);
            tv_like_livelike = itemView.findViewById(R.id.tv_like_livelike);


        }
    }

}
