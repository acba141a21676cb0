/*
 * Bridges a page's chooseImage call to the ImageSelector picker and later returns the selected
 * items to the page. handle parses the first argument into a ChooseImageOption, keeps the last
 * argument as the callback id and opens the picker. The answer comes later, through
 * onActivityResult, which reads the stored callbackId. The handler must therefore stay the
 * activity-result listener between the two calls.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.obleto.imageselector.ImageSelector;

import java.util.ArrayList;

import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.service.jshandler.model.ChooseImageOption;

public class ChooseImageHandler extends BaseJsHandler implements BaseJsHandler.ActivityResultListener {
    /**
     * Written by handle and read in onActivityResult. When a call passes only one argument it is
     * not overwritten, so the id from an earlier call is used.
     */
    private String callbackId;

    public ChooseImageHandler(Context context, WebView webView) {
        super(context, webView);
    }

    private void openImagePicker(ChooseImageOption option) {
        ImageSelector imageSelector = ImageSelector.create();

        //multi select
        imageSelector.setMultiSelect(option.count > 1);

        //select size
        imageSelector.setMaxWidth(option.adaptMaxSize);
        imageSelector.setMaxHeight(option.adaptMaxSize);

        //allow editing
        imageSelector.setEditable(option.allowsEditing);

        //set max select count
        imageSelector.setMaxCount(option.count);

        //whether choose original size images
        imageSelector.setSelectOriginal(option.canSelectOriginal);

        // The context must be an Activity, because the cast throws ClassCastException otherwise.
        imageSelector.start((Activity) context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            //request code of the image selector
            if (requestCode == ImageSelector.REQUEST_CODE) {
                // A null intent sends nothing, so the page's callback is never invoked.
                if (data == null) return;
                ArrayList<String> imageList = data.getStringArrayListExtra("extra_result_items");
                JsonArray result = new JsonArray();
                // The whole list becomes a single JSON array element, so the page receives
                // [[item1, item2]] rather than the items spread over separate arguments.
                result.add(new Gson().toJsonTree(imageList));
                BaseJsHandler.respondWithResult(webView, callbackId, result);
            }
        }
    }

    @Override
    public void handle(JsonArray info) {
        // The last argument is taken as the callback id only when there are two or more arguments.
        if(info.size()>1){
            callbackId = info.get(info.size() - 1).getAsString();
        }
        if(info.size() > 0){
            // toString re-serializes the element to JSON text, which Gson then parses into
            // ChooseImageOption.
            String optionString = info.get(0).toString();
            ChooseImageOption option = new Gson().fromJson(optionString,ChooseImageOption.class);
            openImagePicker(option);
        }
    }

    @Override
    public String getName() {
        return "chooseImage";
    }
}
