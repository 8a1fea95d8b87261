/*
 * Collects this device's identity for a terminal login. The constructor reads screen size, app
 * version, Android ID, model and SDK name through AndroidUtilCode, and takes the tenant id from
 * shared configuration. Both MAC address fields start null and are filled only through their
 * setters, after construction.
 */
package cn.ss.mubea_pad_ble.entity.LoginTerminal;

import cn.ss.mubea_pad_ble.utils.Constant;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class LoginTerminalRequest {

    private String screenResolution;
    private String appVersion;
    private String deviceId;
    private String hardwareModel;
    private String mac_lan;
    private String mac_wifi;
    private String tenantId;


    public LoginTerminalRequest() {
        // Width comes before height with a literal asterisk, so a 1080 by 1920 portrait screen
        // yields "1080*1920".
        this.screenResolution = ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight();
        this.appVersion = AppUtils.getAppVersionName();
        this.deviceId = DeviceUtils.getAndroidID();
        // The model and SDK version name are joined around " android" with no space after it, e.g.
        // model "X" and version "10" give "X android10".
        this.hardwareModel = DeviceUtils.getModel() + " android" + DeviceUtils.getSDKVersionName();
        // Constant.webParams must already be set when this object is built, because its tenant id
        // is read here and a null holder would throw.
        this.tenantId = Constant.webParams.getTenantId();
    }

    public String getMac_lan() {
        return mac_lan;
    }

    public void setMac_lan(String mac_lan) {
        this.mac_lan = mac_lan;
    }

    public String getMac_wifi() {
        return mac_wifi;
    }

    public void setMac_wifi(String mac_wifi) {
        this.mac_wifi = mac_wifi;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }


    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHardwareModel() {
        return hardwareModel;
    }

    public void setHardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }


}
