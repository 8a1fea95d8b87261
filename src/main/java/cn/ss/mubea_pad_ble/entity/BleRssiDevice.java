/*
 * Adds a signal strength and the time it was taken to the BLE library's device model, so scan
 * handling can tell how old a reading is.
 */
package cn.ss.mubea_pad_ble.entity;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * A scanned device with its last rssi and when that was taken.
 */
public class BleRssiDevice extends BleDevice {
    private int rssi;
    /**
     * Stays 0 until setRssiUpdateTime is first called.
     */
    private long rssiUpdateTime;

    public BleRssiDevice(String address, String name) {
        super(address, name);
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getRssiUpdateTime() {
        return rssiUpdateTime;
    }

    public void setRssiUpdateTime(long rssiUpdateTime) {
        this.rssiUpdateTime = rssiUpdateTime;
    }
}
