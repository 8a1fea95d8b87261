// Stand-in for the BLE library cn.com.heaton.blelibrary: a device that a scan found.
package cn.com.heaton.blelibrary.ble.model;

public class BleDevice {
    private final String bleAddress;
    private final String bleName;
    private int deviceType;

    public BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    /** One of BluetoothDevice's DEVICE_TYPE_ values, as the scan reported it. */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
