/*
 * Settings screen. iniView sets the title and finds three ArrorText rows by the ids
 * at_about_setting, at_help_setting and at_evaluate_setting. iniClick gives each row a click
 * listener whose body is empty, so tapping a row does nothing in this class.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.customview.ArrorText;

/**
 * 功能描叙：
 *
 * 设置页面
 */

public class SettingActivity extends BaseActivity {

    private TextView tv_title_top;
    /**
     * ArrorText comes from common.customview. Assigning it from findViewById and calling
     * setOnClickListener on it means it is a View subtype.
     */
    private ArrorText at_about_setting,at_help_setting,at_evaluate_setting;

    @Override
    public int setContentViewId() {
        return R.layout.activity_setting;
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
        tv_title_top= findViewById(R.id.tv_title_top);
        tv_title_top.setText("设置");
        at_about_setting = findViewById(R.id.at_about_setting);
        at_help_setting = findViewById(R.id.at_help_setting);
        at_evaluate_setting = findViewById(R.id.at_evaluate_setting);
    }

    @Override
    public void iniClick() {
        at_about_setting.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

            }
        });
        at_help_setting.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        at_evaluate_setting.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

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
