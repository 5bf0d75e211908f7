/*
 * Shows bank cards as rows with a name, a logo and the last digits of the card. When built in
 * choose mode, the user can tick rows. Ticked rows are kept in checkList as position strings. Each
 * tap toggles one entry, redraws all rows and posts an ALL_CHOOSE EventBus event saying whether
 * none, some or all rows are ticked. getChoosedIds turns the ticked positions into bank ids.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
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
import com.belvodex.fishshopping.mine.bean.Bank;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends BaseAdapter<Bank> {
    /**
     * These values are posted with ALL_CHOOSE. For three cards, ticking one or two sends
     * CHOOSE_NOTALL, ticking all three sends CHOOSE_ALL, and unticking the last sends CHOOSE_NONE.
     */
    public static final int CHOOSE_ALL = 2;
    public static final int CHOOSE_NOTALL = 3;
    public static final int CHOOSE_NONE = 1;
    /**
     * Set only through the constructor. When false, the tick icon is hidden and a tap on a row
     * does nothing.
     */
    private boolean isChoose = false;
    /**
     * Selection is keyed by list index as a string. After the list changes, each entry marks
     * whatever card now sits at that index.
     */
    private ArrayList<String> checkList = new ArrayList<>();

    public BankCardAdapter(Context mContext, List<Bank> mList, boolean isChoose) {
        super(mContext, mList);
        this.isChoose = isChoose;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        if (isChoose) {
            viewHolder.iv_choose_bankcard.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_choose_bankcard.setVisibility(View.GONE);
        }

        // Both branches set the icon, so a recycled row never keeps the tick state of the row it
        // showed before.
        if (checkList.contains(position+"")) {
            viewHolder.iv_choose_bankcard.setBackgroundResource(R.drawable.circleok);
        } else {
            viewHolder.iv_choose_bankcard.setBackgroundResource(R.drawable.circleno);
        }
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChoose) {
                    if (checkList.contains(position+"")) {
                        checkList.remove(position+"");
                    } else {
                        checkList.add(position+"");
                    }
                    // Rows are rebound before the event is posted, and the count test uses the
                    // updated list. With one card, the first tap gives a size of 1, which equals
                    // mList.size(), so it posts CHOOSE_ALL.
                    notifyDataSetChanged();
                    if (checkList.size() == 0) {
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CHOOSE_NONE));
                    }else if (checkList.size() == mList.size()) {
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CHOOSE_ALL));
                    }else{
                        EventBus.getDefault().post(new EventBusBundle("ALL_CHOOSE", CHOOSE_NOTALL));
                    }
                }
            }
        });
        viewHolder.tv_bankname_bankcard.setText(mList.get(position).getName());
        Glide.with(mContext).load("http://shop-images.example"+mList.get(position).getImage()).into(viewHolder.tv_pic_bankcard);
        viewHolder.tv_weihao_bankcard.setText("尾号：" + mList.get(position).getEndnum());

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_bankcard, parent, false));
    }

    /**
     * Adds each index from 0 to size minus one that is not already present, so repeated calls add
     * no duplicates. No ALL_CHOOSE event is posted here or in clearCheckList.
     */
    public void fullCheckList() {
        for (int index = 0; index < mList.size(); index++) {
            if (!checkList.contains(index+"")) {
                checkList.add(index+"");
            }
        }
        notifyDataSetChanged();
    }

    public void clearCheckList() {
        checkList.clear();
        notifyDataSetChanged();
    }
    /**
     * Returns bids in the order the positions were ticked: ticking position 2 and then 0 puts card
     * 2's bid first. Entries that fail StringUtil.isStringAreNum are skipped.
     */
    public List<String> getChoosedIds(){
        List<String> bids=new ArrayList<>();

        for (int i=0;i<checkList.size();i++){
            String checkedPosition=checkList.get(i);
            if (StringUtil.isStringAreNum(checkedPosition)){
                int checkedPositionInt=Integer.parseInt(checkedPosition);
                String bid=mList.get(checkedPositionInt).getBid();
                bids.add(bid);
            }
        }
        return bids;
    }

    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView tv_pic_bankcard;
        private TextView tv_bankname_bankcard;
        private TextView tv_weihao_bankcard;
        private ImageView iv_choose_bankcard;
        private LinearLayout ll_root;


        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_pic_bankcard = itemView.findViewById(R.id.tv_pic_bankcard);
            tv_bankname_bankcard = itemView.findViewById(R.id.tv_bankname_bankcard);
            tv_weihao_bankcard = itemView.findViewById(R.id.tv_weihao_bankcard);
            iv_choose_bankcard = itemView.findViewById(R.id.iv_choose_bankcard);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
