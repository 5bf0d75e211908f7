/*
 * Binds saved delivery addresses into list rows and drives per-row actions against the Member/
 * endpoints. Each row shows the name, the phone, and the area joined with the detail, marks the
 * default entry, and wires its taps. Those taps mark the default through logAdd, open
 * AddressEditActivity in edit mode, delete after a confirm dialog through addressdel, and, in
 * choose mode only, pick the row. Successful deletes and default changes post NOTIFY_ADDRESS on
 * EventBus instead of changing mList, so the rows change only when the list data is reloaded.
 */
package com.belvodex.fishshopping.fish.fishmine.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseAdapter;
import com.belvodex.fishshopping.common.base.BaseRecyclerViewHolder;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class AddressAdapter extends BaseAdapter<Address> {

    /**
     * A value of 1 puts the list in choose mode, where tapping a row posts it as
     * NOTIFY_ADDRESS_ORDER and closes the host. Any other value makes row taps do nothing.
     */
    private int addresssign;

    public AddressAdapter(Context mContext, List<Address> mList, int addresssign) {
        super(mContext, mList);
        this.addresssign = addresssign;
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        final AddressViewHolder viewHolder = (AddressViewHolder) holder;
        final Address address = mList.get(position);

        final String name = address.getName();
        String telphone = address.getMobile();
        final String area = address.getArea();
        final String addressDetail = address.getAddress();

        viewHolder.tv_name_addressitem.setText(name);
        viewHolder.tv_phone_addressitem.setText(telphone);
        // Area and detail are concatenated with no separator. This is the same form that is posted
        // as ADDRESS_DETIAL when a row is picked.
        viewHolder.tv_address_addressitem.setText(area + addressDetail);
        // A null flag sets no drawable, so the view keeps whatever it already showed. A
        // non-numeric flag makes parseInt throw out of this bind. Only the value 1 counts as
        // default.
        if (address.getIs_default() != null) {
            if (Integer.parseInt(address.getIs_default()) == 1) {
                viewHolder.tv_default_addressitem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleok, 0, 0, 0);
            } else {
                viewHolder.tv_default_addressitem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circleno, 0, 0, 0);
            }
        }

        viewHolder.tv_default_addressitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap only sends the request. This row's marker is not redrawn here and
                // changes only when the data behind the list is reloaded.
                chooseDefaultAddress(address.getId());
            }
        });
        viewHolder.tv_edit_addressitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, AddressEditActivity.class);
                // Mode 1 tells AddressEditActivity to load this id through addressInfo and to save
                // through addressUpdate.
                it.putExtra("ADDRESSEDIT_PAGE", 1);
                it.putExtra("ADDRESS_ID", mList.get(position).getId());
                mContext.startActivity(it);
            }
        });
        viewHolder.tv_delete_addressitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDelete(mList.get(position).getId());
            }
        });
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked data goes out as a bundle of id, name, joined address and phone, and
                // then the host is finished. mContext must be an AppCompatActivity for the cast to
                // succeed.
                if (addresssign == 1) {
                    Bundle b = new Bundle();
                    b.putString("ADDRESS_ID", mList.get(position).getId());
                    b.putString("ADDRESS_NAME", name);
                    b.putString("ADDRESS_DETIAL", area + addressDetail);
                    b.putString("ADDRESS_TEL", mList.get(position).getMobile());
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS_ORDER", b));
                    AppCompatActivity activity = (AppCompatActivity) mContext;
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(mLayoutInflater.inflate(R.layout.item_address, parent, false));
    }

    /**
     * Looks up every row view once at creation, so binding only sets text and listeners.
     */
    public class AddressViewHolder extends BaseRecyclerViewHolder {

        private TextView tv_name_addressitem;
        private TextView tv_phone_addressitem;
        private TextView tv_address_addressitem;
        private TextView tv_delete_addressitem;
        private TextView tv_edit_addressitem;
        private TextView tv_default_addressitem;
        private final LinearLayout ll_root;

        public AddressViewHolder(View itemView) {
            super(itemView);
            tv_name_addressitem = itemView.findViewById(R.id.tv_name_addressitem);
            tv_phone_addressitem = itemView.findViewById(R.id.tv_phone_addressitem);
            tv_address_addressitem = itemView.findViewById(R.id.tv_address_addressitem);
            tv_delete_addressitem = itemView.findViewById(R.id.tv_delete_addressitem);
            tv_edit_addressitem = itemView.findViewById(R.id.tv_edit_addressitem);
            tv_default_addressitem = itemView.findViewById(R.id.tv_default_addressitem);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }

    /**
     * Deletes on the server only. mList is not touched, so the row stays on screen until the list
     * is reloaded.
     */
    public void deleteAddress(String addressId) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("addressdel")
                .setParams("address_id", addressId)
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("删除失败");
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("删除成功");
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS", ""));
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * Static so that AddressEditActivity can mark an address as default without an adapter
     * instance. It reads the token at call time and posts NOTIFY_ADDRESS on success, the same as a
     * delete.
     */
    public static void chooseDefaultAddress(String addressId) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("logAdd")
                .setParams("address_id", addressId)
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("设置失败");
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("设置成功");
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS", ""));
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * The delete request runs only from the positive button. Cancel and dismissing the dialog do
     * nothing.
     */
    private void showDelete(final String addressId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("是否删除");
        builder.setMessage("是否删除该地址");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteAddress(addressId);
            }
        });
        builder.show();
    }
}
