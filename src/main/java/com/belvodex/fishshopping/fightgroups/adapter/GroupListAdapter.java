/*
 * Binds a list of fight groups into rows built from item_fightgroup. createRecyclerViewHolder
 * inflates a row and caches its views in BaseViewHolder. showViewHolder then fills that holder
 * from the item at the given position: image, title, prices, group size, a state-dependent tag and
 * button style, and a countdown to the group's end. Tapping a row opens GroupDetailActivity for
 * that group. Every bind sets each view that varies, so a row reused for another position shows
 * only the new item's data.
 */
package com.belvodex.fishshopping.fightgroups.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.fightgroups.activity.GroupDetailActivity;
import com.belvodex.fishshopping.fightgroups.bean.FightGroup;

import java.text.ParseException;
import java.util.List;

public class GroupListAdapter extends BaseAdapter<FightGroup> {

    public GroupListAdapter(Context mContext, List<FightGroup> mList) {
        super(mContext, mList);

    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {

        // The cast holds because createRecyclerViewHolder only returns this adapter's
        // BaseViewHolder.
        final BaseViewHolder viewHolder = (BaseViewHolder)holder;

        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The item is looked up when the row is tapped, using the position captured at
                // bind time. Its sid goes in the FIGHTGROUP_ID extra.
                Intent intent = new Intent(mContext,GroupDetailActivity.class);
                intent.putExtra("FIGHTGROUP_ID",mList.get(position).getSid());
                mContext.startActivity(intent);
            }
        });

        // The item's image path is appended to a fixed host prefix before Glide loads it into the
        // row.
        Glide.with(mContext).load("http://fishing-shop.example"+mList.get(position).getImage()).into(viewHolder.iv_pic_fightgroup);
        viewHolder.iv_proname_fightgroup.setText(mList.get(position).getTitle());
        viewHolder.tv_fightgroupprice_fightgroup.setText("￥"+mList.get(position).getPrice());
        // The market price gets the ￥ prefix, then passes through StringUtil.addGrayDelete and is
        // set as a SpannableString.
        SpannableString spannableString = StringUtil.addGrayDelete("￥"+mList.get(position).getMarketPrice());
        viewHolder.iv_markergroupprice_fightgroup.setText(spannableString);
        // Example: a getNum of 3 shows the group size 3 followed by the open-group label.
        viewHolder.iv_tentuan_fightgroup.setText(mList.get(position).getNum()+"人团 去开团");
        // State 1 shows the first tag with a red button; any other state shows the second tag with
        // a gray round button. Both branches set both tags, so a reused row never shows two.
        if(mList.get(position).getState()==1){

            viewHolder.iv_tag_fightgroup.setVisibility(View.VISIBLE);
            viewHolder.iv_tag2_fightgroup.setVisibility(View.GONE);
            viewHolder.iv_tentuan_fightgroup.setBackgroundResource(R.drawable.shape_redbutton);
        }else{

            viewHolder.iv_tag2_fightgroup.setVisibility(View.VISIBLE);
            viewHolder.iv_tag_fightgroup.setVisibility(View.GONE);
            viewHolder.iv_tentuan_fightgroup.setBackgroundResource(R.drawable.shape_graybutton_circle);
        }

        //设置倒计时
        int start = mList.get(position).getStart();
        int end = mList.get(position).getEnd();

        if ((end-start) > 0) {
            // Widened to long before multiplying, as in PaySuccessActivity, so long spans do not
            // overflow. When end is not after start, the countdown is started at zero, so a
            // recycled row does not keep another item's countdown.
            long time = (long) (end-start)*1000;
            // Example: start 1000 and end 1090 give 90 s, so the countdown runs for 90,000 ms.
            viewHolder.countdown02_zxjxitem.start(time);
        }else{
            viewHolder.countdown02_zxjxitem.start(0);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false, so the row is not added to parent here; the parent only supplies
        // layout params.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_fightgroup,parent,false));
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder{

        private LinearLayout ll_root;
        private TextView tv_fightgroupprice_fightgroup;
        private TextView iv_tentuan_fightgroup;
        private TextView iv_markergroupprice_fightgroup;
        private TextView iv_proname_fightgroup;
        private TextView iv_tag_fightgroup;
        private ImageView iv_pic_fightgroup;
        private CountdownView countdown02_zxjxitem;
        private TextView iv_tag2_fightgroup;

        public BaseViewHolder(View itemView) {
            super(itemView);

            ll_root = itemView.findViewById(R.id.ll_root);
            iv_pic_fightgroup = itemView.findViewById(R.id.iv_pic_fightgroup);
            iv_tag_fightgroup = itemView.findViewById(R.id.iv_tag_fightgroup);
            iv_tag2_fightgroup = itemView.findViewById(R.id.iv_tag2_fightgroup);
            countdown02_zxjxitem = itemView.findViewById(R.id.countdown02_zxjxitem);
            iv_proname_fightgroup = itemView.findViewById(R.id.iv_proname_fightgroup);
            tv_fightgroupprice_fightgroup = itemView.findViewById(R.id.tv_fightgroupprice_fightgroup);
            iv_markergroupprice_fightgroup = itemView.findViewById(R.id.iv_markergroupprice_fightgroup);
            iv_tentuan_fightgroup = itemView.findViewById(R.id.iv_tentuan_fightgroup);

        }
    }
}
