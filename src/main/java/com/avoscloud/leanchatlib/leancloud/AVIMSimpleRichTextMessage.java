/*
 * Custom message type, registered as type 3, holding a single article as a JSON object under
 * "article"; getMsgTitle takes its title for display.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

@AVIMMessageType(type = 3)
public class AVIMSimpleRichTextMessage extends AVIMTextMessage {
  public static final String ARTICLE_ATTR_KEY = "article";

  public static final AVIMMessageCreator<AVIMSimpleRichTextMessage> CREATOR =
          new AVIMMessageCreator<AVIMSimpleRichTextMessage>(AVIMSimpleRichTextMessage.class);

  public static Article getArticle(AVIMSimpleRichTextMessage msg) {
    // JSON.toJavaObject maps the stored JSONObject straight to an Article, and getMsgTitle guards
    // against a null result.
    return JSON.toJavaObject((JSONObject) msg.getAttrs().get(ARTICLE_ATTR_KEY), Article.class);
  }

  public static String getMsgTitle(AVIMSimpleRichTextMessage richTextMessage) {
    Article article = getArticle(richTextMessage);
    if (article == null) {
      return "";
    }
    return article.title;
  }
}
