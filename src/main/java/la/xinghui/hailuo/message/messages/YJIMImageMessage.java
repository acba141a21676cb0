package la.xinghui.hailuo.message.messages;

import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;

import java.io.IOException;

/**
 * An image message sent through the app's own chat server; the width and height come from the
 * local file.
 */
@AVIMMessageType(
        type = -2
)
public class YJIMImageMessage extends YJIMFileMessage {
    /**
     * init may throw IOException, which sendMsgToYj turns into errorCode -1. Id, status,
     * timestamp, sender and attrs are copied from the source so the upload and send keep them.
     */
    public YJIMImageMessage(AVIMImageMessage imageMessage) throws IOException {
        super();
        init(imageMessage.getLocalFilePath(), imageMessage.getAVFile());
        setConversationId(imageMessage.getConversationId());
        setMessageId(imageMessage.getMessageId());
        setMessageStatus(imageMessage.getMessageStatus());
        setTimestamp(imageMessage.getTimestamp());
        setFrom(imageMessage.getFrom());
        setAttrs(imageMessage.getAttrs());
    }
}
