/*
 * Forwards a page script call to the rest of the app by posting an AddBottomBarEvent on the
 * default EventBus. The event carries this handler's WebView, the first argument as placeholder
 * text and an optional second argument as a URL.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.JsonArray;

import la.xinghui.hailuo.entity.event.AddBottomBarEvent;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class AddBottomCommentBarHandler extends BaseJsHandler {

  public AddBottomCommentBarHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {

    if (params.size() >= 1) {
      String placeholder = params.get(0).getAsString();
      // With a single argument the URL is null; arguments past the second are ignored.
      String url = params.size() > 1 ? params.get(1).getAsString() : null;
      org.greenrobot.eventbus.EventBus.getDefault().post(new AddBottomBarEvent(webView, placeholder, url));
    }
  }

  @Override
  public String getName() {
    return "addBottomCommentBar";
  }
}
