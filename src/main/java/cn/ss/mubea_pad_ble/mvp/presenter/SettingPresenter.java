/*
 * Presenter for the settings screen; it attaches its view and issues no requests.
 */
package cn.ss.mubea_pad_ble.mvp.presenter;

import cn.ss.mubea_pad_ble.mvp.BasePresenter;
import cn.ss.mubea_pad_ble.mvp.view.SettingView;

public class SettingPresenter extends BasePresenter<SettingView> {
    public SettingPresenter(SettingView view) {
        this.attachView(view);
    }
}
