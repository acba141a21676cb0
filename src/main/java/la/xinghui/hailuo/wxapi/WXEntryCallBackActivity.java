package la.xinghui.hailuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.avoscloud.leanchatlib.utils.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Screen WeChat calls back into after a request of this app (login, share, mini program). It
 * hands the incoming intent to the WeChat API, logs the request or response it carries, and
 * closes at once: results reach the app through the SDK's own callbacks, not through this screen.
 */
public class WXEntryCallBackActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        boolean handled = false;
        try {
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            LogUtils.e("WeChat callback intent could not be read", e);
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.d("WeChat request type " + req.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("WeChat response type " + resp.getType() + ", code " + resp.errCode);
        finish();
    }
}
