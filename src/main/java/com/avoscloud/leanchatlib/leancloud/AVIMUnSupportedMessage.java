/*
 * Fallback message type registered as type -999 that exposes a tip text taken from the "tips"
 * attribute.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Map;

@AVIMMessageType(type = -999)
public class AVIMUnSupportedMessage extends AVIMTextMessage {
  public static final String TIPS_ATTR = "tips";

  public static final AVIMMessageCreator<AVIMUnSupportedMessage> CREATOR =
          new AVIMMessageCreator<AVIMUnSupportedMessage>(AVIMUnSupportedMessage.class);

  public static String getTips(AVIMUnSupportedMessage msg) {
    Map<String, Object> attrs = msg.getAttrs();
    // The check is on the key, not the value, so a "tips" key holding null returns null. Without
    // the key, the built-in upgrade prompt is returned.
    if (attrs.containsKey(TIPS_ATTR)) {
      return (String) attrs.get(TIPS_ATTR);
    }
    return "当前版本不支持此消息类型，请点击升级APP即可查看。";
  }
}
