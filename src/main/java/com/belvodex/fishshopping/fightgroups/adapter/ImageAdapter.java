/*
 * Fills one row per member image path, loading each through Glide after appending it to a fixed
 * host, with the placeholder shown until the image arrives.
 */
package com.belvodex.fishshopping.fightgroups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;

import java.util.List;

/**
 * 团员头像
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> memberImg;

    public ImageAdapter(Context context, List<String> memberImg) {
        this.context = context;
        this.memberImg = memberImg;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return memberImg == null ? 0 : memberImg.size();
    }

    @Override
    public Object getItem(int position) {
        return memberImg.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is given; false leaves attaching to the adapter
            // view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_groupimage, parent, false);
        }
        // No holder is kept, so the image view is looked up on every call.
        ImageView iv_pic_groupimage = convertView.findViewById(R.id.iv_pic_groupimage);
        Glide.with(context).load("http://fishing.shop.example" + memberImg.get(position)).placeholder(R.drawable.placehold).into(iv_pic_groupimage);
        return convertView;
    }
}
