/*
 * Callbacks that MainPresenter drives for the update check and the package download, on top of
 * BaseView's loading methods.
 */
package cn.ss.mubea_pad_ble.mvp.view;

import cn.ss.mubea_pad_ble.entity.BaseEntity;
import cn.ss.mubea_pad_ble.entity.UpdateEntity;
import cn.ss.mubea_pad_ble.mvp.BaseView;

import java.io.File;

public interface MainView extends BaseView {

    void CheckUpdateCallback(BaseEntity<UpdateEntity> entity);

    void CheckUpdateFailCallback(String msg);

    void CheckUpdateFinishCallback();

    /**
     * Receives whatever integer the download listener reports.
     */
    void DownloadProgress(int progress);

    void DownloadProgressFail(String msg);

    void InstallApk(File apk);
}
