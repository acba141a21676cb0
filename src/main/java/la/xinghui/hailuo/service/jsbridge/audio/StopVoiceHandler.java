/*
 * Handles the page's stopVoice call by ending playback on the parent PlayVoiceHandler, if the
 * parent is one. Its data is ignored.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.service.handler.BaseJsHandler;

/**
 * 停止播放
 */
public class StopVoiceHandler extends BaseJsHandler {


    public StopVoiceHandler(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void handle(JsonArray data) {
        BaseJsHandler parent = getParent();
        // If the parent is of any other type, or is missing, the call does nothing and sends no
        // reply.
        if(null != parent && parent instanceof PlayVoiceHandler) {
            ((PlayVoiceHandler) parent).finishPlayback();
        }
    }

    @Override
    public String getName() {
        return "stopVoice";
    }
}
