/*
 * Pairs a ShareEntity with an optional title for a share request; neither constructor keeps the
 * WebView it receives.
 */
package la.xinghui.hailuo.service.bridge;

import android.webkit.WebView;

import la.xinghui.hailuo.service.jshandler.model.ShareEntity;

public class ShareModel {
    public ShareEntity shareEntity;
    public String title;
    /**
     * This form leaves title null.
     */
    public ShareModel(WebView webView,ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }
    public ShareModel(WebView webView,ShareEntity shareEntity,String title) {
        this.shareEntity = shareEntity;
        this.title = title;
    }
}
