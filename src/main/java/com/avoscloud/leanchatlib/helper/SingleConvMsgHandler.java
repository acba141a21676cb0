/*
 * Receives instant messages, keeps only those of one conversation, and checks that the client
 * belongs to the current user. Messages from a transient or live-room conversation are forwarded
 * as events. Typed messages go straight to processTypedMessage. Untyped ones are parsed as JSON: a
 * built-in _lctype below 100 is converted to AVIMUnSupportedMessage and processed the same way,
 * while untyped content from the "System" sender raises a system notification.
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
import com.avoscloud.leanchatlib.leancloud.AVIMUnSupportedMessage;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;

/*
 * Handles messages of a single conversation, identified by convId; messages of other conversations are ignored.
 */
public class SingleConvMsgHandler extends AVIMMessageHandler {
    private String convId;
    public static final String COV_TYPE_KEY = "type";
    public static final String SYSTEM_MESSAGE = "System";

    public static final int PLAIN_DIALOG = 0;
    public static final int LIVE_ROOM = -1;
    public static final String CONV_ATTR_KEY_CHAT = "chat";

    private Context context;

    public SingleConvMsgHandler(Context context, String convId) {
        this.context = context;
        this.convId = convId;
    }

    @SuppressLint("DefaultLocale")
    private void processTypedMessage(AVIMMessage message, AVIMConversation conv, AVIMTypedMessage typedMessage) {
        // Only transient conversations, or those whose type equals LIVE_ROOM, produce an event,
        // and it is always sent with the LIVE_ROOM type. Other messages are just logged.
        int convType = MessageHelper.getConvType(conv);
        LogUtils.d(String.format("convType is %d, conv isTransient = %b, received message :\n %s", convType, conv.isTransient(), message.getContent()));
        if (conv.isTransient() || convType == LIVE_ROOM) {
            MessageHelper.sendEvent(typedMessage, conv, LIVE_ROOM);
        }
    }

    @Override
    public void onMessage(AVIMMessage message, AVIMConversation conv, AVIMClient client) {
        if (null == message || null == message.getMessageId()) {
            LogUtils.d("may be SDK Bug, msgTv or msgTv id is null");
            return;
        }
        if (null == conv || null == conv.getConversationId() || !conv.getConversationId().equals(this.convId)) {
            LogUtils.d("message was not from the specified conversation");
            return;
        }
        // This runs before the self-id checks, so the conversation is marked read even when the
        // client is closed just below.
        conv.read();

        if(ChatManager.getInstance().getSelfId()==null){
            LogUtils.d("selfId is null, please call setupManagerWithUserId ");
            // With no self id set, or with a client that belongs to another user, the client is
            // closed and the message is dropped.
            client.close(null);
            return;
        }
        if (!client.getClientId().equals(ChatManager.getInstance().getSelfId())){
            client.close(null);
            return;
        }
        if (message instanceof AVIMTypedMessage) {
            processTypedMessage(message, conv, (AVIMTypedMessage) message);
        } else {
            // untyped message: convert it when it carries a built-in _lctype
            JSONObject jsonObject = null;
            try {
                // Content that is not a JSON object is logged and leaves jsonObject null, so the
                // message can still reach the system-sender branch.
                jsonObject = JSON.parseObject(message.getContent());
            } catch (RuntimeException e) {
                LogUtils.d("message content is not a JSON object");
            }

            if (jsonObject != null && jsonObject.containsKey("_lctype")) {
                // _lctype values of 100 or more are ignored. Since this branch comes first, a
                // message with any _lctype never reaches the system-sender branch.
                if (jsonObject.getIntValue("_lctype") < 100) {
                    // The whole message is serialized and read back as AVIMUnSupportedMessage, so
                    // it can follow the typed path. Disabling circular-reference detection keeps
                    // the output free of reference markers.
                    AVIMTypedMessage transedMessage = JSON.parseObject(JSON.toJSONString(message, SerializerFeature.DisableCircularReferenceDetect), AVIMUnSupportedMessage.class);
                    processTypedMessage(message, conv, transedMessage);
                }
            } else if (SYSTEM_MESSAGE.equals(message.getFrom())) {
                LogUtils.d("received a system msgTv: " + message.getContent());
                if (null == message.getMessageId()) {
                    return;
                }
                if (message.getContent() != null) {
                    NotificationUtils.sendSystemNotification(context, message.getContent());
                }
            }
        }
    }
    @Override
    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        super.onMessageReceipt(message, conversation, client);
    }
}
