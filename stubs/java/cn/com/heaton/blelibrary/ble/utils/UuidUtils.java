// Stand-in for the BLE library cn.com.heaton.blelibrary: UUID forms.
package cn.com.heaton.blelibrary.ble.utils;

public class UuidUtils {
    /** A 16-bit UUID such as "fd00" in the Bluetooth base UUID. */
    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16 + "-0000-1000-8000-00805f9b34fb";
    }
}
