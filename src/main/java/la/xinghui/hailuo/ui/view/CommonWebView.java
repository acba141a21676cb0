/*
 * A WebView with JavaScript, DOM storage, databases, file access and an app cache under the
 * package's data directory enabled. When no network is detected at construction it prefers cached
 * content. Its chrome client forwards load progress, page titles and file-chooser requests to an
 * optional listener. Without a listener, file choosing falls back to the default behaviour.
 */
package la.xinghui.hailuo.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.NetworkUtils;

public class CommonWebView extends WebView {
    private WebViewListener webViewListener;

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The chrome client is an inner class, so it reads whichever listener is set at the time
        // of each callback.
        setWebChromeClient(new WebViewChromeHandler());
        getSettings().setJavaScriptEnabled(true);
        initSettings(context);
    }

    private void initSettings(Context context) {
        getSettings().setDomStorageEnabled(true);
        // The cache path is built from the package name, so each app gets its own directory.
        getSettings().setAppCachePath(String.format("/data/data/%s/cache", context.getPackageName()));
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Connectivity is checked only once, at construction, and the cache mode does not follow
        // later network changes.
        if (!NetworkUtils.isNetworkConnected(context))
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // setSafeBrowsingEnabled exists only from API 26, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSettings().setSafeBrowsingEnabled(false);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Passing null is allowed, because every callback checks for a listener.
     */
    public void setWebviewInfListener(WebViewListener inf) {
        this.webViewListener = inf;
    }

    public class WebViewChromeHandler extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webViewListener != null) {
                webViewListener.updateProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Forwards view.getTitle() rather than the title argument.
            if (webViewListener != null)
                webViewListener.updateTitle(view.getTitle());
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // When a listener is set it decides entirely. Under the WebChromeClient contract,
            // returning true means it must eventually invoke filePathCallback.
            if (webViewListener != null)
                return webViewListener.onFileChooser(webView, filePathCallback, fileChooserParams);
            else
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * Callbacks for a host screen: progress is 0 to 100, the title is the page's current title,
     * and onFileChooser returns whether it took over the chooser.
     */
    public interface WebViewListener {

        void updateProgress(int progress);

        void updateTitle(String title);

        boolean onFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
