/*
 * Robolectric checks of App start-up. The first test expects toasts centred and a BLE library
 * instance to exist. The second expects the default uncaught-exception handler to write one crash
 * report and schedule an alarm that relaunches LunchActivity. Both rely on App having run its
 * start-up before each test.
 */
package cn.ss.mubea_pad_ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.ss.mubea_pad_ble.utils.Constant;
import cn.ss.mubea_pad_ble.view.LunchActivity;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsUpToastsAndBle() {
        assertTrue(app instanceof App);
        assertNotNull(Ble.getInstance());
        ToastUtils.showShort("x");
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void aCrashIsReportedAndTheAppRestarts() {
        long now = System.currentTimeMillis();
        // Calls the installed handler directly, so the test thread itself does not crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // Reports are found by their file name prefix in the crash directory.
        File[] reports = new File(Constant.CrashFilePath).listFiles((dir, name) -> name.startsWith("MSF_PAD:"));
        assertEquals(1, reports.length);
        assertTrue(FileIOUtils.readFile2String(reports[0]).contains("IllegalStateException: boom"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        // The restart must be due about one second after the crash; 500 ms of slack covers the
        // time spent writing the report.
        assertTrue(Math.abs(restart.getTriggerAtMs() - now - 1000) < 500);
        // The alarm's PendingIntent must open LunchActivity, the launch screen.
        assertEquals(LunchActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
    }
}
