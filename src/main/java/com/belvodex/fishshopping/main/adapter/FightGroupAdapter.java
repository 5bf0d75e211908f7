/*
 * Binds a list of FightGroup items to the rows of the group-buy list, one row per item. Each
 * getView call inflates a row and loads the product image from the media host. It then writes the
 * title, group price, struck-through market price and group size, styles the row by the item's
 * state, and starts a countdown from the item's start and end times. Tapping a row opens
 * GroupDetailActivity for that item.
 */
package com.belvodex.fishshopping.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.fightgroups.activity.GroupDetailActivity;
import com.belvodex.fishshopping.fightgroups.bean.FightGroup;

import java.util.List;

/**
 * 拼团热选适配器
 */

public class FightGroupAdapter extends BaseAdapter {

    private int nowPosition=0;
    private Context context;
    /**
     * The constructor keeps the caller's list by reference, not a copy. getCount, getItem and
     * getView read from it at each call, so it must not be null.
     */
    private List<FightGroup> inforList;
    public FightGroupAdapter(Context context, List<FightGroup> inforList){
        this.context = context;
        this.inforList = inforList;
    }

    @Override
    public int getCount() {
        return inforList.size();
    }

    @Override
    public Object getItem(int position) {
        return inforList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return nowPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row, so the visibility, background and countdown set below
        // always begin from the layout's defaults.
        View v = LayoutInflater.from(context).inflate(R.layout.item_fightgroup,null);
        LinearLayout ll_root=v.findViewById(R.id.ll_root);
        ImageView iv_pic_fightgroup=v.findViewById(R.id.iv_pic_fightgroup);
        TextView iv_tag_fightgroup=v.findViewById(R.id.iv_tag_fightgroup);
        TextView iv_tag2_fightgroup=v.findViewById(R.id.iv_tag2_fightgroup);
        CountdownView countdownView=v.findViewById(R.id.countdown02_zxjxitem);
        TextView iv_proname_fightgroup=v.findViewById(R.id.iv_proname_fightgroup);
        TextView tv_fightgroupprice_fightgroup=v.findViewById(R.id.tv_fightgroupprice_fightgroup);
        TextView iv_markergroupprice_fightgroup=v.findViewById(R.id.iv_markergroupprice_fightgroup);
        TextView iv_tentuan_fightgroup=v.findViewById(R.id.iv_tentuan_fightgroup);

        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupDetailActivity.class);
                // position is final so the listener can capture it. The item's sid, under the key
                // FIGHTGROUP_ID, is the only extra the detail screen receives.
                intent.putExtra("FIGHTGROUP_ID",inforList.get(position).getSid());
                context.startActivity(intent);
            }
        });

        Glide.with(context).load("http://media-host.example" +inforList.get(position).getImage()).into(iv_pic_fightgroup);
        iv_proname_fightgroup.setText(inforList.get(position).getTitle());
        tv_fightgroupprice_fightgroup.setText("￥"+inforList.get(position).getPrice());
        iv_markergroupprice_fightgroup.setText(StringUtil.addGrayDelete("￥" + inforList.get(position).getMarketPrice()));
        iv_tentuan_fightgroup.setText(inforList.get(position).getNum() + "人团 去开团");

        // Only a state of exactly 1 shows the second tag and hides the first. Every other value,
        // including 0 and negatives, takes the else branch.
        if (inforList.get(position).getState()==1){
            iv_tag2_fightgroup.setVisibility(View.VISIBLE);
            iv_tag_fightgroup.setVisibility(View.GONE);
            iv_tentuan_fightgroup.setBackgroundResource(R.drawable.shape_redbutton);//去开团红色式样
        }else{
            iv_tag_fightgroup.setVisibility(View.VISIBLE);
            iv_tag2_fightgroup.setVisibility(View.GONE);
            iv_tentuan_fightgroup.setBackgroundResource(R.drawable.shape_graybutton_circle);//成团灰色式样
        }
        // start and end are treated as seconds. With start 1000 and end 4600, the countdown runs
        // 3600 × 1000 = 3,600,000 ms, one hour. When end is not after start, the countdown is
        // never started and keeps its layout default. The difference is cast to long before
        // multiplying, so the millisecond value is computed in long arithmetic.
        int start = inforList.get(position).getStart();
        int end = inforList.get(position).getEnd();
        if (end > start) {
            countdownView.start((long) (end - start) * 1000);
        }
        return v;
    }
}
