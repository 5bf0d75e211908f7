/*
 * Logs twice per call: the method, the URL and the fixed paramsText given at construction before
 * proceeding, then the status code once the response returns. The response is passed on unchanged;
 * an IOException from proceed goes up without the second log line.
 */
package com.belvodex.fishshopping.common.retrofithttp;

import com.belvodex.fishshopping.common.utils.DebugLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request with its parameters and the status it got.
 */
public class HttpLogInterceptor implements Interceptor {

    /**
     * Set once per interceptor, so every request through it logs the same text.
     */
    private String paramsText;

    public HttpLogInterceptor(String paramsText) {
        this.paramsText = paramsText;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        DebugLog.i("http", request.method() + " " + request.url() + " " + paramsText);
        Response response = chain.proceed(request);
        DebugLog.i("http", response.code() + " " + request.url());
        return response;
    }
}
