/*
 * Binds favourited products into rows and, in choose mode, tracks which rows are selected. The
 * selection is a list of row positions stored as strings, so it only means something against the
 * current order of mList. getChoosedIds turns those positions into product ids when a request
 * needs them. Each tap in choose mode toggles a position, redraws all rows and posts an ALL_CHOOSE
 * bundle telling the hosting screen whether none, all or some rows are now selected. Outside
 * choose mode a tap opens the product page for that row's product id.
 */
package com.belvodex.fishshopping.fish.fishmine.collect;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.fish.fishshopping.prodetial.ProductActivity;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter<ColloectPro> {

    /**
     * Flag values carried in ALL_CHOOSE bundles, which CollectActivity switches on.
     */
    public final static int CHOOSE_NONE = 1; //全不选
    public final static int CHOOSE_ALL = 2; //全选
    public final static int CHOOSE_NOTALL = 3; //非全选

    /**
     * Fixed for each instance by the constructor; the activity swaps adapters to change mode.
     */
    private boolean isChoose = false;    //true为选中模式
    /**
     * Positions are stored as decimal strings, such as "0" for the first row. The contains checks
     * keep each position in the list at most once.
     */
    private ArrayList<String> checkList = new ArrayList<>();

    public CollectAdapter(Context mContext, List<ColloectPro> mList, boolean isChoose) {
        super(mContext, mList);
        this.isChoose = isChoose;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (isChoose) {
            viewHolder.iv_choose_collect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_choose_collect.setVisibility(View.GONE);
        }

        // The check icon is set for every row even while it is hidden, so a recycled view never
        // keeps another row's state.
        if (checkList.contains("" + position)) {
            viewHolder.iv_choose_collect.setBackgroundResource(R.drawable.circleok);
        } else {
            viewHolder.iv_choose_collect.setBackgroundResource(R.drawable.circleno);
        }

        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChoose) {
                    if (checkList.contains("" + position)) {
                        checkList.remove("" + position);
                    } else {
                        checkList.add("" + position);
                    }
                    notifyDataSetChanged();

                    // The count is checked after the toggle. With 3 rows and rows 0 and 1 checked,
                    // checking row 2 makes the size 3, equal to mList.size(), so CHOOSE_ALL is
                    // posted; unchecking any row then posts CHOOSE_NOTALL.
                    if (checkList.size() == 0) {
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CHOOSE_NONE));
                    } else if (checkList.size() == mList.size()) {
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CHOOSE_ALL));
                    } else {
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CHOOSE_NOTALL));
                    }

                } else {
                    Intent it = new Intent(mContext, ProductActivity.class);
                    // The row's product id is passed to ProductActivity as PRO_PID.
                    it.putExtra("PRO_PID", mList.get(position).getProid());
                    mContext.startActivity(it);
                }
            }
        });


        String marketPrice = "￥" + mList.get(position).getMarket_price();
        String title = mList.get(position).getTitle();
        float price = mList.get(position).getPrice();
        String image = mList.get(position).getImage();

        SpannableString spannableString = new SpannableString(marketPrice);
        // The strikethrough covers the whole string, including the currency sign.
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tv_oldprice_collect.setText(spannableString);

        viewHolder.tv_title_collect.setText(title);

        // The float price fills the format held in the str_price string resource.
        String prices = String.format(mContext.getResources().getString(R.string.str_price), price);
        viewHolder.tv_price_collect.setText(prices);

        // The image field is appended to a fixed host prefix before loading.
        Glide.with(mContext)
                .load("http://img.example" + image)
                .into(viewHolder.iv_pic_collect);
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder {

        private LinearLayout ll_root;
        private ImageView iv_pic_collect;
        private ImageView iv_choose_collect;
        private TextView tv_title_collect;
        private TextView tv_price_collect;
        private TextView tv_oldprice_collect;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(R.id.ll_root);
            iv_pic_collect = itemView.findViewById(R.id.iv_pic_collect);
            iv_choose_collect = itemView.findViewById(R.id.iv_choose_collect);
            tv_title_collect = itemView.findViewById(R.id.tv_title_collect);
            tv_price_collect = itemView.findViewById(R.id.tv_price_collect);
            tv_oldprice_collect = itemView.findViewById(R.id.tv_oldprice_collect);
        }
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_collect, parent, false));
    }

    //全选
    public void fullCheckList() {
        // Adds each index from 0 to size minus 1 that is not already present, so a partial
        // selection becomes full without duplicates.
        for (int i = 0; i < mList.size(); i++) {
            if (!checkList.contains("" + i)) {
                checkList.add("" + i);
            }
        }
        notifyDataSetChanged();
    }

    //清空
    public void clearCheckList() {
        checkList.clear();
        notifyDataSetChanged();
    }

    /*****
     * 获取选中的商品的id
     *****/
    public List<String> getChoosedIds() {
        List<String> cids = new ArrayList<>();
        // Ids come out in the order the positions were added, not in row order. Entries that fail
        // StringUtil.isStringAreNum are skipped.
        for (int i = 0; i < checkList.size(); i++) {
            String checkedPosition = checkList.get(i).toString();
            if (StringUtil.isStringAreNum(checkedPosition)) {
                int checkedPositionInt = Integer.parseInt(checkedPosition);
                String cid = mList.get(checkedPositionInt).getId();
                cids.add(cid);
            }
        }
        return cids;
    }
}
