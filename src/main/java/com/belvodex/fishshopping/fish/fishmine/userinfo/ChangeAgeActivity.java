/*
 * Edits the user's age on the shared activity_changename layout. iniView relabels the title and
 * shows a save text at the top right, and iniIntent prefills the field from the MINE_NAME extra.
 * Save sends a non-empty value through httpChangeAge. On success the screen posts NOTIFY_USERINFO
 * on the default EventBus and finishes. Failure or no data only closes the progress dialog,
 * leaving the screen open for another try.
 */
package com.belvodex.fishshopping.fish.fishmine.userinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class ChangeAgeActivity extends BaseActivity {

    private ImageView iv_deleteback_changename;
    private Button iv_commit_changename;
    private EditText et_name_changename;
    private ImageView iv_delete_changename;
    private TextView tv_title_top;
    private TextView tv_right_top;

    @Override
    public int setContentViewId() {
        return R.layout.activity_changename;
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
        tv_title_top.setText("修改年龄");
        tv_right_top = findViewById(R.id.tv_right_top);
        tv_right_top.setText("保存");
        tv_right_top.setVisibility(View.VISIBLE);
        // These ids come from the shared layout and carry its changezipcode naming, while the
        // fields keep changename names.
        et_name_changename = findViewById(R.id.et_name_changezipcode);
        iv_commit_changename = findViewById(R.id.iv_commit_changezipcode);
        iv_deleteback_changename = findViewById(R.id.iv_deleteback_changezipcode);
        iv_delete_changename = findViewById(R.id.iv_delete_changezipcode);
    }

    @Override
    public void iniClick() {
        // The top-right text view serves as the save button, and its click is the only path that
        // sends a request.
        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty string is rejected. Spaces or non-digit text are sent as typed,
                // since this screen makes no number or range check.
                String age = et_name_changename.getText().toString();
                if (!age.isEmpty() && !age.equals("")) {
                    httpChangeAge(age);
                } else {
                    ToastUtils.showMessage("年龄不能为空");
                }
            }
        });
        iv_deleteback_changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field without sending anything, so the user must still tap save.
                et_name_changename.setText("");
            }
        });

    }

    @Override
    public void iniIntent(Intent it) {
        // With no MINE_NAME extra the field stays empty. setSelection puts the cursor after the
        // last character, and the call relies on iniView having bound the field.
        if (it.getStringExtra("MINE_NAME") != null) {
            String name = it.getStringExtra("MINE_NAME");
            et_name_changename.setText(name);
            et_name_changename.setSelection(name.length());
        }
    }

    @Override
    public void iniData() {

    }

    private void httpChangeAge(String age) {
        // The dialog opens before the request, and each of the three callbacks dismisses it, so it
        // closes whichever way the call ends.
        showprogressDialog("正在提交...");
        RetrofitUtils retrofitUtils = new RetrofitUtils
                .Builder()
                .setUrl("member/")
                .setUrlPath("age")
                .setParams("token", ConstantData.getToken())
                .setParams("age", age)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("修改成功");
                // The dialog is dismissed before finish, while its window is still attached. The
                // EventBus post lets subscribers keyed on NOTIFY_USERINFO refresh after this
                // screen closes.
                dismissProgressdialog();
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_USERINFO", ""));
                finish();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        });
    }
}
