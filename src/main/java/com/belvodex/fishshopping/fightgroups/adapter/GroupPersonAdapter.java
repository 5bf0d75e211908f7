/*
 * Supplies list rows for the teams of a group-buy product, each showing the team's image loaded
 * through Glide with a placeholder, its name, and how many people it still lacks. Rows are
 * recycled: the ViewHolder made when a row is first inflated is kept in the view's tag and reused,
 * so findViewById runs once per row view.
 */
package com.belvodex.fishshopping.fightgroups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.fightgroups.bean.FightGroup;

import java.util.List;

/**
 * 正在开团的团长和剩余名额
 */
public class GroupPersonAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself is kept; after changing it, call notifyDataSetChanged so the rows
     * follow.
     */
    private List<FightGroup.Team> team;

    public GroupPersonAdapter(Context context, List<FightGroup.Team> team) {
        this.context = context;
        this.team = team;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than throwing.
        return team == null ? 0 : team.size();
    }

    @Override
    public Object getItem(int position) {
        return team.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent gives correct layout params, and false leaves attaching to the
            // ListView, which does not allow addView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupperson, parent, false);
            holder = new ViewHolder();
            holder.iv_pic_groupperson = convertView.findViewById(R.id.iv_pic_groupperson);
            holder.tv_name_groupperson = convertView.findViewById(R.id.tv_name_groupperson);
            holder.tv_num_groupperson = convertView.findViewById(R.id.tv_num_groupperson);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FightGroup.Team item = team.get(position);
        // getImage is a server path appended to a fixed host; Glide cancels any earlier load on
        // the recycled ImageView.
        Glide.with(context).load("http://images.example" + item.getImage()).placeholder(R.drawable.placehold).into(holder.iv_pic_groupperson);
        holder.tv_name_groupperson.setText(item.getName());
        // getNum is the count still missing, so 3 reads as 还差3人.
        holder.tv_num_groupperson.setText("还差" + item.getNum() + "人");
        return convertView;
    }

    class ViewHolder {
        private ImageView iv_pic_groupperson;
        private TextView tv_name_groupperson;
        private TextView tv_num_groupperson;
    }
}
