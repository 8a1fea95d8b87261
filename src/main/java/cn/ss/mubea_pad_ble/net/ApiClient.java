/*
 * Process-wide factory for Retrofit service proxies backed by OkHttp, using Gson for bodies and
 * RxJava 2 for call results. Each service gets its own client. Its first interceptor is either the
 * util interceptor or, for downloads, a body wrapper bound to a listener. A second interceptor
 * retries against Constant.ApiIpHost when the Constant.ApiHost name cannot be resolved.
 */
package cn.ss.mubea_pad_ble.net;

import cn.ss.mubea_pad_ble.utils.Constant;
import cn.ss.mubea_pad_ble.utils.LogHttpCat;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.internal.EverythingIsNonNull;

public class ApiClient {

    private static ApiClient mApiClient;
    private HashMap<String, Object> mServiceMap;
    private LogHttpCat util;
    /**
     * 不使用缓存，每次都新建
     */
    private boolean alwaysCreate = true;

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls share one
     * instance.
     */
    public static synchronized ApiClient getInstance() {
        if (mApiClient == null) {
            mApiClient = new ApiClient();
        }
        return mApiClient;
    }

    private ApiClient() {
        util = new LogHttpCat();
        mServiceMap = new HashMap<>();
    }

    public <S> S getService(Class<S> serviceClass) {
        return getService(serviceClass, false, null);
    }

    public <S> S getDownloadService(Class<S> serviceClass, DownloadListener downloadListener) {
        return getService(serviceClass, true, downloadListener);
    }


    private <S> S getService(Class<S> serviceClass, boolean isDownloadTask, DownloadListener downloadListener) {
        S service;
        // Download services are never taken from the map, because each one is bound to its own
        // listener.
        if (mServiceMap.containsKey(serviceClass.getName()) && !isDownloadTask && !alwaysCreate) {
            service = (S) mServiceMap.get(serviceClass.getName());
        } else {
            service = createService(serviceClass, isDownloadTask, downloadListener);
            mServiceMap.put(serviceClass.getName(), service);
        }
        return service;
    }

    private <S> S createService(Class<S> serviceClass, boolean isDownloadTask, final DownloadListener downloadListener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (isDownloadTask) {
            builder.addInterceptor(new Interceptor() {
                @Override
                @EverythingIsNonNull
                public Response intercept(Chain chain) throws IOException {
                    // Application interceptors run in the order they are added, so this one wraps
                    // whatever the host-fallback interceptor below returns, including a retried
                    // response.
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()   // 重新构建Response
                            .body(new DownloadResponseBody(originalResponse.body(), downloadListener)) // 把原始的body替换为我们自定义的downloadbody
                            .build();
                }
            });
        } else {
            builder.addInterceptor(util);
        }
        // 域名解析错误时弹出提示，用IP地址重新访问
        builder.addInterceptor(new Interceptor() {
            @Override
            @EverythingIsNonNull
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    return chain.proceed(request);
                } catch (UnknownHostException e) {
                    // Only failures for the configured API host fall back; requests to other hosts
                    // rethrow the original exception.
                    if (!request.url().host().equals(HttpUrl.get(Constant.ApiHost).host())) {
                        throw e;
                    }
                    ToastUtils.showShort("域名解析错误");
                    HttpUrl ip = HttpUrl.get(Constant.ApiIpHost);
                    // Path and query are kept and only scheme, host and port are swapped, e.g.
                    // ApiHost plus /api/x becomes ApiIpHost's host and port plus /api/x. A second
                    // failure propagates to the caller.
                    return chain.proceed(request.newBuilder().url(request.url().newBuilder().scheme(ip.scheme()).host(ip.host()).port(ip.port()).build()).build());
                }
            }
        });
        // Only the connect timeout is raised, to 30 seconds; every other timeout keeps OkHttp's
        // default.
        OkHttpClient httpClient = builder
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        return createService(serviceClass, httpClient);
    }

    private <S> S createService(Class<S> serviceClass, OkHttpClient httpClient) {

        Retrofit retrofit;
        // Retrofit.Builder.baseUrl throws for a URL it rejects, which selects the IP fallback. If
        // the fallback also throws, the exception reaches the caller.
        try {
            // 地址无效时弹出提示
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.ApiHost)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient)
                    .build();
        } catch (Exception e) {
            //用使用IP地址重新访问
            ToastUtils.showShort("域名解析错误");
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.ApiIpHost)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(httpClient)
                    .build();
        }

        return retrofit.create(serviceClass);
    }


}
