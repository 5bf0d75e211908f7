/*
 * Lets the user pick male or female and saves the choice to the server. The incoming MINE_GENDER
 * extra decides which of two check images starts visible, taps on the two rows swap those images,
 * and 保存 sends the gender whose image is visible. A successful save posts a NOTIFY_USERINFO event
 * on the default EventBus, and a failure only shows a message.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class ChangeGenderActivity extends BaseActivity {

    private RelativeLayout rl_nan_changegender;
    private ImageView iv_nan_changegender;
    private RelativeLayout rl_nv_changegender;
    private ImageView iv_nv_changegender;
    private TextView tv_right_top;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_changegender;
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

        tv_title_top=findViewById(R.id.tv_title_top);
        tv_title_top.setText("性别");
        tv_right_top=findViewById(R.id.tv_right_top);
        tv_right_top.setText("保存");
        tv_right_top.setVisibility(View.VISIBLE);
        rl_nan_changegender=findViewById(R.id.rl_nan_changegender);
        iv_nan_changegender=findViewById(R.id.iv_nan_changegender);
        rl_nv_changegender=findViewById(R.id.rl_nv_changegender);
        iv_nv_changegender=findViewById(R.id.iv_nv_changegender);
    }

    @Override
    public void iniClick() {
        rl_nan_changegender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the current choice only shows a message. Otherwise the two check images
                // swap; the choice is sent when 保存 is tapped.
                if (iv_nan_changegender.getVisibility()==View.VISIBLE){
                   ToastUtils.showMessage("您已经选择该性别");
                }else {
                    iv_nan_changegender.setVisibility(View.VISIBLE);
                    iv_nv_changegender.setVisibility(View.GONE);
                }
            }
        });
        rl_nv_changegender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iv_nv_changegender.getVisibility()==View.VISIBLE){
                    ToastUtils.showMessage("您已经选择该性别");
                }else {
                    iv_nv_changegender.setVisibility(View.VISIBLE);
                    iv_nan_changegender.setVisibility(View.GONE);
                }
            }
        });
        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the shown choice with the server's codes, "1" for male and "2" for female.
                if (iv_nan_changegender.getVisibility()==View.VISIBLE){
                    changeGender("1",iv_nan_changegender,iv_nv_changegender);
                }else if (iv_nv_changegender.getVisibility()==View.VISIBLE){
                    changeGender("2",iv_nv_changegender,iv_nan_changegender);
                }
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // Sets visibility on views looked up in iniView, so those views must exist before this
        // runs. Only 男 and 女 are matched; any other value, or a missing extra, marks neither row.
        if (it.getStringExtra("MINE_GENDER")!=null){
            String gender=it.getStringExtra("MINE_GENDER");
            if (gender.equals("男")){
                iv_nan_changegender.setVisibility(View.VISIBLE);
            }else if (gender.equals("女")){
                iv_nv_changegender.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void iniData() {

    }



    /**
     * Posts the gender code with the stored token to user/modifyUserInfo. iv_show and iv_hide are
     * reapplied only on success, and they already match what the taps set. So after a failure the
     * images stay as the user chose them, and 保存 can be tapped again.
     */
    public void changeGender(String gender, final ImageView iv_show, final ImageView iv_hide){
        showprogressDialog("正在提交");
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder().setUrl("user/").setUrlPath("modifyUserInfo")
                .setParams("token", ConstantData.getToken()).setParams("gender",gender).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("保存失败");
                dismissProgressdialog();
            }


            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("性别修改成功");
                iv_show.setVisibility(View.VISIBLE);
                iv_hide.setVisibility(View.GONE);
                // Only the key NOTIFY_USERINFO carries meaning here; the second value of the
                // bundle is an empty string.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_USERINFO",""));
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {
                // No-data closes the progress dialog without a message and leaves the images as
                // they are.
                dismissProgressdialog();
            }
        });

    }

}
