/*
 * Binds MainInfo.ProBean.ListBean items to product rows using the view-holder pattern. The first
 * time a row is built, its child views are looked up once and stored in a ViewHolder set as the
 * row's tag. Recycled rows fetch that holder back instead of searching again. Every call then
 * rewrites the image, title, price, struck-through market price and buyer count.
 */
package com.belvodex.fishshopping.main.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.main.bean.MainInfo;

import java.util.List;

/**
 * 商品列表适配器
 */

public class GoodsListAdapter extends BaseAdapter {
    private int nowPosition=0;
    private Context context;
    private List<MainInfo.ProBean.ListBean> inforList;

    public GoodsListAdapter(Context context,List<MainInfo.ProBean.ListBean> inforList){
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
        // convertView is null only when the list has no recycled row to offer. The tag set in this
        // branch is what the else branch casts back, so no other tag may be put on this layout.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_goodslist,null);
            holder=new ViewHolder();
            holder.ll_root=convertView.findViewById(R.id.ll_root);
            holder.iv_pic_goodslist=convertView.findViewById(R.id.iv_pic_goodslist);
            holder.tv_proname_goodslist=convertView.findViewById(R.id.tv_proname_goodslist);
            holder.tv_price_goodslist=convertView.findViewById(R.id.tv_price_goodslist);
            holder.tv_pricegray_goodslist=convertView.findViewById(R.id.tv_pricegray_goodslist);
            holder.tv_personnum_goodslist=convertView.findViewById(R.id.tv_personnum_goodslist);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }


        // All five fields are set on every call, reused rows included, so a recycled row never
        // keeps text or an image from an earlier position.
        Glide.with(context).load("http://media-host.example" +inforList.get(position).getUrl()).into(holder.iv_pic_goodslist);
        holder.tv_proname_goodslist.setText(inforList.get(position).getTitle());
        holder.tv_price_goodslist.setText("￥"+inforList.get(position).getPrice());
        SpannableString spannableString = StringUtil.addGrayDelete("￥" + inforList.get(position).getMarketPrice());
        holder.tv_pricegray_goodslist.setText(spannableString);//添加中划线，表示原价
        // For a sellNum of 12 this reads 已有12人购买.
        holder.tv_personnum_goodslist.setText("已有" + inforList.get(position).getSellNum() + "人购买");
        return convertView;
    }

    /**
     * Cached child views of one row. There is one instance per inflated row, reached through that
     * row's tag.
     */
    class ViewHolder{
        private LinearLayout ll_root;
        private ImageView iv_pic_goodslist;
        private TextView tv_proname_goodslist;
        private TextView tv_price_goodslist;
        private TextView tv_pricegray_goodslist;
        private TextView tv_personnum_goodslist;
    }
}
