/*
 * Hosts a web page whose script bridge calls back through BaseJsHandler.JsHandlerCallback for
 * header actions, titles, sharing and payment, with replies sent to the page through
 * BaseJsHandler. EventBus events, filtered to this screen's web view, add a native bottom bar or
 * open a text dialog whose text is posted to the API. onCreate registers for events and reads the
 * URL before initWebView loads it, and onResume and onStop tell the page it appeared or
 * disappeared. pageVisible and pendingShareResult carry state from share and payment flows to the
 * next onResume.
 */
package la.xinghui.hailuo.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.NetworkUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.model.CommonServiceModel;
import la.xinghui.hailuo.entity.event.AddBottomBarEvent;
import la.xinghui.hailuo.entity.event.AddTextSubmitToolEvent;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.service.bridge.JsDialogModel;
import la.xinghui.hailuo.service.bridge.JsPageData;
import la.xinghui.hailuo.service.bridge.ShareModel;
import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.service.jshandler.model.TextSubmitModel;
import la.xinghui.hailuo.ui.view.CommonWebView;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.actions.ClickActionSource;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.actions.StringAction;
import la.xinghui.hailuo.ui.view.dialog.SubmitTextDialog;
import la.xinghui.hailuo.util.ApiUrls;
import la.xinghui.umeng_lib.pay.wechat.WechatPay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class CommonWebviewActivity extends BaseWebViewActivity implements BaseJsHandler.JsHandlerCallback{
    private ViewGroup webContainer;
    /**
     * Read from the refresh query parameter; when true, onResume reloads the page if it was
     * already visible.
     */
    private boolean refreshOnResume;
    private boolean hidePrevious;
    private CustomShareBoard shareBoard;
    /**
     * Holds the share title of a WeChat share that has started but not been answered, so onResume
     * can report success on return.
     */
    private String pendingShareResult;
    /**
     * False until the first onResume and cleared whenever a share or payment starts, so returning
     * from those flows does not reload the page.
     */
    private boolean pageVisible = false;

    /**
     * The URL goes under URL_KEY and the extra URL under SHARE_JS_KEY, the same keys parseIntent
     * reads.
     */
    public static void start(Context context, String url, String extraUrl) {
        Intent starter = new Intent(context, CommonWebviewActivity.class);
        starter.putExtra("URL_KEY", url);
        starter.putExtra("SHARE_JS_KEY", extraUrl);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558708);
        StatusBarUtils.setColor(this,getResources().getColor(R.color.app_header_bg_color));
        setStatusBarLightMode(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        webContainer = (ViewGroup) findViewById(2131365206);
        // Registration here pairs with the unregister in onDestroy; the onEvent handlers receive
        // nothing outside that span.
        EventBus.getDefault().register(this);
        // The URL must be known before initWebView, because initWebView ends in onRetry, which
        // loads it.
        parseIntent();
        initWebView();
    }

    private void parseIntent() {
        if(getIntent() == null){
            return;
        }
        url = getIntent().getStringExtra("URL_KEY");
        extraUrl = getIntent().getStringExtra("SHARE_JS_KEY");
        // Without a URL extra, the intent data supplies it: a native schema link gives its url
        // query parameter, while any other link is loaded as it stands.
        if(url==null && intentData !=null){
            if(Validator.isNativeSchema(intentData.toString())){
                url = queryParams.get("url");
            }else{
                url = intentData.toString();
            }
        }
        // Boolean.valueOf yields true only for the text "true" in any case, so an absent parameter
        // means false.
        refreshOnResume = Boolean.valueOf(queryParams.get("refresh"));
        hidePrevious = Boolean.valueOf(queryParams.get("hidePrevious"));
        // When hidePrevious is set, the activity finishes while still being created.
        if(hidePrevious){
            finish();
        }
    }

    @Override
    protected void initCustomViews() {
        // Inserted at index 0 so views added later, such as the bottom bar, stay in front of the
        // web view.
        if(webView != null)
            webContainer.addView(webView, 0);
    }

    @Override
    protected void initWebView() {
        // The callback is set before super.initWebView so the bridge reports to this activity from
        // the first page load.
        delegate.setActivityCallback(this);
        super.initWebView();
        webView.loadUrl("about:blank");
        // After the blank page, onRetry loads the real URL with the request headers.
        onRetry();
    }

    @Override
    public void onPageData(JsPageData pageData) {
        // Clearing first leaves exactly one header action per page data message.
        headerLayout.clearActions();
        ClickActionSource actionSource;
        // A title equal to the share string gets an icon action; any other title becomes a text
        // action with that title, and both answer the page with the page data's url field.
        if(pageData.title.equals(getString(R.string.share)))
            actionSource = new IntegerAction(2131230962, view -> onShareItemClick(pageData, view));
        else
            actionSource = new StringAction(pageData.title, view -> onActionItemClick(pageData, view));
        headerLayout.addAction(actionSource);
    }

    @Override
    public void onNavTitle(String title) {
        headerLayout.setTitle(title);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Every retry reloads the stored url with headers.
        BaseWebViewActivity.loadUrlWithHeaders(context, webView, url);
    }

    @Override
    public void onDialog(JsDialogModel dialog) {

    }

    private void onSubmitSuccess(AddTextSubmitToolEvent event, Response response) throws Exception{
        hideProgress();
        BaseJsHandler.respondWithResponse(response, webView, event.responseId);
    }

    private void onSubmitError(Throwable error) throws Exception{
        hideProgress();
    }

    private void onBottomBarClick(AddBottomBarEvent event, View view){
        // The bottom bar click is reported to the page as an empty JSON array under the event's
        // response id.
        BaseJsHandler.respondWithResult(webView, event.responseId, new JsonArray());
    }

    private void submitText(SubmitTextDialog dialog, TextSubmitModel model,
                            AddTextSubmitToolEvent event, String text, boolean isAnonymous){
        dialog.dismiss();
        // The entered text goes into the request parameters under the name the model gives; the
        // anonymous flag is added only when the model names a key for it.
        model.parameters.addProperty(model.contextName, text);
        if(model.isAnonymous!=null){
            model.parameters.addProperty(model.isAnonymous, isAnonymous);
        }
        showProgressDialog();
        // The request path is the versioned API base plus a slash plus submitUrl, so a submitUrl
        // of comment/add posts to base/comment/add with the parameters as a JSON body.
        Disposable disposable = CommonServiceModel.postRequest(ApiUrls.getVersionedApiUrl()+"/"+model.submitUrl, model.parameters.toString())
                .subscribe(response -> onSubmitSuccess(event, response), error -> {
                    onSubmitError(error);
                    // On failure the progress dialog is hidden and the page gets error code 3
                    // under the event's response id.
                    BaseJsHandler.respondError(webView, 3, "网络连接错误.", event.responseId);
                });
        // Tracked with the activity's disposables, so it shares their lifetime.
        disposables.add(disposable);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    private void onShareItemClick(JsPageData pageData, View view) {
        BaseJsHandler.respondWithoutResult(webView, pageData.url);
    }

    private void onActionItemClick(JsPageData pageData, View view){
        BaseJsHandler.respondWithoutResult(webView, pageData.url);
    }

    private void callShareResult(boolean success, ShareModel shareEntity) {
        // Cleared so the onResume that follows a share does not reload the page.
        pageVisible = false;
        // The share model's title field serves as the response id; with no title nothing is sent,
        // and pendingShareResult is left as it was.
        if (shareEntity.title != null) {
            pendingShareResult = null;
            JsonArray rets = new JsonArray();
            JsonObject r = new JsonObject();
            r.addProperty("result", success);
            rets.add(r);
            rets.add(JsonNull.INSTANCE);
            // The reply is a two element array: an object with the result flag, then JSON null.
            BaseJsHandler.respondWithResult(webView, shareEntity.title, rets);
        }
    }

    @Override
    public void onClose() {
        headerLayout.clearActions();
    }

    @Override
    public void onResult(JsonObject result, final String responseId) {
        // Cleared before anything else so returning from the payment app does not trigger the
        // refresh in onResume.
        pageVisible = false;
        if(result == null){
            return;
        }
        // The app id is added to the payment JSON the page supplied before it is handed to the
        // payment SDK.
        result.addProperty("appId", "YOUR_WECHAT_APP_ID");
        if (!NetworkUtils.isNetworkConnected(context)) {//判断是否有网络
            // Without a network connection the page gets error code 3 and no payment is started.
            BaseJsHandler.respondError(webView, 3, "网络连接错误.", responseId);
            return;
        }
        WechatPay.init(context, "YOUR_WECHAT_APP_ID");
        WechatPay.getInstance().pay(result.toString(), new WechatPay.PayCallback() {
            @Override
            public void onSuccess() {
                JsonArray result = new JsonArray();
                JsonObject _r = new JsonObject();
                _r.addProperty("result", true);
                result.add(_r);
                result.add(JsonNull.INSTANCE);
                BaseJsHandler.respondWithResult(webView, responseId, result);
            }

            @Override
            public void onError(int failCode) {
                // Codes 4, 6 and -5 only show a toast and send the page no reply; -1, -2 and any
                // other code are returned to the page with that code.
                switch (failCode) {
                    case 4:
                        ToastUtils.showToast(context, "未安装微信!");
                        break;
                    case 6:
                        ToastUtils.showToast(context, "支付参数错误!");
                        break;
                    case -5:
                        ToastUtils.showToast(context, "当前版本微信不支持该功能!");
                        break;
                    case -1:
                        BaseJsHandler.respondError(webView, failCode, "支付失败", responseId);
                        break;
                    case -2:
                        BaseJsHandler.respondError(webView, failCode, "取消支付", responseId);
                        break;
                    default:
                        BaseJsHandler.respondError(webView, failCode, "其他错误", responseId);
                        break;
                }
            }
        });
    }

    @Override
    public void onShare(ShareModel shareModel) {
        final ShareConfigView shareEntity = ShareConfigView.createShareConfigView(shareModel.shareEntity);
        // One share board is created and then reused; its config and callback are replaced on
        // every call, so callbacks always refer to the latest share model.
        if(shareBoard == null)
            shareBoard = new CustomShareBoard(this, shareEntity);
        shareBoard.setShareConfig(shareEntity);
        shareBoard.setShareCallback(new CustomShareBoard.ShareCallback(){
            @Override
            public void onStart(SHARE_MEDIA platform) {
                pageVisible = false;
                if (platform == SHARE_MEDIA.WEIXIN) {
                    // Only WeChat shares are remembered, so onResume can report success for them
                    // even if no share callback arrives.
                    pendingShareResult = shareModel.title;
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                callShareResult(true, shareModel);
            }

            @Override
            public void onError(SHARE_MEDIA platform, String errorMessage) {
                callShareResult(false, shareModel);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                callShareResult(false, shareModel);
            }
        });
        // Showing only when hidden avoids a second show of a board that is already on screen.
        if(!shareBoard.isShowing())
            shareBoard.show();
    }


    @Override
    public void onProgress(int percentage) {
        // The progress value is treated as a dp distance, so 20 sets a bottom margin of 20 dp
        // converted to pixels.
        setFloatBottomMargin(PixelUtils.dp2px(percentage));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        finish();
    }

    @Override
    protected void releaseCustomResources() {
        // Removes the web view that initCustomViews added, leaving the container without it.
        if(webView != null)
            webContainer.removeView(webView);
    }

    @Subscribe
    public void onEvent(final AddBottomBarEvent event){
        // Events are posted app-wide, so each handler ignores events meant for another screen's
        // web view.
        if(!webView.equals(event.webView)) return;
        View bottomBar = LayoutInflater.from(context).inflate(2131558694, null);
        ((TextView)bottomBar.findViewById(2131362128)).setText(event.placeHolderName);
        // The bar spans the container width, is 52 dp tall and is pinned to the bottom of the
        // RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(52.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(params);
        webContainer.addView(bottomBar);
        ((RelativeLayout.LayoutParams)webView.getLayoutParams()).addRule(RelativeLayout.ABOVE, 2131362396);
        bottomBar.setOnClickListener(view -> onBottomBarClick(event, view));
    }

    @Subscribe
    public void onEvent(final AddTextSubmitToolEvent event){
        if(!webView.equals(event.webView)) return;
        final TextSubmitModel model = event.textSubmitModel;
        SubmitTextDialog dialog = new SubmitTextDialog(context, model);
        // Submitting from the dialog hands its text and anonymous choice to submitText, which
        // dismisses the dialog and posts the request.
        dialog.setSubmitListener((text, isAnonymous) -> submitText(dialog, model, event, text, isAnonymous));
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending WeChat share takes priority: success is reported, the pending title is cleared
        // and the board is closed, and no refresh happens on this resume.
        if(pendingShareResult != null){
            BaseJsHandler.respondSuccess(webView, pendingShareResult);
            pendingShareResult = null;
            if(shareBoard!=null && shareBoard.isShowing()){
                shareBoard.dismiss();
            }
        }else if(refreshOnResume && pageVisible){
            onRetry();
        }
        // Set after the checks, so the next resume without a share or payment in between can
        // reload.
        pageVisible = true;
        BaseJsHandler.dispatchEvent(webView, "viewAppear");

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the viewAppear event from onResume, so the page sees each visibility change.
        BaseJsHandler.dispatchEvent(webView, "viewDisappear");
    }
}
