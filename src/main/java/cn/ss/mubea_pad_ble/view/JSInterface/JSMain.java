package cn.ss.mubea_pad_ble.view.JSInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.Utils;

public class JSMain {
    private Context mContext;
    private static JSMain instance;
    Utils.Consumer<String> consumer;

    public static JSMain getInstance(Context context) {
        // Only the first caller's context is kept; later contexts are ignored.
        if (instance == null) {
            instance = new JSMain(context);
        }
        return instance;
    }

    public JSMain(Context context) {
        mContext = context;
        // The context must implement Utils.Consumer<String>, or construction throws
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
