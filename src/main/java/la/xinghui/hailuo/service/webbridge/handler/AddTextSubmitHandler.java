/*
 * Parses the first argument with Gson into a TextSubmitModel and posts it on the default EventBus
 * as an AddTextSubmitToolEvent, together with this WebView and an optional second argument as a
 * URL. No reply is sent back to the page.
 */
package la.xinghui.hailuo.service.webbridge.handler;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import la.xinghui.hailuo.entity.event.AddTextSubmitToolEvent;
import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

public class AddTextSubmitHandler extends BaseJsHandler {

  public AddTextSubmitHandler(Context context, WebView webView) {
    super(context, webView);
  }

  @Override
  public void handle(JsonArray params) {
    if (params.size() >= 1) {
      // toString() turns the JSON element back into JSON text so Gson can bind it to the model's
      // fields by name.
      String paramBody = params.get(0).toString();
      TextSubmitModel textSubmitModel = new Gson().fromJson(paramBody, TextSubmitModel.class);
      // The URL stays null when only one argument is given.
      String url = params.size() > 1 ? params.get(1).getAsString() : null;
      org.greenrobot.eventbus.EventBus.getDefault().post(new AddTextSubmitToolEvent(webView, textSubmitModel, url));
    }
  }

  @Override
  public String getName() {
    return "addTextSubmit";
  }
}
