/*
 * A WebView that configures itself on creation for the app's pages. It turns on JavaScript, DOM
 * storage, geolocation, pinch zoom, file access, the app's user agent and third-party cookies,
 * plus forced dark rendering when the system is in night mode. Every constructor ends in init, and
 * downloads are handed to other apps instead of being saved by the view.
 */
package ch.search.android.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import ch.search.android.search.util.LangUtil;

public class UltraWebView extends WebView {

    private Context mContext;

    public UltraWebView(Context context) {
        super(context);
        init(context);
    }

    public UltraWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UltraWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor after super, since getSettings needs the constructed WebView.
     */
    public void init(Context context) {
        mContext = context;
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scale 0 leaves the initial zoom to the WebView default.
        setInitialScale(0);

        SearchApp.setWebViewUserAgent(this);

        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        setFocusable(true);
        setFocusableInTouchMode(true);


        // Night mode is checked only at construction; darkening then comes from the page's own
        // dark theme rather than from automatic colour changes.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY) && SearchApp.darkModeEnabled(mContext)) {
            LangUtil.ED("DARKMODE ON");
            webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
            WebSettingsCompat.setForceDarkStrategy(webSettings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
        }

        // Each download URL opens in whatever activity handles its MIME type; when none does, the
        // download is only logged.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            LangUtil.ED("onDownloadStart: " + url);
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
            downloadIntent.setDataAndType(Uri.parse(url), mimetype);
            try {
                mContext.startActivity(downloadIntent);
            } catch (ActivityNotFoundException e) {
                LangUtil.ED("Couldn't find activity to view mimetype: " + mimetype);
            }
        });

        if (SearchApp.DEBUG) {
            // Only debuggable builds enable this, and the setting applies to all WebViews of the
            // app.
            setWebContentsDebuggingEnabled(true);
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }
}
