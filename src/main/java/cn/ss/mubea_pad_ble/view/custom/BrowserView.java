/*
 * WebView that sets itself up in the constructor that layout inflation calls, so it is ready
 * however it is added. Scripts are enabled, and a plain WebViewClient is set so navigation is not
 * handed to another app.
 */
package cn.ss.mubea_pad_ble.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page's WebView: JavaScript on for the JSInterface bridge, links open inside it.
 */
public class BrowserView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
