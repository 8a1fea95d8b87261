package cn.ss.mubea_pad_ble.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import cn.ss.mubea_pad_ble.utils.Constant;

import com.blankj.utilcode.util.SPStaticUtils;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LunchActivityTest {

    @Test
    public void showsCopyrightLoadsSettingsAndOpensMainAfterOneSecond() {
        // Saved before setup because the activity reads them while it is created.
        SPStaticUtils.put("ApiHost", "http://localhost:9000/");
        SPStaticUtils.put("WebHost", "http://localhost:9001/page");
        SPStaticUtils.put("EnableUpdate", true);

        LunchActivity activity = Robolectric.setupActivity(LunchActivity.class);

        String copyright = activity.binding.tvCopyright.getText().toString();
        // The year comes from the clock, so the check stays valid in later years.
        assertTrue(copyright, copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(copyright, copyright.contains("1.0.2"));
        assertEquals("http://localhost:9000/", Constant.ApiHost);
        assertEquals("http://localhost:9001/page", Constant.WebHost);
        assertTrue(Constant.isEnableUpdate);

        // Nothing may start before the delay has passed.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Advances the paused main looper's clock by exactly the one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch screen finishes itself once it hands over to MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkTheDialogRetriesOrOpensSettings() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the same test.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        LunchActivity activity = Robolectric.setupActivity(LunchActivity.class);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接", shadowOf(first).getMessage().toString());
        assertEquals("设置", first.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 重试, still offline
        // Lets the work posted by the retry run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Retrying while offline must show a new dialog, not leave the old one up.
        assertTrue(second != first && second.isShowing());
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 设置
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second launch is also offline, so it shows its own dialog; the network is restored
        // only after that, for its retry.
        LunchActivity again = Robolectric.setupActivity(LunchActivity.class);
        shadowOf(cm).setActiveNetworkInfo(connected);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 重试, online
        // A successful retry still waits the same one second before opening MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
