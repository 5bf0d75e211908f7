/*
 * Shows the QR code image for one ticket, whose id arrives in the FISHI_ID intent extra. iniIntent
 * stores the id and asks the Member/img endpoint for the image path. The answer is parsed into
 * FishTicketDetial and loaded by Glide into the single ImageView, while a failure or an empty
 * answer only shows a toast. The callback draws into iv_fishqr_fishticketdetial, so that view must
 * already be looked up by the time iniIntent runs.
 */
package com.belvodex.fishshopping.fish.fishmine.fishticket;

import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;

public class FishTicketDetialActivity extends BaseActivity {

    private String fishId;

    private ImageView iv_fishqr_fishticketdetial;

    @Override
    public int setContentViewId() {
        return R.layout.activity_fishiticketdetial;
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
        iv_fishqr_fishticketdetial = findViewById(R.id.iv_fishqr_fishticketdetial);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {
        // Without the extra no request is made, and the image view keeps whatever the layout gives
        // it.
        if (it.getStringExtra("FISHI_ID") != null) {
            fishId = it.getStringExtra("FISHI_ID");
            getQr();
        }
    }

    @Override
    public void iniData() {

    }

    private void getQr() {
        // Sends the ticket id with the login token; fishId is set just before getQr is called, so
        // it is not null here.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder()
                .setUrl("Member/")
                .setUrlPath("img")
                .setParams("ticket_id", fishId)
                .setParams("token", ConstantData.getToken())
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showMessage("二维码获取失败");
            }

            @Override
            public void onSuccess(String data) {
                // The user may have left the screen before the answer came; Glide refuses a
                // destroyed activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                // The image path from the response is added to a fixed host prefix, and the same
                // placeholder drawable shows while loading and on error.
                FishTicketDetial fishTicketDetial = JSON.parseObject(data, FishTicketDetial.class);
                Glide.with(FishTicketDetialActivity.this)
                        .load("http://fishing.example" + fishTicketDetial.getImg())
                        .placeholder(R.drawable.placehold)
                        .error(R.drawable.placehold)
                        .into(iv_fishqr_fishticketdetial);
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("暂无二维码");
            }
        });
    }
}
