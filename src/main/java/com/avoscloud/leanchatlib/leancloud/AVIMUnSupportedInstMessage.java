/*
 * Message type registered as type 555 with no fields of its own. Its creator lets the SDK build
 * such messages as a text-message subclass.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

@AVIMMessageType(type = 555)
public class AVIMUnSupportedInstMessage extends AVIMTextMessage {

  public static final AVIMMessageCreator<AVIMUnSupportedInstMessage> CREATOR =
          new AVIMMessageCreator<AVIMUnSupportedInstMessage>(AVIMUnSupportedInstMessage.class);
}
