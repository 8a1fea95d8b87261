/*
 * Retrofit service for the update check: a GET that sends the app name and version as query
 * parameters and returns the BaseEntity envelope as an Observable.
 */
package cn.ss.mubea_pad_ble.net.api;

import cn.ss.mubea_pad_ble.entity.BaseEntity;
import cn.ss.mubea_pad_ble.entity.UpdateEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiCenter {

    // 检查更新
    @GET("app/check-update")
    Observable<BaseEntity<UpdateEntity>> CheckUpdate(@Query("appName") String appName, @Query("version") String version);
}
