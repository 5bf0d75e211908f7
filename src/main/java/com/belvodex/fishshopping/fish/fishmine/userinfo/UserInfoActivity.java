/*
 * Shows and edits the signed-in user's profile. It loads name, age, hobby, gender and avatar with
 * one token-bearing POST and fills four ArrorText rows and a circular image. Tapping name, age or
 * hobby opens a separate editor screen with the current value. Gender and avatar are changed here
 * through bottom popups. The avatar path runs permission request, then popup, then camera or
 * gallery through ImageGetUtils, then onActivityResult, compression and upload. A successful
 * gender or avatar change posts a NOTIFY_USERINFO event that this activity's own subscriber
 * receives, so the profile is reloaded from the server rather than patched locally.
 */
package com.belvodex.fishshopping.fish.fishmine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.customview.ArrorText;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.BitMapCompressUtils;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.belvodex.fishshopping.common.utils.ImageGetUtils;
import com.belvodex.fishshopping.common.utils.ImageUtils;
import com.belvodex.fishshopping.common.utils.PremissionUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;

public class UserInfoActivity extends BaseActivity {
    private TextView tv_title_top;
    private RelativeLayout rl_image_userinfo;
    private ImageView iv_pic_userinfo;
    private ImageView iv_01;
    private ArrorText at_nike_userinfo;
    private ArrorText at_gender_userinfo;
    private ArrorText at_age_userinfo;
    private ArrorText at_favourite_userinfo;
    /**
     * Replaced with a new helper on every avatar tap; the activity's permission callback forwards
     * results to whichever instance was created last.
     */
    private PremissionUtils permissionUtils;

    @Override
    public int setContentViewId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public int setBackButton() {
        return R.id.ll_back_top;
    }

    @Override
    public void registerPresenter() {
        // Registration has to happen here because notifyUserInfo is the only place the page
        // reloads after an edit; unRegisterPresenter undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void iniView() {
        tv_title_top = findViewById(R.id.tv_title_top);
        tv_title_top.setText("个人资料");
        // Created with the views because both the popup's camera and gallery taps and
        // onActivityResult use this same instance.
        imageGetUtils = new ImageGetUtils(this);
        rl_image_userinfo = findViewById(R.id.rl_image_userinfo);
        iv_pic_userinfo = findViewById(R.id.iv_pic_userinfo);
        iv_01 = findViewById(R.id.iv_01);
        at_nike_userinfo = findViewById(R.id.at_nike_userinfo);
        at_gender_userinfo = findViewById(R.id.at_gender_userinfo);
        at_age_userinfo = findViewById(R.id.at_age_userinfo);
        at_favourite_userinfo = findViewById(R.id.at_favourite_userinfo);
    }

    @Override
    public void iniClick() {
        rl_image_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Building the helper inside the click means permissions are asked again on each
                // tap; the popup opens only from permissionSuccess, once storage and camera are
                // both granted.
                UserInfoActivity.this.permissionUtils = new PremissionUtils(UserInfoActivity.this, UserInfoActivity.this);
                UserInfoActivity.this.permissionUtils.registerPermissionListener(new PremissionUtils.IPermissionFinish() {
                    @Override
                    public void permissionSuccess() {
                        showChooseCarme(rl_image_userinfo);
                    }
                });
                String[] premission = {PremissionUtils.writeexternal, PremissionUtils.carmera};
                // Request code 100 is what the helper receives back through
                // onRequestPermissionsResult.
                UserInfoActivity.this.permissionUtils.askPermission(premission, 100);
            }
        });
        at_nike_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserInfoActivity.this, ChangeNameActivity.class);
                // The same "MINE_NAME" extra key carries the current value to all three editor
                // screens, here the nickname shown in the row.
                it.putExtra("MINE_NAME", at_nike_userinfo.getGreenTitle());
                startActivity(it);
            }
        });
        at_gender_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gender has no editor screen; the choice is submitted directly from the popup via
                // changeGender.
                showChooseGender(at_gender_userinfo);
            }
        });
        at_age_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserInfoActivity.this, ChangeAgeActivity.class);
                it.putExtra("MINE_NAME", at_age_userinfo.getGreenTitle());
                startActivity(it);
            }
        });
        at_favourite_userinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserInfoActivity.this, ChangeLikeActivity.class);
                it.putExtra("MINE_NAME", at_favourite_userinfo.getGreenTitle());
                startActivity(it);
            }
        });

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        // Runs on entry and again whenever a NOTIFY_USERINFO event arrives.
        getUserInfo();
    }

    private void getUserInfo() {
        // Every listener branch dismisses this dialog, so it closes on failure, empty data or
        // success.
        showprogressDialog("正在加载...");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("Member/").setUrlPath("info").setParams("token", ConstantData.getToken()).build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                // The response string is mapped onto UserInfo by fastjson field names; each
                // getter's value goes straight into its row.
                UserInfo user = JSON.parseObject(data, UserInfo.class);
                String age = user.getAge();
                String hobby = user.getHobby();
                String name = user.getName();
                String sex = user.getSex();
                at_nike_userinfo.setGreenTitle(name);
                at_age_userinfo.setGreenTitle(age);
                at_favourite_userinfo.setGreenTitle(hobby);
                // The server encodes gender as "1" or "2"; any other value leaves the gender row
                // showing whatever it showed before.
                if (sex.equals("1")) {
                    at_gender_userinfo.setGreenTitle("男");
                } else if (sex.equals("2")) {
                    at_gender_userinfo.setGreenTitle("女");
                }
                // The server returns a relative path, so a fixed host prefix is added before the
                // image loader draws it as a circle.
                ImageUtils.loadCirclePic(UserInfoActivity.this, "http://fishing.example" + user.getHeadimg(), iv_pic_userinfo);
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the helper built on the last avatar tap, which then calls permissionSuccess
        // when the grant succeeds.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    ImageGetUtils imageGetUtils;


    /**
     * Builds a fresh full-width bottom popup on each call, dims the activity while it is open and
     * restores the dimming when it closes.
     */
    public void showChooseCarme(View anchor) {

        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_carme,
                null);
        TextView tv_carme_popuwindow = view.findViewById(R.id.tv_carme_popuwindow);
        TextView tv_image_popuwindow = view.findViewById(R.id.tv_image_popuwindow);
        TextView tv_cancel_popuwindow = view.findViewById(R.id.tv_cancel_popuwindow);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable plus a non-null transparent background lets a tap
        // outside or the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        clickListener(tv_carme_popuwindow, tv_image_popuwindow, popupWindow);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 30% alpha behind the popup; the dismiss listener below
        // sets it back to 1.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // 设置好参数之后再show
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        tv_cancel_popuwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Anchored to the window bottom and raised 50 pixels; the anchor view only supplies the
        // window token.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 50);
    }

    /**
     * Each choice starts the image request and then dismisses, which also restores the window
     * alpha; the picked image returns later through onActivityResult.
     */
    public void clickListener(TextView tv_carme, TextView tv_image, final PopupWindow popupWindow) {
        tv_carme.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageGetUtils.getImageFromCamera();
                        popupWindow.dismiss();

                    }
                }
        );
        tv_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageGetUtils.getImageFromGallery();
                        popupWindow.dismiss();
                    }
                }
        );
    }

    /**
     * Same popup pattern as showChooseCarme, with the two options wired to gender codes by
     * genderclickListener.
     */
    public void showChooseGender(View anchor) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_gender,
                null);
        TextView tv_gender_men = view.findViewById(R.id.tv_gender_men);
        TextView tv_gender_women = view.findViewById(R.id.tv_gender_women);
        TextView tv_cancel_popuwindow = view.findViewById(R.id.tv_cancel_popuwindow);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        genderclickListener(tv_gender_men, tv_gender_women, popupWindow);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        // 设置好参数之后再show
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        tv_cancel_popuwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 50);
    }

    public void genderclickListener(TextView tv_gender_men, TextView tv_gender_women, final PopupWindow popupWindow) {
        tv_gender_men.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "1" is the same code getUserInfo maps back to the male label, so the
                        // reload after success shows the new choice.
                        changeGender("1");
                        popupWindow.dismiss();

                    }
                }
        );
        tv_gender_women.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "2" is the female code, matching the mapping in getUserInfo.
                        changeGender("2");
                        popupWindow.dismiss();
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageGetUtils turns the camera or gallery result into a bitmap; a null result stops
        // here, so nothing is uploaded.
        Bitmap mBitmap = imageGetUtils.ProcessResults(requestCode, resultCode, data);
        if (mBitmap == null) {
            return;
        }
        // The bitmap is written to a compressed file with the fixed limits shown, and that file's
        // path is what gets uploaded.
        File compress = BitMapCompressUtils.compress(mBitmap, 500, 500, 20000L);
        updateImage(compress.getPath());

    }

    @Subscribe
    public void notifyUserInfo(EventBusBundle eventBusBundle) {
        // Other EventBusBundle posts are ignored; only this key triggers a full profile reload.
        if (eventBusBundle.getKey().equals("NOTIFY_USERINFO")) {
            getUserInfo();
        }
    }

    private void updateImage(String paths) {
        showprogressDialog("图片上传中...");
        // This request sets no parameters and is sent as a file upload instead of AsynPost.
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("member/").setUrlPath("head").build();
        // The file is sent under the form field "img"; onFailure and onNoData both close the
        // dialog and show the same retry message.
        retrofitUtils.update(new File(paths), "img", new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressdialog();
                // The reply holds the new relative image path, drawn at once with the same host
                // prefix used in getUserInfo.
                ImageInfoz imageInfo = JSON.parseObject(data, ImageInfoz.class);
                ImageUtils.loadCirclePic(UserInfoActivity.this, "http://fishing.example" + imageInfo.getImg(), iv_pic_userinfo);
                DebugLog.i("logImage", "--ConstantUrl.url + data--http://fishing.example" + imageInfo.getImg());
                // Posting here makes notifyUserInfo reload every field, and any other registered
                // subscriber to this key hears it too.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_USERINFO", ""));
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }
        });
    }

    /**
     * Submits the token and the gender code; the gender row is not set locally, so the label
     * changes only through the reload triggered below.
     */
    public void changeGender(String gender) {
        showprogressDialog("正在提交");
        RetrofitUtils retrofitUtils = new RetrofitUtils.Builder().setUrl("Member/")
                .setUrlPath("sex")
                .setParams("token", ConstantData.getToken())
                .setParams("sex", gender)
                .build();
        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("性别修改成功");
                dismissProgressdialog();
                // Triggers the NOTIFY_USERINFO reload so the gender row reflects the server's
                // value.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_USERINFO", ""));
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        });
    }
}
