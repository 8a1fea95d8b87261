/*
 * Sets up process-wide state when the application starts: the utilcode helpers, centred toasts, a
 * crash handler and the BLE library. On a crash, the handler writes the crash text to a file and
 * sets an alarm that relaunches LunchActivity one second later. It then finishes every activity
 * and kills its own process, so a crash ends in a restart rather than a dead screen. BLE setup is
 * built through the fluent options and finishes asynchronously in InitCallback, which only logs
 * success or the failure code.
 */
package cn.ss.mubea_pad_ble;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.model.BleFactory;
import cn.com.heaton.blelibrary.ble.utils.UuidUtils;
import cn.ss.mubea_pad_ble.entity.BleRssiDevice;
import cn.ss.mubea_pad_ble.utils.Constant;
import cn.ss.mubea_pad_ble.utils.LogCat;
import cn.ss.mubea_pad_ble.view.LunchActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.util.UUID;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before the other utilcode calls below because ToastUtils, CrashUtils and
        // ActivityUtils work from the application context this stores.
        Utils.init(this);

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);

        CrashUtils.init(crashInfo -> {

            String date = TimeUtils.date2String(TimeUtils.getNowDate(), "yyyy-MM-dd HH:mm:ss");
            // The crash time goes into the file name, so crashes in different seconds land in
            // separate files; the true flag appends, so two crashes within the same second share
            // one file.
            String fileName = "MSF_PAD:" + date + ".txt";
            FileIOUtils.writeFileFromString(Constant.CrashFilePath + fileName, crashInfo.toString(), true);
            crashInfo.getThrowable().printStackTrace();
            Intent intent = new Intent(this, LunchActivity.class);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 before
            // this one is made, so only the newest restart intent is live.
            PendingIntent restartIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // 1秒钟后重启应用
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
            // The alarm is held by the system AlarmManager, not by this process, so it still fires
            // after the kill below.
            ActivityUtils.finishAllActivities();
            // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            android.os.Process.killProcess(android.os.Process.myPid());
        });



        Ble.options()
                //是否输出debug日志
                .setLogBleEnable(false)
                //设置是否抛出蓝牙异常
                .setThrowBleException(true)
                //设置是否自动连接
                .setAutoConnect(false)
                //设置是否过滤扫描到的设备(已扫描到的不会再次扫描)
                .setIgnoreRepeat(false)
                //连接超时时长
                .setConnectTimeout(10 * 1000)
                //扫描超时时长
                .setScanPeriod(10 * 1000)
                .setMaxConnectNum(7)
                .setUuidService(UUID.fromString(UuidUtils.uuid16To128("fd00")))
                .setFactory(new BleFactory<BleRssiDevice>() {
                    @Override
                    public BleRssiDevice create(String address, String name) {
                        return new BleRssiDevice(address, name);
                    }
                })
                .create(this, new Ble.InitCallback() {
                    @Override
                    public void success() {
                        LogCat.e("蓝牙初始化成功");
                    }

                    @Override
                    public void failed(int failedCode) {
                        LogCat.e("蓝牙初始化失败->" + failedCode);
                    }
                });
    }

}
