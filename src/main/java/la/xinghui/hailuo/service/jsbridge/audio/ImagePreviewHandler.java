/*
 * Opens the selector library's picture browser on a list of URLs, starting at a given index. Both
 * values come from a PreviewModel parsed out of the first argument, and nothing is sent back to
 * the page.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;

import java.util.ArrayList;

import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.service.jshandler.model.PreviewModel;

public class ImagePreviewHandler extends BaseJsHandler {
    public ImagePreviewHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray info) {
        if(info.size() >= 1){
            String data = info.get(0).toString();
            PreviewModel model = new Gson().fromJson(data,PreviewModel.class);
            // The URLs are copied into a fresh ArrayList. A PreviewModel without urls makes addAll
            // throw NullPointerException.
            ArrayList<String> urlList = new ArrayList<>();
            urlList.addAll(model.urls);
            PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(context, PictureBrowseActivity.class);
            builder.setUrls(urlList);
            // current is passed through unchecked, so the page must keep it within the bounds of
            // urls.
            builder.setCurrentIndex(model.current);
            builder.start();
        }
    }

    @Override
    public String getName() {
        return "previewImage";
    }
}
