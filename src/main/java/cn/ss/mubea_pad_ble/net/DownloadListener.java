/*
 * Receives integer progress values; MainPresenter forwards them to MainView.DownloadProgress.
 */
package cn.ss.mubea_pad_ble.net;

public interface DownloadListener {
    void onProgress(int progress);
}
