/*
 * Works as a hub screen. iniView binds four ArrorText rows and fills the phone row with a masked
 * copy of the number saved in preferences. iniClick gives each row a listener that opens its own
 * activity with a plain Intent that carries no extras. No request is made here, and the presenter,
 * intent and data hooks are empty, so the only state is what preferences hold when the view is
 * built.
 */
package com.belvodex.fishshopping.fish.fishmine.safe;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.customview.ArrorText;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.mine.ui.ChangePasswordActivity;
import com.belvodex.fishshopping.mine.ui.ChangePhoneNumActivity;
import com.belvodex.fishshopping.mine.ui.SetPayPasswordActivity;

/**
 * Security settings menu that links to changing the bound phone, changing the password, setting the
 * pay password and the about page.
 */
public class SafeActivity extends BaseActivity {

    private ArrorText at_password;
    private ArrorText at_paypassword;
    private ArrorText at_band_phone;
    private TextView tv_title_titlebar;
    private ArrorText at_about_setting;

    @Override
    public int setContentViewId() {
        return R.layout.activity_safe;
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
        tv_title_titlebar =findViewById(R.id.tv_title_top);
        tv_title_titlebar.setText("安全设置");

        at_band_phone=findViewById(R.id.at_band_phone);
        // The number is read only in iniView, so the row shows it as it was when the view was
        // built.
        String phone= PrefersUtils.getString("USER_PHONE");
        // The stored value passes through StringUtil.hidePhoneMiddle before display, so the row
        // shows the returned form rather than the raw one.
        phone = StringUtil.hidePhoneMiddle(phone);
        at_band_phone.setGreenTitle(phone);

        at_password=findViewById(R.id.at_password);
        at_paypassword=findViewById(R.id.at_paypassword);

        at_about_setting=findViewById(R.id.at_about_setting);
    }

    @Override
    public void iniClick() {
        // These listeners go on fields bound in iniView, so iniView must have run first or these
        // calls hit null.
        at_band_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(SafeActivity.this,ChangePhoneNumActivity.class);
                startActivity(it);
            }
        });

        at_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(SafeActivity.this,ChangePasswordActivity.class);
                startActivity(it);
            }
        });
        at_paypassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(SafeActivity.this,SetPayPasswordActivity.class);
                startActivity(it);
            }
        });
        at_about_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about page fetches its own content, so no extra is passed.
                Intent it=new Intent(SafeActivity.this,AboutActivity.class);
                startActivity(it);
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }
}
