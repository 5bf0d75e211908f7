/*
 * Form screen that either creates a delivery address or edits an existing one, chosen by the
 * ADDRESSEDIT_PAGE extra. In edit mode the record is first fetched through addressInfo and filled
 * into the fields. The area is set only through an AddressPicker fed by the city.json asset. The
 * save button validates the fields, builds an Address and sends it to addressUpdate or addressAdd.
 * When the default switch is on, a follow-up logAdd call marks the saved id as default, and each
 * successful save posts NOTIFY_ADDRESS and closes the screen.
 */
package com.belvodex.fishshopping.fish.fishmine.address;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AddressEditActivity extends BaseActivity {

    private TextView tv_title_top;
    private EditText et_receiver_addressedit;
    private RadioGroup rgp_addressedit;
    private RadioButton rb_man_addressedit;
    private RadioButton rb_Maam_addressedit;
    private EditText et_phonenum_addressedit;
    private TextView tv_location_addressedit;
    private EditText et_addressdetial_addressedit;
    private SwitchCompat switch_addressedit;
    private TextView tv_ok_addressedit;
    /**
     * Server id of the address being edited. It is set only in edit mode and sent as address_id by
     * editAddress.
     */
    private String uaid;
    /**
     * Tracks the default switch when saving. With 1 the saved address is then made the default
     * through logAdd, as the list's default marker does.
     */
    private int isDefault = 0;
    /**
     * area and addressDetail are overwritten from the form on every save, so the values the picker
     * or the loader write here are only interim copies.
     */
    private String area = "";
    private String addressDetail = "";
    private int sex = 0;
    /**
     * Stays 0 until iniIntent runs; 1 means edit and 2 means new. Any other value still lets the
     * form validate, but no request is sent.
     */
    private int addresssign = 0;

    @Override
    public int setContentViewId() {
        return R.layout.activity_addressedit;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        // This is the default title, and iniIntent may replace it once the mode is known.
        tv_title_top.setText("新增收货地址");
        et_receiver_addressedit = findViewById(R.id.et_receiver_addressedit);
        rgp_addressedit = findViewById(R.id.rgp_addressedit);
        rb_man_addressedit = findViewById(R.id.rb_man_addressedit);
        rb_Maam_addressedit = findViewById(R.id.rb_Maam_addressedit);
        et_phonenum_addressedit = findViewById(R.id.et_phonenum_addressedit);
        tv_location_addressedit = findViewById(R.id.tv_location_addressedit);
        et_addressdetial_addressedit = findViewById(R.id.et_addressdetial_addressedit);
        switch_addressedit = findViewById(R.id.switch_addressedit);
        tv_ok_addressedit = findViewById(R.id.tv_ok_addressedit);
    }

    @Override
    public void iniClick() {
        tv_location_addressedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddressPickerLocal();
            }
        });

        tv_ok_addressedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_receiver_addressedit.getText().toString();
                String phone = et_phonenum_addressedit.getText().toString();
                addressDetail = et_addressdetial_addressedit.getText().toString();
                // The area is read back from the label, so whatever the picker or the loaded
                // record last wrote there is what gets saved.
                area = tv_location_addressedit.getText().toString();
                boolean checked = switch_addressedit.isChecked();
                if (checked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
                // Emptiness is checked first, so a form with both a blank field and a bad phone
                // shows only the missing-field message.
                if (name.isEmpty()
                        || phone.isEmpty()
                        || addressDetail.isEmpty()
                        || area.isEmpty()) {
                    ToastUtils.showMessage("您有未填写的内容需要填写");
                } else {
                    if (!StringUtil.phoneNumVerification(phone)) {
                        ToastUtils.showMessage("您填写的手机号不是标准手机号");
                    } else {
                        // The switch state is not stored on the Address. It reaches the success
                        // handlers only through isDefault.
                        Address address = new Address();
                        address.setName(name);
                        address.setMobile(phone);
                        address.setArea(area);
                        address.setAddress(addressDetail);
                        if (addresssign == 1) {
                            editAddress(address);
                        } else if (addresssign == 2) {
                            saveNewAddress(address);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // The mode comes from the launcher, for example 1 from the list's edit button. The title
        // changes below rely on iniView having already bound tv_title_top.
        addresssign = it.getIntExtra("ADDRESSEDIT_PAGE", 0);
        if (addresssign != 0) {
            if (addresssign == 1) {// edit address
                // Without an ADDRESS_ID nothing is loaded and uaid stays null, although the mode
                // remains 1.
                if (it.getStringExtra("ADDRESS_ID") != null) {
                    tv_title_top.setText("编辑收货地址");
                    uaid = it.getStringExtra("ADDRESS_ID");
                    iniAddressInfo(uaid);
                }
            } else if (addresssign == 2) {// new address
                tv_title_top.setText("新增收货地址");
            }
        }
    }

    @Override
    public void iniData() {

    }

    public void iniAddressInfo(String addressId) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("addressInfo")
                .setParams("id", addressId)
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            // A failed load closes the screen at once, so the form is never shown empty in edit
            // mode.
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("地址详情获取失败");
                AddressEditActivity.this.finish();
            }

            @Override
            public void onSuccess(String data) {
                // The response body is read as a single Address. Filling the fields also sets area
                // and addressDetail. "1".equals keeps a null flag from throwing and treats it as
                // not default.
                Address address = JSON.parseObject(data, Address.class);
                et_receiver_addressedit.setText(address.getName());
                et_phonenum_addressedit.setText(address.getMobile());
                tv_location_addressedit.setText(address.getArea());
                et_addressdetial_addressedit.setText(address.getAddress());
                area = address.getArea();
                addressDetail = address.getAddress();
                switch_addressedit.setChecked("1".equals(address.getIs_default()));
            }

            @Override
            public void onNoData() {

            }
        });
    }

    public void editAddress(Address address) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("addressUpdate")
                .setParams("token", ConstantData.getToken())
                .setParams("name", address.getName())
                .setParams("mobile", address.getMobile())
                .setParams("area", address.getArea())
                .setParams("address", address.getAddress())
                .setParams("address_id", uaid)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("保存失败");
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("保存成功");
                // logAdd is only started here and runs on its own. NOTIFY_ADDRESS is posted right
                // away, and chooseDefaultAddress posts it again once the default is actually set.
                if (isDefault == 1) {
                    AddressAdapter.chooseDefaultAddress(uaid);
                }
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS", ""));
                finish();
            }

            @Override
            public void onNoData() {

            }
        });
    }

    public void saveNewAddress(Address address) {
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("addressAdd")
                .setParams("token", ConstantData.getToken())
                .setParams("name", address.getName())
                .setParams("mobile", address.getMobile())
                .setParams("area", address.getArea())
                .setParams("address", address.getAddress())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("保存失败");
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("保存成功");
                if (isDefault == 1) {
                    // The reply body is parsed as an Address to learn the id the server gave the
                    // new record. That id is needed only for this default call.
                    AddressAdapter.chooseDefaultAddress(JSON.parseObject(data, Address.class).getId());
                }
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_ADDRESS", ""));
                finish();
            }

            @Override
            public void onNoData() {

            }
        });
    }

    /**
     * The picker list is rebuilt from the asset on every tap. A pick writes the three names with
     * no separator to both the label and area. For example, 天津市 + 天津市 + 和平区 gives 天津市天津市和平区, which
     * is also the preselected entry.
     */
    public void setAddressPickerLocal() {
        ArrayList<AddressPicker.Province> data = new ArrayList<>();

        String json = readText(AddressEditActivity.this, "city.json");
        data.addAll(JSON.parseArray(json, AddressPicker.Province.class));

        AddressPicker picker = new AddressPicker(AddressEditActivity.this, data);
        picker.setSelectedItem("天津市", "天津市", "和平区");
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                DebugLog.i("log", "---城市选择器---" + province + city + county);
                tv_location_addressedit.setText(province + city + county);
                area = province + city + county;
            }
        });
        picker.show();
    }

    /**
     * Returns the whole asset as text, or the empty string if it cannot be opened or read. The
     * error is only logged, so callers get an empty result with no other signal.
     */
    public static String readText(Context context, String assetPath) {
        LogUtils.debug("read assets file as text: " + assetPath);
        String result = "";
        try {
            result = ConvertUtils.toString(context.getAssets().open(assetPath));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return result;
    }
}
