// Stand-in for the BLE library cn.com.heaton.blelibrary (not served by any registry here): only the
// members that this app calls, scanning over Android's own Bluetooth API.
package cn.com.heaton.blelibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.BleFactory;

public class Ble<T extends BleDevice> {
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int FAILED_NOT_SUPPORT_BLE = 2005;

    private static final Options options = new Options();
    private static Ble<?> instance;

    private final Object locker = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopOnTimeout = this::stopScan;
    private final Set<String> seen = new HashSet<>();
    private BluetoothAdapter adapter;
    private BleStatusCallback statusCallback;
    private BluetoothLeScanner scanner;
    private ScanCallback leCallback;
    private BleScanCallback<T> scanCallback;

    public interface InitCallback {
        void success();

        void failed(int failedCode);
    }

    public interface BleStatusCallback {
        void onBluetoothStatusChanged(boolean isOpen);
    }

    public static Options options() {
        return options;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) instance;
    }

    private void init(Context context, InitCallback callback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            callback.failed(FAILED_NOT_SUPPORT_BLE);
            return;
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (statusCallback != null && (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF)) {
                    statusCallback.onBluetoothStatusChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        callback.success();
    }

    public Object getLocker() {
        return locker;
    }

    public void setBleStatusCallback(BleStatusCallback callback) {
        statusCallback = callback;
    }

    public boolean isSupportBle(Context context) {
        return adapter != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void turnOnBlueTooth(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    public boolean isScanning() {
        return leCallback != null;
    }

    public void startScan(BleScanCallback<T> callback) {
        if (isScanning()) {
            return;
        }
        scanner = isBleEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanCallback = callback;
        seen.clear();
        leCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                found(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    found(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                end();
                callback.onScanFailed(errorCode);
            }
        };
        scanner.startScan(leCallback);
        callback.onStart();
        if (options.scanPeriod > 0) {
            handler.postDelayed(stopOnTimeout, options.scanPeriod);
        }
    }

    @SuppressWarnings("unchecked")
    private void found(ScanResult result) {
        BluetoothDevice found = result.getDevice();
        if (scanCallback == null || (!seen.add(found.getAddress()) && options.ignoreRepeat)) {
            return;
        }
        BleDevice device = options.factory.create(found.getAddress(), found.getName());
        device.setDeviceType(found.getType());
        scanCallback.onLeScan((T) device, result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
    }

    public void stopScan() {
        if (!isScanning()) {
            return;
        }
        BleScanCallback<T> callback = scanCallback;
        // With the adapter already off, the system has ended the scan itself.
        if (adapter.isEnabled()) {
            scanner.stopScan(leCallback);
        }
        end();
        callback.onStop();
    }

    private void end() {
        handler.removeCallbacks(stopOnTimeout);
        leCallback = null;
        scanCallback = null;
    }

    /**
     * Only ignoreRepeat, scanPeriod and factory are read in this stub; the other settings are
     * stored and have no effect, whereas the library uses them for logging, exceptions and
     * connecting to devices.
     */
    public static class Options {
        boolean logBleEnable;
        boolean throwBleException;
        boolean autoConnect;
        boolean ignoreRepeat;
        long connectTimeout;
        long scanPeriod;
        int maxConnectNum;
        UUID uuidService;
        BleFactory<?> factory;

        public Options setLogBleEnable(boolean logBleEnable) {
            this.logBleEnable = logBleEnable;
            return this;
        }

        public Options setThrowBleException(boolean throwBleException) {
            this.throwBleException = throwBleException;
            return this;
        }

        public Options setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Options setIgnoreRepeat(boolean ignoreRepeat) {
            this.ignoreRepeat = ignoreRepeat;
            return this;
        }

        public Options setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Options setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        public Options setMaxConnectNum(int maxConnectNum) {
            this.maxConnectNum = maxConnectNum;
            return this;
        }

        public Options setUuidService(UUID uuidService) {
            this.uuidService = uuidService;
            return this;
        }

        public Options setFactory(BleFactory<?> factory) {
            this.factory = factory;
            return this;
        }

        public <T extends BleDevice> Ble<T> create(Context context, InitCallback callback) {
            Ble<T> ble = new Ble<>();
            instance = ble;
            ble.init(context, callback);
            return ble;
        }
    }
}
