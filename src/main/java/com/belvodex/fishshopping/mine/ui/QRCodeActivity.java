/*
 * Shows the my-QR-code screen. iniView sets the title text and looks up the two image views, and
 * the lifecycle hooks shown load or bind no image data.
 */
package com.belvodex.fishshopping.mine.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;

/**
 * 功能描叙：
 *
 * 二维码页面
 */

public class QRCodeActivity extends BaseActivity {

    /**
     * Looked up in iniView; no code in this class sets an image on either view.
     */
    private ImageView iv_qrcode_qrcode, iv_pic_qrcode;
    private TextView tv_title_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_qrcode;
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
        tv_title_top.setText("我的二维码");
        iv_pic_qrcode = findViewById(R.id.iv_pic_qrcode);
        iv_qrcode_qrcode = findViewById(R.id.iv_qrcode_qrcode);
    }

    @Override
    public void iniClick() {

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }

    private void getQrCode() {

    }
}
