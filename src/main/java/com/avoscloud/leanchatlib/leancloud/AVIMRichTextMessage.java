/*
 * Custom message type, registered as type 2, whose attributes hold a JSON array of articles under
 * "articles". Static helpers parse that array and take the first article's title for display.
 */
package com.avoscloud.leanchatlib.leancloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.avos.avoscloud.im.v2.AVIMMessageCreator;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.List;

@AVIMMessageType(type = 2)
public class AVIMRichTextMessage extends AVIMTextMessage {
  private static final String ARTICLES_ATTR_KEY = "articles";

  public static final AVIMMessageCreator<AVIMRichTextMessage> CREATOR =
          new AVIMMessageCreator<AVIMRichTextMessage>(AVIMRichTextMessage.class);

  public static List<Article> getArticles(AVIMRichTextMessage richTextMessage) {
    // The array is re-serialised and parsed with Article.class so each element becomes a typed
    // Article.
    return JSON.parseArray(((JSONArray) richTextMessage.getAttrs().get(ARTICLES_ATTR_KEY)).toJSONString(), Article.class);
  }

  public static String getMsgTitle(AVIMRichTextMessage richTextMessage) {
    List<Article> articles = AVIMRichTextMessage.getArticles(richTextMessage);
    // An empty or null list gives an empty title rather than an index error.
    if (null == articles || articles.isEmpty()) {
      return "";
    }

    return articles.get(0).title;
  }
}
