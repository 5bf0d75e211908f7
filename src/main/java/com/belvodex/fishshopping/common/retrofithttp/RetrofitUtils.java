/*
 * Sends the app's HTTP requests through Retrofit and turns each reply into one of three listener
 * callbacks. A caller fills a Builder with a base path, a path segment and form fields, builds an
 * instance, then calls AsynGet, AsynPost or update. Each of these first checks the network, then
 * builds a new Retrofit and OkHttp client from the builder's values, creates a Params proxy and
 * enqueues the request. On an HTTP 200 reply the body is parsed as a JsonResult and its code
 * string picks onSuccess, onNoData or onFailure; any other status or a transport error goes to
 * onFailure. The three methods differ in request shape, in how they map result codes and in when
 * they show toasts.
 */
package com.belvodex.fishshopping.common.retrofithttp;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.belvodex.fishshopping.common.application.ApplicationUtil;
import com.belvodex.fishshopping.common.bean.JsonResult;
import com.belvodex.fishshopping.common.constants.ConstantData;
import com.belvodex.fishshopping.common.utils.CommonUtils;
import com.belvodex.fishshopping.common.utils.DebugLog;
import com.belvodex.fishshopping.common.utils.ToastUtils;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class RetrofitUtils {
    /**
     * Holds the url, path segment and params that every request method reads; calling a method
     * again reuses the same builder values.
     */
    private Builder builder;
    public RetrofitUtils(Builder builder) {
        this.builder=builder;
    }
    /**The server's address: the shop.server setting, else the shop's own.*/
    public static String getServer(){
        // The default ends with a slash, as Retrofit requires of a base URL; a value set through
        // the property must end with one too, or building Retrofit throws.
        return System.getProperty("shop.server","https://api.shop.example/client/");
    }
    /**
     * Sends a GET for builder.urlPath under the server plus builder.url and reports the outcome to
     * the listener; with no network it shows a toast, calls onFailure at once and sends nothing.
     */
    public void AsynGet(@NonNull final OnResultListener onResultListener){
        if (!CommonUtils.isNetworkConnected()){
            ToastUtils.showMessage("无法连接到网络");
            onResultListener.onFailure("无法连接到网络");
            return;
        }
        // Example: with url "goods/" and urlPath "list", the base is the server followed by
        // goods/, and the request goes to that base plus list. builder.url must be empty or end in
        // a slash, since Retrofit rejects a base URL without one.
        final Retrofit retrofit=new Retrofit.Builder()
                .client(addLogSetting())
                .baseUrl(getServer()+builder.url)
                .build();
        Params params=retrofit.create(Params.class);
        // Retrofit URL-encodes @Path values, so a slash inside urlPath is sent as %2F; paths with
        // more than one segment belong in builder.url.
        Call<ResponseBody> call = params.getParams(builder.urlPath);
        DebugLog.i("log","--call.request().toString()--"+call.request().toString());
        DebugLog.i("log","---url:"+getServer()+builder.url+"---params:"+builder.params.toString());
        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread, so the callbacks can show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                DebugLog.i("log","retrofit response.code():"+response.code());
                // Only status 200 is parsed; any other status, including other 2xx codes, reaches
                // onFailure with a fixed message.
                if (response.code()==200){
                    try {
                        // string() reads the whole body and closes it, so it can be read only
                        // once; an IOException while reading lands in the catch below.
                        String json = response.body().string();
                        DebugLog.i("log","retrofit response.body():"+json);
                        if (json!=null){
                            JsonResult jsonResult=JSON.parseObject(json, JsonResult.class);
                            // Codes as mapped here: "1" passes the data field's text form to
                            // onSuccess, "0" calls onNoData, and "-1" or any other code shows the
                            // server's msg in a toast and passes it to onFailure.
                            if (jsonResult.getCode().equals("1")){
                                onResultListener.onSuccess(jsonResult.getData().toString());
                            }else if (jsonResult.getCode().equals("-1")){
                                ToastUtils.showMessage(jsonResult.getMsg());
                                onResultListener.onFailure(jsonResult.getMsg());
                            }else if (jsonResult.getCode().equals("0")){
                                onResultListener.onNoData();
                            }else{
                                ToastUtils.showMessage(jsonResult.getMsg());
                                onResultListener.onFailure(jsonResult.getMsg());
                            }

                        }else{
                            onResultListener.onNoData();
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        onResultListener.onFailure(e.toString());
                    }
                }else{
                    DebugLog.i("log","--网络连接错误 response.code()--"+response.code());
                    onResultListener.onFailure("网络连接错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as timeouts or an unreachable host arrive here rather
                // than in onResponse; the listener gets the throwable's text.
                DebugLog.i("log","retrofit:failure"+t.toString());
                onResultListener.onFailure(t.toString());
            }
        });
    }

    /**Sends the POST; returns its call, which a screen may cancel, or null when there is no network.*/
    public Call<ResponseBody> AsynPost(@NonNull final OnResultListener onResultListener){
        if (!CommonUtils.isNetworkConnected()){
            ToastUtils.showMessage("无法连接到网络");
            onResultListener.onFailure("无法连接到网络");
            return null;
        }
        /**创建Retrofit对象*/
        final Retrofit retrofit=new Retrofit.Builder()
                .client(addLogSetting())
                .baseUrl(getServer()+builder.url)
                .build();
        /**创建代理对象，调用接口方法*/
        Params params=retrofit.create(Params.class);
        // @FieldMap sends builder.params as a form-encoded body with one field per entry; Retrofit
        // rejects a map holding a null value, so setParams should not be given null.
        Call<ResponseBody> call=params.postParams(builder.urlPath,builder.params);
        /**调用接口方法*/
        DebugLog.i("log","--call.request().toString()--"+call.request().toString());
        DebugLog.i("log","---url:"+getServer()+builder.url+"---params:"+builder.params.toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                DebugLog.i("log","retrofit response.code():"+response.code());
                if (response.code()==200){
                    try {
                        String json = response.body().string();
                        DebugLog.i("log","retrofit response.body():"+json);
                        if (json!=null){
                            JsonResult jsonResult=JSON.parseObject(json, JsonResult.class);
                            // Codes differ from AsynGet: "1" and "2" both go to onSuccess with the
                            // data field's text form, "0" goes to onNoData, and any code other
                            // than 20003 shows msg in a toast and calls onFailure.
                            if (jsonResult.getCode().equals("1")){
                                onResultListener.onSuccess(jsonResult.getData().toString());
                            }else if (jsonResult.getCode().equals("20003")){//非法登录
                                // For code 20003 the login screen is opened from the application
                                // context, which needs FLAG_ACTIVITY_NEW_TASK because it is not an
                                // activity; no listener method runs on this branch.
                                Context context = ApplicationUtil.getAppContext();
                                Intent intent = new Intent(ApplicationUtil.getAppContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }else if(jsonResult.getCode().equals("0")){
                                onResultListener.onNoData();
                            }else if (jsonResult.getCode().equals("2")){
                                onResultListener.onSuccess(jsonResult.getData().toString());
                            }else{
                                ToastUtils.showMessage(jsonResult.getMsg());
                                onResultListener.onFailure(jsonResult.getMsg());
                            }
                        }else{
                            onResultListener.onNoData();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        onResultListener.onFailure(e.toString());
                    }
                }else{
                    DebugLog.i("log","--网络连接错误 response.code()--"+response.code());
                    onResultListener.onFailure("网络连接错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DebugLog.i("log","retrofit:failure"+t.toString());
                onResultListener.onFailure(t.toString());
            }
        });
        // Returned after enqueue, so cancelling it stops a request already in flight, and Retrofit
        // then reports it through onFailure.
        return call;
    }

    /**
     * 文件上传
     * key：图片
     * */
    public void update(File file, String key,@NonNull final OnResultListener onResultListener){
        // Uploads one file as multipart form data, along with the stored token, under the form
        // field named by key; offline handling is the same as in AsynGet.
        if (!CommonUtils.isNetworkConnected()){
            ToastUtils.showMessage("无法连接到网络");
            onResultListener.onFailure("无法连接到网络");
            return;
        }
        /**创建Retrofit对象*/
        final Retrofit retrofit=new Retrofit.Builder()
                .client(addLogSetting())
                .baseUrl(getServer()+builder.url)
                .build();
        /**
         * MultipartBody.FORM：  表示表单提交
         * addFormDataPart（）是分别添加数据（参数名称，参数value）
         * addFormDataPart(key,file.getName(),RequestBody)：第二个参数表示的是图片的文件名*/
        RequestBody requestBody=new  MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", ConstantData.getToken())
                .addFormDataPart(key,file.getName(),RequestBody.create(MediaType.parse("image/*"),file))
                .build();
        /**创建代理对象，调用接口方法*/
        Params params=retrofit.create(Params.class);
        // The multipart body goes out unchanged through @Body, so only the token and file parts
        // reach the server; any extra field has to be added to the multipart builder above.
        Call<ResponseBody> call=params.upload(builder.urlPath,requestBody);
        /**调用接口方法*/
        DebugLog.i("log","--call.request().toString()--"+call.request().toString());
        DebugLog.i("log","---url:"+getServer()+builder.url+"---params:"+builder.params.toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                DebugLog.i("log","retrofit response.code():"+response.code());
                if (response.code()==200){
                    try {
                        String json = response.body().string();
                        DebugLog.i("log","retrofit response.body():"+json);
                        // This method shows no toast, leaving messages to the listener: "0" goes
                        // to onNoData, "1" to onSuccess with the data field's text form, and "-1"
                        // or any other code to onFailure with msg.
                        JsonResult jsonResult=JSON.parseObject(json, JsonResult.class);
                        if (jsonResult.getCode().equals("0")){
                            onResultListener.onNoData();
                        }else if (jsonResult.getCode().equals("-1")){
                            onResultListener.onFailure(jsonResult.getMsg());
                        }else if (jsonResult.getCode().equals("1")){
                            onResultListener.onSuccess(jsonResult.getData().toString());
                        }else{
                            onResultListener.onFailure(jsonResult.getMsg());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onResultListener.onFailure(e.toString());
                    }
                }else{
                    DebugLog.i("log","--网络连接错误 response.code()--"+response.code());
                    onResultListener.onFailure("网络连接错误");
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                DebugLog.i("log","retrofit:failure"+t.toString());
                onResultListener.onFailure(t.toString());
            }
        });
    }
    /**
     * Each request gets its own OkHttpClient whose logging interceptor is handed the params' text
     * form as it stands when the request is made.
     */
    private okhttp3.OkHttpClient addLogSetting(){
        HttpLogInterceptor httpLoggingInterceptor=new HttpLogInterceptor(builder.params.toString());
        return new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();
    }

    /**
     * Fluent setters fill the fields, and build() passes this same builder to the new
     * RetrofitUtils without copying it, so changing the builder afterwards changes later requests.
     */
    public  static final  class Builder{
        private String url="";
        private String urlPath="";
        private Map<String,String> params=new HashMap<String,String>();
        public Builder setUrlPath(String s){
            this.urlPath=s;
            return this;
        }
        public Builder setUrl(String s){
            this.url=s;
            return this;
        }
        public Builder setParams(String name,String value){
            // A HashMap put: setting the same name twice keeps only the last value.
            params.put(name,value);
            return this;
        }
        public RetrofitUtils build(){
            return  new RetrofitUtils(this) ;
        }
    }
    /**注解中的{xxx}？,只会成为地址的一部分，而不被当作参数*/
    public interface  Params{
        //Retrofit get请求，参数整合在url里面
        @GET("{filePath}")
        Call<ResponseBody> getParams(
                @Path("filePath") String filePath
        );
        //Retrofit post请求，参数弄成键值对形式
        @FormUrlEncoded
        @POST("{urlPath}")
        Call<ResponseBody> postParams(
                @Path("urlPath") String urlPath,
                @FieldMap Map<String, String> params
        );
        //文件上传
        @POST("{urlPath}")
        Call<ResponseBody> upload(
                @Path("urlPath") String urlPath,
                @Body RequestBody info
        );
    }
    /**
     * Each outcome reaches one of these methods, except code 20003 in AsynPost. onSuccess gets the
     * data field's text form; onFailure gets a server msg, an exception's text or a fixed network
     * message.
     */
    public interface OnResultListener{
        void onSuccess(String data);
        void onFailure(String message);
        void onNoData();
    }


}
