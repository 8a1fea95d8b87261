/*
 * Process-wide settings kept as mutable static fields: hosts, the update switch, the crash log
 * directory and the web parameters. Other classes overwrite them at run time, so anything read
 * earlier sees the defaults.
 */
package cn.ss.mubea_pad_ble.utils;

import cn.ss.mubea_pad_ble.entity.WebParams;

import com.blankj.utilcode.util.PathUtils;

public class Constant {
    // 接口地址 (Retrofit base URL, ends in "/") and web page address; LunchActivity and
    // SettingActivity replace them with the saved settings. The defaults are this machine.
    public static String ApiHost = "http://localhost:8081/";
    public static String WebHost = "http://localhost:8081/";
    // 域名解析错误时改用的IP地址
    public static String ApiIpHost = "http://10.163.0.55:8081/";

    /**
     * Stays false until the saved EnableUpdate setting is loaded at launch.
     */
    public static boolean isEnableUpdate = false;

    // 崩溃日志目录
    public static String CrashFilePath = PathUtils.getInternalAppFilesPath() + "/crash/";

    /**
     * Its tenantId is null until this object is replaced with one parsed from JSON.
     */
    public static WebParams webParams = new WebParams();
}
