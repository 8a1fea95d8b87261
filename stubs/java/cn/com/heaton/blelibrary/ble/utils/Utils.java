// Stand-in for the BLE library cn.com.heaton.blelibrary: system state helpers.
package cn.com.heaton.blelibrary.ble.utils;

import android.content.Context;
import android.location.LocationManager;

public class Utils {
    public static boolean isGpsOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
