/*
 * Binds MainInfo.HotBean items to text-only rows for the home page's hot-goods list; these rows
 * carry no image. Each row is built once, with its three TextViews cached in a ViewHolder kept as
 * the view's tag. Reused rows get their title, price and market price rewritten on each getView
 * call.
 */
package com.belvodex.fishshopping.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.main.bean.MainInfo;

import java.util.List;

/**
 * 首页爆款推荐的适配器
 */

public class HotGoodsAdapter extends BaseAdapter {
    private int nowPosition=0;
    private Context context;
    private List<MainInfo.HotBean> inforList;

    public HotGoodsAdapter(Context context, List<MainInfo.HotBean> inforList){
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder=null;
        // The first build of a row looks up the three views and tags the row with the holder.
        // Recycled rows take the holder back from the tag, so getView does no view lookups for
        // them.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotgoods,null);
            holder=new ViewHolder();
            holder.tv_productname_hotgoods=convertView.findViewById(R.id.tv_productname_hotgoods);
            holder.tv_fightgroupprice_fightgroup=convertView.findViewById(R.id.tv_fightgroupprice_fightgroup);
            holder.tv_marketprice_hotgoods=convertView.findViewById(R.id.tv_marketprice_hotgoods);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.tv_productname_hotgoods.setText(inforList.get(position).getTitle());
        holder.tv_fightgroupprice_fightgroup.setText("￥"+inforList.get(position).getPrice());
        // Unlike GoodsListAdapter and FightGroupAdapter, the market price here is plain text with
        // a ¥ prefix and is not passed through StringUtil.addGrayDelete. A price of 59 shows as
        // ¥59.
        holder.tv_marketprice_hotgoods.setText("￥"+inforList.get(position).getMarketPrice());
        return convertView;
    }

    class ViewHolder{
        private TextView tv_productname_hotgoods;
        private TextView tv_fightgroupprice_fightgroup;
        private TextView tv_marketprice_hotgoods;
    }
}
