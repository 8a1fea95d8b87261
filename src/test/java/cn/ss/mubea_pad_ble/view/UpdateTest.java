/*
 * Runs MainActivity under Robolectric against a local UpdateServer that serves APK files from a
 * temporary folder. The tests cover the update offer dialog, the download and install intent,
 * falling back to the IP host when the domain does not resolve, the failure callbacks, retrying a
 * failed download, and how ApiCallback words each kind of error. setUp starts a fresh server
 * before each test and points Constant.ApiHost at it, and tearDown stops it. Each test fills the
 * folder with MSF_PAD_<version>.apk files before setupActivity, since the dialogs and logs it then
 * waits for come from the server's answer about those files. waitFor alternates running queued
 * main-looper work with short sleeps, so work that finishes off the main thread can post its
 * results and be seen.
 */
package cn.ss.mubea_pad_ble.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.ss.mubea_pad_ble.entity.BaseEntity;
import cn.ss.mubea_pad_ble.entity.UpdateEntity;
import cn.ss.mubea_pad_ble.mvp.BaseView;
import cn.ss.mubea_pad_ble.net.ApiCallback;
import cn.ss.mubea_pad_ble.net.ApiClient;
import cn.ss.mubea_pad_ble.net.api.DownloadApiCenter;
import cn.ss.mubea_pad_ble.utils.Constant;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        MainActivityTest.tablet();
        // Port 0 lets the system pick a free port, and port() reads back the one actually bound
        // for building the host URL.
        server = UpdateServer.start(0, folder.getRoot());
        Constant.ApiHost = "http://localhost:" + server.port() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File apk(String name) throws IOException {
        File apk = folder.newFile(name);
        // Fills 50,000 bytes with i*31 cut to a byte, so the content varies; for example, i=9
        // gives 279, stored as 23. The byte-for-byte comparison after the download then catches a
        // shortened or altered file.
        byte[] bytes = new byte[50_000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(apk.toPath(), bytes);
        return apk;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms sleeps, about five seconds plus looper work, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            // Runs the looper before each check, so results posted to the main thread are
            // delivered before the condition is read.
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static boolean logged(String text) {
        // Matches a substring anywhere in any message logged so far in this test.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    private static AlertDialog newVersionDialog() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        // The files are created out of order, and the expected title 1.0.10 shows versions are
        // compared part by part as numbers; compared as text, 1.0.9 would win because "9" sorts
        // after "10".
        apk("MSF_PAD_1.0.2.apk");
        File newest = apk("MSF_PAD_1.0.10.apk");
        apk("MSF_PAD_1.0.9.apk");
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog offer = newVersionDialog();
        assertEquals("发现新版本1.0.10", shadowOf(offer).getTitle().toString());
        assertEquals("是否下载", shadowOf(offer).getMessage().toString());

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Uses peek so the intent stays queued for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File saved = new File(PathUtils.getExternalAppDataPath() + "/download/MSF_PAD_1.0.10.apk");
        assertArrayEquals(Files.readAllBytes(newest.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("MSF_PAD_1.0.10.apk"));

        // Downloads the same file again through ApiClient with a progress listener. Reading the
        // whole body with bytes() comes before checking that the last reported progress is 100.
        List<Integer> progress = new ArrayList<>();
        ApiClient.getInstance().getDownloadService(DownloadApiCenter.class, progress::add)
                .downloadFile("download/MSF_PAD_1.0.10.apk").blockingSingle().bytes();
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void anUnresolvedApiHostIsToldAndAskedByItsIpAddress() throws Exception {
        apk("MSF_PAD_1.0.3.apk");
        // The .invalid domain is reserved never to resolve, so the app must report the resolution
        // error and still reach the server through ApiIpHost.
        Constant.ApiHost = "http://msf-pad.invalid:" + server.port() + "/";
        Constant.ApiIpHost = "http://127.0.0.1:" + server.port() + "/";
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("发现新版本1.0.3", shadowOf(newVersionDialog()).getTitle().toString());
        assertEquals("域名解析错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noDialogForTheNewestVersionAndFailuresReachTheCallback() throws Exception {
        // With only 1.0.2 held, no dialog is expected, so the server must report the version the
        // app sends as the latest.
        apk("MSF_PAD_1.0.2.apk");
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> logged("响应->200"));
        // (existing comment kept)
        Thread.sleep(200); // the answer is parsed after it is logged
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Renaming the only file to another app's prefix leaves nothing for MSF_PAD. The server
        // then answers success false, and the fail callback logs its message followed by its
        // details, as in 没有找到应用的安装包appName=MSF_PAD.
        folder.getRoot().listFiles()[0].renameTo(new File(folder.getRoot(), "OTHER_1.0.2.apk"));
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> logged("CheckUpdateFailCallback->没有找到应用的安装包appName=MSF_PAD"));

        // With the server stopped, the request fails to connect and the callback logs the
        // exception's class name.
        server.stop();
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> logged("CheckUpdateFailCallback->java.net.ConnectException"));
    }

    @Test
    public void aFailedDownloadOffersRetryAndAMissingAddressIsToasted() throws Exception {
        apk("MSF_PAD_1.0.3.apk");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog offer = newVersionDialog();
        // The file is deleted only after the offer is shown, so the check still succeeds but the
        // download gets a 404 and ends in the retry dialog.
        new File(folder.getRoot(), "MSF_PAD_1.0.3.apk").delete();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载失败，是否重试", shadowOf(failed).getMessage().toString());
        assertEquals("取消", failed.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Calls the progress method directly, then advances the paused main looper by 30 ms so
        // anything it posted within that time runs.
        activity.DownloadProgress(40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        // The loading popup is a plain Dialog rather than an AlertDialog, so it is picked out as
        // the showing dialog that is not an alert.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof AlertDialog) && d.isShowing()).findFirst().get();
        assertEquals("正在下载40%", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());

        // Putting the file back means the retry ends in a fresh new-version offer, and the loading
        // dialog must be gone by then.
        apk("MSF_PAD_1.0.3.apk");
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 重试
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != failed);
        assertEquals("发现新版本1.0.3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(loading.isShowing());

        // The JSON has no fileName, so confirming this offer has no download address and should
        // only show a toast.
        BaseEntity<UpdateEntity> noAddress = GsonUtils.fromJson("{\"success\":true,\"result\":{\"version\":\"1.0.4\","
                + "\"isLastVersion\":false,\"isIsShowUpdateDioLog\":true}}", new TypeToken<BaseEntity<UpdateEntity>>() {}.getType());
        activity.CheckUpdateCallback(noAddress);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("下载地址为空", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void apiCallbackTellsEachFailure() {
        List<String> failures = new ArrayList<>();
        // BaseView's loading methods do nothing here; only onFailure records anything, so the list
        // holds exactly one message per onError call.
        ApiCallback<BaseEntity<UpdateEntity>> callback = new ApiCallback<BaseEntity<UpdateEntity>>(new BaseView() {
            public void showLoading(String message) {
            }

            public void hideLoading() {
            }
        }) {
            public void onSuccess(BaseEntity<UpdateEntity> data) {
            }

            public void onFailure(String msg) {
                failures.add(msg);
            }

            public void onFinish() {
            }
        };
        MediaType json = MediaType.get("application/json");
        // With both present, the error message and details are joined with no separator, giving
        // 出错了详情.
        callback.onError(new HttpException(Response.error(500, ResponseBody.create(json, "{\"error\":{\"message\":\"出错了\",\"details\":\"详情\"}}"))));
        // Without details, only the message is passed on.
        callback.onError(new HttpException(Response.error(400, ResponseBody.create(json, "{\"error\":{\"message\":\"出错了\"}}"))));
        // A timeout becomes the fixed text 请求超时, while the other IOException arrives as its
        // toString, class name included.
        callback.onError(new SocketTimeoutException());
        callback.onError(new IOException("断开"));
        assertEquals(List.of("出错了详情", "出错了", "请求超时", "java.io.IOException: 断开"), failures);
    }
}
