/*
 * Lists the shops in the cart, each row with a shop name, a shop tick box and a nested list of
 * that shop's goods driven by a CarGoodsAdapter. Shop ticks are kept in checkList as position
 * strings, while goods ticks live in the child adapters held in adapterList. A shop tick sets or
 * clears all its goods, and a goods tick calls setChooseAll or setChooseNotAll back here.
 * getChoose, getTotleMoney and chooseState gather over the child adapters to give the cart id
 * list, the total and the overall state posted as ALL_CHOOSE.
 */
package com.belvodex.fishshopping.fish.fishshopping.cart;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarShopAdapter extends BaseAdapter<CartLevelOne.ListBean> {
    public static final int CHOOSE_NONE=101;
    public static final int CHOOSE_ALL=102;
    public static final int CHOOSE_NOTALL=103;
    /**
     * Ticked shop positions as strings; the goods adapters keep each entry in step with their own
     * ticks.
     */
    private ArrayList<String> checkList=new ArrayList<>();
    /**
     * One child adapter per shop position, created once and reused on rebind so its selection
     * state survives recycling; clearAdapters drops them when the list is loaded again.
     */
    private Map<Integer, CarGoodsAdapter> adapterList=new HashMap<>();
    public CarShopAdapter(Context mContext, List<CartLevelOne.ListBean> mList) {
        super(mContext, mList);
    }
    private boolean isNew=true;
    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        //店名
        viewHolder.tv_shop_name.setText(mList.get(position).getUser_nicename());

        //data
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // A fresh layout manager is set on each bind, while the goods adapter comes from the map
        // so its ticks survive.
        viewHolder.xrv_car_products.setLayoutManager(manager);
        viewHolder.xrv_car_products.setAdapter(goodsAdapter(position));

        //判断是否包含
        if(this.checkList.contains(""+position)){
            viewHolder.cb_choose_shop.setChecked(true);
        }else{
            viewHolder.cb_choose_shop.setChecked(false);
        }
        viewHolder.cb_choose_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking a shop clears all its goods and ticking it ticks them all; the map has
                // this position because the row was bound through goodsAdapter.
                if(CarShopAdapter.this.checkList.contains(""+position)){//包含
                    CarShopAdapter.this.checkList.remove(""+position);//删除
                    adapterList.get(position).updateEmptyFlags();//更新
                }else{//不包含
                    CarShopAdapter.this.checkList.add(""+position);//添加
                    adapterList.get(position).updateFullFlags();//更新
                }
                //更新选择状态
                EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE",chooseState()));
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_car_product, parent, false));
    }


    private CarGoodsAdapter goodsAdapter(int position){
        // Creates the child on first use, passing this adapter and the position so it can report
        // back.
        if(!adapterList.containsKey(position)){
            adapterList.put(position,new CarGoodsAdapter(mContext, mList.get(position).getPro(), position, this));
        }
        return adapterList.get(position);
    }

    /**
     * Drops the goods adapters and ticks of the shops shown, before the list is loaded again.
     */
    public void clearAdapters(){
        adapterList.clear();
        checkList.clear();
    }

    /**
     * CHOOSE_ALL, CHOOSE_NONE or CHOOSE_NOTALL, as the goods ticked in all shops stand.
     */
    public int chooseState(){
        // Every shop ticked gives CHOOSE_ALL, which also holds for an empty list (0 equals 0);
        // otherwise any ticked goods give CHOOSE_NOTALL and none give CHOOSE_NONE.
        if(checkList.size()==mList.size()){
            return CHOOSE_ALL;
        }
        return getChoose().isEmpty() ? CHOOSE_NONE : CHOOSE_NOTALL;
    }

    /***********
     * 全选
     */
    public void updateFullFlags() {
        for (int i = 0; i < mList.size(); i++) {
            if(! this. checkList.contains(""+i)){
                this.checkList.add(""+i);
            }
            // goodsAdapter(i) creates children for shops not yet bound, so their goods also count
            // in getChoose and getTotleMoney.
            goodsAdapter(i).updateFullFlags();
        }
        notifyDataSetChanged();
    }
    /*************
     * 取消全选
     */
    public void updateEmptyFlags() {
        //重置flag
        this.checkList.clear();
        notifyDataSetChanged();
        // Only existing children are cleared; a shop never bound has no child and so no ticks.
        for(Integer key:adapterList.keySet()){
            adapterList.get(key).updateEmptyFlags();
        }
    }

    /*********
     * 获取选中商品的购物车id
     */
    public String getChoose(){

        String allChoose ="";
        for(Integer key:adapterList.keySet()){
            allChoose+=adapterList.get(key).getChoose();
        }

        // Drops the final comma: "7,9," and "12," join to "7,9,12," and become "7,9,12"; an empty
        // string stays empty.
        if(allChoose.length()>1){
            allChoose = allChoose.substring(0,allChoose.length()-1);
        }
        return allChoose;
    }

    /**
     * 获取总价格
     */
    public float getTotleMoney(){
        float allChoose = 0;
        // Adds each child's total of price times quantity over its ticked goods.
        for(Integer key:adapterList.keySet()){
            allChoose+=adapterList.get(key).getTotleMoney();
        }
        return allChoose;
    }

    public void clearData(){
        // Clears every tick here and in each child, without refreshing the list.
        checkList.clear();
        for(Integer key:adapterList.keySet()){
            adapterList.get(key).clearData();
        }
    }

    /************
     * 设置选中
     */
    public void setChooseAll(int position){
        // Called by a child when all its goods are ticked; the check keeps the position from being
        // listed twice.
        if(! this. checkList.contains(""+position)){
            this.checkList.add(""+position);
        }
       notifyDataSetChanged();
    }
    /*************
     * 取消选中
     */
    public void setChooseNotAll(int position){
        //重置flag
        if( this. checkList.contains(""+position)){
            this.checkList.remove(""+position);
        }
        notifyDataSetChanged();
    }



    /**
     * Holds one shop row's tick box, name and nested goods list.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private CheckBox cb_choose_shop;
        private TextView tv_shop_name;
        private RecyclerView xrv_car_products;

        public BaseViewHolder(View itemView) {
            super(itemView);

            cb_choose_shop = itemView.findViewById(R.id.cb_choose_shop);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            xrv_car_products = itemView.findViewById(R.id.xrv_car_products);

        }
    }
}
