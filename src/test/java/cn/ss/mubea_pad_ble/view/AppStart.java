/*
 * Runs the app end to end under Robolectric. A local update server offers one APK, the saved API
 * host points at that server, and the launcher intent opens LunchActivity. One second of
 * main-looper time then moves on to MainActivity, and the update dialog that follows is printed.
 * It prints what it sees rather than asserting.
 */
package cn.ss.mubea_pad_ble.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ss.mubea_pad_ble.R;

import com.blankj.utilcode.util.SPStaticUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import updateserver.UpdateServer;

/**
 * Starts the app as Android would, with Robolectric as the host, against the update server stand-in.
 * Not a test (mvn test leaves it out): run it with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        File apks = Files.createTempDirectory("apks").toFile();
        // A 64 KiB zero-filled file named with version 1.0.3, above the 1.0.2 the other tests
        // expect of the app.
        Files.write(new File(apks, "MSF_PAD_1.0.3.apk").toPath(), new byte[64 * 1024]);
        UpdateServer server = UpdateServer.start(0, apks);
        // Saved before launch because LunchActivity copies the saved ApiHost into Constant; the
        // port comes from the running server.
        SPStaticUtils.put("ApiHost", "http://localhost:" + server.port() + "/");
        // Meets MainActivity's start-up checks so it goes on to load the page and check for
        // updates.
        MainActivityTest.tablet();

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity lunch = open(launch);
        System.out.println("[LunchActivity] " + ((TextView) lunch.findViewById(R.id.tv_copyright)).getText());
        // LunchActivity waits one second of looper time before starting MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Activity main = open(shadowOf(lunch).getNextStartedActivity());
        System.out.println("[MainActivity] page: " + shadowOf((WebView) main.findViewById(R.id.wv_browser)).getLastLoadedUrl());
        // The update check answers from the network off the main thread, so the dialog is polled
        // for instead of expected at once.
        UpdateTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("[MainActivity] dialog: " + shadowOf(update).getTitle() + " / " + shadowOf(update).getMessage());
        // Stopped last, because the dialog depends on the server's answer.
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
