/*
 * Settings-screen view that adds nothing beyond BaseView's loading methods.
 */
package cn.ss.mubea_pad_ble.mvp.view;

import cn.ss.mubea_pad_ble.mvp.BaseView;

public interface SettingView extends BaseView {
}
