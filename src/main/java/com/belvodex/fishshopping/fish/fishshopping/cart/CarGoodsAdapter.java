/*
 * Lists the goods of one shop in the cart, each row with picture, title, price, chosen attributes
 * and quantity, and tracks which rows are ticked. Ticks live in checkList as row positions written
 * as strings. getChoose and getTotleMoney read these ticks to build a comma-ended list of cart ids
 * and the sum of price times quantity. A tick change reports to the parent CarShopAdapter at
 * carProPosition so the shop box follows its goods, then posts an ALL_CHOOSE event with the
 * parent's overall state. Quantity changes go to the server first, and the row and model change
 * only when the request succeeds.
 */
package com.belvodex.fishshopping.fish.fishshopping.cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.ProductActivity;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CarGoodsAdapter extends BaseAdapter<CartLevelOne.ListBean.ProBean> {

    public static final String SHOP_CHOOSE = "SHOP_CHOOSE";

    public static final int SHOP_CHOOSE_NONE = 111;
    public static final int SHOP_CHOOSE_ALL = 112;
    public static final int SHOP_CHOOSE_NOTALL = 113;
    /**
     * Ticked rows as decimal strings of their positions, e.g. "0" and "2"; because the values are
     * Strings, remove(""+position) removes by value, not by index.
     */
    private ArrayList<String> checkList=new ArrayList<>();
    /**
     * Parent list adapter, told of tick changes for the shop at carProPosition and asked for the
     * overall choose state.
     */
    private CarShopAdapter carProductAdapter;
    private  int carProPosition=0;
    private int currentPosition=0;
    public CarGoodsAdapter(Context mContext, List<CartLevelOne.ListBean.ProBean> mList, int carProPosition, CarShopAdapter carProductAdapter) {
        super(mContext, mList);
        this.carProductAdapter = carProductAdapter;
        this.carProPosition = carProPosition;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
          final   BaseViewHolder  viewHolder = (BaseViewHolder) holder;
        //商品图片
        Glide.with(mContext).load("http://shop.example"+mList.get(position).getImage()).into(viewHolder.iv_pic_cargoods);
        //商品标题
        viewHolder.iv_title_cargoods.setText(mList.get(position).getTt());
        //商品价格
        viewHolder.iv_price_cargoods.setText("￥"+mList.get(position).getPri());

        //商品规格
        StringBuffer sb = new StringBuffer();
        // Joins each attribute name with a trailing space, then every '=' becomes ':', so a name
        // "color=red" is shown as "color:red ".
        for (CartLevelOne.ListBean.ProBean.PcIdBean attr:mList.get(position).getPc_id()){
            sb.append(attr.getName()+" ");
        }
        String attrsReplace = sb.toString().replace("=",":");
        viewHolder.tv_attrs_cargoods.setText("已选择："+attrsReplace);
        //数量
        viewHolder.tv_num_cargoods.setText( mList.get(position).getPro_num());

        //商品详情
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, ProductActivity.class);
                it.putExtra("PRO_PID", mList.get(position).getPro_id());
                mContext.startActivity(it);
            }
        });


        //判断是否包含
        if(this.checkList.contains(""+position)){
            // The box is set on every bind because a recycled holder still shows the previous
            // row's state.
            viewHolder.cb_choose_cargoods.setChecked(true);
        }else{
            viewHolder.cb_choose_cargoods.setChecked(false);
        }
        //复选框
        viewHolder.cb_choose_cargoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CarGoodsAdapter.this.checkList.contains(""+position)){//包含
                    CarGoodsAdapter.this.checkList.remove(""+position);//删除
                }else{//不包含
                    CarGoodsAdapter.this.checkList.add(""+position);//添加
                }
                currentPosition=position;
                // Rebinds every row of this shop so each box follows checkList.
                CarGoodsAdapter.this.notifyDataSetChanged();//更新商品
                // Equal counts mean every row is ticked: 3 of 3 ticks the shop box, 2 of 3 clears
                // it; both parent calls refresh the shop list.
                if(CarGoodsAdapter.this.checkList.size()==CarGoodsAdapter.this.mList.size()){
                    //选定全部
                    carProductAdapter.setChooseAll(carProPosition);
                }else{
                    //未选定全部
                    carProductAdapter.setChooseNotAll(carProPosition);
                }

                //更新选择状态
                EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE",carProductAdapter.chooseState()));
            }
        });

        //加号
        viewHolder.ib_plus_cargoods.setOnClickListener(new View.OnClickListener() {
            // Reads the count from the row's text, not the model, and asks the server for one
            // more.
            @Override
            public void onClick(View v) {
                //获取数量
                int num = stringToInt(viewHolder.tv_num_cargoods.getText().toString());
                //数量加一
                int numAdd = num+1;
                //修改数量
                changeNum(numAdd,mList.get(position).getCart_id(),position, viewHolder.tv_num_cargoods);
            }
        });

        //减号
        viewHolder.ib_minus_cargoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取数量
                int num = stringToInt(viewHolder.tv_num_cargoods.getText().toString());
                // Only counts above 1 are lowered, so 2 becomes 1 while 1 stays and shows a toast.
                if(num>1){
                    //数量减一
                    int numMine = num-1;
                    //修改数量
                    changeNum(numMine,mList.get(position).getCart_id(),position, viewHolder.tv_num_cargoods);
                }else{
                    ToastUtils.showMessage("数量最小为1");
                }

            }
        });

        //数量
        viewHolder.tv_num_cargoods.setOnClickListener(new View.OnClickListener() {
            // Tapping the number opens a dialog prefilled with the current count, for typing a new
            // one.
            @Override
            public void onClick(View v) {
                //获取数量
                int num = stringToInt(viewHolder.tv_num_cargoods.getText().toString());
                //弹出输入框
                showChangeNumDialog(num,mList.get(position).getCart_id(),position, viewHolder.tv_num_cargoods);
            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from item_cargoods without attaching it to the parent, since
        // RecyclerView adds it.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_cargoods, parent, false));
    }


    /***********
     * 全选
     */
    public void updateFullFlags() {
        // Ticks every row, skipping positions already listed so none appears twice.
        for (int i = 0; i < mList.size(); i++) {
            if(! this. checkList.contains(""+i)){
                this.checkList.add(""+i);
            }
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
    }

    /***************************
     * 取选中商品的购物车id
     */
    public String getChoose(){
        // Maps each ticked position to its row's cart id followed by a comma: ticks at 0 and 2
        // with cart ids 7 and 9 give "7,9,". The order follows tick order, not row order, and the
        // parent strips the last comma.
        StringBuffer sb = new StringBuffer();
        for(int i = 0;i<checkList.size();i++){
            String s = checkList.get(i).toString();
            sb.append(mList.get(Integer.parseInt(s)).getCart_id()+",");
        }
        return sb.toString();
    }

    /**
     * 获取总价格
     */
    public float getTotleMoney(){
        // Sums price times quantity over ticked rows, parsing both from strings: price "12.5" with
        // quantity "3" adds 37.5.
        float totleMoney = 0;
        for(int i = 0;i<checkList.size();i++){
            String s =checkList.get(i);
            int i1 = Integer.parseInt(s);
            String price = mList.get(i1).getPri();
            float priceFloat = Float.parseFloat(price);
            String num = mList.get(i1).getPro_num();
            int numInt = Integer.parseInt(num);
            float v = priceFloat * numInt;
            totleMoney += v;
        }
        return  totleMoney;
    }

    public void clearData(){
        // Clears ticks without notifying, so rows show their old boxes until they are next bound.
        checkList.clear();
    }

    private int stringToInt(String num){
        // Callers pass the count text shown in a row or typed in the dialog.
        return Integer.parseInt(num);
    }

    /*******
     * 修改数量
     */
    private void changeNum(final int num, String cid, final int position, final TextView tv_changenum){
        // Sends the token, cart id and new count to cart/update; the row changes only in
        // onSuccess.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("cart/")
                .setUrlPath("update")
                .setParams("token", ConstantData.getToken())
                .setParams("cart_id",cid)
                .setParams("pro_num",""+num)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // Model and text change together so getTotleMoney and the shown count agree; the
                // NOTIFY_DATA_CHANGE event follows.
                mList.get(position).setPro_num(""+num);
                tv_changenum.setText(""+num);

                //刷新数据
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_DATA_CHANGE",""));


            }

            // No-data and failure replies change nothing, so the old count stays shown.
            @Override
            public void onNoData() {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /*****
     * 手动修改数量
     */
    private void showChangeNumDialog(int num, final String cid, final int position,final TextView tv_changenum){
        //修改数量
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("修改数量");
        // Inflated with a null parent because the dialog takes the view through setView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_changenum, null);
        final EditText et_num_numchange = view.findViewById(R.id.et_num_numchange);
        et_num_numchange.setText(""+num);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty field or a number below 1 is refused as the minus button does.
                String text = et_num_numchange.getText().toString();
                if (text.equals("") || stringToInt(text) < 1) {
                    ToastUtils.showMessage("数量最小为1");
                    return;
                }
                int newNum = stringToInt(text);
                // The dialog only sends the request; the row text changes once the server accepts
                // it.
                changeNum(newNum,cid,position,tv_changenum);
            }
        });
        builder.show();
    }

    /**
     * Holds the views of one item_cargoods row, looked up once when the holder is made.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private CheckBox cb_choose_cargoods;
        private ImageView iv_pic_cargoods;
        private TextView iv_title_cargoods;
        private TextView iv_price_cargoods;
        private TextView tv_attrs_cargoods;
        private ImageButton ib_minus_cargoods;
        private TextView tv_num_cargoods;
        private ImageButton ib_plus_cargoods;
        private LinearLayout ll_root;
        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(R.id.ll_root);
            cb_choose_cargoods = itemView.findViewById(R.id.cb_choose_cargoods);
            iv_pic_cargoods = itemView.findViewById(R.id.iv_pic_cargoods);
            iv_title_cargoods = itemView.findViewById(R.id.iv_title_cargoods);
            iv_price_cargoods = itemView.findViewById(R.id.iv_price_cargoods);
            ib_minus_cargoods = itemView.findViewById(R.id.ib_minus_cargoods);
            tv_num_cargoods = itemView.findViewById(R.id.tv_num_cargoods);
            tv_attrs_cargoods = itemView.findViewById(R.id.tv_attrs_cargoods);
            ib_plus_cargoods = itemView.findViewById(R.id.ib_plus_cargoods);

        }
    }
}
