/*
 * Retrofit download from an absolute URL given at call time, so the base host does not apply to
 * it.
 */
package cn.ss.mubea_pad_ble.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApiCenter {

    // 下载文件，边下边写
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
