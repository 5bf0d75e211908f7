/*
 * Lists store addresses as item_storeaddress rows with a name, an address and a phone line, and
 * turns a tap on a row into an EventBus event. The STORE_ADDRESS_INFO event carries a Bundle with
 * the store's name, address, labelled phone text and getSaid value. A subscriber can use these to
 * fill in the chosen store.
 */
package com.belvodex.fishshopping.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.mine.bean.StoreAddress;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class StoreAddressAdapter extends BaseAdapter<StoreAddress> {

    public StoreAddressAdapter(Context mContext, List<StoreAddress> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;

        viewHolder.tv_storename_storeaddressitem.setText(mList.get(position).getName());
        viewHolder.tv_storeaddress_storeaddressitem.setText(mList.get(position).getAddress());
        // The phone is shown after a fixed label: a mobile value of 12345 displays as the label
        // followed by 12345.
        viewHolder.tv_storephone_storeaddressitem.setText("门店电话：" + mList.get(position).getMobile());
        // The position is captured at bind time and the listener is replaced on every bind, so a
        // tap reports the store last bound to this row.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("STORE_ADDRESS_INFO_ADDRESS", mList.get(position).getName());
                b.putString("STORE_ADDRESS_INFO_DETIAL_ADDRESS", mList.get(position).getAddress());
                // The phone entry holds the same labelled text shown in the row, not the bare
                // number. A receiver that needs only the digits must strip the label.
                b.putString("STORE_ADDRESS_INFO_PHONE", "门店电话：" + mList.get(position).getMobile());
                b.putString("STORE_ADDRESS_INFO_ID", mList.get(position).getSaid());
                EventBus.getDefault().post(new EventBusBundle("STORE_ADDRESS_INFO",b));

            }
        });

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.item_storeaddress, parent, false));
    }

    /**
     * Keeps the three text views and the clickable root layout of one row.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private TextView tv_storename_storeaddressitem;
        private TextView tv_storeaddress_storeaddressitem;
        private TextView tv_storephone_storeaddressitem;
        private LinearLayout ll_root;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_storename_storeaddressitem = itemView.findViewById(R.id.tv_storename_storeaddressitem);
            tv_storeaddress_storeaddressitem = itemView.findViewById(R.id.tv_storeaddress_storeaddressitem);
            tv_storephone_storeaddressitem = itemView.findViewById(R.id.tv_storephone_storeaddressitem);
            ll_root=itemView.findViewById(R.id.ll_root);

        }
    }
}
