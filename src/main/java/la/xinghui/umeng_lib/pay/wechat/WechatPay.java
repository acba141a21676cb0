package la.xinghui.umeng_lib.pay.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat Pay through the WeChat open SDK. pay() takes the order's JSON parameters (appId,
 * partnerId, prepayId, nonceStr, timeStamp, package, sign) and hands a PayReq to the WeChat
 * app. Without the app installed, too old a version or bad parameters, the callback reports the
 * error at once: 4 not installed, -5 unsupported, 6 bad parameters, -1 failed, -2 cancelled.
 */
public class WechatPay {
    public static final int ERROR_WX_NOT_INSTALLED = 4;
    public static final int ERROR_PAY_PARAM = 6;
    public static final int ERROR_WX_UNSUPPORTED = -5;
    public static final int ERROR_PAY_FAILED = -1;

    private static WechatPay instance;

    private IWXAPI api;
    private PayCallback callback;

    public interface PayCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    private WechatPay(Context context, String appId) {
        if (context == null) {
            return;
        }
        try {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
            api.registerApp(appId);
        } catch (RuntimeException | LinkageError e) {
            // An SDK that cannot be loaded or set up on this device counts as no WeChat.
            api = null;
        }
    }

    public static void init(Context context, String appId) {
        instance = new WechatPay(context, appId);
    }

    public static WechatPay getInstance() {
        if (instance == null) {
            instance = new WechatPay(null, null);
        }
        return instance;
    }

    /** Sends the payment to WeChat; the outcome reaches callback. */
    public void pay(String payParams, PayCallback callback) {
        this.callback = callback;
        if (api == null || !isWxAppInstalled()) {
            reportError(ERROR_WX_NOT_INSTALLED);
            return;
        }
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            reportError(ERROR_WX_UNSUPPORTED);
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payParams);
            req.appId = json.optString("appId");
            req.partnerId = json.optString("partnerId");
            req.prepayId = json.optString("prepayId");
            req.nonceStr = json.optString("nonceStr");
            req.timeStamp = json.optString("timeStamp");
            req.packageValue = json.optString("package");
            req.sign = json.optString("sign");
        } catch (JSONException | NullPointerException e) {
            reportError(ERROR_PAY_PARAM);
            return;
        }
        if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.partnerId) || TextUtils.isEmpty(req.prepayId)
                || TextUtils.isEmpty(req.nonceStr) || TextUtils.isEmpty(req.timeStamp)
                || TextUtils.isEmpty(req.packageValue) || TextUtils.isEmpty(req.sign) || !req.checkArgs()) {
            reportError(ERROR_PAY_PARAM);
            return;
        }
        if (!api.sendReq(req)) {
            reportError(ERROR_PAY_FAILED);
        }
    }

    private boolean isWxAppInstalled() {
        try {
            return api.isWXAppInstalled();
        } catch (RuntimeException | LinkageError e) {
            return false;
        }
    }

    private void reportError(int errorCode) {
        PayCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onError(errorCode);
        }
    }
}
