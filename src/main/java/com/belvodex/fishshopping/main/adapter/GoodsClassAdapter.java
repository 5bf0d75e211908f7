/*
 * Feeds a ListView with one row per product category. Each row inflates item_goodsclass, writes
 * the category name into a TextView and gives a nested NoScrollListView its own GoodsListAdapter
 * over that category's goods. Recycled row views reuse a ViewHolder kept in the view tag, so the
 * view lookups run once per row view and not on every bind.
 */
package com.belvodex.fishshopping.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.NoScrollListView;
import com.belvodex.fishshopping.main.bean.MainInfo;

import java.util.List;

/**
 * 产品类目：每个类目一行，下面是它的商品列表
 */
public class GoodsClassAdapter extends BaseAdapter {

    private Context context;
    private List<MainInfo.ProBean> inforList;

    public GoodsClassAdapter(Context context, List<MainInfo.ProBean> inforList) {
        this.context = context;
        this.inforList = inforList;
    }

    @Override
    public int getCount() {
        // inforList must not be null, because size() is called on it directly.
        return inforList.size();
    }

    @Override
    public Object getItem(int position) {
        return inforList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are stable only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when ListView has none to recycle; the holder stored as its
        // tag carries the looked-up views into later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsclass, parent, false);
            holder = new ViewHolder();
            holder.tv_name_goodsclass = convertView.findViewById(R.id.tv_name_goodsclass);
            holder.nlv_goods_goodsclass = convertView.findViewById(R.id.nlv_goods_goodsclass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MainInfo.ProBean proBean = inforList.get(position);
        holder.tv_name_goodsclass.setText(proBean.getName());
        if (proBean.getList() != null) {
            // A new adapter is made on every bind, so a recycled row never keeps the goods list of
            // the category it showed before.
            holder.nlv_goods_goodsclass.setAdapter(new GoodsListAdapter(context, proBean.getList()));
        }
        return convertView;
    }

    /**
     * Caches the two child views of one row so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        private TextView tv_name_goodsclass;
        private NoScrollListView nlv_goods_goodsclass;
    }
}
