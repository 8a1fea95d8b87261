/*
 * Forwards scan commands from page script to the hosting context, which gets the string "Start" or
 * "Stop" through its Utils.Consumer callback; getInstance reuses one bridge until a different
 * context asks.
 */
package cn.ss.mubea_pad_ble.view.JSInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.Utils;

public class JSMain {
    private Context mContext;
    private static JSMain instance;
    Utils.Consumer<String> consumer;

    public static JSMain getInstance(Context context) {
        // A new activity (e.g. the main screen made anew) takes the place of the one before.
        if (instance == null || instance.mContext != context) {
            instance = new JSMain(context);
        }
        return instance;
    }

    public JSMain(Context context) {
        mContext = context;
        // The context must implement Utils.Consumer<String>, or this cast throws
        // ClassCastException.
        consumer = (Utils.Consumer<String>) context;
    }

    @JavascriptInterface
    public void startScan() {
        consumer.accept("Start");
    }

    @JavascriptInterface
    public void stopScan() {
        consumer.accept("Stop");
    }
}
