/*
 * Wraps one typed chat message to be shown as danmu; the constructor stores the reference as
 * given.
 */
package la.xinghui.hailuo.entity.event.lecture;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * 发送弹幕消息
 */
public class SendDanmuMsgEvent {
    public SendDanmuMsgEvent(AVIMTypedMessage message) {
        this.message = message;
    }

    public AVIMTypedMessage message;
}
