/*
 * Collects device, screen, locale, app version, carrier and device-id details into one JSON object
 * and returns it to the page. The single argument is used as the callback id. Each call builds a
 * new object from the values read at that moment.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.UUID;

import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.util.DeviceIdProvider;

public class SystemInfoHandler extends BaseJsHandler {
    public SystemInfoHandler(Context context, WebView webView) {
        super(context, webView);
    }

    /**
     * Builds a language-country tag from the first configured locale; for example, zh and CN give
     * zh-CN. A locale without a country yields a trailing hyphen, such as en-.
     */
    private String getLocaleTag() {
        Locale locale;
        // getLocales exists only from API 24; older versions fall back to the single, deprecated
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /*具体数据含义：
    model 设备型号
    pixelRatio 设备像素比
    screenWidth 屏幕宽度
    screenHeight 屏幕高度
    windowWidth 可使用窗口宽度
    windowHeight 可使用窗口高度
    system 操作系统版本
    platform 客户端平台
    */
    @Override
    public void handle(JsonArray info) {
        if (info.size() > 0) {
            String callbackId = info.get(0).getAsString();
            JsonArray result = new JsonArray();
            JsonObject data = new JsonObject();
            data.addProperty("model", Build.MODEL);
            data.addProperty("pixelRatio", ScreenUtils.getScreenDensity(context));
            data.addProperty("screenWidth", ScreenUtils.getScreenWidth(context));
            data.addProperty("screenHeight", ScreenUtils.getScreenHeight(context));
            // The window width reuses the screen width; only the height differs, by excluding the
            // status bar.
            data.addProperty("windowWidth", ScreenUtils.getScreenWidth(context));
            data.addProperty("windowHeight", ScreenUtils.getScreenHeightWithNoStatusBar(context));
            // language, version, buildVersion, carrier and device_id are sent in addition to the
            // fields listed above.
            data.addProperty("language", getLocaleTag());
            data.addProperty("version", Utils.getVersion(context));
            data.addProperty("buildVersion", Utils.getVersionCode(context));
            data.addProperty("platform", "Android");
            data.addProperty("system", Build.VERSION.RELEASE);
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            data.addProperty("carrier", manager.getNetworkOperatorName());

            DeviceIdProvider deviceIdProvider = new DeviceIdProvider(context);
            UUID uuid = deviceIdProvider.getDeviceId();
            // A null id is sent as an empty string, so the device_id key is always present.
            data.addProperty("device_id", uuid == null ? "" : uuid.toString());
            result.add(data);
            BaseJsHandler.respondWithResult(webView, callbackId, result);
        }
    }

    @Override
    public String getName() {
        return "getSystemInfo";
    }
}
