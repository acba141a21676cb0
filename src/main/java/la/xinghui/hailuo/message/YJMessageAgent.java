/*
 * Sends outgoing chat messages either through the parent MessageAgent or, when isSendToYj is set,
 * through a REST call built by sendMsgToYj. asyncSendToYj runs sendMsgToYj inside an Observable
 * under RxUtils.io_main and turns the resulting AVIMSendResponse into the SendCallback's onStart,
 * onSuccess or onError. Audio and image messages are first wrapped and uploaded, then a MsgForm is
 * posted; a successful reply writes the server's sender, id, conversation and timestamp back onto
 * the message. Successful sends on either path are added to MsgBackupManager's cache, and its last
 * timestamp is updated, under conversationId.
 */
package la.xinghui.hailuo.message;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.model.AVIMSendResponse;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.io.IOException;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.MessageService;
import la.xinghui.hailuo.entity.ui.message.MsgForm;
import la.xinghui.hailuo.message.messages.YJIMAudioMessage;
import la.xinghui.hailuo.message.messages.YJIMFileMessage;
import la.xinghui.hailuo.message.messages.YJIMImageMessage;

import retrofit2.Call;
import retrofit2.Response;

public class YJMessageAgent extends MessageAgent{

    public YJMessageAgent() {}

    public YJMessageAgent(boolean needBackup) {
        super(needBackup);
    }

    public YJMessageAgent(AVIMConversation conv) {
        super(conv);
    }

    public YJMessageAgent(AVIMConversation conv, TaskQueue queue) {
        super(conv, queue);
    }
    /**
     * Each send entry point reads this flag at call time, so it must be set before a send to route
     * that message through sendMsgToYj.
     */
    public boolean isSendToYj=false;
    @Override
    public void sendMessage(AVIMTypedMessage message, SendCallback sendCallback) {
        if(isSendToYj){
            asyncSendToYj(message,sendCallback);
        }else{
            super.sendMessage(message, sendCallback);
        }
    }

    /**
     * The cache is updated before onNext, so it already holds the message when the callback's
     * onSuccess runs. The success test here (no exception and errorCode 0) matches the one in
     * onNext.
     */
    private void sendToYjAndEmit(AVIMTypedMessage message, ObservableEmitter<AVIMSendResponse> emitter) throws Exception {
        AVIMSendResponse response =sendMsgToYj(message);
        if(response.avimException == null && response.errorCode == 0){
            MsgBackupManager.addMsgToCache(conversationId, response.typedMessage);
            MsgBackupManager.updateLastTs(conversationId, response.typedMessage);
        }
        emitter.onNext(response);
        emitter.onComplete();
    }

    public void asyncSendToYj(AVIMTypedMessage message, SendCallback sendCallback) {
        // An exception thrown by sendToYjAndEmit inside create is delivered to onError, which
        // wraps it for the callback.
        Observable.<AVIMSendResponse>create(emitter -> sendToYjAndEmit(message, emitter)).compose(RxUtils.<AVIMSendResponse>io_main())
                .subscribe(new Observer<AVIMSendResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        if(sendCallback != null){
                            sendCallback.onError(message, new Exception(e));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before the emitter's work starts, so onStart always
                        // comes before any success or error.
                        if(sendCallback != null) {
                            sendCallback.onStart(message);
                        }
                    }

                    @Override
                    public void onNext(AVIMSendResponse avimSendResponse) {
                        if(avimSendResponse == null) {
                            if (sendCallback != null) {
                                sendCallback.onError(message, new Exception("消息返回空"));
                            }
                        }else{
                            if(avimSendResponse.avimException == null && avimSendResponse.errorCode == 0){
                                if (sendCallback != null) {
                                    sendCallback.onSuccess(avimSendResponse.typedMessage);
                                }
                            }else{
                                if (sendCallback != null) {
                                    // The failure passes along whatever typedMessage and exception
                                    // sendMsgToYj put in the response.
                                    sendCallback.onError(avimSendResponse.typedMessage, avimSendResponse.avimException);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void sendTransientMessage(AVIMTypedMessage message, SendCallback sendCallback) {
        if(isSendToYj){
            asyncSendToYj(message,sendCallback);
        }else{
            super.sendTransientMessage(message, sendCallback);
        }
    }

    @Override
    protected void processSentResult(TaskResult<AVIMTypedMessage> result) {
        super.processSentResult(result);
        // Covers the parent's sending path, which never reaches sendToYjAndEmit; only successful
        // results with a message are cached.
        if (result.isSuccess && result.result != null) {
            MsgBackupManager.addMsgToCache(conversationId,result.result);
            MsgBackupManager.updateLastTs(conversationId,result.result);
        }
    }

    @Override
    public void sendMessage(AVIMTypedMessage message, boolean transientMsg) {
        if(isSendToYj){
            // The Yj path uses the inherited sendCallback field and does not use transientMsg.
            asyncSendToYj(message,sendCallback);
        }else{
            super.sendMessage(message, transientMsg);
        }
    }

    @Override
    protected AVIMSendResponse sendMsgSync(AVIMTypedMessage typedMessage) {
        // Unlike asyncSendToYj, this synchronous path returns the response without adding it to
        // MsgBackupManager.
        if(isSendToYj){
           return sendMsgToYj(typedMessage);
        }
        return super.sendMsgSync(typedMessage);
    }

    /**
     * Created lazily on first use in sendMsgToYj and reused afterwards.
     */
    private MessageService messageService;
    /**
     * Blocks on upload and on the HTTP call, so it must run off the UI thread. errorCode holds -1
     * for a wrapping failure, -9 for an unsupported file type, the AVException code for an upload
     * failure, the HTTP status for a rejected request, and 0 on success.
     */
    public AVIMSendResponse sendMsgToYj(AVIMTypedMessage typedMessage) {
        AVIMSendResponse response = new AVIMSendResponse();

        YJIMFileMessage fileMessage = null;
        if (typedMessage instanceof AVIMFileMessage) {
            //如果是文件消息类型，需要上传
            if (typedMessage.getMessageType() == -3) {
                // Wrapping can throw IOException; it is returned with errorCode -1 and the
                // original message, so the upload is skipped.
                try {
                    fileMessage = new YJIMAudioMessage((AVIMAudioMessage) typedMessage);
                } catch (IOException e) {
                    response.errorCode = -1;
                    response.avimException = new AVIMException(e);
                    response.typedMessage = typedMessage;
                    return response;
                }
            } else if (typedMessage.getMessageType() == -2) {
                try {
                    fileMessage = new YJIMImageMessage((AVIMImageMessage) typedMessage);
                } catch (IOException e) {
                    response.errorCode = -1;
                    response.avimException = new AVIMException(e);
                    response.typedMessage = typedMessage;
                    return response;
                }
            }
            // Any file message whose type is neither the audio (-3) nor the image (-2) branch ends
            // up here.
            if (fileMessage == null) {
                //未知的消息类型
                response.errorCode = -9;
                response.avimException = new AVIMException(-9, "不支持的文件消息");
                response.typedMessage = typedMessage;
                return response;
            }
            try {
                //阻塞方法，上传文件
                fileMessage.upload();
            } catch (AVException e) {
                // The upload's own error code is kept, so callers see the same code the upload
                // reported.
                response.errorCode = e.getCode();
                response.avimException = new AVIMException(e);
                response.typedMessage = typedMessage;
                return response;
            }
        }
        MsgForm form = new MsgForm();
        form.convId = conversationId;
        form.msgId = typedMessage.getMessageId();
        form.timestamp = typedMessage.getTimestamp();
        // For uploaded files, the wrapper's content is sent instead of the original message's
        // content.
        if (fileMessage == null) {
            form.content = typedMessage.getContent();
        }else{
            form.content = fileMessage.getContent();
        }
        if (messageService == null) {
            messageService = RestClient.getInstance().getMessageService();
        }
        Call<MessageService.PublishResponse> call = messageService.sendMessage(form);
        Response<MessageService.PublishResponse> res = null;
        try {
            // execute is synchronous. An IOException leaves res null, so the response carries the
            // exception while errorCode keeps its default.
            res = call.execute();
        } catch (IOException e) {
            LogUtils.e("sendMsgToYj error",e);
            response.typedMessage = typedMessage;
            response.avimException = new AVIMException(e);
        }
        if (res == null) {
            return response;
        }else if (res.isSuccessful()) {
            //成功发送
            typedMessage.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
            MessageService.PublishResponse publishResponse = res.body();
            // Server values replace the local ones only when detail and sender are both present;
            // otherwise the message keeps its local id and timestamp but is still marked Sent.
            if(publishResponse!=null && publishResponse.detail!=null && publishResponse.detail.sender!=null){
                typedMessage.setFrom(publishResponse.detail.sender.userId);
                typedMessage.setMessageId(publishResponse.detail.msgId);
                typedMessage.setConversationId(publishResponse.detail.convId);
                typedMessage.setTimestamp(publishResponse.detail.timestamp);
            }
            response.typedMessage = typedMessage;
            response.errorCode = 0;
        } else {
            //发送失败
            if (res.errorBody()!=null) {
                // The HTTP status becomes errorCode, e.g. a 500 reply gives errorCode 500, and the
                // error body text becomes the exception message.
                response.errorCode = res.code();
                try {
                    response.avimException = new AVIMException(-1, res.errorBody().string());
                } catch (IOException e) {
                    response.avimException = new AVIMException(-1, "parse error body occur ioexception");
                }
                response.typedMessage = typedMessage;
            }
        }
        return response;
    }
}
