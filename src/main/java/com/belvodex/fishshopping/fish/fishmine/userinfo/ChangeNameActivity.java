/*
 * Edits the user's nickname on the shared activity_changename layout. iniView relabels the title
 * and reveals a save text at the top right, and iniIntent prefills the field from the MINE_NAME
 * extra. Save checks that the text is non-empty and calls httpChangeName. On success the screen
 * toasts, posts NOTIFY_USERINFO on the default EventBus and finishes. Failure or no data only
 * dismisses the progress dialog, so the user can edit and retry.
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

public class ChangeNameActivity extends BaseActivity {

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
        tv_title_top.setText("修改昵称");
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
        // The top-right text view acts as the save button, and it is the only control here that
        // sends a request.
        tv_right_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length value is rejected with a toast. A name made of spaces is not
                // empty, so it is sent as typed.
                String name = et_name_changename.getText().toString();
                if (!name.isEmpty() && !name.equals("")) {
                    httpChangeName(name);
                } else {
                    ToastUtils.showMessage("姓名不能为空");
                }
            }
        });
        iv_deleteback_changename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field sends nothing, so the old name stays on the server until save
                // is tapped.
                et_name_changename.setText("");
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {
        // With no MINE_NAME extra the field starts empty. Otherwise setSelection puts the cursor
        // after the last character. This writes to a field bound in iniView, so iniView must run
        // first.
        if (it.getStringExtra("MINE_NAME") != null) {
            String name = it.getStringExtra("MINE_NAME");
            et_name_changename.setText(name);
            et_name_changename.setSelection(name.length());
        }
    }

    @Override
    public void iniData() {

    }

    private void httpChangeName(String name) {
        // The dialog opens before the request, and each of the three callbacks dismisses it, so it
        // never stays up once the call has ended.
        showprogressDialog("正在提交...");
        RetrofitUtils retrofitUtils = new RetrofitUtils
                .Builder()
                .setUrl("Member/")
                .setUrlPath("name")
                .setParams("token", ConstantData.getToken())
                .setParams("name", name)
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
                // NOTIFY_USERINFO event lets subscribers keyed on that tag reload profile data
                // after this screen closes.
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
