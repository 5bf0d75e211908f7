/*
 * Shows an about-us screen. iniView binds the title bar and two text views. iniIntent then starts
 * a POST carrying the stored token, and the success callback parses the reply into AboutBean and
 * writes its option_name as the heading and option_value as the body.
 */
package com.belvodex.fishshopping.fish.fishmine.safe;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;

public class AboutActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_title_top;
    private TextView tv_content;

    @Override
    public int setContentViewId() {
        return R.layout.activity_about;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_back_top;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void iniView() {
        tv_title_top=findViewById(R.id.tv_title_top);
        tv_title_top.setText("关于我们");
        tv_title=findViewById(R.id.tv_title);
        tv_content=findViewById(R.id.tv_content);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {
        // The request starts here rather than in iniData, and its callback writes to tv_title and
        // tv_content, so iniView must have bound both views before this point.
        getAboutInfo();
    }

    @Override
    public void iniData() {


    }
    //获取“关于我们”
    private void getAboutInfo(){
        // Builds the request from the Auth/ base and the about path, with the token as its only
        // parameter.
        RetrofitUtils retrofitUtils=new RetrofitUtils
                .Builder()
                .setUrl("Auth/")
                .setUrlPath("about")
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                // fastjson maps the fields of the returned JSON onto AboutBean, and its name/value
                // pair becomes the heading and body text.
                AboutBean aboutBean = JSON.parseObject(data, AboutBean.class);
                String option_name=aboutBean.getOption_name();
                String option_value=aboutBean.getOption_value();
                tv_title.setText(option_name);
                tv_content.setText(option_value);
            }

            @Override
            public void onNoData() {

            }
        });
    }
}
