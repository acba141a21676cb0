/*
 * Hands the URL in the first argument to FileCacheHelper.openPdfFromUrl with the current context.
 * Fetching and display are left to that helper, and no reply goes to the page.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.util.FileCacheHelper;

public class ViewPdfHandler extends BaseJsHandler {
    public ViewPdfHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray info) {
        if (info.size() >= 1) {
            String pdfUrl = info.get(0).getAsString();
            FileCacheHelper.openPdfFromUrl(context,pdfUrl);
        }
    }

    @Override
    public String getName() {
        return "viewPdf";
    }

}
