/*
 * Collects a name, phone number and reason for refunding one order and posts them with the order
 * id to order/refund. The order number and id arrive as intent extras set by start; the number is
 * only displayed, while the id is kept for the request. The submit button checks the fields in
 * order and sends only when all pass, and a successful answer closes the screen.
 */
package com.belvodex.fishshopping.fish.fishorder.payback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.StringUtil;
import com.belvodex.fishshopping.common.utils.ToastUtils;

/**
 * 订单退款
 */

public class RefundActivtiy extends BaseActivity {

    /**
     * Intent extra keys shared by start and iniIntent.
     */
    public static final String ORDER_NUM = "ORDER_NUM";
    public static final String ORDER_ID = "ORDER_ID";
    private TextView tv_title_top;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_reason;
    private Button btn_commit;
    /**
     * Stays empty when the ORDER_ID extra is missing, and is then sent as an empty id.
     */
    private String orderId = "";
    private TextView tv_order_num;

    /**
     * Launches this screen with both extras set; a null value is skipped by iniIntent.
     */
    public static void start(Context context, String order_num, String order_id) {
        Intent it = new Intent(context, RefundActivtiy.class);
        it.putExtra(ORDER_NUM, order_num);
        it.putExtra(ORDER_ID, order_id);
        context.startActivity(it);
    }

    @Override
    public void iniIntent(Intent it) {
        if (it.getStringExtra(ORDER_NUM) != null) {
            String order_num = it.getStringExtra(ORDER_NUM);
            // Inserts the order number into the order_num string resource; tv_order_num must
            // already have been found in iniView.
            String order_num_title = String.format(getResources().getString(R.string.order_num), order_num);
            tv_order_num.setText(order_num_title);
        }
        if (it.getStringExtra(ORDER_ID) != null) {
            orderId = it.getStringExtra(ORDER_ID);
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_payback;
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
        tv_title_top.setText("退款申请");
        tv_order_num = findViewById(R.id.tv_order_num);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_reason = findViewById(R.id.et_reason);
        btn_commit = findViewById(R.id.btn_commit);
    }

    @Override
    public void iniClick() {
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String reason = et_reason.getText().toString();
                // Checks run in order and only the first failure is shown, e.g. an empty name
                // hides a bad phone; the phone must be non-empty and pass
                // StringUtil.phoneNumVerification before the reason is checked.
                if (name.equals("")) {
                    ToastUtils.showMessage("请填写您的姓名");
                } else if (phone.equals("")) {
                    ToastUtils.showMessage("请填写您的手机号");
                } else if (!StringUtil.phoneNumVerification(phone)) {
                    ToastUtils.showMessage("您的手机号不是标准手机号");
                } else if (reason.equals("")) {
                    ToastUtils.showMessage("请填写您的退款理由");
                } else {
                    commitPayback(); //提交退款
                }
            }
        });
    }

    /***
     * 提交退款
     */
    private void commitPayback() {
        showprogressDialogNoTitle();
        // The fields are read again here; since this runs within the same click, they hold the
        // values just checked.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("order/").setUrlPath("refund").
                setParams("token", ConstantData.getToken()).setParams("order_id", orderId)
                .setParams("name", et_name.getText().toString()).setParams("phone", et_phone.getText().toString())
                .setParams("reason", et_reason.getText().toString()).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String msg) {
                // A failure or a no-data answer tells the user the refund was not submitted.
                dismissProgressdialog();
                ToastUtils.showMessage("提交失败");
            }

            @Override
            public void onSuccess(String result) {
                dismissProgressdialog();
                ToastUtils.showMessage("提交成功");
                try {
                    // Blocks the callback's thread for 400 ms after the toast; an interrupt only
                    // prints the trace and the screen still closes.
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onNoData() {
                // Ends the progress dialog here too, so every outcome of the request closes it.
                dismissProgressdialog();
                ToastUtils.showMessage("提交失败");
            }
        });
    }

    @Override
    public void iniData() {

    }
}
