/*
 * Loading-indicator contract for views; the request callbacks hold one.
 */
package cn.ss.mubea_pad_ble.mvp;

public interface BaseView {

    void showLoading(String message);

    void hideLoading();
}
