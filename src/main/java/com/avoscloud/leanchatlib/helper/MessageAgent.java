/*
 * Sends chat messages (text, audio, image, location, network image and custom typed messages) over
 * one instant-messaging conversation, and in lecture mode attaches lecture attributes to them.
 * There are two paths. Direct sends call the conversation asynchronously and report through a
 * SendCallback. Queued sends go through sendMsg(msg), which stamps a temporary id, status, time
 * and sender, hands the message to a TaskHandleCallback, then adds a task to the TaskQueue; that
 * task sends synchronously and reports a TaskResult back. Static helpers read reply metadata (the
 * mention entity and the question name) back out of message attributes and classify replies. A
 * conversation must be set, by a constructor or by setConversationAndTaskQueue, before any send.
 */
package com.avoscloud.leanchatlib.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageOption;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMFileMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMLocationMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.entity.AtEntity;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.leancloud.LeancloudMsgType;
import com.avoscloud.leanchatlib.leancloud.ReplyMsgCateory;
import com.avoscloud.leanchatlib.model.AVIMSendResponse;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.task.Task;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.GsonUtil;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.PhotoUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import la.xinghui.repository.repo.UserInfoRepository;
import la.xinghui.repository.entity.BookSource;

/**
 * 消息发送代理，主要包括正常消息和直播消息
 */
public class MessageAgent {
    /**
     * Attribute keys written by buildCustomMsgAttrs and read back by getQuestionName and
     * replyMsgCagegory.
     */
    public static final String ATTR_LECTURE_ID = "lectureId";
    public static final String ATTR_QUESTION_ID = "questionId";
    public static final String ATTR_QUESTION_NAME = "questionName";
    public static final String ATTR_MATERIAL_ID = "materialId";

    public static final String ATTR_VOTE_ID = "voteId";

    /**
     * Key for mention data; getAtEntity accepts either an AtEntity put there locally or a fastjson
     * JSONObject parsed from a received message.
     */
    public static final String ATTR_AT = "at";

    /**
     * Delegates to the map overload, so the message itself must be non-null.
     */
    public static AtEntity getAtEntity(AVIMTextMessage textMessage) {
        return getAtEntity(textMessage.getAttrs());
    }

    /**
     * Returns null when the map or the key is missing. A value that is not an AtEntity is cast to
     * JSONObject, so any other type throws ClassCastException.
     */
    public static AtEntity getAtEntity(Map<String, Object> attrs) {
        if (attrs == null) {
            return null;
        }
        Object at = attrs.get(ATTR_AT);
        if (at == null) {
            return null;
        }
        if (at instanceof AtEntity) {
            return (AtEntity) at;
        } else {
            JSONObject jsonObject = (JSONObject) at;
            AtEntity entity = new AtEntity();
            entity.msgId = jsonObject.getString("msgId");
            entity.userId = jsonObject.getString("userId");
            entity.userName = jsonObject.getString("userName");
            entity.msgText = jsonObject.getString("msgText");
            // The isRead string passes through GsonUtil.removeTrim with "0" and then
            // Boolean.parseBoolean, so only a result equal to "true" ignoring case gives true;
            // anything else, including null, gives false.
            entity.isRead = Boolean.parseBoolean(GsonUtil.removeTrim(jsonObject.getString("isRead"), "0"));
            return entity;
        }
    }

    /**
     * 获取一条文本消息对应的原消息的名称
     */
    public static String getQuestionName(AVIMTextMessage message) {
        // Gives null when there are no attrs or no key, the string when the value is a String, and
        // "" for any other non-null value, so callers can tell an absent name from a non-text one.
        Map<String, Object> attrs = message.getAttrs();
        if (attrs == null) {
            return null;
        } else {
            Object questionName = attrs.get(ATTR_QUESTION_NAME);
            if (questionName == null) {
                return null;
            }
            if (questionName instanceof String) {
                return (String) questionName;
            } else {
                return "";
            }
        }
    }

    /**
     * Lecture values copied into every attribute map that buildCustomMsgAttrs builds.
     */
    private String lectureId;
    private String questionId;
    private String questionName;
    private String materialId;
    protected String conversationId;
    /**
     * Target of every send; conversationId is cached from it whenever the conversation is
     * assigned.
     */
    protected AVIMConversation conversation;
    private List<SimpleUserView> speakers;
    /**
     * Starts as a no-op so sendLocation and sendTransientMessage(message) always have a callback;
     * setSendCallback may replace it with null, and each use checks for null.
     */
    protected SendCallback sendCallback = new DefaultSendCallback();
    /**
     * Used only by the queued path. When it is null, finish does nothing, so results are not
     * reported and failed messages are not marked Failed.
     */
    private TaskHandleCallback<AVIMTypedMessage> taskCallback;
    /**
     * When null, sendMsg(msg) returns without sending, so the audio, image, network-image and text
     * overloads that take attrs do nothing.
     */
    private TaskQueue taskQueue;
    private boolean isLive = false;
    /**
     * Decides whether the callback-based sendText, sendAudio and sendImage, and sendLocation,
     * attach buildCustomMsgAttrs().
     */
    private boolean isInLecture;
    private ChatManager chatManager;

    public MessageAgent() {
    }

    /**
     * Plain chat agent with no task queue, so queued sends are dropped.
     */
    public MessageAgent(AVIMConversation conversation) {
        this.conversation = conversation;
        this.conversationId = conversation.getConversationId();
        this.chatManager = ChatManager.getInstance();
        this.isInLecture = false;
    }

    /**
     * Lecture-mode agent whose sends carry lecture id, question id and question name.
     */
    public MessageAgent(AVIMConversation conversation, String lectureId, String questionId, String questionName) {
        this.conversation = conversation;
        this.conversationId = conversation.getConversationId();
        this.chatManager = ChatManager.getInstance();
        this.isInLecture = true;
        this.questionId = questionId;
        this.lectureId = lectureId;
        this.questionName = questionName;
    }

    /**
     * Plain chat agent whose attrs-based sends go through the given queue.
     */
    public MessageAgent(AVIMConversation conversation, TaskQueue taskQueue) {
        this.conversation = conversation;
        this.conversationId = conversation.getConversationId();
        this.chatManager = ChatManager.getInstance();
        this.taskQueue = taskQueue;
        this.isInLecture = false;
    }

    /**
     * Leaves conversation and chatManager null; setConversationAndTaskQueue must run before any
     * send.
     */
    public MessageAgent(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Classifies a message for reply display by its type code and attributes. A text with a
     * non-null questionName gives Category_Reply_Question, one with only a mention gives
     * Category_Reply_Text, and a text with neither gives Category_Text. A live instant message
     * maps comment to Live_Comment and question to Live_Question. A lecture instant message maps a
     * new question to Live_Question and everything else to None.
     */
    public static int replyMsgCagegory(AVIMTypedMessage textMessage) {
        if (null == textMessage) {
            return ReplyMsgCateory.Category_None;
        }
        int replyType = ReplyMsgCateory.Category_None;
        if (textMessage.getMessageType() == LeancloudMsgType.TEXT_MESSAGE_TYPE) {
            replyType = ReplyMsgCateory.Category_Text;
            // The cast trusts the type code; a message whose code matches but whose class differs
            // throws ClassCastException.
            Map<String, Object> map = ((AVIMTextMessage) textMessage).getAttrs();

            //直播文本
            if (null != map) {
                // The question name wins over the at entity, so a text carrying both is 5.
                // A key whose value is null does not count as a question name.
                if (map.get(ATTR_QUESTION_NAME) != null) {
                    replyType = ReplyMsgCateory.Category_Reply_Question;
                } else if (getAtEntity(map) != null) {
                    replyType = ReplyMsgCateory.Category_Reply_Text;
                }
            }
        } else if (textMessage.getMessageType() == LeancloudMsgType.LIVE_INSTANT_MESSAGE_TYPE) {
            // A live category other than comment or question leaves replyType at Category_None.
            AVIMLiveInstantMessage liveInstantMessage = (AVIMLiveInstantMessage) textMessage;

            if (liveInstantMessage.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_COMMENT) {
                replyType = ReplyMsgCateory.Category_Live_Comment;
            } else if (liveInstantMessage.getCategory() == AVIMLiveInstantMessage.CATEGORY_NEW_QUESTION) {
                replyType = ReplyMsgCateory.Category_Live_Question;
            }
        } else if (textMessage.getMessageType() == LeancloudMsgType.LECTURE_INSTANT_MESSAGE_TYPE) {
            AVIMLectureInstantMessage lecturemessage = (AVIMLectureInstantMessage) textMessage;
            replyType = lecturemessage.getCategory() == AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION ? ReplyMsgCateory.Category_Live_Question : ReplyMsgCateory.Category_None;
        }
        return replyType;
    }

    /**
     * Direct send with a temporary id. A lost connection is only logged, and the send is still
     * attempted, so failures arrive through onError.
     */
    private void sendMsg(AVIMTypedMessage msg, SendCallback callback) {
        if (!chatManager.isConnect()) {
            LogUtils.i("im not connect");
        }

        // A UUID without its four hyphens leaves a 32-character hex id.
        String temp_msg_id = UUID.randomUUID().toString().replace("-", "");
        msg.setMessageId(temp_msg_id);
        // The status is set to Sending before onStart so the caller can show the message as
        // pending.
        msg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        if (callback != null) {
            callback.onStart(msg);
        }
        conversation.sendMessage(msg, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (callback != null) {
                    if (e != null) {
                        callback.onError(msg, e);
                    } else {
                        // Restores the temporary id after the send so the message in onSuccess
                        // keeps the id the caller saw in onStart.
                        msg.setMessageId(temp_msg_id);
                        callback.onSuccess(msg);
                    }
                }
            }
        });
    }

    /**
     * Defaults to the student form of the username attribute.
     */
    public HashMap<String, Object> buildCustomMsgAttrs() {
        return buildCustomMsgAttrs(true);
    }

    public String getAttrMaterialId() {
        return materialId;
    }

    public List<SimpleUserView> getSpeakers() {
        return speakers;
    }

    /**
     * 重发消息
     */
    public void resendMessage(final AVIMTypedMessage msg, final SendCallback sendCallback) {
        // Reuses the message's existing id and status and calls no onStart, unlike sendMsg.
        conversation.sendMessage(msg, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (sendCallback != null) {
                    if (e != null) {
                        sendCallback.onError(msg, e);
                    } else {
                        sendCallback.onSuccess(msg);
                    }
                }
            }
        });
    }

    /**
     * Queued send with caller attrs. An IOException from building the audio message is only
     * printed: nothing is sent and no callback runs.
     */
    public void sendAudio(String audioPath, Map<String, Object> attrs) {
        try {
            AVIMFileMessage message = new AVIMAudioMessage(audioPath);
            message.setAttrs(attrs);
            this.sendMsg(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Direct send. An IOException is logged and the callback is never told.
     */
    public void sendAudio(String audioPath, SendCallback callback) {
        try {
            AVIMFileMessage message = new AVIMAudioMessage(audioPath);
            if (isInLecture) {
                message.setAttrs(buildCustomMsgAttrs());
            }
            sendMsg(message, callback);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    public void sendImage(String imagePath, Map<String, Object> attrs) {
        try {
            AVIMFileMessage message = new AVIMImageMessage(imagePath);
            message.setAttrs(attrs);
            this.sendMsg(message);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendImage(String imagePath, SendCallback callback) {
        // The image is first compressed into a conversation-specific chat file named with the
        // current milliseconds, and that copy, not the original, is sent.
        String chatFilePath = PathUtils.getChatFilePath(conversation.getConversationId(),
                "picture_" + System.currentTimeMillis());
        PhotoUtils.compressImage(imagePath, chatFilePath);
        try {
            AVIMFileMessage message = new AVIMImageMessage(chatFilePath);
            if (isInLecture) {
                message.setAttrs(buildCustomMsgAttrs());
            }
            sendMsg(message, callback);
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Reports through the agent's sendCallback field, not through a parameter.
     */
    public void sendLocation(double latitude, double longtitude, String address) {
        AVIMLocationMessage message = new AVIMLocationMessage();
        AVGeoPoint location = new AVGeoPoint(latitude, longtitude);
        message.setLocation(location);
        message.setText(address);
        if (isInLecture) {
            message.setAttrs(this.buildCustomMsgAttrs());
        }
        this.sendMsg(message, this.sendCallback);
    }

    /**
     * Fire-and-forget send: onStart is called, the emitted message is ignored, and a final error
     * is only printed after RetryWithDelay(3, 5000) gives up.
     */
    public void sendMessage(AVIMTypedMessage msg, boolean isTransient) {
        if (sendCallback != null) {
            sendCallback.onStart(msg);
        }
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(isTransient);
        LeanchatUtils.sendMessage(conversation, msg, isTransient)
                .retryWhen(new RetryWithDelay(3, 5000))
                .compose(RxUtils.io_main()).subscribe(new Consumer<AVIMTypedMessage>() {
            @Override
            public void accept(AVIMTypedMessage avimTypedMessage) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends as is, with no temporary id, status change or onStart; the callback sees the same msg
     * object.
     */
    public void sendMessage(final AVIMTypedMessage msg, final SendCallback callback) {
        conversation.sendMessage(msg, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (callback != null) {
                    if (e != null) {
                        callback.onError(msg, e);
                    } else {
                        callback.onSuccess(msg);
                    }
                }
            }
        });
    }

    /**
     * 在重试3次次数的情况下发送消息
     */
    public void sendMessageWithRetry(final AVIMTypedMessage msg, boolean isTransient, final SendCallback sendCallback) {
        // onStart runs at once; the result arrives after RetryWithDelay(3, 5000) and
        // RxUtils.io_main().
        if (sendCallback != null) {
            sendCallback.onStart(msg);
        }
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(isTransient);
        LeanchatUtils.sendMessage(conversation, msg, isTransient)
                .retryWhen(new RetryWithDelay(3, 5000))
                .compose(RxUtils.io_main()).subscribe(new Observer<AVIMTypedMessage>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AVIMTypedMessage avimTypedMessage) {
                if (sendCallback != null) {
                    // Passes the message the stream emitted, which need not be the same object as
                    // msg.
                    sendCallback.onSuccess(avimTypedMessage);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (sendCallback != null) {
                    // The final Throwable is wrapped in an AVIMException, and the error is
                    // reported against the original msg.
                    sendCallback.onError(msg, new AVIMException(e));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 同步发送一条消息，需要在非主线程中使用
     */
    protected AVIMSendResponse sendMsgSync(AVIMTypedMessage msg) {
        // Blocks until MessageHelper returns, which is why only the queue task calls it.
        return MessageHelper.sendMessage(conversation, msg);
    }

    public void sendNetWorkImage(String imagePath, Map<String, Object> attrs) {
        // Wraps imagePath as the URL of an AVFile named with the current milliseconds, then queues
        // it like other attrs-based sends.
        AVFile file = new AVFile(String.valueOf(System.currentTimeMillis()), imagePath, null);
        AVIMFileMessage message = new AVIMImageMessage(file);
        message.setAttrs(attrs);
        sendMsg(message);
    }

    /**
     * 发送IM text消息
     *
     * @param sourceText 消息内容
     */
    public void sendText(String sourceText, SendCallback callback) {
        // Direct send; lecture attributes are added only in lecture mode.
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(sourceText);

        if (isInLecture) {
            message.setAttrs(buildCustomMsgAttrs());
        }
        this.sendMsg(message, callback);
    }

    public void sendText(String sourceText, Map<String, Object> attrs) {
        // Queued send; attrs replace any attributes as a whole, even in lecture mode.
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(sourceText);
        message.setAttrs(attrs);
        sendMsg(message);
    }

    /**
     * 发送临时对话的消息
     */
    public void sendTransientMessage(AVIMTypedMessage message) {
        // Uses the agent's sendCallback field.
        sendTransientMessage(message, sendCallback);
    }

    /**
     * Same callback order as the direct path, but the message is marked transient through
     * AVIMMessageOption and keeps its own id.
     */
    public void sendTransientMessage(AVIMTypedMessage message, SendCallback sendCallback) {
        if (sendCallback != null) {
            sendCallback.onStart(message);
        }
        AVIMMessageOption option = new AVIMMessageOption();
        option.setTransient(true);

        conversation.sendMessage(message, option, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                if (sendCallback != null) {
                    if (e != null) {
                        sendCallback.onError(message, e);
                    } else {
                        sendCallback.onSuccess(message);
                    }
                }
            }
        });
    }

    public void sendUserOffline(String sendBy, boolean isLianmai) {
        // Builds a room-state message for sendBy and sends it transient through the
        // fire-and-forget path, with no result returned.
        AVIMRoomStateMessage message = AVIMRoomStateMessage.createRtcInstantMessage(sendBy,
                AVIMRoomStateMessage.ConnectType.USER_OFF_LINE.value(), isLianmai);
        sendMessage(message, true);
    }

    public void sendUserOnLine(String sendBy, boolean isLianmai) {
        AVIMRoomStateMessage message = AVIMRoomStateMessage.createRtcInstantMessage(sendBy,
                AVIMRoomStateMessage.ConnectType.USER_ON_LINE.value(), isLianmai);
        sendMessage(message, true);
    }

    /**
     * Rebinds the agent to another conversation and queue and leaves lecture mode, so later sends
     * carry no lecture attributes.
     */
    public void setConversationAndTaskQueue(AVIMConversation conv, TaskQueue taskQueue) {
        this.conversation = conv;
        this.conversationId = conv.getConversationId();
        this.chatManager = ChatManager.getInstance();
        this.taskQueue = taskQueue;
        this.isInLecture = false;
    }

    /**
     * Setters that return this allow chained configuration after construction.
     */
    public MessageAgent setInLecture(boolean inLecture) {
        isInLecture = inLecture;
        return this;
    }

    public MessageAgent setLectureId(String lectureId) {
        this.lectureId = lectureId;
        return this;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public MessageAgent setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public MessageAgent setQuestionName(String questionName) {
        this.questionName = questionName;
        return this;
    }

    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    public MessageAgent setSpeakers(List<SimpleUserView> speakers) {
        this.speakers = speakers;
        return this;
    }

    public void setTaskHandleCallback(TaskHandleCallback<AVIMTypedMessage> taskCallback) {
        this.taskCallback = taskCallback;
    }

    /**
     * 启动消息发送队列
     */
    public void startSendMsgTask() {
        // Starting only when idle lets every queued sendMsg call this without restarting a running
        // queue.
        if (null != taskQueue && !taskQueue.isRunning()) {
            taskQueue.start();
        }
    }

    /**
     * 停止消息发送队列
     */
    public void stopSendMsgTask() {
        if (null != taskQueue) {
            taskQueue.stop();
        }
    }

    /**
     * Builds lecture attributes, including a timestamp taken at build time. The username comes
     * from the local user record keyed by the current user's id: students get searchUrl, or a
     * fixed fallback name when it is empty, and others get siteUrl. With no record, no username
     * key is added. The repository read runs on the calling thread.
     */
    public HashMap<String, Object> buildCustomMsgAttrs(boolean isFromStudent) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ATTR_LECTURE_ID, lectureId);
        map.put(ATTR_QUESTION_ID, questionId);
        // The key is stored even when questionName is null. replyMsgCagegory ignores a null
        // value, so such a text message is classified as 4 or 0 rather than 5.
        map.put(ATTR_QUESTION_NAME, questionName);
        map.put("ts", System.currentTimeMillis());

        BookSource info = new UserInfoRepository().selectByPrimaryKey(ChatManager.getInstance().getSelfId());
        if (info != null) {
            if (isFromStudent) {
                String className = info.getSearchUrl();
                if (TextUtils.isEmpty(className)) {
                    className = "示例用户";
                }
                map.put("username", className);
            } else {
                map.put("username", info.getSiteUrl());
            }
        }
        return map;
    }

    /**
     * Hook for subclasses, called before taskCallback sees the result and only when taskCallback
     * is set.
     */
    protected void processSentResult(TaskResult<AVIMTypedMessage> result) {
    }

    /**
     * 将消息加入发送队列
     */
    public void sendMsg(AVIMTypedMessage msg) {
        // Without a queue the message is dropped with no callback.
        if (taskQueue == null)
            return;
        //消息的临时id
        String temp_msg_id = UUID.randomUUID().toString().replace("-", "");
        // Conversation, id, status, time and sender are all filled in before prepareSending so the
        // message can be shown before the server sees it.
        msg.setConversationId(conversation.getConversationId());

        msg.setMessageId(temp_msg_id);
        //消息状态
        msg.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSending);
        //发送时间
        msg.setTimestamp(System.currentTimeMillis());
        //发送者
        msg.setFrom(ChatManager.getInstance().getSelfId());

        if (null != taskCallback) {
            // Runs synchronously on the caller's thread, before the task is queued.
            taskCallback.prepareSending(msg);
        }
        taskQueue.add(new Task<AVIMTypedMessage>() {
            @Override
            public TaskResult execute() {
                TaskResult result = new TaskResult<>();
                // Runs on the queue's thread; the code relies on the response always carrying a
                // typedMessage.
                AVIMSendResponse response = sendMsgSync(msg);
                // Resets the temporary id so handleTaskResult can match the result to the message
                // given to prepareSending.
                response.typedMessage.setMessageId(temp_msg_id);
                result.result = response.typedMessage;
                result.exception = response.avimException;
                result.errorCode = response.errorCode;
                result.tempId = temp_msg_id;
                // Success is judged only by the message ending in Sent status, not by whether an
                // exception is present.
                result.isSuccess = response.typedMessage.getMessageStatus() == AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
                return result;
            }

            @Override
            public void finish(TaskResult<AVIMTypedMessage> result) {
                if (null != taskCallback) {

                    if (!result.isSuccess) {
                        // Marks failed messages Failed before the hook and the handler see them.
                        result.result.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed);
                    }
                    processSentResult(result);
                    taskCallback.handleTaskResult(result);
                }
            }
        });
        // Ensures the queue runs so the new task is picked up.
        this.startSendMsgTask();
    }

    /**
     * Direct-path contract: onStart once before sending (except in resendMessage and sendMessage
     * with a callback), then exactly one of onSuccess or onError.
     */
    public interface SendCallback {
        void onStart(AVIMTypedMessage message);

        void onSuccess(AVIMTypedMessage message);

        void onError(AVIMTypedMessage message, Exception e);
    }

    /**
     * Queued-path contract: prepareSending runs before queueing and handleTaskResult runs after
     * the synchronous send.
     */
    public interface TaskHandleCallback<T> {
        void prepareSending(T msg);

        void handleTaskResult(TaskResult<T> taskResult);
    }

    /**
     * No-op implementation used as the initial sendCallback.
     */
    public static class DefaultSendCallback implements SendCallback {
        public void onStart(AVIMTypedMessage message) {

        }

        public void onSuccess(AVIMTypedMessage message) {

        }

        public void onError(AVIMTypedMessage message, Exception e) {

        }
    }
}
