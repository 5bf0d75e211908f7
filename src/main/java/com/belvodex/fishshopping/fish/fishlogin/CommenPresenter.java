/*
 * Wraps the login screens' simple auth requests: fetching and deleting an image captcha,
 * requesting an SMS code, and running the 60-second resend countdown on a TextView. Each request
 * builds a RetrofitUtils call on the "auth/" base and posts it asynchronously, and its outcome
 * comes back through one of OnResultListener's three callbacks. The only shared state is the
 * owning BaseActivity, which the countdown checks on each tick.
 */
package com.belvodex.fishshopping.fish.fishlogin;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.retrofithttp.RetrofitUtils;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.login.ui.PicCode;

/**
 * 登陆注册相关的一些简单网络请求和方法//重发验证码也有
 */

public class CommenPresenter {

    /**
     * Values sent as the type parameter of the sendsms request in getVerCode;
     * ForgetPasswordActivity sends CODECODE_FIND_PASSWORD the same way.
     */
    public static final String CODECODE_REGISTER="1";
    public static final String CODECODE_FIND_PASSWORD="2";
    public static final String CODECODE_BIND_PHONE="3";
    public static final String CODECODE_CHANGE_PHONE="4";

    /**
     * Held only so the countdown can check on each tick whether the screen is finishing.
     */
    private BaseActivity rootActivity;


    /**
     * Caller-supplied result sink for getPicCode; a failed request calls its fail method and a
     * successful one its success method.
     */
    public interface GetPicCode{
        void onPicCodeGetSuccess(String picUrl,String picCode);
        void onPicCodeGetFail();
    }

    public CommenPresenter(BaseActivity rootActivity){
      this.rootActivity=rootActivity;
   }

    /**
     * Success passes the image URL first and the image name second; the image name is what
     * deletePicCode later needs. A failed request calls onPicCodeGetFail; an empty response reaches
     * no callback.
     */
    public void  getPicCode(String phone,GetPicCode getPicCode){
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("auth/")
                .setUrlPath("imgCode")
                .setParams("phone",phone)
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {
                getPicCode.onPicCodeGetFail();
            }

            @Override
            public void onSuccess(String data) {
                // The response body is parsed as PicCode JSON, and its imgUrl and imgName fields
                // are what reach the callback.
                PicCode picCode=JSON.parseObject(data,PicCode.class);
                getPicCode.onPicCodeGetSuccess(picCode.getImgUrl(),picCode.getImgName());
            }

            @Override
            public void onNoData() {

            }
        });
    }


    /**
     * 删除某张图片验证码
     */
    public void deletePicCode(String imgName){
        // All three outcomes are ignored, so the caller gets no signal whether the image was
        // removed.
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("auth/")
                .setUrlPath("delImgCode")
                .setParams("imgName",imgName)
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onNoData() {

            }
        });
    }


    /**
     * @param phone
     * @param type s 1注册 2找回密码 3绑定新手机  4修改手机
     */
    public void getVerCode(String phone, String type,String imgCode,final TextView tv_code){

        // The countdown starts before the request is sent, so the control locks for 60 seconds
        // whatever the outcome, and a failure shows no message.
        showCountDownTimer(tv_code);
        RetrofitUtils retrofitUtils=new RetrofitUtils.Builder()
                .setUrl("auth/")
                .setUrlPath("sendsms")
                .setParams("phone",phone)
                .setParams("type",type)
                .setParams("imgCode",imgCode)
                .build();

        retrofitUtils.AsynPost(new RetrofitUtils.OnResultListener() {
            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("短信已发送");
            }

            @Override
            public void onNoData() {

            }
        });



    }

    private void showCountDownTimer(final TextView tv_code ) {

        // Runs 60 seconds with a tick each second; the label shows remaining whole seconds by
        // integer division, e.g. 42,700 ms left gives 42秒后重发.
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Once the screen is finishing the countdown stops and lets go of it.
                if (rootActivity.isFinishing()) {
                    cancel();
                    return;
                }
                // Clickability is cleared on every tick, so the control stays locked for the whole
                // minute and becomes clickable again only in onFinish.
                tv_code.setClickable(false);
                tv_code.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                tv_code.setClickable(true);
                tv_code.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }


}
