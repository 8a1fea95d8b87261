/*
 * Hosts the web UI in a WebView and feeds it Bluetooth LE scan results. Startup runs permissions,
 * then Bluetooth support and power, then a GPS check on Android M and later; only after that does
 * init load Constant.WebHost and expose JSMain. Scanning is driven through accept with "Start" or
 * "Stop". Scan events go back to the page as javascript calls, with the deduplicated device list
 * as JSON. The same activity checks for updates through MainPresenter and shows download and
 * install progress in popups.
 */
package cn.ss.mubea_pad_ble.view;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.ss.mubea_pad_ble.BaseActivity;
import cn.ss.mubea_pad_ble.R;
import cn.ss.mubea_pad_ble.databinding.ActivityMainBinding;
import cn.ss.mubea_pad_ble.entity.BaseEntity;
import cn.ss.mubea_pad_ble.entity.BleRssiDevice;
import cn.ss.mubea_pad_ble.entity.UpdateEntity;
import cn.ss.mubea_pad_ble.mvp.presenter.MainPresenter;
import cn.ss.mubea_pad_ble.mvp.view.MainView;
import cn.ss.mubea_pad_ble.utils.Constant;
import cn.ss.mubea_pad_ble.utils.LogCat;
import cn.ss.mubea_pad_ble.view.JSInterface.JSMain;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter, ActivityMainBinding> implements MainView, View.OnClickListener, View.OnLongClickListener, Utils.Consumer<String> {
    /**
     * Request code for the location settings screen; onActivityResult uses it to rerun
     * checkGpsStatus after the user returns.
     */
    public static final int REQUEST_GPS = 0X0004; // 打开定位
    /**
     * Counts taps on the hidden settings view. It is reset when settings open or on a long press.
     */
    private int count = 0;
    private final Ble<BleRssiDevice> ble = Ble.getInstance();
    /**
     * Holds the devices seen since the activity started. The list is never cleared, so each
     * onScanning call sends every device found so far.
     */
    private List<BleRssiDevice> bleRssiDevices;
    // 扫描结果回调
    private BleScanCallback<BleRssiDevice> scanCallback = new BleScanCallback<BleRssiDevice>() {
        @Override
        public void onLeScan(final BleRssiDevice device, int rssi, byte[] scanRecord) {
            // onLeScan holds the library's locker while it searches and changes bleRssiDevices.
            synchronized (ble.getLocker()) {
                // Only devices reporting DEVICE_TYPE_LE are kept; classic and dual-mode devices
                // are ignored.
                if (device.getDeviceType() == BluetoothDevice.DEVICE_TYPE_LE) {
                    boolean sign = false;
                    for (int i = 0; i < bleRssiDevices.size(); i++) {
                        BleRssiDevice bleRssiDevice = bleRssiDevices.get(i);
                        if (TextUtils.equals(bleRssiDevice.getBleAddress(), device.getBleAddress())) {
                            sign = true;
                            // A known device's RSSI is stored at most once per second and only
                            // when it changed. For example, if -60 was stored at time T, a -62
                            // reading at T+800 ms is dropped, while one at T+1200 ms is stored and
                            // pushed.
                            if (bleRssiDevice.getRssi() != rssi && (System.currentTimeMillis() - bleRssiDevice.getRssiUpdateTime()) > 1000) {
                                bleRssiDevice.setRssiUpdateTime(System.currentTimeMillis());
                                bleRssiDevice.setRssi(rssi);
                                // The push runs on the UI thread after 300 ms and serialises the
                                // list as it is at that moment, so changes close together each
                                // send the latest full list.
                                ThreadUtils.runOnUiThreadDelayed(() -> {
                                    binding.wvBrowser.loadUrl(scanningScript());
                                }, 300);
                            }
                            break;
                        }
                    }
                    // A new address is stored with its first RSSI and pushed to the page after the
                    // same 300 ms delay.
                    if (!sign) {
                        device.setRssi(rssi);
                        bleRssiDevices.add(device);
                        ThreadUtils.runOnUiThreadDelayed(() -> {
                            binding.wvBrowser.loadUrl(scanningScript());
                        }, 300);
                    }
                }
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            binding.wvBrowser.loadUrl("javascript:onStartScan();");
        }

        @Override
        public void onStop() {
            super.onStop();
            binding.wvBrowser.loadUrl("javascript:onStopScan();");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // The error code is passed to the page as a quoted string.
            binding.wvBrowser.loadUrl("javascript:onFailScan('" + errorCode + "');");
            LogCat.e("onScanFailed: " + errorCode);
        }
    };

    // 设备列表转成 JSON，并转义后放进单引号 JS 字符串里，防止设备名破坏脚本
    private String scanningScript() {
        String json = GsonUtils.toJson(bleRssiDevices).replace("\\", "\\\\").replace("'", "\\'");
        return "javascript:onScanning('" + json + "');";
    }

    @Override
    protected void initViewAndData() {
        // The settings view is made fully transparent, so it works as a hidden five-tap trigger.
        binding.tvToSetting.getBackground().setAlpha(0);
        binding.tvToSetting.setOnClickListener(this);
        binding.tvToSetting.setOnLongClickListener(this);
        // The list is created before requestPermission, so it exists before any scan can start.
        bleRssiDevices = new ArrayList<BleRssiDevice>();
        initBleStatus();
        requestPermission();
    }

    private void init() {
        // The update check is sent before the page loads; its result arrives later in
        // CheckUpdateCallback or CheckUpdateFailCallback.
        mvpPresenter.CheckUpdate();
        String webHost = Constant.WebHost;
        LogCat.e("网页打开地址->" + webHost);
        // clearCache(true) also drops disk files, so the page is fetched fresh on every init.
        binding.wvBrowser.clearCache(true);
        binding.wvBrowser.loadUrl(webHost);
        // JSMain receives this activity, which implements Utils.Consumer<String> through accept.
        binding.wvBrowser.addJavascriptInterface(JSMain.getInstance(this), "JSInterface");
    }

    private void requestPermission() {
        PermissionUtils.permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")
                .callback((isAllGranted, granted, deniedForever, denied) -> {
                    // Any denial, including the storage permissions, only shows a dialog and skips
                    // the Bluetooth check.
                    if (isAllGranted) {
                        checkBlueStatus();
                    } else {  // 有拒绝的权限
                        showDialog("为了更精确的扫描到设备,请打开GPS定位");
                    }
                }).request();
    }

    private void initBleStatus() {
        // Bluetooth turning on, including after turnOnBlueTooth, continues to checkGpsStatus.
        // Turning off stops an active scan.
        ble.setBleStatusCallback(isOpen -> {
            LogCat.e("onBluetoothStatusOn: 蓝牙是否打开>>>>:" + isOpen);
            if (isOpen) {
                // 如果蓝牙打开了,还需要判断GPS是否打开 && (GPS是否打开,目前只针对Android M及以上)
                checkGpsStatus();
            } else {
                if (ble.isScanning()) {
                    ble.stopScan();
                }
            }
        });
    }

    private void checkBlueStatus() {
        if (!ble.isSupportBle(this)) {
            showDialog("该设备不支持蓝牙");
            return;
        }

        // When Bluetooth is off, the flow does not continue here; it waits for the status callback
        // registered in initBleStatus.
        if (!ble.isBleEnable()) {
            // 请求打开蓝牙
            ble.turnOnBlueTooth(this);
        } else {
            // 如果蓝牙打开了,还需要判断GPS是否打开 && (GPS是否打开,目前只针对Android M及以上)
            checkGpsStatus();
        }
    }

    private void checkGpsStatus() {
        // Below M no GPS check is made and init runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean gpsOpen = cn.com.heaton.blelibrary.ble.utils.Utils.isGpsOpen(this);
            if (!gpsOpen) {
                new XPopup.Builder(this)
                        .asConfirm("提示", "为了更精确的扫描到Bluetooth LE设备,请打开GPS定位", () -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_GPS);
                        })
                        .show();
            } else {
                init();
            }
        } else {
            init();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GPS) {
            checkGpsStatus();
        }
    }

    @Override
    public void accept(String s) {
        // Commands other than "Start" and "Stop" are ignored. Start is skipped while a scan runs,
        // and both commands post their call to the UI thread.
        if ("Start".equals(s)) {
            if (!ble.isScanning()) {
                // 开启扫描
                runOnUiThread(() -> {
                    ble.startScan(scanCallback);
                });
            }
        } else if ("Stop".equals(s)) {
            runOnUiThread(() -> {
                // 停止扫描
                ble.stopScan();
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_to_setting) {
            count++;
            // Five taps in a row open settings and reset the count.
            if (count == 5) {
                startActivity(new Intent(this, SettingActivity.class));
                count = 0;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tv_to_setting) {
            count = 0;
        }
        // Returning false leaves the long press unconsumed, so the click still fires on release.
        // Four taps and then a long press therefore leave count at 1.
        return false;
    }

    @Override
    public void CheckUpdateCallback(BaseEntity<UpdateEntity> result) {
        if (result.getResult() != null) {
            final UpdateEntity updateEntity = result.getResult();
            // The prompt appears only when the app is not the latest version and the server asks
            // for the dialog.
            if (!updateEntity.getIsLastVersion() && updateEntity.getIsIsShowUpdateDioLog()) {
                new XPopup.Builder(this).asConfirm("发现新版本" + updateEntity.getVersion(), "是否下载", () -> {
                    updatePop = new XPopup.Builder(MainActivity.this)
                            .dismissOnTouchOutside(false) // 点击外部不关闭
                            .asLoading()
                            .setTitle("");
                    updatePop.show();
                    // The OSS file name is preferred, with FileName as fallback. The file is saved
                    // as MSF_PAD_ plus the version, e.g. version 2.1 gives MSF_PAD_2.1.apk.
                    if (ObjectUtils.isNotEmpty(updateEntity.getFileNameOSS())) {
                        mvpPresenter.DownloadApk(updateEntity.getFileNameOSS(), "MSF_PAD_" + updateEntity.getVersion() + ".apk");
                    } else if (ObjectUtils.isNotEmpty(updateEntity.getFileName())) {
                        mvpPresenter.DownloadApk(updateEntity.getFileName(), "MSF_PAD_" + updateEntity.getVersion() + ".apk");
                    } else {
                        ToastUtils.showShort("下载地址为空");
                    }
                }).show();
            }
        }
    }

    @Override
    public void CheckUpdateFailCallback(String message) {
        LogCat.e("CheckUpdateFailCallback->" + message);
    }

    @Override
    public void CheckUpdateFinishCallback() {
    }

    /**
     * Shared by the download prompt, the progress callbacks and InstallApk; each sets it back to
     * null once the popup is closed.
     */
    private LoadingPopupView updatePop;

    @Override
    public void DownloadProgress(int progress) {
        // The title update is posted to the UI thread after 30 ms and checks for null, because the
        // popup may already be gone.
        ThreadUtils.runOnUiThreadDelayed(() -> {
            if (updatePop != null) {
                updatePop.setTitle("正在下载" + progress + "%");
            }
        }, 30);
    }

    @Override
    public void DownloadProgressFail(String message) {
        // Retry reruns CheckUpdate, so the user is asked again before another download starts;
        // cancel only closes the loading popup.
        new XPopup.Builder(this).asConfirm(message, "下载失败，是否重试", "取消", "重试", () -> {
            mvpPresenter.CheckUpdate();
            updatePop.smartDismiss();
            updatePop = null;
        }, () -> {
            if (updatePop != null) {
                updatePop.smartDismiss();
                updatePop = null;
            }
        }, false).show();
    }

    @Override
    public void InstallApk(File file) {
        // The loading popup is closed before the file path is handed to the system installer.
        if (updatePop != null) {
            updatePop.dismiss();
            updatePop = null;
        }
        AppUtils.installApp(file.getAbsolutePath());
        LogCat.e(file.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing, so the WebView and any scan
        // stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Scanning stops and the status callback is removed before super, so the Ble instance from
        // getInstance does not call back into this activity after it is destroyed.
        if (ble.isScanning()) {
            ble.stopScan();
        }
        ble.setBleStatusCallback(null);
        super.onDestroy();
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected ActivityMainBinding getContentViewLayoutID() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }
}
