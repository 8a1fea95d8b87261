/*
 * Robolectric checks of MainActivity's start-up checks and its JavaScript bridge. Each test starts
 * from tablet(), then changes one condition (a permission, the BLE feature, Bluetooth or GPS) and
 * checks whether the page at WebHost loads, which happens only once every check passes. Later
 * tests drive the hidden tap counter for settings and the scan bridge. They feed scan results
 * straight into the adapter's registered ScanCallback and read back the javascript: URLs the
 * activity loads into the page.
 */
package cn.ss.mubea_pad_ble.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import cn.ss.mubea_pad_ble.R;
import cn.ss.mubea_pad_ble.utils.Constant;
import cn.ss.mubea_pad_ble.view.JSInterface.JSMain;

import com.blankj.utilcode.util.UtilsTransActivity4MainProcess;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadowed default adapter; its enabled state and LE scanner are driven through shadowOf.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    @Before
    public void setUp() throws Exception {
        tablet();
        // Set in every test because Constant is static and other tests change it.
        Constant.WebHost = "http://localhost:8081/page";
    }

    /** A tablet as a person has it: storage mounted, permissions granted, BLE present, Bluetooth and GPS on. */
    static void tablet() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // These four permissions are the ones the activity's checks look for;
        // aRefusedPermissionGetsADialog denies one of them again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Uses the default adapter directly because tablet() is static and AppStart calls it too.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        setGps(true);
    }

    private static void setGps(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void bluetooth(boolean on) {
        shadowOf(adapter).setEnabled(on);
        // Changing the shadow's state alone sends nothing. The broadcast reaches the activity's
        // receiver, and idle runs it.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowWebView page(MainActivity activity) {
        // The WebView shadow records the last loaded URL and the registered JavaScript interfaces.
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_browser));
    }

    @Test
    public void loadsThePageWithTheBridgeAndBackGoesToBackground() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("http://localhost:8081/page", page(activity).getLastLoadedUrl());
        // The bridge must be registered under the name JSInterface, the name page scripts call.
        assertTrue(page(activity).getJavascriptInterface("JSInterface") instanceof JSMain);
        // Back must leave the activity unfinished.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedPermissionGetsADialog() {
        // Only fine location is denied; the other permissions stay granted.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The permission request runs in the utility library's transit activity, so that activity
        // is started by hand to answer it.
        Intent ask = shadowOf(app).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(UtilsTransActivity4MainProcess.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Answers the request with a denial, as a user would.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("为了更精确的扫描到设备,请打开GPS定位", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No page loads while any check has failed.
        assertNull(page(activity).getLastLoadedUrl());
    }

    @Test
    public void withoutBleTheTabletIsTold() {
        // Without the BLE feature, a dialog must appear and the page must stay unloaded.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("该设备不支持蓝牙", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(page(activity).getLastLoadedUrl());
    }

    @Test
    public void bluetoothOffIsTurnedOnAndThenThePageLoads() {
        shadowOf(adapter).setEnabled(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With the adapter off, the activity must ask the system to enable Bluetooth.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(page(activity).getLastLoadedUrl());
        // Turning it on through the state broadcast completes the checks and loads the page.
        bluetooth(true);
        assertEquals("http://localhost:8081/page", page(activity).getLastLoadedUrl());
    }

    @Test
    public void gpsOffOpensLocationSettingsAndChecksAgainOnReturn() {
        setGps(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The positive button of the GPS dialog opens location settings, started for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertNull(page(activity).getLastLoadedUrl());
        setGps(true);
        // Coming back from settings with GPS now on runs the checks again. Result code 0 is
        // enough, so the activity does not depend on the code.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertEquals("http://localhost:8081/page", page(activity).getLastLoadedUrl());
    }

    @Test
    public void fiveTapsOpenSettingsAndALongPressStartsTheCountAgain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Four taps, then a long press resets the count, so the one tap after it only starts a new
        // run.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.tv_to_setting).performClick();
        }
        activity.findViewById(R.id.tv_to_setting).performLongClick();
        activity.findViewById(R.id.tv_to_setting).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Four more taps make five since the reset, and the fifth opens settings.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.tv_to_setting).performClick();
        }
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private BluetoothDevice device(String address, String name, int type) {
        // getRemoteDevice returns a shadowed device whose name and type can be set.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // The type lets the test check that classic-only devices are left out of the list.
        shadowOf(device).setType(type);
        return device;
    }

    private ScanCallback scanner() {
        // Takes the first registered callback, fetched again on each call so a restarted scan's
        // callback is used.
        return shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
    }

    @Test
    public void thePageScansForLeDevices() throws InterruptedException {
        // The second instance must scan and report correctly even with state left over from a
        // destroyed first one.
        Robolectric.buildActivity(MainActivity.class).setup().destroy(); // the main screen before it was made anew
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        JSMain bridge = (JSMain) page(activity).getJavascriptInterface("JSInterface");

        bridge.startScan();
        // Starting a scan tells the page through onStartScan.
        assertEquals("javascript:onStartScan();", page(activity).getLastLoadedUrl());
        // The name holds a quote and a backslash, so the test covers escaping for JSON inside a
        // single-quoted JavaScript argument.
        BluetoothDevice tab = device("00:11:22:33:44:55", "Tab'1\\x", BluetoothDevice.DEVICE_TYPE_LE);
        scanner().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tab, null, -50, 0));
        scanner().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device("00:11:22:33:44:66", "Band", BluetoothDevice.DEVICE_TYPE_LE), null, -70, 0));
        scanner().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device("00:11:22:33:44:77", "Phone", BluetoothDevice.DEVICE_TYPE_CLASSIC), null, -60, 0));
        // Advances the main looper so the pending list update reaches the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String listed = page(activity).getLastLoadedUrl();
        assertTrue(listed, listed.startsWith("javascript:onScanning('[") && listed.endsWith("]');"));
        // Worked example: the name Tab'1\x becomes Tab'1\\x in JSON. Escaping for the JavaScript
        // string then doubles each backslash and escapes the quote, giving Tab\'1\\\\x. The
        // classic-only Phone must be absent.
        assertTrue(listed, listed.contains("Tab\\'1\\\\\\\\x") && listed.contains("00:11:22:33:44:66") && !listed.contains("00:11:22:33:44:77"));
        // Splitting on the address counts how often it appears: the tab device must be listed
        // exactly once.
        assertEquals(1, listed.split("00:11:22:33:44:55").length - 1);

        scanner().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tab, null, -40, 0)); // refreshed
        scanner().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tab, null, -30, 0)); // within a second: kept
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        listed = page(activity).getLastLoadedUrl();
        // The list shows -40. The -30 reading came less than a second after that refresh, so the
        // stored value did not change.
        assertTrue(listed, listed.contains("-40") && !listed.contains("-30"));
        Thread.sleep(1000); // the app times rssi refreshes by the wall clock
        scanner().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tab, null, -20, 0)); // after a second: refreshed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(page(activity).getLastLoadedUrl().contains("-20"));

        bridge.stopScan();
        // Stopping tells the page through onStopScan.
        assertEquals("javascript:onStopScan();", page(activity).getLastLoadedUrl());

        bridge.startScan();
        scanner().onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
        // A failure passes the error code to the page as a string; SCAN_FAILED_INTERNAL_ERROR is
        // 3.
        assertEquals("javascript:onFailScan('3');", page(activity).getLastLoadedUrl());

        bridge.startScan();
        // With no stop call, a scan must end by itself within ten seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("javascript:onStopScan();", page(activity).getLastLoadedUrl());

        bridge.startScan();
        // Bluetooth turning off during a scan must also end it with onStopScan.
        bluetooth(false);
        assertEquals("javascript:onStopScan();", page(activity).getLastLoadedUrl());
    }

}
