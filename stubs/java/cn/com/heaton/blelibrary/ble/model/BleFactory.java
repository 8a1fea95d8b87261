// Stand-in for the BLE library cn.com.heaton.blelibrary: builds each scanned device.
package cn.com.heaton.blelibrary.ble.model;

public abstract class BleFactory<T extends BleDevice> {
    public abstract T create(String address, String name);
}
