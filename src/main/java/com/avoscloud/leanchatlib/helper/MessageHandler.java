/*
 * Receives incoming instant messages for the signed-in client, drops invalid ones and routes the
 * rest. Typed messages from non-transient conversations that are not live rooms are stored, and
 * the sender's details are fetched asynchronously. After that lookup, the recent-conversation
 * table is updated, a notification may be shown and an event is sent. Transient or live-room
 * messages only produce an event. Untyped messages whose JSON content has an "_lctype" below 100
 * are converted to AVIMUnSupportedMessage and take the same path, while untyped messages from
 * "System" raise a system notification.
 */
package com.avoscloud.leanchatlib.helper;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avoscloud.leanchatlib.db.MessageTblManager;
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import la.xinghui.repository.entity.BookSource;
import la.xinghui.repository.entity.Chapter;
import la.xinghui.repository.repo.RecentConversationRepository;

public class MessageHandler extends AVIMMessageHandler {
    public static final int PLAIN_DIALOG = 0;
    public static final int LIVE_ROOM = -1;
    public static final String SYSTEM_MESSAGE = "System";
    public static final String CONV_ATTR_KEY_CHAT = "chat";
    public static final String COV_TYPE_KEY = "type";
    /**
     * Rows are looked up by conversation id, so each conversation has at most one
     * recent-conversation entry, which is created or updated per message.
     */
    private RecentConversationRepository recentConversationTblManager =  new RecentConversationRepository();
    private MessageTblManager messageTblManager = new MessageTblManager();
    private Context context;
    private boolean showNotify = true;

    public MessageHandler(Context ctx) {
        this.context = ctx;
        // This constructor keeps showNotify at true, so notifications are allowed and
        // conversations are marked read.
        this.needMarkRead = true;
    }

    /**
     * Runs on the main thread once the user lookup succeeds. The recent table is updated first, so
     * the unread count and the friend-message counter both grow by one under the same condition:
     * the message is not from self and notification applies to the conversation.
     */
    private void dispatchMessage(AVIMConversation conv, AVIMTypedMessage msg, int type, BookSource userInfo) throws Exception{

        updateRecentConvTable(conv, msg, userInfo);
        if (NotificationUtils.isShowNotification(conv.getConversationId())
                && !MessageHelper.fromMe(msg)) {
            // Posting a notification also needs showNotify, the live-entry check and no "skip"
            // attribute, so the counter below still grows when the notification itself is
            // suppressed.
            if (this.showNotify
                    && NotificationUtils.isShowNotification("LiveEntryActivity")
                    &&!isMessageNotNeedNotify(msg)){
                MessageHelper.sendNotification(context, msg, conv);
            }
            ChatManager.getInstance().getChatManagerAdapter()
                    .handleNewFriendMsgCount(1);
        }
        // The event is sent for every dispatched message, including the user's own messages.
        MessageHelper.sendEvent(msg, conv, type);
    }

    @SuppressLint("CheckResult")
    private void handleSingleChatMsg(AVIMMessage message, AVIMConversation conv, AVIMTypedMessage msg, int type){
        // The message is stored before the lookup, so it is kept even when the lookup fails. In
        // that case the error is only logged, and no table update, notification or event follows.
        messageTblManager.insertMessage(msg);
        // The lookup runs on a new thread and its result is delivered on the Android main thread.
        ChatManager.getInstance().getChatManagerAdapter().fetchUserDetailByUserId(MessageHelper.getMessageTargetId(conv, msg)).observeOn(AndroidSchedulers
                .mainThread()).subscribeOn(
                Schedulers.newThread())
                .subscribe(userInfo -> {
                    dispatchMessage(conv, msg, type, userInfo);
                }, LogUtils::logException);
    }

    private boolean isMessageNotNeedNotify(AVIMTypedMessage message){
        Map<String, Object> attr = MessageHelper.getMsgAttrs(message);
        // Returns the message's "skip" attribute when present, so a message carrying skip=true is
        // counted but not notified.
        if (attr != null && attr.containsKey("skip")){
            return (boolean) attr.get("skip");
        }
        return false;
    }

    @SuppressLint("DefaultLocale")
    private void processTypedMessage(AVIMMessage message, AVIMConversation conv, AVIMTypedMessage msg){
        int convType = MessageHelper.getConvType(conv);
        LogUtils.d(String.format("convType is %d, conv isTransient = %b, received message :\n %s", convType, conv.isTransient(), message.getContent()));
        // For example, a non-transient conversation with convType -1 is treated as a live room:
        // its message is neither stored nor counted and only an event with type LIVE_ROOM is sent.
        if (!conv.isTransient() && convType != LIVE_ROOM) {
            handleSingleChatMsg(message, conv, msg, PLAIN_DIALOG);
        } else {
            MessageHelper.sendEvent(msg, conv, LIVE_ROOM);
        }
    }

    private void updateRecentConvTable(AVIMConversation conv, AVIMTypedMessage msg, BookSource userInfo){
        Chapter conversation = recentConversationTblManager.selectByPrimaryKey(conv.getConversationId());
        // A new row starts with an unread count of 1 only when the message counts as unread;
        // otherwise the count is not set here.
        if (conversation == null){
            conversation = MessageHelper.buildRecentConv(MessageHelper.getMessageTargetId(conv, msg), conv.getConversationId(), Utils.getMsgContent(msg), msg.getTimestamp(), userInfo);
            if (NotificationUtils.isShowNotification(conv.getConversationId())
                    && !MessageHelper.fromMe(msg)) {
                conversation.setUnreadCount(1);
            }
            recentConversationTblManager.insert(conversation);
        }else{
            conversation.setLastMessageShow(Utils.getMsgContent(msg));
            conversation.setGmtUpdate(msg.getTimestamp());
            if (NotificationUtils.isShowNotification(conv.getConversationId())
                    && !MessageHelper.fromMe(msg)) {
                // For example, an existing row with 2 unread becomes 3 for an incoming message
                // from another user.
                conversation.setUnreadCount(conversation.getUnreadCount() + 1);
            }
            recentConversationTblManager.update(conversation);
        }
    }

    @Override public void onMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
        if (message == null || message.getMessageId() == null){
            LogUtils.d("may be SDK Bug, msgTv or msgTv id is null");
            return;
        }
        if (!ConversationHelper.isValidConversation(conv)){
            LogUtils.d("receive msg from invalid conversation");
            return;
        }
        // The conversation is marked read before the client identity check, even if the message is
        // then discarded.
        if (needMarkRead) {
            conv.read();
        }
        // If no self id is set, or this client belongs to another user, the client is closed and
        // the message is not handled.
        if (ChatManager.getInstance().getSelfId() == null) {
            LogUtils.d("selfId is null, please call setupManagerWithUserId ");
            client.close(null);
        } else if (!client.getClientId().equals(ChatManager.getInstance().getSelfId())) {
            client.close(null);
        } else {
            if (message instanceof AVIMTypedMessage){
                processTypedMessage(message, conv, (AVIMTypedMessage) message);
            }else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(message.getContent());
                } catch (RuntimeException e) {
                    // plain-text content is not a JSON object
                }
                if (jsonObject != null && jsonObject.containsKey("_lctype")){
                    // For example, content {"_lctype": -1} is converted and processed, while 100
                    // or above is dropped.
                    int type = jsonObject.getIntValue("_lctype");
                    // only types below 100 are converted and handled as typed messages
                    if (type < 100) {
                        // The message is converted by serializing it to JSON and parsing that as
                        // AVIMUnSupportedMessage. Circular-reference detection is turned off, so
                        // repeated objects are written out in full instead of as reference
                        // markers.
                        processTypedMessage(message, conv, JSON.parseObject(JSON.toJSONString(message, SerializerFeature.DisableCircularReferenceDetect),
                                AVIMUnSupportedMessage.class));
                    }
                }else if (SYSTEM_MESSAGE.equals(message.getFrom())){
                    LogUtils.d("received a system msgTv: " + message.getContent());
                    if (message.getMessageId() == null) {
                        return;
                    }
                    if (message.getContent() != null) {
                        NotificationUtils.sendSystemNotification(context, message.getContent());
                    }
                }

            }
        }
    }

    @Override public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        // Delegates receipts to the base handler unchanged.
        super.onMessageReceipt(message, conversation, client);
    }

    public MessageHandler(Context context, boolean showNotify) {
        // Defaults markRead to true.
        this(context, showNotify, true);
    }

    public MessageHandler(Context context, boolean showNotify, boolean markRead) {
        this.context = context;
        this.showNotify = showNotify;
        this.needMarkRead = markRead;
    }

    /**
     * Set by every constructor; when false, onMessage leaves conversations unread.
     */
    private boolean needMarkRead;
}
