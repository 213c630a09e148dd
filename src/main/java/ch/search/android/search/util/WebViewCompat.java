/*
 * Runs a JavaScript snippet in a WebView, using evaluateJavascript from KitKat on and a
 * javascript: URL on older releases.
 */
package ch.search.android.search.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewCompat {

    public static void evaluate(WebView webView, String javascript) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            webView.evaluateJavascript(javascript, null);
        } else {
            webView.loadUrl("javascript:" + javascript);
        }
    }

}
