/*
 * Runs the main screen's update flow. CheckUpdate asks the server about the running app version
 * and relays the outcome to MainView. DownloadApk fetches a package file while forwarding
 * progress, then hands that file to the view for installation. The view passed to the constructor
 * is attached before either call can use it.
 */
package cn.ss.mubea_pad_ble.mvp.presenter;

import cn.ss.mubea_pad_ble.entity.BaseEntity;
import cn.ss.mubea_pad_ble.entity.UpdateEntity;
import cn.ss.mubea_pad_ble.mvp.BasePresenter;
import cn.ss.mubea_pad_ble.mvp.view.MainView;
import cn.ss.mubea_pad_ble.net.ApiCallback;
import cn.ss.mubea_pad_ble.net.ApiUpdateCallback;
import cn.ss.mubea_pad_ble.net.DownloadListener;
import cn.ss.mubea_pad_ble.net.api.ApiCenter;
import cn.ss.mubea_pad_ble.net.api.DownloadApiCenter;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view){
        this.attachView(view);
    }

    public void CheckUpdate() {
        // "MSF_PAD" and the installed version name go to the server. ApiCallback calls onSuccess
        // only for envelopes flagged successful, and CheckUpdateFinishCallback follows both
        // failure and completion.
        addSubscription(apiClient.getService(ApiCenter.class).CheckUpdate("MSF_PAD", AppUtils.getAppVersionName()), new ApiCallback<BaseEntity<UpdateEntity>>(mvpView) {
            @Override
            public void onSuccess(BaseEntity<UpdateEntity> data) {
                mvpView.CheckUpdateCallback(data);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.CheckUpdateFailCallback(msg);
            }

            @Override
            public void onFinish() {
                mvpView.CheckUpdateFinishCallback();
            }
        });
    }


    public void DownloadApk(String Url, String fileName) {
        // The target is the external app data directory plus "/download/" and the given name; the
        // same File object later goes to InstallApk.
        File file = new File(PathUtils.getExternalAppDataPath() + "/download/" + fileName);
        DownloadListener listener = (int progress) -> mvpView.DownloadProgress(progress);
        // A fresh download service is built on each call, so this particular listener is the one
        // that receives progress.
        DownloadApiCenter downloadApiCenter = apiClient.getDownloadService(DownloadApiCenter.class, listener);
        addDownloadSubscription(file, downloadApiCenter.downloadFile(Url), new ApiUpdateCallback(mvpView) {
            @Override
            public void onSuccess(Object data) {
                mvpView.InstallApk(file);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.DownloadProgressFail(msg);
            }

            // Left empty, so the view learns that a download ended only through InstallApk or
            // DownloadProgressFail.
            @Override
            public void onFinish() {

            }
        });
    }
}
