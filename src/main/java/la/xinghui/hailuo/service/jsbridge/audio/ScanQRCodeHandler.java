/*
 * Starts the in-app code scanner configured from the page's options and handles the scanned text
 * when the scanner returns. handle stores the callback id and the needResult flag in fields,
 * builds the scan types and album option, and starts ScannerCodeActivity for a result.
 * onActivityResult then either returns the text to the page when needResult is 1, or tries to open
 * it as a URI within this app's own package. A second handle call before the result arrives
 * overwrites both fields.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.zxing.android.ScannerCodeActivity;
import la.xinghui.hailuo.zxing.bean.ZxingConfig;

public class ScanQRCodeHandler extends BaseJsHandler implements BaseJsHandler.ActivityResultListener{
    private String callbackId;
    /**
     * A value of 1 returns the text to the page; any other value opens the content. Reset to 0 on
     * each call whose first argument is an object.
     */
    private int needResult = 0;
    /**
     * Matches the scanner's reply in onActivityResult; results with other request codes are
     * ignored.
     */
    private static final int REQUEST_CODE_SCAN = 2020;

    public ScanQRCodeHandler(Context context, WebView webView) {
        super(context, webView);
    }

    private void openScannedContent(String code) {
        if (code != null) {
            String content = code.trim();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
            // setPackage limits resolution to this app's own activities, so a link that only other
            // apps handle counts as unresolvable.
            intent.setPackage(context.getPackageName());
            boolean canResolve = intent.resolveActivity(context.getPackageManager()) != null;
            if (!canResolve) {
                // When Validator.isNativeSchema accepts the text, the user is prompted to upgrade
                // the app. Any other unresolvable text gets a toast instead.
                if (Validator.isNativeSchema(content)) {
                    SysUtils.promptUpgradeApp(context);
                } else {
                    ToastUtils.showToast(context, "不支持打开该内容");
                }
            } else {
                context.startActivity(intent);
            }
        }
    }

    private void startScanner(String[] scanTypes, boolean scanFromAlbum) {
        ZxingConfig config = new ZxingConfig();
        // A null or unrecognised type list leaves both decode flags at ZxingConfig's defaults. For
        // example, ["qrCode"] sets only QR decoding.
        if(scanTypes != null) {
            for (String type : scanTypes) {
                if ("qrCode".equals(type)) {
                    config.setDecodeQRCode(true);
                } else if ("barCode".equals(type)) {
                    config.setDecodeBarCode(true);
                }
            }
        }
        // handle defaults this to true when the page omits scanFromAlbum.
        config.setShowAlbum(scanFromAlbum);
        config.setFullScreenScan(true);
        Intent intent = new Intent(context, ScannerCodeActivity.class);
        intent.putExtra("zxingConfig",config);
        ((Activity)context).startActivityForResult(intent,REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                // A null intent sends nothing. A missing codedContent is sent as a null resultStr,
                // or ignored by openScannedContent.
                if (data == null) return;
                String content = data.getStringExtra("codedContent");
                if (needResult == 1) {
                    JsonArray result = new JsonArray();
                    JsonObject object = new JsonObject();
                    object.addProperty("resultStr", content);
                    result.add(object);
                    BaseJsHandler.respondWithResult(webView, callbackId, result);
                } else {
                    openScannedContent(content);
                }
            }
        }
    }

    @Override
    public void handle(JsonArray info) {
        // The last argument is taken as the callback id only when there are two or more arguments.
        if(info.size()>1){
            callbackId = info.get(info.size()-1).getAsString();
        }
        if(info.size()>0){
            JsonElement optionElement = info.get(0);
            // A first argument that is not an object starts no scanner and sends no reply.
            if(optionElement.isJsonObject()){
                JsonObject optionObject = optionElement.getAsJsonObject();
                needResult = 0;
                if(optionObject.has("needResult")){
                    needResult = optionObject.get("needResult").getAsInt();
                }
                String[] scanTypes = null;
                // scanType is read only when it is an array; any other form leaves scanTypes null.
                if(optionObject.has("scanType") && optionObject.get("scanType").isJsonArray()) {
                    JsonArray typesArray = optionObject.get("scanType").getAsJsonArray();
                    scanTypes = new String[typesArray.size()];
                    for(int i = 0;i < typesArray.size();++i){
                        scanTypes[i] = typesArray.get(i).getAsString();
                    }
                }
                boolean scanFromAlbum = true;
                if(optionObject.has("scanFromAlbum")){
                    scanFromAlbum = optionObject.get("scanFromAlbum").getAsBoolean();
                }

                startScanner(scanTypes,scanFromAlbum);
            }
        }
    }

    @Override
    public String getName() {
        return "scanQRCode";
    }
}
