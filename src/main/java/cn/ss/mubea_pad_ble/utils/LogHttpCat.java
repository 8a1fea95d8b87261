/*
 * OkHttp interceptor that logs the method and URL before the call, then the status code and body
 * after it.
 */
package cn.ss.mubea_pad_ble.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each API request and its answer; the response goes on with its body unread.
 */
public class LogHttpCat implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogCat.e("请求->" + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies the body without consuming it, so the caller still reads the original in
        // full. Long.MAX_VALUE puts no cap on the copy.
        LogCat.e("响应->" + response.code() + " " + request.url() + " " + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}
