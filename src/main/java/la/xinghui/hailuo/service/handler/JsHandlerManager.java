/*
 * Builds and owns the name-to-handler table for one WebView and routes JavaScript calls into it.
 * registerHandlers creates each handler keyed by its getName, hands the stored activity callback
 * to those that report to the host screen, and then adds the remaining handlers through
 * registerExtraHandlers. dispatch looks up a name and passes the raw JSON to that handler, and
 * onActivityResult fans results out to listeners. setActivityCallback has to come before
 * registerHandlers, and destroy releases everything, after which dispatch cannot be used until
 * registration runs again.
 */
package la.xinghui.hailuo.service.handler;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.service.webbridge.handler.AddBottomCommentBarHandler;
import la.xinghui.hailuo.service.webbridge.handler.AddTextSubmitHandler;
import la.xinghui.hailuo.service.webbridge.handler.AlertUploadVcardPromptHandler;
import la.xinghui.hailuo.service.webbridge.handler.ApiGetHandler;
import la.xinghui.hailuo.service.webbridge.handler.ApiPostHandler;
import la.xinghui.hailuo.service.webbridge.handler.BottomViewHeightHandler;
import la.xinghui.hailuo.service.webbridge.handler.CanIOpenHandler;
import la.xinghui.hailuo.service.webbridge.handler.GetAppVersionHandler;
import la.xinghui.hailuo.service.webbridge.handler.GoBackHandler;
import la.xinghui.hailuo.service.webbridge.handler.HideLoadingHandler;
import la.xinghui.hailuo.service.webbridge.handler.IsNotifyOpenHandler;
import la.xinghui.hailuo.service.webbridge.handler.OpenUrlHandler;
import la.xinghui.hailuo.service.webbridge.handler.OpenUrlWithBlockHandler;
import la.xinghui.hailuo.service.webbridge.handler.PayWechatHandler;
import la.xinghui.hailuo.service.webbridge.handler.ResetNavLeftButtonsHandler;
import la.xinghui.hailuo.service.webbridge.handler.ResetNavRightButtonsHandler;
import la.xinghui.hailuo.service.webbridge.handler.SendNoticeHandler;
import la.xinghui.hailuo.service.webbridge.handler.SetNavLeftButtonHandler;
import la.xinghui.hailuo.service.webbridge.handler.SetNavRightButtonHandler;
import la.xinghui.hailuo.service.webbridge.handler.SetNavTitleHandler;
import la.xinghui.hailuo.service.webbridge.handler.ShareSnsHandler;
import la.xinghui.hailuo.service.webbridge.handler.ShareSnsObjectHandler;
import la.xinghui.hailuo.service.webbridge.handler.ShowLoadingHandler;
import la.xinghui.hailuo.service.webbridge.handler.ShowToastHandler;
import la.xinghui.hailuo.service.jsbridge.audio.AudioRecordHandler;
import la.xinghui.hailuo.service.jsbridge.audio.ChooseImageHandler;
import la.xinghui.hailuo.service.jsbridge.audio.ClipboardReadHandler;
import la.xinghui.hailuo.service.jsbridge.audio.ViewPdfHandler;
import la.xinghui.hailuo.service.jsbridge.audio.ImagePreviewHandler;
import la.xinghui.hailuo.service.jsbridge.audio.LocalDataHandler;
import la.xinghui.hailuo.service.jsbridge.audio.NetworkTypeHandler;
import la.xinghui.hailuo.service.jsbridge.audio.PlayVoiceHandler;
import la.xinghui.hailuo.service.jsbridge.audio.ScanQRCodeHandler;
import la.xinghui.hailuo.service.jsbridge.audio.SetClipboardHandler;
import la.xinghui.hailuo.service.jsbridge.audio.StopRecordHandler;
import la.xinghui.hailuo.service.jsbridge.audio.StopVoiceHandler;
import la.xinghui.hailuo.service.jsbridge.audio.SystemInfoHandler;
import la.xinghui.hailuo.service.jsbridge.audio.UploadFileHandler;

import org.json.JSONArray;

/**
 * Description: Js api管理器
 */

public class JsHandlerManager {

    /**
     * Null until registerHandlers runs and null again after destroy. Keys are handler names, so
     * when two handlers report the same name only the one put later stays.
     */
    private Map<String, BaseJsHandler> handlerMap;
    /**
     * Copied into handlers only at registration time; changing it later does not reach handlers
     * already built.
     */
    private BaseJsHandler.JsHandlerCallback activityCallback;

    /**
     * Each handler gets onDestroy before the table is cleared and dropped. A second call does
     * nothing because both fields are then null.
     */
    public void destroy() {
        // Clearing this reference does not unset the callback field inside handlers that already
        // hold it.
        if (activityCallback != null) {
            activityCallback = null;
        }
        if (handlerMap != null) {
            for (BaseJsHandler handler : handlerMap.values()) {
                handler.onDestroy();
            }
            handlerMap.clear();
            handlerMap = null;
        }
    }

    /**
     * Returns the registered names as JSON array text, or "[]" when the table is null or empty;
     * the order follows HashMap iteration, not registration order.
     */
    public String getHandlerNames() {
        JSONArray array = new JSONArray();
        if (handlerMap != null) {
            for (BaseJsHandler handler : handlerMap.values()) {
                array.put(handler.getName());
            }
        }
        return array.toString();
    }

    /**
     * Every handler implementing ActivityResultListener receives each result without filtering by
     * requestCode; nothing happens when the table is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (handlerMap != null) {
            for (BaseJsHandler handler : handlerMap.values()) {
                if (handler instanceof BaseJsHandler.ActivityResultListener) {
                    ((BaseJsHandler.ActivityResultListener) handler).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Reads handlerMap without a null check, so call this only between registerHandlers and
     * destroy. An unknown name is ignored and the page gets no reply; parsing and threading are
     * left to handleMessage.
     */
    public void dispatch(String handlerName, String jsonData) {
        BaseJsHandler handler = handlerMap.get(handlerName);
        if (handler != null) {
            handler.handleMessage(jsonData);
        }
    }

    /**
     * Always starts a fresh table, so a second call discards the earlier handlers without calling
     * their onDestroy. The activity callback should already be set, because each setCallback below
     * copies its current value, which may be null.
     */
    public void registerHandlers(Context context, WebView webView) {
        handlerMap = new HashMap<>();

        // ApiGetHandler, ApiPostHandler and GetAppVersionHandler get no setCallback, so their
        // callback field stays null.
        ApiGetHandler apiGetHandler = new ApiGetHandler(context, webView);
        handlerMap.put(apiGetHandler.getName(), apiGetHandler);

        ApiPostHandler apiPostHandler = new ApiPostHandler(context, webView);
        handlerMap.put(apiPostHandler.getName(), apiPostHandler);

        GetAppVersionHandler getAppVersionHandler = new GetAppVersionHandler(context, webView);
        handlerMap.put(getAppVersionHandler.getName(), getAppVersionHandler);

        // From here on, handlers that report to the host screen receive activityCallback before
        // being put into the table.
        HideLoadingHandler hideLoadingHandler = new HideLoadingHandler(context, webView);
        hideLoadingHandler.setCallback(activityCallback);
        handlerMap.put(hideLoadingHandler.getName(), hideLoadingHandler);

        ResetNavLeftButtonsHandler resetNavLeftButtonsHandler = new ResetNavLeftButtonsHandler(context, webView);
        resetNavLeftButtonsHandler.setCallback(activityCallback);
        handlerMap.put(resetNavLeftButtonsHandler.getName(), resetNavLeftButtonsHandler);

        ResetNavRightButtonsHandler resetNavRightButtonsHandler = new ResetNavRightButtonsHandler(context, webView);
        resetNavRightButtonsHandler.setCallback(activityCallback);
        handlerMap.put(resetNavRightButtonsHandler.getName(), resetNavRightButtonsHandler);

        SetNavLeftButtonHandler setNavLeftButtonHandler = new SetNavLeftButtonHandler(context, webView);
        setNavLeftButtonHandler.setCallback(activityCallback);
        handlerMap.put(setNavLeftButtonHandler.getName(), setNavLeftButtonHandler);

        SetNavRightButtonHandler setNavRightButtonHandler = new SetNavRightButtonHandler(context, webView);
        setNavRightButtonHandler.setCallback(activityCallback);
        handlerMap.put(setNavRightButtonHandler.getName(), setNavRightButtonHandler);

        SetNavTitleHandler setNavTitleHandler = new SetNavTitleHandler(context, webView);
        setNavTitleHandler.setCallback(activityCallback);
        handlerMap.put(setNavTitleHandler.getName(), setNavTitleHandler);

        ShowLoadingHandler showLoadingHandler = new ShowLoadingHandler(context, webView);
        showLoadingHandler.setCallback(activityCallback);
        handlerMap.put(showLoadingHandler.getName(), showLoadingHandler);

        // OpenUrlHandler, OpenUrlWithBlockHandler, SendNoticeHandler, AddBottomCommentBarHandler,
        // CanIOpenHandler, IsNotifyOpenHandler and ViewPdfHandler also get no callback.
        OpenUrlHandler openUrlHandler = new OpenUrlHandler(context, webView);
        handlerMap.put(openUrlHandler.getName(), openUrlHandler);

        ShareSnsHandler shareSnsHandler = new ShareSnsHandler(context, webView);
        shareSnsHandler.setCallback(activityCallback);
        handlerMap.put(shareSnsHandler.getName(), shareSnsHandler);

        OpenUrlWithBlockHandler openUrlWithBlockHandler = new OpenUrlWithBlockHandler(context, webView);
        handlerMap.put(openUrlWithBlockHandler.getName(), openUrlWithBlockHandler);

        SendNoticeHandler sendNoticeHandler = new SendNoticeHandler(context, webView);
        handlerMap.put(sendNoticeHandler.getName(), sendNoticeHandler);

        ShareSnsObjectHandler shareSnsObjectHandler = new ShareSnsObjectHandler(context, webView);
        shareSnsObjectHandler.setCallback(activityCallback);
        handlerMap.put(shareSnsObjectHandler.getName(), shareSnsObjectHandler);

        AddBottomCommentBarHandler addBottomCommentBarHandler = new AddBottomCommentBarHandler(context, webView);
        handlerMap.put(addBottomCommentBarHandler.getName(), addBottomCommentBarHandler);

        ShowToastHandler showToastHandler = new ShowToastHandler(context, webView);
        showToastHandler.setCallback(activityCallback);
        handlerMap.put(showToastHandler.getName(), showToastHandler);

        AddTextSubmitHandler addTextSubmitHandler = new AddTextSubmitHandler(context, webView);
        addTextSubmitHandler.setCallback(activityCallback);
        handlerMap.put(addTextSubmitHandler.getName(), addTextSubmitHandler);

        AlertUploadVcardPromptHandler alertUploadVcardPromptHandler = new AlertUploadVcardPromptHandler(context, webView);
        alertUploadVcardPromptHandler.setCallback(activityCallback);
        handlerMap.put(alertUploadVcardPromptHandler.getName(), alertUploadVcardPromptHandler);

        CanIOpenHandler canIOpenHandler = new CanIOpenHandler(context, webView);
        handlerMap.put(canIOpenHandler.getName(), canIOpenHandler);

        GoBackHandler goBackHandler = new GoBackHandler(context, webView);
        goBackHandler.setCallback(activityCallback);
        handlerMap.put(goBackHandler.getName(), goBackHandler);

        PayWechatHandler payWechatHandler = new PayWechatHandler(context, webView);
        payWechatHandler.setCallback(activityCallback);
        handlerMap.put(payWechatHandler.getName(), payWechatHandler);

        BottomViewHeightHandler bottomViewHeightHandler = new BottomViewHeightHandler(context, webView);
        bottomViewHeightHandler.setCallback(activityCallback);
        handlerMap.put(bottomViewHeightHandler.getName(), bottomViewHeightHandler);

        IsNotifyOpenHandler isNotifyOpenHandler = new IsNotifyOpenHandler(context, webView);
        handlerMap.put(isNotifyOpenHandler.getName(), isNotifyOpenHandler);

        ViewPdfHandler viewPdfHandler = new ViewPdfHandler(context, webView);
        handlerMap.put(viewPdfHandler.getName(), viewPdfHandler);
        // Extra handlers are added last, so one that shares a name with an earlier handler
        // replaces it in the table.
        registerExtraHandlers(context, webView);
    }

    /**
     * Adds to an existing table and does nothing if registerHandlers has not created one; none of
     * these handlers receives the activity callback. A repeat call replaces each entry with a new
     * instance, and the old instance gets no onDestroy.
     */
    public void registerExtraHandlers(Context context, WebView webView) {
        if (handlerMap != null) {
            ChooseImageHandler chooseImageHandler = new ChooseImageHandler(context, webView);
            handlerMap.put(chooseImageHandler.getName(), chooseImageHandler);

            LocalDataHandler localDataHandler = new LocalDataHandler(context, webView);
            handlerMap.put(localDataHandler.getName(), localDataHandler);

            ImagePreviewHandler imagePreviewHandler = new ImagePreviewHandler(context, webView);
            handlerMap.put(imagePreviewHandler.getName(), imagePreviewHandler);

            AudioRecordHandler audioRecordHandler = new AudioRecordHandler(context, webView);
            handlerMap.put(audioRecordHandler.getName(), audioRecordHandler);

            // Links the stop handler to the same AudioRecordHandler instance held in the table,
            // which is why the record handler is created first.
            StopRecordHandler stopRecordHandler = new StopRecordHandler(context, webView);
            stopRecordHandler.setParent(audioRecordHandler);
            handlerMap.put(stopRecordHandler.getName(), stopRecordHandler);

            PlayVoiceHandler playVoiceHandler = new PlayVoiceHandler(context, webView);
            handlerMap.put(playVoiceHandler.getName(), playVoiceHandler);

            // The same pairing for playback: the parent of stopVoiceHandler is this table's
            // PlayVoiceHandler.
            StopVoiceHandler stopVoiceHandler = new StopVoiceHandler(context, webView);
            stopVoiceHandler.setParent(playVoiceHandler);
            handlerMap.put(stopVoiceHandler.getName(), stopVoiceHandler);

            UploadFileHandler uploadFileHandler = new UploadFileHandler(context, webView);
            handlerMap.put(uploadFileHandler.getName(), uploadFileHandler);

            SystemInfoHandler systemInfoHandler = new SystemInfoHandler(context, webView);
            handlerMap.put(systemInfoHandler.getName(), systemInfoHandler);

            NetworkTypeHandler networkTypeHandler = new NetworkTypeHandler(context, webView);
            handlerMap.put(networkTypeHandler.getName(), networkTypeHandler);

            SetClipboardHandler setClipboardHandler = new SetClipboardHandler(context, webView);
            handlerMap.put(setClipboardHandler.getName(), setClipboardHandler);

            ClipboardReadHandler clipboardReadHandler = new ClipboardReadHandler(context, webView);
            handlerMap.put(clipboardReadHandler.getName(), clipboardReadHandler);

            ScanQRCodeHandler scanQRCodeHandler = new ScanQRCodeHandler(context, webView);
            handlerMap.put(scanQRCodeHandler.getName(), scanQRCodeHandler);
        }
    }

    /**
     * Affects only handlers registered after this call, so call it before registerHandlers.
     */
    public void setActivityCallback(BaseJsHandler.JsHandlerCallback activityCallback) {
        this.activityCallback = activityCallback;
    }
}
